/*
 * Shows a single-choice dialog that lists the child products of a parent product. The parent id
 * travels in the fragment arguments under "ID". When the dialog is built, the parent and its
 * children are read from ShopProductCache. Each child gets a label line, and taps go to
 * ChoiceClickListener with the same child list.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductChoiceDialog extends DialogFragment {

    public static ProductChoiceDialog newInstance(long parentProductId) {
        ProductChoiceDialog dialog = new ProductChoiceDialog();
        Bundle args = new Bundle();
        args.putLong("ID", parentProductId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> layouts = new ArrayList<String>();
        ShopProductCache cache = ShopProductCache.getInstance();
        // The id is read back from the arguments, so a dialog recreated by the framework rebuilds
        // the same list.
        long parentProductId = getArguments().getLong("ID");
        ShopProduct parent = cache.findById(parentProductId);
        List<ShopProduct> children = cache.findByParent(parentProductId);
        StringBuilder tmp = new StringBuilder();
        for (int i = 0; i < children.size(); ++i) {
            ShopProduct product = children.get(i);
            // One StringBuilder is reused, so it is reset for each child.
            tmp.setLength(0);
            // Only the first line of a multi-line flavor name is shown.
            if (product.getFlavorName().contains("\n")) {
                // Example: flavor "Mango\nlarge" priced 120 gives "Mango $120", followed by "
                // (status)" when a status string resource is set.
                tmp.append(product.getFlavorName(), 0, product.getFlavorName().indexOf('\n'));
            } else {
                tmp.append(product.getFlavorName());
            }
            tmp.append(" $").append(product.getPrice());
            if (product.getStatusTextRes() != 0) {
                tmp.append(" (").append(getActivity().getString(product.getStatusTextRes())).append(")");
            }
            // Labels are added in the same order as children, which is what lets
            // ChoiceClickListener map the tapped index back to a product.
            layouts.add(i, tmp.toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, layouts);
        // Item 0 starts out checked. A tap on any item, including item 0, adds that product and
        // closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(parent.getName())
                .setSingleChoiceItems(adapter, 0, new ChoiceClickListener(this, children))
                .create();
        return dialog;
    }
}
