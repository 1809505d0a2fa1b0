/*
 * Forwards clicks on the stock background set button to EncourageBgFragment.saveBackground, which
 * stores the current page as the background.
 */
package unnamed;

import android.view.View;

class SetBgClickListener implements View.OnClickListener {
    final EncourageBgFragment fragment;

    SetBgClickListener(EncourageBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveBackground();
    }
}
