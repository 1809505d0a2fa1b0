/*
 * Sends the typed advice message in the background. If the fragment is still added and the text is
 * not empty, it builds a UserChat with the text, the current time and the display name, flagged
 * dirty and read, marks it pending in UserChatCache and starts a sync. Back on the UI thread,
 * onSent clears the message box. send returns true in every case, including empty text and a
 * detached fragment.
 */
package unnamed;

import android.os.AsyncTask;

class SendAdviceTask extends AsyncTask<Object, Void, Boolean> {
    protected Boolean send(Object... params) {
        // For a detached fragment nothing is queued, but send still returns true.
        if (clickListener.fragment.isAdded()) {
            // Null or empty text returns early without creating a chat, and the box is still
            // cleared afterwards.
            if (clickListener.fragment.messageText.getText() == null || clickListener.fragment.messageText.getText().length() <= 0) {
                return true;
            }
            UserChat chat = new UserChat();
            chat.setContent(
                    clickListener.fragment.messageText.getText().toString());
            chat.setTimestamp(System.currentTimeMillis());
            chat.setName(AccountUtils.getDisplayName());
            chat.setDirty(true);
            chat.setRead(true);
            UserChatCache cache = UserChatCache.getInstance();
            cache.markPendingSend(chat);
            cache.startSync(clickListener.fragment.getActivity());
        }
        return true;
    }

    SendAdviceTask(SendClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    final SendClickListener clickListener;

    @Override
    protected Boolean doInBackground(Object... params) {
        return send(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSent(result);
    }

    protected void onSent(Boolean result) {
        if (result) {
            // send always returns true, so the message box is cleared after every run.
            clickListener.fragment.messageText.setText(null);
        }
    }
}
