/*
 * Resolves image sources in Html.fromHtml text into drawables sized to a 22 dp square.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
    private Context context;

    DrawableImageGetter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String source) {
        // The source must be a decimal resource id; any other text throws NumberFormatException.
        int resourceId = Integer.parseInt(source);

        Drawable d = context.getResources().getDrawable(resourceId);
        assert d != null;
        float iconSize = AppUtils.dpToPx(22.0f, context);
        d.setBounds(0, 0, (int) iconSize, (int) iconSize);

        return d;
    }
}
