package com.elvirix.genie.recover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.elvirix.genie.R;

import unnamed.CancellableFragment;
import unnamed.ImageUtils;
import unnamed.RecoverEmailFragment;
import unnamed.RecoverResetFragment;
import unnamed.VerifyCodeFragment;

/**
 * Hosts the recovery flow in R.id.container: the email step first, then the verify-code and reset
 * steps, each pushed on the back stack.
 */
public class RecoverActivity extends ActionBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recover);
    ImageUtils.displayAssetImage(this, (ImageView) findViewById(R.id.background_image), "bg_a");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setIcon(android.R.color.transparent);

    // Only on first creation. After recreation the fragment manager restores the current step, and
    // replacing here would restart the flow.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.container,
          new RecoverEmailFragment()).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up is routed through onBackPressed so a CancellableFragment gets the same chance to
        // intercept it.
        onBackPressed();
        break;
      default:
        ret = super.onOptionsItemSelected(item);
    }
    return ret;
  }

  @Override
  public void onBackPressed() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
    // A CancellableFragment may consume back first. Otherwise the previous step is popped, and
    // with an empty back stack (the email step) the activity finishes.
    if (currentFragment == null || !(currentFragment instanceof CancellableFragment) ||
        !((CancellableFragment) currentFragment).cancel()) {
      if (fragmentManager.getBackStackEntryCount() > 0) {
        fragmentManager.popBackStack();
      } else {
        finish();
      }
    }
  }

  public void showVerifyFragment() {
    getSupportFragmentManager().beginTransaction().replace(R.id.container,
        new VerifyCodeFragment()).addToBackStack("verify").commit();
  }

  public void showResetFragment(String recoverCode) {
    getSupportFragmentManager().beginTransaction().replace(R.id.container,
        RecoverResetFragment.newInstance(recoverCode)).addToBackStack("reset").commit();
  }

  @Override
  public void setTitle(int resId) {
    getSupportActionBar().setTitle(resId);
  }


  public void closeScreen() {
    finish();
  }
}
