/*
 * Runs a two-step capture flow: a camera fragment is shown first, and when the selected image URIs
 * arrive through setUris the activity swaps in a record-editing fragment on the back stack. The
 * URIs, per-image records and per-image times are kept as parallel lists, matched by index, and
 * they go into the instance-state bundle so they survive recreation. On a fresh start the mode and
 * default record time come from the launch intent; the mode goes to both fragments and the default
 * time to the editing fragment. The flow ends when handleResult passes a result intent back to the
 * caller.
 */
package com.elvirix.genie.widget;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvirix.genie.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.Analytics;
import unnamed.CameraAddRecordFragment;
import unnamed.CameraFragment;
import unnamed.ImageUtils;
import unnamed.IntentResultCallback;
import unnamed.RecordUriList;

public class CameraActivity extends ActionBarActivity implements RecordUriList, IntentResultCallback {
	/**
	 * 0 until setUris first runs, then 1; here it is only written to and read from the saved-state
	 * bundle.
	 */
	private int state = 0;
	private int mode;
	/**
	 * uris, records and dateTimes are parallel lists: index i of records and dateTimes belongs to
	 * uris[i], and a null entry means nothing has been kept for that image.
	 */
	private ArrayList<Uri> uris = new ArrayList<Uri>();
	private ArrayList<Serializable> records = new ArrayList<Serializable>();
	private ArrayList<Calendar> dateTimes = new ArrayList<Calendar>();
	private Calendar defaultTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the fields first so the mode and lists from a previous instance are in place;
		// on a fresh start the bundle is null and nothing changes.
		restoreState(savedInstanceState);

		// Landscape is forced only on a fresh start, so after recreation the sensor orientation
		// set by setUris is not overridden.
		if (savedInstanceState == null) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Without a camera the screen closes after the toast.
		if (Camera.getNumberOfCameras() == 0) {
			Toast.makeText(this, R.string.err_no_camera, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		setContentView(R.layout.activity_camera);
		ImageUtils.displayAssetImage(this, (ImageView) findViewById(R.id.background_image), "bg_b");

		// After recreation the fragment manager restores its own fragments, so a CameraFragment is
		// added only on a fresh start; mode defaults to 1 when the intent has no extra.
		if (savedInstanceState == null) {
			mode = getIntent().getIntExtra("EXTRA_MODE", 1);
			if (mode == 1) {
				defaultTime = (Calendar) getIntent().getSerializableExtra("EXTRA_RECORD_DATE");
			} else {
				defaultTime = (Calendar) getIntent().getSerializableExtra("EXTRA_RECORD_DATE");
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_layout, CameraFragment.newInstance(mode))
					.commit();
		}
	}

	@Override
	public void setUris(ArrayList<Uri> uris, int page) {
		state = 1;

		ArrayList<Uri> oldUris = this.uris;
		ArrayList<Serializable> oldRecords = this.records;
		ArrayList<Calendar> oldDateTimes = this.dateTimes;
		ArrayList<Serializable> newRecords = new ArrayList<Serializable>(uris.size());
		ArrayList<Calendar> newDateTimes = new ArrayList<Calendar>(uris.size());

		int oldSize = oldRecords.size();
		for (int i = 0; i < uris.size(); i++) {
			// The oldIdx < oldSize checks stop an index from the URI list being used when the
			// record list is shorter.
			int oldIdx = oldUris != null ? oldUris.indexOf(uris.get(i)) : -1;
			newRecords.add(i, oldIdx > -1 && oldIdx < oldSize ? oldRecords.get(oldIdx) : null);
			newDateTimes.add(i, oldIdx > -1 && oldIdx < oldSize ? oldDateTimes.get(oldIdx) : null);
		}
		this.uris = uris;
		this.records = newRecords;
		this.dateTimes = newDateTimes;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.frame_layout, CameraAddRecordFragment.newInstance(this.uris, this.records, this.dateTimes, mode, defaultTime, page));
		// With the back stack entry, Back returns from the editing fragment to the camera
		// fragment.
		ft.addToBackStack(null);
		ft.commit();

		// Lifts the landscape lock from onCreate so the editing screen follows the device
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public ArrayList<Uri> getUris() {
		// Returns a shallow copy, so callers can change the list without touching this one; the
		// Uri objects themselves are shared.
		return (ArrayList<Uri>) uris.clone();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Same keys that restoreState reads back.
		outState.putInt("EXTRA_STATE", state);
		outState.putInt("EXTRA_MODE", mode);
		outState.putParcelableArrayList("EXTRA_URIS", uris);
		outState.putSerializable("EXTRA_RECORDS", records);
		outState.putSerializable("EXTRA_DATE_TIME", dateTimes);
		outState.putSerializable("EXTRA_DEFAULT_TIME", defaultTime);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Reapplies the saved fields after the framework restores view state.
		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			state = savedInstanceState.getInt("EXTRA_STATE", 0);
			mode = savedInstanceState.getInt("EXTRA_MODE", 1);
			uris = savedInstanceState.getParcelableArrayList("EXTRA_URIS");
			records = (ArrayList<Serializable>) savedInstanceState.getSerializable("EXTRA_RECORDS");
			dateTimes = (ArrayList<Calendar>) savedInstanceState.getSerializable("EXTRA_DATE_TIME");
			defaultTime = (Calendar) savedInstanceState.getSerializable("EXTRA_DEFAULT_TIME");
		}
	}

	@Override
	public void handleResult(Intent data) {
		// Hands the fragment's intent back to the launching activity as RESULT_OK and closes this
		// screen.
		setResult(RESULT_OK, data);
		finish();
	}

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session is open only while the activity is started; onStop closes it.
        Analytics.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endFlurrySession(this);
    }

}
