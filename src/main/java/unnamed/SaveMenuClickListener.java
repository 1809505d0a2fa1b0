/*
 * Save menu handler: it counts the non-null records and logs that count as the label and the total
 * as the value, so [a, null, b] sends "2" and 3. It then disables the view and submits.
 */
package unnamed;

import android.view.View;

import java.io.Serializable;

class SaveMenuClickListener implements View.OnClickListener {

        final CameraAddRecordFragment host;

        SaveMenuClickListener(CameraAddRecordFragment fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(View v) {
            int recordsWithKeywords = 0;
            for (Serializable r : host.records) {
                if (null != r) {
                    recordsWithKeywords++;
                }
            }
            Analytics.sendEvent(host.screenName, "MenuSave", String.valueOf(recordsWithKeywords), (long) host.records.size());
            // Disabled before submitting so that further taps on the view do nothing.
            v.setEnabled(false);
            host.submitRecords();
        }
    }
