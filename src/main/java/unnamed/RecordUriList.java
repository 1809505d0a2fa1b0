/*
 * Contract for reading a photo URI list and replacing it together with a mode.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public interface RecordUriList {
    ArrayList<Uri> getUris();


    void setUris(ArrayList<Uri> uris, int mode);
}
