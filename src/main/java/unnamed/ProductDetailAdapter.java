/*
 * Feeds the product detail list with a header row, one row per media URL, then description, spec,
 * shipment and footer rows. The media URLs are the product's lines after the first, and each row's
 * type is derived from its position, with the four fixed rows counted back from the end. The
 * header row wires the flavor choices, the three tab buttons and a start or end countdown, whose
 * timer goes to the activity. setProduct swaps the product, updates the buy button's text, enabled
 * state and theme, and rebinds every row.
 */
package unnamed;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cengalabs.flatui.FlatUI;
import com.cengalabs.flatui.views.FlatButton;
import com.elvirix.genie.R;
import com.elvirix.genie.shop.ProductDetailActivity;

import java.util.Arrays;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type values. VIEW_TYPE_PHOTO also serves as the offset from a list position to a
     * mediaUrls index, because the header takes position 0.
     */
    static final int VIEW_TYPE_PHOTO = 1;
    static final int VIEW_TYPE_YOUTUBE = 2;
    static final int VIEW_TYPE_HEADER = 3;
    static final int VIEW_TYPE_DESCRIPTION = 4;
    static final int VIEW_TYPE_SPEC = 5;
    static final int VIEW_TYPE_SHIPMENT = 6;
    static final int VIEW_TYPE_FOOTER = 7;

    final ProductDetailActivity activity;

    /**
     * Current product; listeners and timers read it when their events fire, and setProduct
     * replaces it.
     */
    ShopProduct product;
    /**
     * The product's lines without the first one, which the header shows as its photo.
     */
    private String[] mediaUrls;

    /**
     * These RecyclerView overrides only cast and delegate to the typed methods below, since every
     * holder here is a ProductDetailViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((ProductDetailViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProductDetailViewHolder) holder, position);
    }

    public ProductDetailAdapter(ProductDetailActivity activity, ShopProduct product,
            FlatButton buyButton) {
        this.activity = activity;
        this.product = product;
        String[] tempUrls = this.product.getLines();
        mediaUrls = Arrays.copyOfRange(tempUrls, 1, tempUrls.length);
        setHasStableIds(false);
        // The buy button is wired once here; its listener reads product anew on each click.
        buyButton.setOnClickListener(new BuyButtonListener(this, activity));
    }

    public ProductDetailViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header reads the activity's product, not this.product. If there is none, the
                // activity finishes but the inflated header is still returned.
                ShopProduct p1 = ProductDetailActivity.getProduct(activity);
                root = activity.getLayoutInflater().inflate(R.layout.item_product_detail_header, parent, false);
                if (p1 == null) {
                    activity.finish();
                } else {
                    // Flavor choices are added only for parent products. Checking one changes the
                    // activity's detail product.
                    if (p1.isParent()) {
                        RadioGroup group = (RadioGroup)root.findViewById(R.id.flavor_radio_group);
                        for (ShopProduct sub : ShopProductCache.getInstance().findByParent(p1.getProductId())) {
                            ProductDetailActivity.addFlavorButtonFor(activity, group, sub.getFlavorName(), sub.getProductId());
                        }
                        group.setOnCheckedChangeListener(new FlavorCheckedListener(this));
                    }

                    View aboutTabButton = root.findViewById(R.id.tab_desc);
                    aboutTabButton.setOnClickListener(new TabDescClickListener(this));

                    View specTabButton = root.findViewById(R.id.tab_spec);
                    specTabButton.setOnClickListener(new TabSpecClickListener(this));

                    View shipTabButton = root.findViewById(R.id.tab_ship);
                    shipTabButton.setOnClickListener(new TabShipClickListener(this));

                    // A null end time skips the end countdown.
                    long startTime = p1.getStartTime();
                    Long endTime = p1.getEndTime();
                    long current = System.currentTimeMillis();
                    View container = root.findViewById(R.id.count_down_layout);
                    TextView label = (TextView)root.findViewById(R.id.count_down_label);
                    TextView time = (TextView)root.findViewById(R.id.count_down_text);
                    // A future start time takes priority: a start 90 s ahead gives a
                    // BeginCountDownTimer of 90000 ms ticking every 1000 ms. Only after the start
                    // does an end time still ahead get an EndCountDownTimer. With neither, the
                    // countdown is hidden.
                    if (startTime > current) {
                        container.setVisibility(View.VISIBLE);
                        label.setText(R.string.txt_product_count_down_begin_time_label);
                        CountDownTimer timer = new BeginCountDownTimer(this, startTime - current, 1000, time, container);
                        ProductDetailActivity.setCountDownTimer(activity, timer.start());
                    } else if (endTime != null && current < endTime) {
                        container.setVisibility(View.VISIBLE);
                        label.setText(R.string.txt_product_count_down_end_time_label);
                        CountDownTimer timer = new EndCountDownTimer(this, endTime - current, 1000, time, container);
                        ProductDetailActivity.setCountDownTimer(activity, timer.start());
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_YOUTUBE:
                root = activity.getLayoutInflater().inflate(R.layout.item_product_detail_youtube, parent, false);
                break;
            case VIEW_TYPE_PHOTO:
                root = activity.getLayoutInflater().inflate(R.layout.item_product_detail_photo, parent, false);
                break;
            case VIEW_TYPE_FOOTER:
                root = activity.getLayoutInflater().inflate(R.layout.item_product_detail_footer, parent, false);
                break;
            case VIEW_TYPE_DESCRIPTION:
            case VIEW_TYPE_SPEC:
            case VIEW_TYPE_SHIPMENT:
                root = activity.getLayoutInflater().inflate(R.layout.item_product_detail_desc, parent, false);
                break;
        }
        return new ProductDetailViewHolder(this, root, viewType);
    }

    public void bindViewHolder(ProductDetailViewHolder holder, int position) {
        // The type stored in the holder decides what is bound, so it must agree with
        // getItemViewType for this position.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header photo is the product's first line, the one left out of mediaUrls.
                ShopHelper.loadImage(product.getFirstLine(), holder.photoImage);
                holder.nameText.setText(product.getName() + "");

                // With no price text, child 0 shows getMsrp in the struck-through text and
                // getPrice beside it. Otherwise child 1 shows the price text as HTML.
                if (TextUtils.isEmpty(product.getPriceText())) {
                    holder.priceSwitcher.setDisplayedChild(0);
                    holder.msrpText.setText(product.getMsrp() + "");
                    holder.priceText.setText(product.getPrice() + "");
                } else {
                    holder.priceSwitcher.setDisplayedChild(1);
                    holder.priceStringText.setText(Html.fromHtml(product.getPriceText()));
                }
                break;
            case VIEW_TYPE_SHIPMENT:
                holder.titleText.setText(R.string.tab_product_detail_shipment);
                // Action type 1 shows the shared shipping description. Types 2 and 3 show the
                // product's own one as HTML. Any other type leaves descText as it was last bound.
                switch (product.getActionType()) {
                    case 1:
                        CharSequence shipmentDesc = ShopHelper.shippingDescription(activity);
                        holder.descText.setText(shipmentDesc);
                        break;
                    case 2:
                    case 3:
                        holder.descText.setText(Html.fromHtml(product.getShipDesc()));
                        break;
                }
                break;
            case VIEW_TYPE_SPEC:
                holder.titleText.setText(R.string.tab_product_detail_spec);
                holder.descText.setText(Html.fromHtml(product.getSpec()));
                break;
            case VIEW_TYPE_DESCRIPTION:
                holder.titleText.setText(R.string.tab_product_detail_about);
                holder.descText.setText(Html.fromHtml(product.getDesc()));
                break;
            case VIEW_TYPE_YOUTUBE:
                String url = getMediaUrl(position);
                holder.youtubeUrl = url.substring(10);
                ShopHelper.loadImage("http://img.youtube.com/vi/" + holder.youtubeUrl + "/0.jpg", holder.imageView);
                break;
            case VIEW_TYPE_PHOTO:
                // getMediaUrl maps position 1 to mediaUrls[0], position 2 to mediaUrls[1], and so
                // on.
                ShopHelper.loadImage(getMediaUrl(position), holder.imageView);
                break;
        }
    }

    /**
     * Stops any running animation on a photo or thumbnail image before its holder is reused.
     */
    public void onViewRecycled(ProductDetailViewHolder holder) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_YOUTUBE:
                holder.imageView.clearAnimation();
                break;
            case VIEW_TYPE_PHOTO:
                holder.imageView.clearAnimation();
                break;
        }
        super.onViewRecycled(holder);
    }

    private String getMediaUrl(int position) {
        // Subtracting VIEW_TYPE_PHOTO, which is 1, skips the header row at position 0.
        return mediaUrls[position - VIEW_TYPE_PHOTO];
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // Example with 3 media URLs and so 8 rows: position 0 is the header and 1 to 3 are media.
        // For positions 4 to 7, getItemCount() - position is 4, 3, 2 and 1, giving description,
        // spec, shipment and footer.
        if (position == 0) {
            viewType = VIEW_TYPE_HEADER;
        }
        else {
            switch (getItemCount() - position) {
                case 1:
                    viewType = VIEW_TYPE_FOOTER;
                    break;
                case 2:
                    viewType = VIEW_TYPE_SHIPMENT;
                    break;
                case 3:
                    viewType = VIEW_TYPE_SPEC;
                    break;
                case 4:
                    viewType = VIEW_TYPE_DESCRIPTION;
                    break;
                default:
                    String url = getMediaUrl(position);
                    viewType = isYoutube(url) ? VIEW_TYPE_YOUTUBE : VIEW_TYPE_PHOTO;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The media rows plus five fixed ones: header, description, spec, shipment and footer.
        return mediaUrls.length + 5;
    }

    /**
     * Swaps product and mediaUrls together under this adapter's lock.
     */
    public synchronized void setProduct(ShopProduct product) {
        this.product = product;
        String[] tempUrls = product.getLines();
        mediaUrls = Arrays.copyOfRange(tempUrls, 1, tempUrls.length);

        // The buy button state follows a priority order. A non-zero status text on the activity's
        // product disables the button with that text. Otherwise a non-zero status on the new
        // product does the same. Otherwise the button shows the new product's action text and is
        // enabled.
        int statusTextRes = product.getStatusTextRes();
        if (ProductDetailActivity.getProduct(activity).getStatusTextRes() != 0) {
            ProductDetailActivity.getBuyButton(activity).setText(ProductDetailActivity.getProduct(activity).getStatusTextRes());
            ProductDetailActivity.getBuyButton(activity).setEnabled(false);
        } else if (statusTextRes != 0) {
            ProductDetailActivity.getBuyButton(activity).setText(statusTextRes);
            ProductDetailActivity.getBuyButton(activity).setEnabled(false);
        } else {
            ProductDetailActivity.getBuyButton(activity).setText(product.getActionTextRes());
            ProductDetailActivity.getBuyButton(activity).setEnabled(true);
        }

        // Action type 1 gets the grass theme and types 2 and 3 get orange; any other type keeps
        // the current theme.
        switch (product.getActionType()) {
            case 1:
                ProductDetailActivity.getBuyButton(activity).getAttributes().setTheme(FlatUI.GRASS, activity.getResources());
                break;
            case 2:
            case 3:
                ProductDetailActivity.getBuyButton(activity).getAttributes().setTheme(FlatUI.ORANGE, activity.getResources());
                break;
        }

        // Every row is rebound, since the media count and all texts may have changed.
        notifyDataSetChanged();
    }

    boolean isYoutube(String url) {
        return url.startsWith("youtube://");
    }
}
