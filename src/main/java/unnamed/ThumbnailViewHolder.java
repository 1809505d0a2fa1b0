/*
 * Holds one thumbnail row's two RotateImageViews and the uris index it shows, stored in the row's
 * tag by ThumbnailAdapter.
 */
package unnamed;

import com.elvirix.genie.widget.RotateImageView;

class ThumbnailViewHolder {
    final ThumbnailAdapter adapter;

    ThumbnailViewHolder(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    public RotateImageView imageView;
    public RotateImageView roundImageView;
    public int position;
}
