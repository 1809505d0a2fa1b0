/*
 * Forwards WebView load progress, reported from 0 to 100, to the progress bar that
 * CvsWebViewClient shows and hides around each page load.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class CvsWebChromeClient extends WebChromeClient {

    final CvsPickerDialog host;
    final ProgressBar progressBar;

    CvsWebChromeClient(CvsPickerDialog fragment, ProgressBar progressBar) {
        this.host = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

}
