/*
 * Collects shop helpers: shipping and payment labels, order status text, duration text, the cart
 * badge, the add-to-cart flow and product image loading. The shipping description builds each line
 * from the option list, reading the payment and shipping codes and the fee values from
 * ProductDisplayInfo. addToCart either opens ProductChoiceDialog for a parent product or handles
 * the product according to its action type. The validity checks accept the same payment and
 * shipping codes that the name lookups know.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.shop.CartActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public final class ShopHelper {

    public static ArrayList<ProductDisplayInfo> shippingOptions(Context context) {
        ArrayList<ProductDisplayInfo> options = new ArrayList<ProductDisplayInfo>();
        options.add(new ProductDisplayInfo(context, 1, 10, 80, 1500));
        options.add(new ProductDisplayInfo(context, 2, 10, 90, 1500));
        options.add(new ProductDisplayInfo(context, 1, 20, 80, 1500));
        options.add(new ProductDisplayInfo(context, 2, 20, 90, 1500));
        return options;
    }

    public static Spanned shippingDescription(Context context) {
        StringBuilder desc = new StringBuilder();
        for (ProductDisplayInfo t : shippingOptions(context)) {
            // Each option's minValue is used as the payment code and its maxValue as the shipping
            // code. shipFeeText then reads its stepValue and defaultValue.
            desc.append(describeShipping(context, t.minValue, t.maxValue)).append(", ").append(shipFeeText(context, t)).append("<br>");
        }
        desc.append("<br>").append(context.getString(R.string.txt_product_detail_ship_desc));
        return Html.fromHtml(desc.toString());
    }

    public static String describeShipping(Context context, int paymentType, int shippingType) {
        // An unknown code makes its name method return null, and string concatenation then shows
        // it as "null".
        return shippingMethodName(shippingType) +
                " " +
                paymentMethodName(paymentType);
    }

    public static String shipFeeText(Context context, ProductDisplayInfo flatRate) {
        // A stepValue of 0 means free shipping. Otherwise the fee text is filled with stepValue
        // and defaultValue.
        if (flatRate.stepValue == 0) {
            return context.getString(R.string.txt_cart_product_free_ship);
        } else {
            return context.getString(R.string.txt_payment_ship_fee_desc, flatRate.stepValue, flatRate.defaultValue);
        }
    }

    public static String paymentMethodName(int paymentType) {
        String shippingName = null;
        // Code 1 is credit card payment and code 2 is cash on delivery. Any other code returns
        // null.
        switch (paymentType) {
            case 1:
                shippingName = "信用卡付款";
                break;
            case 2:
                shippingName = "貨到付款";
                break;
            default:
                break;
        }
        return shippingName;
    }

    public static String shippingMethodName(int shippingType) {
        String shippingName = null;
        // Codes 10 to 12 all mean home delivery and 20 means convenience-store pickup. Any other
        // code returns null.
        switch (shippingType) {
            case 10:
            case 11:
            case 12:
                shippingName = "宅配";
                break;
            case 20:
                shippingName = "超商取貨";
                break;
            default:
                break;
        }
        return shippingName;
    }

    public static String orderStatusText(Context context, int status) {
        // Any unlisted status code, including unknown ones, is shown as submitted.
        switch (status) {
            case 20:
                return context.getString(R.string.txt_shop_order_client_status_order_picking);
            case 30:
                return context.getString(R.string.txt_shop_order_client_status_shipped);
            case 40:
                return context.getString(R.string.txt_shop_order_client_status_cvs_arrived);
            case 50:
                return context.getString(R.string.txt_shop_order_client_status_picked);
            case 58:
                return context.getString(R.string.txt_shop_order_client_status_rejected);
            case 59:
                return context.getString(R.string.txt_shop_order_client_status_cancelled);
            default:
                return context.getString(R.string.txt_shop_order_client_status_submitted);
        }
    }

    public static void showCartCount(TextView badge) {
        long cartCount = ShopCartStore.getInstance().countItems();
        if (cartCount == 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(cartCount));
        }
    }

    public static void addToCart(FragmentActivity activity, long productId, int actionType) {
        ShopProduct product = ShopProductCache.getInstance().findById(productId);
        // A parent product can't go into the cart itself, so the user first picks a child in the
        // dialog. The choice calls back into this method with the child's id.
        if (product.isParent()) {
            // parent product, need to choose the actual one
            ProductChoiceDialog dialog = ProductChoiceDialog.newInstance(productId);
            dialog.show(activity.getSupportFragmentManager(), "dialog");
        } else {
            switch (actionType) {
                case 1: { // Simply add to cart and show pop window for info
                    int totalCount = ShopCartStore.getInstance().addProduct(productId);
                    // The popup appears only when the store reports a positive total. Its text
                    // shows that total and the product name.
                    if (totalCount > 0) {
                        View popup = activity.findViewById(R.id.cart_pop_layout);
                        TextView text = ((TextView) activity.findViewById(R.id.cart_pop_desc_text));
                        text.setText(Html.fromHtml(activity.getString(R.string.txt_cart_popup_add_product, totalCount, product.getName())));
                        popup.setVisibility(View.VISIBLE);
                        // The pending hider is kept in the view tag so a new add can cancel it.
                        // This restarts the 3-second timer instead of hiding the popup early.
                        final Runnable prevHider = (Runnable) popup.getTag();
                        if (prevHider != null) {
                            popup.removeCallbacks(prevHider);
                        }
                        final Runnable hider = new ViewHider(popup);
                        popup.setTag(hider);
                        popup.postDelayed(hider, 3000);
                    }
                    break;
                }
                case 2: {
                    Intent intent = new Intent(activity, CartActivity.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("ID", productId);
                    activity.startActivity(intent);
                    break;
                }
                case 3: {
                    Intent intent = new Intent(activity, CartActivity.class);
                    intent.putExtra("TYPE", 3);
                    intent.putExtra("ID", productId);
                    activity.startActivity(intent);
                    break;
                }
                default:
            }
            // The event is sent for every non-parent product, including unknown action types. The
            // price is cast to a long for the event value.
            Analytics.sendEventPair("Shop - Product Detail Page", "Add to cart", "Product ID " + product.getProductId(), (long) product.getPrice());
        }
    }

    public static String formatDuration(long ms) {
        // Once a larger unit is present, every smaller unit is printed even when zero. Example:
        // 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, while 3,600,000 ms gives hours, 0
        // minutes and 0 seconds. Anything under one second returns an empty string.
        long t = ms / 1000;
        long seconds = t % 60;
        t = t / 60;
        long minutes = t % 60;
        t = t / 60;
        long hours = t % 24;
        t = t / 24;
        long days = t;
        StringBuilder sb = new StringBuilder();
        if (days != 0) sb.append(days).append("天");
        if (hours != 0 || sb.length() != 0) sb.append(hours).append("時");
        if (minutes != 0 || sb.length() != 0) sb.append(minutes).append("分");
        if (seconds != 0 || sb.length() != 0) sb.append(seconds).append("秒");
        return sb.toString();
    }

    public static void loadImage(String imageUrl, final ImageView holder) {
        Context context = holder.getContext();
        Point screenSize = ImageUtils.getScreenSize(context, new Point());
        // The target size is half the screen in each dimension, and power-of-two sampling keeps
        // decoded bitmaps near that size.
        final SizedImageViewAware imageView = new SizedImageViewAware(holder, screenSize.x / 2, screenSize.y / 2);
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(R.drawable.ic_image_loading)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, new ImageLoadListener());
    }

    public static boolean isValidPaymentType(int paymentType) {
        switch (paymentType) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public static boolean isValidShippingType(int shippingType) {
        switch (shippingType) {
            case 10:
            case 11:
            case 12:
            case 20:
                return true;
            default:
                return false;
        }
    }
}
