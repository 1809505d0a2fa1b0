/*
 * Adapts a ParcelCreator to Parcelable.ClassLoaderCreator so it can serve as a parcel creator,
 * passing every call through to the wrapped source.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelCreator<T> source;

    public ParcelableCreatorAdapter(ParcelCreator<T> source) {
        this.source = source;
    }

    @Override
    public T createFromParcel(Parcel in) {
        // The single-argument form forwards a null class loader.
        return source.createFromParcel(in, null);
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        return source.createFromParcel(in, loader);
    }

    @Override
    public T[] newArray(int size) {
        return source.newArray(size);
    }

}
