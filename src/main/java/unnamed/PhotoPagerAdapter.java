/*
 * Pager adapter with one ImagePageFragment per photo URI; the host fragment creates the pages.
 * removeItem keeps the host's records and times lists aligned with the URI list by deleting the
 * same index from each. It then either rebuilds all pages or leaves the screen when no photos
 * remain.
 */
package unnamed;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    final CameraAddRecordFragment host;
    private final ArrayList<Uri> photoUris;
    /**
     * The most recently created page for each URI is kept by URI.
     */
    private final HashMap<Uri, ImagePageFragment> fragmentCache = new HashMap<Uri, ImagePageFragment>();

    public PhotoPagerAdapter(CameraAddRecordFragment fragment, FragmentManager fm, ArrayList uris) {
        super(fm);
        this.host = fragment;
        // The caller's list is kept, not copied, so removals here change it too.
        this.photoUris = uris;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes notifyDataSetChanged rebuild all pages, so a removal
        // shows at once.
        return POSITION_NONE; // force a refresh every time
    }

    @Override
    public int getCount() {
        return photoUris == null ? 0 : photoUris.size();
    }

    @Override
    public Fragment getItem(int position) {
        Uri uri = photoUris.get(position);
        ImagePageFragment fragment = host.createDetailFragment(uri);
        fragmentCache.put(uri, fragment);
        return fragment;
    }

    public synchronized void removeItem(Uri uri) {
        if (AppConfig.debugMode) Log.d(CameraAddRecordFragment.TAG, "Adapter#removeItem, position=" + uri);
        // A URI missing from the list yields -1, which makes photoUris.remove throw
        // IndexOutOfBoundsException.
        int position = photoUris.indexOf(uri);
        fragmentCache.remove(uri);
        photoUris.remove(position);
        host.records.remove(position);
        host.times.remove(position);
        if (photoUris.size() == 0) {
            host.getFragmentManager().popBackStack(); // no more photos left
        } else {
            notifyDataSetChanged();
            host.refreshRecord();
        }
    }
}
