/*
 * Backs CameraFragment's thumbnail strip. In mode 1 it reports at least five rows, filling missing
 * ones with empty placeholders, and maps row positions in reverse so the newest photo sits at row
 * 0 once the list is full. Other modes report no rows. Circular thumbnails are built lazily and
 * cached per URI index under a lock. addItem skips duplicates, keeps only the latest URI outside
 * mode 1, and reveals the fragment's next button when the list reaches one entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.RotateImageView;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    final CameraFragment fragment;
    private final LayoutInflater inflater;
    /**
     * Keyed by index into uris, which is the reversed position, not by row.
     */
    private final SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    private ArrayList<Uri> uris;

    public ThumbnailAdapter(CameraFragment cameraFragment, Context context, ArrayList uris) {
        fragment = cameraFragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.uris = uris;
    }

    @Override
    public boolean isEnabled(int position) {
        // Placeholder rows are not clickable. With 2 URIs and 5 rows, positions 3 and 4 map to
        // indexes 1 and 0 and are enabled, while position 2 maps to index 2 and is not.
        return getReversedPosition(position) < uris.size();
    }

    @Override
    public int getCount() {
        // Five rows minimum in mode 1: 2 URIs give 5 rows, and 7 URIs give 7.
        return fragment.mode == 1 ? Math.max(uris.size(), 5) : 0;
    }

    public int getReversedPosition(int position) {
        // Row 0 maps to the last index. With 7 rows, row 0 maps to 6 and row 6 maps to 0.
        return getCount() - position - 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list return null.
        return position < uris.size() ? uris.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder;
        // New rows get a holder stored in the view's tag, and reused rows take it back from there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camera_thumb, parent, false);
            holder = new ThumbnailViewHolder(this);
            assert convertView != null;
            holder.imageView = (RotateImageView) convertView.findViewById(R.id.image_view);
            holder.roundImageView = (RotateImageView) convertView.findViewById(R.id.imageround_view);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }

        final int reversedPosition = getReversedPosition(position);
        // Index beyond the list means a filler row: empty drawable, transparent background and the
        // round overlay hidden.
        if (reversedPosition >= uris.size()) {
            holder.imageView.setImageResource(R.drawable.camera_thumb_empty);
            holder.imageView.setBackgroundColor(Color.parseColor("#00000000"));
            holder.roundImageView.setVisibility(View.GONE);
        } else {
            Uri uri = uris.get(reversedPosition);
            Bitmap bm;
            synchronized (bitmapCache) {
                bm = bitmapCache.get(reversedPosition);
                if (bm == null) {
                    // Square thumbnail whose side comes from the camera_thumb_size dimension
                    // passed through ImageUtils.dipToPixels.
                    final int uWidth = (int) ImageUtils.dipToPixels(context,
                            fragment.getResources().getDimension(R.dimen.camera_thumb_size));
                    final int uHeight = uWidth;
                    bm = ImageUtils.createCircularBitmap(fragment.host.getContentResolver(), uri, uWidth, uHeight);
                    bitmapCache.put(reversedPosition, bm);
                }
                holder.roundImageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(bm);
                // Thumbnails follow the fragment's last rotation so they stay upright as the
                // device turns.
                holder.imageView.setOrientation(fragment.lastRotation);
            }
            holder.position = reversedPosition;
        }
        return convertView;
    }

    void addItem(Uri uri) {
        if (AppConfig.debugMode) {
            Log.d(CameraFragment.logTag, "IconImageAdapter:addItem:" + uri);
        }
        // A URI already present is ignored entirely, including the next-button reveal.
        if (uris.indexOf(uri) > -1) return;
        if (fragment.mode == 1) {
            uris.add(uri);
            notifyDataSetChanged();
            // Beyond four URIs the row count equals the list size, so row 0 holds the newest photo
            // and the list scrolls there.
            if (uris.size() > 4)
                fragment.thumbList.smoothScrollToPosition(0);
        } else {
            // Outside mode 1 only the newest URI is kept. No refresh is needed because getCount is
            // 0 in that mode.
            uris.clear();
            uris.add(uri);
        }

        // In mode 1 this fires only on the first photo; outside mode 1 the list always holds one
        // entry after an add, so it fires on every add.
        if (uris.size() == 1) {
            fragment.nextButton.setEnabled(true);
            fragment.nextButton.setVisibility(View.VISIBLE);
            fragment.nextButton.startAnimation(fragment.nextPageAnimation);
        }
    }

    final void refresh() {
        notifyDataSetChanged();
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }
}
