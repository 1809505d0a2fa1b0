/*
 * Adapts a ParcelCreator into a Parcelable.Creator through ParcelableCreatorAdapter.
 */
package unnamed;

import android.os.Parcelable;

class ParcelCreatorFactory {
	
	static <T> Parcelable.Creator<T> newParcelCreator(ParcelCreator<T> creator) {
		return new ParcelableCreatorAdapter<T>(creator);
	}
	
}
