/*
 * A Runnable that hides its view with GONE when posted delayed.
 */
package unnamed;

import android.view.View;

final class ViewHider implements Runnable {
    final View view;

    ViewHider(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
