/*
 * Delete button handler for one photo page. It logs an event under the page's screen name, then
 * asks the pager adapter of the parent CameraAddRecordFragment to remove this page's photo URI.
 * The page must therefore be a child of that fragment.
 */
package unnamed;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

        final ImagePageFragment host;

        DeleteClickListener(ImagePageFragment fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(View v) {
            Analytics.trackEvent(host.getArguments().getString("SCREEN_NAME"), "Delete");
            CameraAddRecordFragment parentFragment = (CameraAddRecordFragment) host.getParentFragment();
            parentFragment.pagerAdapter.removeItem(host.getPhotoUri());
        }
    }
