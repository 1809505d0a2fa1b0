/*
 * Handles a tap in the product choice dialog: it adds the tapped child product to the cart through
 * ShopHelper.addToCart, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ProductChoiceDialog dialog;
    final List choices;

    ChoiceClickListener(ProductChoiceDialog dialog, List<ShopProduct> choices) {
        this.dialog = dialog;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // The tap index is used directly on the list, so the list must be in the same order as the
        // labels shown in the dialog.
        ShopProduct product = (ShopProduct) choices.get(which);
        ShopHelper.addToCart(dialog.getActivity(), product.getProductId(), product.getActionType());
        dlg.dismiss();
        dlg.cancel();
    }
}
