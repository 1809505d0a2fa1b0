/*
 * Saves the food being edited off the main thread while a progress dialog is shown. saveFood reads
 * the edit screen's fields and either builds a new FoodItem or updates the one being edited. It
 * then stores the food through FoodManager and starts a sync; a failure leaves a message in
 * errorMessage and returns null. showSaveResult then shows that message as a toast, or returns the
 * food id to the caller and closes the screen. The first execute argument becomes the food's type.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.elvirix.genie.R;
import com.elvirix.genie.food.FoodEditActivity;

public class FoodSaveTask extends AsyncTask<Integer, Object, Long>
{

	final FoodEditActivity owner;

	final CharSequence foodName;

	final CharSequence foodBrand;

	private String errorMessage;

	private ProgressDialog progressDialog;

	public FoodSaveTask(FoodEditActivity owner, CharSequence foodName, CharSequence foodBrand)
	{
		this.owner = owner;
		this.foodName = foodName;
		this.foodBrand = foodBrand;
	}

	@Override
	protected Long doInBackground(Integer... params)
	{
		return saveFood(params);
	}

	@Override
	protected void onPostExecute(Long result)
	{
		showSaveResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(owner, null, owner.getString(R.string.txt_check_food_duplicate));
		super.onPreExecute();
	}

	/**
	 * @return new food ID if save is successful
	 */
	protected Long saveFood(Integer... params)
	{
		try
		{
			// The first argument must be present; executing with none throws before any field is
			// read.
			int sortPosition = params[0];
			FoodItem food;
			double servingSize = FoodEditActivity.getServingSize(owner);
			if (FoodEditActivity.isNewFood(owner))
			{
				food = new FoodItem();
				food.setName(foodName.toString());
				// A new public food needs a network connection and a server check that no food
				// with the same brand and name exists, and is then marked as a pending insert; a
				// private one is marked as a pending update.
				if (((CheckBox) owner.findViewById(R.id.checkbox_is_public)).isChecked())
				{
					// ---------------------- add as user provided food
					if (!AppUtils.isNetworkConnected(owner))
					{
						errorMessage = owner.getString(R.string.warn_create_public_food_need_network);
						return null;
					}
					else if (AuthService.getStore().checkFoodDuplicate(foodBrand.toString(), foodName.toString()))
					{
						if (TextUtils.isEmpty(foodBrand))
							errorMessage = owner.getString(R.string.err_duplicate_food_name, foodName);
						else
							errorMessage = owner.getString(R.string.err_duplicate_food_brand_and_name, foodBrand, foodName);
						return null;
					}
					else
					{
						food.clearPending();
						food.markPendingInsert();
					}
				}
				else
					// --------------------------- add as user own index
					food.markPendingUpdate();
			}
			else
			{
				food = FoodEditActivity.getEditingFood(owner);
			}

			food.setBrand(foodBrand.toString());
			food.setServingSize(servingSize);
			food.setServingUnit(FoodEditActivity.getServingUnit(owner));
			// With the serving-size layout hidden, the container is one serving. Otherwise, in
			// "serving" mode the container is size times amount, e.g. 3 servings of 50 gives 150;
			// in any other mode the entered amount is the container size itself.
			if (FoodEditActivity.getServingSizeLayout(owner).getVisibility() != View.VISIBLE)
			{
				food.setContainerSize(servingSize);
			}
			else
			{
				if ("serving".equals(FoodEditActivity.getAmountMode(owner)))
					food.setContainerSize(servingSize * FoodEditActivity.getServingAmount(owner));
				else
					food.setContainerSize(FoodEditActivity.getServingAmount(owner));
			}
			food.setType(sortPosition);
			food.setCalorie(FoodEditActivity.getCalorie(owner));
			FoodManager manager = FoodManager.getInstance();
			long foodId;
			// New foods get their id from addMyFood; edited foods keep their id and are marked
			// modified; a sync starts in both cases.
			if (FoodEditActivity.isNewFood(owner))
				foodId = manager.addMyFood(food);
			else
			{
				manager.markModified(food);
				foodId = food.getId();
			}
			manager.startSync(owner);
			return foodId;
		}
		catch (FreemiumLimitException e)
		{
			// The freemium limit gives its own message, while auth and API failures both show the
			// network error.
			errorMessage = e.formatMessage(owner);
		}
		catch (AuthException e)
		{
			errorMessage = owner.getString(R.string.err_network);
		}
		catch (ApiException e)
		{
			errorMessage = owner.getString(R.string.err_network);
		}
		return null;
	}

	protected void showSaveResult(Long result)
	{
		// Dismissed first, whatever the outcome.
		progressDialog.dismiss();
		// Every null result comes with an errorMessage, so the unboxing below only runs on a real
		// id; a positive id returns RESULT_OK with EXTRA_FOOD_ID and finishes the activity.
		if (errorMessage != null)
			Toast.makeText(owner, errorMessage, Toast.LENGTH_SHORT).show();
		else if (result > 0)
		{
			Intent data = new Intent();
			data.putExtra("EXTRA_FOOD_ID", result);
			owner.setResult(Activity.RESULT_OK, data);
			owner.finish();
		}
	}

}
