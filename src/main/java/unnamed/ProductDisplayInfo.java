/*
 * Bundles a shipping label, four integer values and a shipping fee description, the label and
 * description both built through ShopHelper.
 */
package unnamed;

import android.content.Context;

public class ProductDisplayInfo {
    public final String label;

    public final int minValue;

    public final int maxValue;

    public final int stepValue;

    public final int defaultValue;

    public final String description;
    public ProductDisplayInfo(Context context,
            int percent, int msrpOff, int costOff, int shipFee) {
        this.label = ShopHelper.describeShipping(context, percent, msrpOff);
        this.minValue = percent;
        this.maxValue = msrpOff;
        this.stepValue = costOff;
        this.defaultValue = shipFee;
        // Assigned last because shipFeeText receives this object, whose other fields must already
        // be set.
        this.description = ShopHelper.shipFeeText(context, this);
    }
}
