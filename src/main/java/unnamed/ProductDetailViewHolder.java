/*
 * Holds the views of one product detail row. The constructor looks up only the views its row type
 * uses, so the other fields stay null; a photo row, for example, has only imageView. YouTube rows
 * listen for clicks on their image and open the video whose id bindViewHolder stored in
 * youtubeUrl.
 */
package unnamed;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elvirix.genie.R;

class ProductDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ProductDetailAdapter adapter;
    /**
     * Shared by photo and YouTube rows.
     */
    ImageView imageView;
    TextView nameText;
    ImageView photoImage;
    ViewSwitcher priceSwitcher;
    TextView msrpText;
    TextView priceText;
    TextView priceStringText;
    TextView titleText;
    TextView descText;
    String youtubeUrl;

    public ProductDetailViewHolder(ProductDetailAdapter adapter, View root, int viewType) {
        super(root);
        this.adapter = adapter;

        switch (viewType) {
            case ProductDetailAdapter.VIEW_TYPE_HEADER:
                nameText = (TextView)root.findViewById(R.id.product_name_text);
                photoImage = (ImageView)root.findViewById(R.id.product_photo_image);
                priceSwitcher = (ViewSwitcher)root.findViewById(R.id.price_switcher);
                msrpText = (TextView)root.findViewById(R.id.msrp_text);
                // msrpText is drawn struck through and anti-aliased, beside the plain priceText.
                msrpText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                priceText = (TextView)root.findViewById(R.id.price_text);
                priceStringText = (TextView)root.findViewById(R.id.price_string_text);
                break;
            case ProductDetailAdapter.VIEW_TYPE_YOUTUBE:
                imageView = (ImageView)root.findViewById(R.id.image_view);
                // Only YouTube rows get a click listener; photo rows set none here.
                imageView.setOnClickListener(this);
                break;
            case ProductDetailAdapter.VIEW_TYPE_PHOTO:
                imageView = (ImageView)root.findViewById(R.id.image_view);
                break;
            case ProductDetailAdapter.VIEW_TYPE_FOOTER:
                // no-op
                break;
            case ProductDetailAdapter.VIEW_TYPE_DESCRIPTION:
            case ProductDetailAdapter.VIEW_TYPE_SPEC:
            case ProductDetailAdapter.VIEW_TYPE_SHIPMENT:
                titleText = (TextView)root.findViewById(R.id.title_text);
                descText = (TextView)root.findViewById(R.id.desc_text);
                // Lets links in the HTML description text be tapped.
                descText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // youtubeUrl stays null until bindViewHolder sets it, so clicks before binding do nothing.
        if (youtubeUrl != null) {
            AppUtils.openYouTubeVideo(adapter.activity, youtubeUrl);
        }
    }
}
