/*
 * Home card that shows one day's food records as a horizontal pager. createContent builds the
 * pager with an empty FoodCardAdapter and a layout listener that sizes its pages. bindContent then
 * hands this card to the adapter, which draws a page per food plus an add page when showAddButton
 * is set. The title shows the calorie total. Footer, header and attach actions open food screens
 * for the card's date, which getRecordDate rebuilds from the Julian day.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvirix.genie.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FoodCard extends SocialHomeCard {
  static final boolean assertionsDisabled = !FoodCard.class.desiredAssertionStatus();
  private int calories;
  ArrayList<FoodRecord> foods;
  private int julianDay;
  boolean showAddButton = true;
  /**
   * Holds currentJulianDay minus julianDay, a count of days: 0 for today and 1 for yesterday. It
   * is sent as the value of the analytics events.
   */
  long timeMillis;

  /**
   * Leaves foods null, which isEmpty reports as an empty card.
   */
  public FoodCard(int julianDay, CardClickCallback listener) {
    this.julianDay = julianDay;
    this.timeMillis = JulianDateUtils.currentJulianDay() - julianDay;
    setListener(listener);
  }

  /**
   * Used for a filled card. editable sets showAddButton, which adds the pager's add page and is
   * also passed as EXTRA_IS_EDITABLE by openDetail.
   */
  public FoodCard(int julianDay, ArrayList<FoodRecord> foods, int calories, boolean editable, CardClickCallback listener) {
    this(julianDay, listener);
    this.foods = foods;
    this.calories = calories;
    this.showAddButton = editable;
  }

  public int getViewType() {
    return 3;
  }

  boolean isEmpty() {
    return foods == null;
  }

  public Intent getIntent(Context context) {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setType("vnd.android.cursor.dir/vnd.elvirix.food");
    intent.putExtra("EXTRA_SELECT_ACTION", 3);
    intent.putExtra("EXTRA_RECORD_DATE", getRecordDate());
    return intent;
  }

  public View createContent(Context context, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.card_food, parent, false);
    // With assertions enabled, a null inflation result falls through to the AssertionError below;
    // with them disabled this branch always runs.
    if (assertionsDisabled || view != null) {
      FoodCardHolder holder = new FoodCardHolder(this);
      ViewPager pager = (ViewPager) view.findViewById(R.id.food_pager);
      pager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.food_card_page_margin));
      pager.setOffscreenPageLimit(0);
      // The adapter starts without a card and shows zero pages until bindContent calls setCard.
      FoodCardAdapter adapter = new FoodCardAdapter(context);
      pager.setAdapter(adapter);
      ViewTreeObserver treeObserver = parent.getViewTreeObserver();
      // Registered on the parent's observer because the page width depends on the parent's
      // measured width, which is known only after layout.
      treeObserver.addOnGlobalLayoutListener(new FoodCardLayoutListener(this, parent, context, adapter));
      holder.pager = pager;
      // The holder in the tag is how bindContent finds the pager again when the view is reused.
      view.setTag(holder);
      return view;
    }
    throw new AssertionError();
  }

  public void bindContent(Context context, View view) {
    FoodCardHolder holder = (FoodCardHolder) view.getTag();
    ((FoodCardAdapter) holder.pager.getAdapter()).setCard(this);
  }

  public int getIconResId() {
    return R.drawable.ic_home_card_food;
  }

  public CharSequence getTitle(Context context) {
    return Html.fromHtml(context.getString(R.string.txt_card_header_food, new Object[]{Integer.valueOf(this.calories)}));
  }

  boolean showsFooter() {
    return true;
  }

  public void openDetail(Context context) {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
    intent.putExtra("EXTRA_RECORD_DATE", getRecordDate());
    intent.putExtra("EXTRA_IS_EDITABLE", this.showAddButton);
    context.startActivity(intent);
  }

  /**
   * Attaching the card opens the detail screen directly.
   */
  public void onAttach(Context context) {
    openDetail(context);
  }

  public Calendar getRecordDate() {
    Time time = new Time();
    time.setJulianDay(this.julianDay);
    Calendar calendar = Calendar.getInstance();
    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. Time months are zero-based like
    // Calendar's, so they copy across unchanged, and the time of day stays at the current time.
    calendar.set(1, time.year);
    calendar.set(2, time.month);
    calendar.set(5, time.monthDay);
    return calendar;
  }

  /**
   * Logs the event with the day offset before the base class handles the click.
   */
  protected void onFooterClick(Context context) {
    Analytics.trackEventWithValue("Home", "FoodCardFoot", this.timeMillis);
    super.onFooterClick(context);
  }

  protected void onHeaderClick(Context context) {
    Analytics.trackEventWithValue("Home", "FoodCardHead", this.timeMillis);
    super.onHeaderClick(context);
  }
}
