/*
 * Lists encouragement quote categories over a background image, with an ad. Tapping a category
 * opens EncourageQuoteListActivity with request code 100. When that activity returns RESULT_OK,
 * the adapter re-reads the selected categories from settings and redraws. The ad view follows the
 * fragment's resume, pause and destroy. The list's top margin tracks the action bar height,
 * including after configuration changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvirix.genie.R;
import com.elvirix.genie.encourage.EncourageQuoteListActivity;
import com.elvirix.genie.widget.FinelyAdView;

import java.util.Arrays;

public class EncourageQuoteCatFragment extends ListFragment {
    private FinelyAdView adView;
    private QuoteCatAdapter quoteCatAdapter;
    private View listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_encourage_quote_cat, container, false);
        assert rootView != null;

        // Kept as a plain View because only its layout params are used, in updateListMargin.
        listView = rootView.findViewById(android.R.id.list);

        adView = AppUtils.prepareAdView((FinelyAdView) rootView.findViewById(R.id.ad_view));

        // This screen always shows the fixed "bg_a" background asset.
        ImageUtils.displayAssetImage(getActivity(), (ImageView) rootView.findViewById(R.id.background_image), "bg_a");

        // Must run after listView is assigned above.
        updateListMargin();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String[] categories = getResources().getStringArray(R.array.encourage_quote_categories);
        quoteCatAdapter = new QuoteCatAdapter(this, getActivity(),
                Arrays.asList(categories).subList(1, categories.length));
        setListAdapter(quoteCatAdapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), EncourageQuoteListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The id comes from QuoteCatAdapter.getItemId, so the category at position 0 is sent as
        // c_id 1.
        intent.putExtra("c_id", (int) id);
        intent.putExtra("c_name", getListAdapter().getItem(position).toString());
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 100)
                quoteCatAdapter.reloadSelection(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resumeAd();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        adView.pauseAd();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adView.destroyAd();
        super.onDestroy();
    }

    public void updateListMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        assert marginLayoutParams != null;
        // Pushes the list down by the action bar height.
        marginLayoutParams.setMargins(0, AppUtils.getActionBarHeight(getActivity(), true), 0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateListMargin();
        super.onConfigurationChanged(newConfig);
    }
}
