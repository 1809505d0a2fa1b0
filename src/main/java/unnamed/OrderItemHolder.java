/*
 * Holds the text views of one order item sub-row, so they are looked up only once.
 */
package unnamed;

import android.widget.TextView;

class OrderItemHolder {
    public TextView name;
    public TextView price;
    public TextView quantity;
    public TextView subTotal;
}
