/*
 * Lets the user choose their own photo as the background. It reuses the stock background chooser's
 * layout, hides the pager and shows the custom image already stored in account data. The set
 * button launches a photo picker. When a URI comes back, it is stored in account data and profile
 * settings, shown, logged and confirmed with a toast.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvirix.genie.R;

public class CustomBgFragment extends Fragment {
    private int selectedBgIndex = -1;
    private ImageView bgImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_encourage_bg, container, false);
        assert rootView != null;

        Button setBtn = (Button) rootView.findViewById(R.id.set_btn);
        // Relabels the shared layout's button for the custom-image action.
        setBtn.setText(getResources().getText(R.string.txt_cuzbg_set));
        setBtn.setOnClickListener(new CustomBgClickListener(this));

        bgImage = (ImageView) rootView.findViewById(R.id.background_image);

        View viewPager = rootView.findViewById(R.id.pager);
        // INVISIBLE keeps the pager's space in the layout, unlike GONE, so the shared layout keeps
        // its shape.
        viewPager.setVisibility(View.INVISIBLE);

        // Shows the custom background URI currently stored in account data.
        showCustomBackground();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the fixed value 999 under "BgIndex", whatever image was picked.
        outState.putInt("BgIndex", 999);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private synchronized void showCustomBackground() {
        ImageUtils.displayImageIfNotNull
                (getActivity(), bgImage, AccountUtils.getCustomBackgroundUri(getActivity()));
    }

    final void pickCustomImage() {
        PhotoPickerHelper.pickBackgroundPhoto(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes pass through to the superclass only.
        if (PhotoPickerHelper.isPickerRequest(requestCode)) {
            Uri imageUri = PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
            // Nothing is stored or shown unless the picker produced a URI.
            if (imageUri != null) {
                AccountUtils.setCustomBackgroundUri(getActivity(), imageUri);
                ImageUtils.displayImageIfNotNull(getActivity(), bgImage, imageUri.toString());
                // The URI string goes into the same background setting where EncourageBgFragment
                // stores stock background names.
                ProfileStore.getSettings(getActivity()).setBackground(imageUri.toString());
                Analytics.trackEventWithLabel("EncCuzBg", "set", imageUri.toString());
                Toast.makeText(getActivity(), R.string.txt_bg_set_successfully, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
