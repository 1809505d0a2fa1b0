/*
 * Full-screen fragment that hides the action bar and shows an asset background image. A tap
 * anywhere sends the user to the app's store listing through StoreClickListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvirix.genie.R;

public class DeprecatedVersionFragment extends Fragment {

    private ActionBarActivity host;

    public static DeprecatedVersionFragment newInstance() {
        return new DeprecatedVersionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having already stored the activity; the fragment lifecycle calls
        // onAttach before onCreate.
        host.getSupportActionBar().hide();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be an ActionBarActivity so that its support action bar can be hidden;
            // any other activity fails here.
            this.host = (ActionBarActivity)activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DatePickerDialog.OnDateSetListener and extend ActionBarActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deprecated_ver, container, false);
        ImageUtils.displayAssetImage(getActivity(), (ImageView)rootView.findViewById(R.id.background_image), "bg_a");
        rootView.setOnClickListener(new StoreClickListener(this));
        return rootView;
    }

}
