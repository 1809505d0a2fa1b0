/*
 * Task that pushes the food detail activity's items into its adapter through the activity's static
 * accessors.
 */
package unnamed;

import com.elvirix.genie.feeds.FoodDetailPageActivity;

public class FoodDetailLoader extends HandlerTask {
  final FoodDetailPageActivity activity;

  public FoodDetailLoader(final FoodDetailPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void execute() {
    FoodDetailPageActivity.getAdapter(activity).setItems(
      FoodDetailPageActivity.getItems(activity));
  }
}
