/*
 * Pager page that shows one photo, scaled to the screen, with a delete button. The photo's URI
 * comes from the fragment arguments and is shared with DeleteClickListener through getPhotoUri.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvirix.genie.R;

public class ImagePageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity act = getActivity();
        View rootView = inflater.inflate(R.layout.camera_add_record_list_item, container, false);
        assert rootView != null;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
        rootView.findViewById(R.id.delete_image).setOnClickListener(new DeleteClickListener(this));

        Point size = new Point();
        size = ImageUtils.getScreenSize(act, size);
        // Uses the shorter screen side for both target dimensions, so a 1080 × 1920 screen gives
        // 1080 × 1080.
        int width = Math.min(size.x, size.y);
        imageView.setImageBitmap(ImageUtils.loadBitmap(act.getContentResolver(), getPhotoUri(), width, width));
        return rootView;
    }

    final Uri getPhotoUri() {
        Bundle args = getArguments();
        // Reads the URI stored under the key URI; arguments must have been set.
        return args.getParcelable("URI");
    }

}
