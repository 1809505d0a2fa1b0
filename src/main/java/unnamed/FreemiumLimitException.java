package unnamed;

import android.content.Context;

/** Thrown when a free account reaches one of its limits (reminders, favourites, habits ...). */
public class FreemiumLimitException extends Exception {

    private final int stringResId;
    private final int limit;

    public FreemiumLimitException(int stringResId, int limit) {
        super("limit " + limit);
        this.stringResId = stringResId;
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /** The user-facing message, the limit filled into the string resource. */
    public String formatMessage(Context context) {
        return context.getString(stringResId, limit);
    }
}
