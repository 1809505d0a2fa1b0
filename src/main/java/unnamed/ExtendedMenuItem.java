/*
 * A MenuItem that also takes a support-library ActionProvider and action-expand listener and
 * redeclares the action-view and show-as-action methods. The two extra setters return
 * ExtendedMenuItem, so calls can be chained without a cast.
 */
package unnamed;

import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

public interface ExtendedMenuItem extends MenuItem {

    /**
     * Returns the extended type, not MenuItem, so further ExtendedMenuItem calls can follow
     * directly.
     */
    ExtendedMenuItem setActionProvider(ActionProvider provider);

    ExtendedMenuItem setActionListener(MenuItemCompat.OnActionExpandListener listener);

    ActionProvider getSupportActionProvider();

    @Override
    boolean collapseActionView();

    @Override
    boolean expandActionView();

    @Override
    View getActionView();

    @Override
    boolean isActionViewExpanded();

    @Override
    MenuItem setActionView(int i);

    @Override
    MenuItem setActionView(View view);

    @Override
    void setShowAsAction(int i);

    @Override
    MenuItem setShowAsActionFlags(int i);

}
