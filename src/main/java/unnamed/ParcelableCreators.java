package unnamed;

import android.os.Build;
import android.os.Parcelable;

/**
 * Wraps a ParcelCreator in a Parcelable.Creator.
 */
public class ParcelableCreators {
    /**
     * Creates a {@link Parcelable.Creator} backed by the given callbacks.
     *
     * @param creator is instance of ParcelCreator to create {@link Parcelable.Creator}
     * @return instance of {@link Parcelable.Creator}
     */
    public static <T> Parcelable.Creator<T> createCreator(ParcelCreator<T> creator) {
        if (Build.VERSION.SDK_INT >= 13) {
            // the class-loader-aware creator is returned on SDK 13 and later
            return ParcelCreatorFactory.newParcelCreator(creator);
        }

        // Below SDK 13, each call returns a new ParcelCreatorAdapter around the given callbacks.
        return new ParcelCreatorAdapter<T>(creator);
    }
}
