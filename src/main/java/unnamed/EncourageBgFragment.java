/*
 * Lets the user browse stock backgrounds in a ViewPager and pick one. onCreate resolves a drawable
 * id for each configured name and turns the saved background name into selectedIndex. onCreateView
 * wires the pager, adapter and listeners. BgPagerAdapter fills bgPages, BgPageChangeListener
 * updates the large image as pages change, and SetBgClickListener calls saveBackground. Both
 * showBackground and saveBackground read pager, so they rely on onCreateView having run.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvirix.genie.R;

import java.util.Arrays;

public class EncourageBgFragment extends Fragment {
    /**
     * Index into AppConfig.backgroundNames of the saved background. After onCreate it is 0 when no
     * name, or an unknown name, is saved.
     */
    int selectedIndex = -1;
    int[] bgResIds;
    ViewPager pager;
    private ImageView bgImage;
    /**
     * Entries are written by BgPagerAdapter.getItem and stay null until the pager builds that
     * page.
     */
    BackgroundPreviewFragment[] bgPages = new BackgroundPreviewFragment[AppConfig.backgroundNames.length + 1];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bgResIds = new int[AppConfig.backgroundNames.length];
        for (int i = 0; i < AppConfig.backgroundNames.length; i++) {
            // getIdentifier returns 0 when the package has no drawable of that name.
            bgResIds[i] = getResources().getIdentifier(
                    AppConfig.backgroundNames[i], "drawable", DeviceIdentity.packageName);
        }

        String backgroundName = ProfileStore.getSettings(getActivity()).getBackground();
        if (backgroundName != null) {
            // indexOf gives -1 for a name not in the list, such as a custom image URI saved by
            // CustomBgFragment. That case falls back to 0 below.
            selectedIndex = Arrays.asList(AppConfig.backgroundNames).indexOf(backgroundName);
        } else
            selectedIndex = -1;
        if (selectedIndex < 0)
            selectedIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_encourage_bg, container, false);
        assert rootView != null;

        View setBtn = rootView.findViewById(R.id.set_btn);
        setBtn.setOnClickListener(new SetBgClickListener(this));

        bgImage = (ImageView) rootView.findViewById(R.id.background_image);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(new BgPagerAdapter(this));
        // Opens the pager on the saved background.
        pager.setCurrentItem(selectedIndex);
        // An offscreen limit equal to the page count keeps every page attached once it is built,
        // so the pages stored in bgPages stay in use.
        pager.setOffscreenPageLimit(pager.getAdapter().getCount());
        pager.setOnPageChangeListener(new BgPageChangeListener(this));

        showBackground();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("BgIndex", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    final synchronized void showBackground() {
        // Shows the background of the page currently in the pager, which may differ from the saved
        // one.
        ImageUtils.displayAssetImage(getActivity(), bgImage, AppConfig.backgroundNames[pager.getCurrentItem()]);
    }

    final void saveBackground() {
        String selectedName = AppConfig.backgroundNames[pager.getCurrentItem()];
        ProfileStore.getSettings(getActivity()).setBackground(selectedName);
        // The old page must be deselected using the old selectedIndex before that index changes.
        // Example: saved index 0 and current page 3 means page 0 is deselected, selectedIndex
        // becomes 3 and page 3 is selected.
        bgPages[selectedIndex].deselect();
        selectedIndex = pager.getCurrentItem();
        bgPages[selectedIndex].select();
        Analytics.trackEventWithLabel("EncBg", "set", selectedName);
        Toast.makeText(getActivity(), R.string.txt_bg_set_successfully, Toast.LENGTH_SHORT).show();
    }
}
