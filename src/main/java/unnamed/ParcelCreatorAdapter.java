/*
 * Adapts a ParcelCreator to Parcelable.Creator, passing null as the second argument of
 * createFromParcel and forwarding newArray unchanged.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelCreatorAdapter<T> implements Parcelable.Creator<T> {
  final ParcelCreator<T> creator;
  public ParcelCreatorAdapter(ParcelCreator<T> impl) {
    creator = impl;
  }

  @Override
  public T createFromParcel(Parcel parcel) {
    return creator.createFromParcel(parcel, null);
  }

  @Override
  public T[] newArray(int size) {
    return creator.newArray(size);
  }
}
