/*
 * Toggles the host's description view between expanded and collapsed and swaps the more/less icon
 * to match.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;

class MoreLessClickListener implements View.OnClickListener {
        final CameraAddRecordFragment host;

        MoreLessClickListener(CameraAddRecordFragment fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(View v) {
            // pendingSave serves here as the expanded flag: true collapses the view, false expands
            // it, and the flag flips after either.
            if (host.pendingSave) {
                host.moreImage.setImageResource(R.drawable.ic_food_more);
                AppUtils.collapse(host.descriptionView);
            } else {
                host.moreImage.setImageResource(R.drawable.ic_food_less);
                AppUtils.expand(host.descriptionView);
            }
            host.pendingSave = !host.pendingSave;
        }
    }
