/*
 * Shows one background image from the app's assets as a rounded thumbnail, with a mark telling
 * whether it is the chosen one. newInstance puts the asset name in the arguments, onCreateView
 * loads it through the shared ImageLoader and applies the selected flag, and select and deselect
 * flip both the flag and the mark. The flag is saved with the instance state, so it outlives
 * recreation.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvirix.genie.R;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Fragment for encourage background, used to preview single background image
 */
public class BackgroundPreviewFragment extends Fragment {

    /**
     * Held apart from the mark so that a select or deselect before the view exists is kept, then
     * applied in onCreateView.
     */
    private boolean selected = false;

    public RoundedImageView previewImage;
    private ImageView selectedMark;

    public static BackgroundPreviewFragment newInstance(String bgStr) {
        BackgroundPreviewFragment fragment = new BackgroundPreviewFragment();

        Bundle bundle = new Bundle();
        bundle.putString("KEY_BG", bgStr);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encourage_bg_content, container, false);
        assert view != null;

        previewImage = (RoundedImageView) view.findViewById(R.id.bg_preview_image);
        selectedMark = (ImageView) view.findViewById(R.id.selected_image);

        // Expects the fragment to come from newInstance; otherwise getArguments returns null here.
        String bgStr = getArguments().getString("KEY_BG");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheOnDisc(false)
                .cacheInMemory(true)
                .build();
        // Half the thumbnail dimension, used for both sides; a 200 px dimension asks for a 100 by
        // 100 decode.
        int previewImageSize =
                getResources().getDimensionPixelSize(R.dimen.encourage_bg_thumb_len) / 2;
        ImageLoader.getInstance().displayImage("assets://bg/" + bgStr,
                new SizedImageViewAware(previewImage, previewImageSize, previewImageSize),
                options);

        if (savedInstanceState != null) {
            selected = savedInstanceState.getBoolean("IS_SELECTED");
        }
        selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);

        return view;
    }

    public void select() {
        selected = true;
        // Null before onCreateView, when only the flag changes.
        if (selectedMark != null) {
            selectedMark.setVisibility(View.VISIBLE);
        }
    }

    public void deselect() {
        selected = false;
        if (selectedMark != null) {
            selectedMark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back.
        outState.putBoolean("IS_SELECTED", selected);
    }
}
