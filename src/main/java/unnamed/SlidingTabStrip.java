/*
 * Draws the decorations behind a row of tab title views: a thin bottom border, a selection
 * indicator under the selected tab, and vertical dividers between tabs. The page position and
 * scroll fraction arrive through onViewPagerPageChanged, and each call triggers a redraw in which
 * the indicator's edges and color are interpolated toward the next tab. Colors come from a custom
 * TabColorizer when one is set. Otherwise they come from a SimpleTabColorizer seeded from the
 * theme foreground color. Setting indicator or divider colors directly discards the custom
 * colorizer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final Paint dividerPaint;
    private final float dividerHeight;

    private int selectedPosition;
    private float selectionOffset;

    private TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer;

    private int bottomBorderColor;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // As a ViewGroup, LinearLayout skips onDraw by default; without this line none of the
        // decorations would appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // The theme foreground color is the base for the default border and divider colors, which
        // reuse its RGB with a low alpha.
        final int themeForegroundColor = outValue.data;

        bottomBorderColor = setColorAlpha(themeForegroundColor, (byte) 0x26);

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setSelectedIndicatorColors(0xFF33B5E5);
        defaultTabColorizer.setDividerColors(setColorAlpha(themeForegroundColor, (byte) 0x20));

        // Sizes are given in density-independent pixels and scaled here. For example, at density 2
        // the border is 2 px, the indicator 6 px and the divider stroke 2 px.
        bottomBorderThickness = (int) (1 * density);
        bottomBorderPaint = new Paint();

        selectedIndicatorThickness = (int) (3 * density);
        selectedIndicatorPaint = new Paint();

        // Fraction of the strip height that each divider covers, centred vertically.
        dividerHeight = 0.5f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    public void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom colorizer makes onDraw fall back to the default one, which receives
        // these colors; setDividerColors does the same.
        customTabColorizer = null;
        defaultTabColorizer.setSelectedIndicatorColors(colors);
        invalidate();
    }

    public void setBottomBorderColor(int color) {
        bottomBorderColor = color;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Clamped to 0..1 of the height. For example, a 48 px strip gives 24 px dividers that
        // start 12 px from the top.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
        final TabColorizer tabColorizer = null != customTabColorizer ? customTabColorizer : defaultTabColorizer;

        // Draw the bottom border
        bottomBorderPaint.setColor(bottomBorderColor);
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        if (childCount > 0) {
            // selectedPosition must be a valid child index; otherwise getChildAt returns null and
            // the getLeft call fails.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // While scrolling toward the next tab, both edges move linearly. For example, with the
            // current tab at 0..100, the next at 100..220 and offset 0.25, the indicator spans
            // 25..130. The last tab has no next tab, so its indicator stays put.
            if ((selectionOffset > 0f) && (selectedPosition < (getChildCount() - 1))) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                // Blending is skipped when both colors match, which keeps their alpha, since
                // blendColors returns an opaque color.
                if (color != nextColor) {
                    color = blendColors(nextColor, color, selectionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // One divider per gap, drawn at the right edge of each tab except the last.
        for (int i = 0; i < (childCount - 1); i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    private static int setColorAlpha(int color, byte alpha) {
        // Keeps the RGB and replaces the alpha; for example, 0x26 gives alpha 38 of 255.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Per channel, color1 is weighted by ratio and color2 by the remainder. For example, red 200
     * and 0 with ratio 0.25 give 50. Alpha is dropped, so the result is opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

}
