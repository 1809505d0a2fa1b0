/*
 * Shows a chat list with a message box, inflating its layout, starting a UserChatCache sync and
 * hiding the send row unless the user's settings have the expert feature. The list gets a top
 * margin equal to the action bar height when the view is created and again on each configuration
 * change. The adapter built in onActivityCreated is released in onDestroy. SendClickListener and
 * SendAdviceTask reach the typed text through the package-visible messageText field.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elvirix.genie.R;

public class AdviceFragment extends ListFragment {

    private View listView;
    /**
     * Package-visible so SendAdviceTask can read the typed message through its click listener and
     * clear it after sending.
     */
    EditText messageText;

    public AdviceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice, container, false);
        assert view != null;
        // Kept in a field so updateListMargin can adjust this view's margin again after a
        // configuration change.
        listView = view.findViewById(android.R.id.list);
        UserChatCache.getInstance().startSync(getActivity());
        ImageButton sendButton = (ImageButton) view.findViewById(R.id.send_button);
        messageText = (EditText) view.findViewById(R.id.message_text);
        sendButton.setOnClickListener(new SendClickListener(this));
        // Without the expert feature the whole send row is GONE, so neither the message box nor
        // the send button is shown.
        if (!ProfileStore.getSettings(getActivity()).hasFeatureExpert()) {
            view.findViewById(R.id.send_layout).setVisibility(View.GONE);
        }
        updateListMargin();
        return view;
    }

    public void updateListMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        assert lp != null;
        // Only the top margin is non-zero, set to the height AppUtils reports for the action bar;
        // left, right and bottom are reset to 0.
        lp.setMargins(0, AppUtils.getActionBarHeight(getActivity(), true), 0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The margin is recomputed before passing the change on, so a new action bar height after
        // rotation is applied to the list.
        updateListMargin();
        super.onConfigurationChanged(newConfig);
    }

    private ChatAdapter adviceAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Built once the activity exists, and kept in a field so onDestroy can release its loader.
        adviceAdapter = new ChatAdapter(this, activity);
        setListAdapter(adviceAdapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Relies on onActivityCreated having set adviceAdapter.
        adviceAdapter.releaseLoader();
        super.onDestroy();
    }
}
