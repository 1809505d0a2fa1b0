/*
 * Single-method callback that receives an Intent to act upon.
 */
package unnamed;

import android.content.Intent;

public interface IntentResultCallback {

    public void handleResult(Intent intent);
}
