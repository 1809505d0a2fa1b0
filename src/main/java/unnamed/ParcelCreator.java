/*
 * Builds a T from a Parcel using a class loader, and makes T arrays.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelCreator<T> {
    T createFromParcel(Parcel source, ClassLoader loader);

    T[] newArray(int size);
}
