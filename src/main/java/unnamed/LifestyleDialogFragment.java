/*
 * Builds a two-line single-choice list from the lifestyle and lifestyle_desc arrays and preselects
 * the profile's current lifestyle index; a pick goes to LifestylePickedListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.SimpleAdapter;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single-choice list of lifestyles with descriptions; profile and host are set before the dialog
 * is shown, and a dialog recreated by its parent takes them from that parent again.
 */
public class LifestyleDialogFragment extends DialogFragment {
  
  ProfileInfoFragment host;
  Profile profile;
  ArrayList<HashMap<String,String>> items;

  public LifestyleDialogFragment() {
    items = new ArrayList<HashMap<String,String>>();
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (host == null) {
      host = (ProfileInfoFragment) getParentFragment();
      profile = host.activity.getProfile();
    }
    String[] lifestyles = getResources().getStringArray(R.array.lifestyle);
    String[] descriptions = getResources().getStringArray(R.array.lifestyle_desc);
    
    // The two arrays are paired by index, so lifestyle_desc needs at least as many entries as
    // lifestyle, or an ArrayIndexOutOfBoundsException follows.
    for (int i = 0; i < lifestyles.length; i++) {
      HashMap<String,String> item = new HashMap<String,String>();
      // The keys lifestyle and desc map to text1 and text2 of the two-line row below.
      item.put("lifestyle", lifestyles[i]);
      item.put("desc", descriptions[i]);
      items.add(item);
    }
    
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder
      .setSingleChoiceItems(new SimpleAdapter(getActivity(), items,
                                              android.R.layout.simple_list_item_2,
                                              new String[] {"lifestyle", "desc"},
                                              new int[] {android.R.id.text1, android.R.id.text2}) ,
                            profile.lifestyle == null ? -1 : profile.lifestyle, new LifestylePickedListener(this));
    return builder.create();
  }
  
}
