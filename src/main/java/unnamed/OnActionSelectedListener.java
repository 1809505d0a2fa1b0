/*
 * Callback for ActionPickerFragment that receives the picker type and the chosen row's action id.
 */
package unnamed;

public interface OnActionSelectedListener {
  public void onActionSelected(int type, int actionType);
}
