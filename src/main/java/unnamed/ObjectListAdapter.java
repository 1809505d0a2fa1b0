/*
 * Base list adapter over a List<T>, where subclasses inflate a row in createView and fill it in
 * bindView; getView creates a row only when no recycled one is given and binds it every time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ObjectListAdapter<T> extends BaseAdapter {
  
  private final LayoutInflater inflater;
  private List<T> items;
  
  public ObjectListAdapter(Context context, List<T> items) {
    inflater = LayoutInflater.from(context);
    this.items = items;
  }

  protected LayoutInflater getInflater() {
    return inflater;
  }
  
  /**
   * Replaces the list reference and redraws; the list itself is stored rather than copied, so
   * later changes to it show after the next notify.
   */
  public void setItems(List<T> items) {
    this.items = items;
    this.notifyDataSetChanged();
  }
  
  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = createView(inflater, parent);
    }
    bindView(getItem(position), convertView, position);
    return convertView;
  }
  
  public abstract View createView(LayoutInflater inflater, ViewGroup parent);
  
  public abstract void bindView(T item, View view, int position);
}
