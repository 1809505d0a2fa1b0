/*
 * Stand-in for com.satellitemenu.SatelliteMenu (a satellite/floating action menu library, an
 * obfuscated fork whose a()/b() names the app calls), which is not served here: only the members
 * HomeFragment, MenuOverlayFader and LayoutReadyListener call, as a small working widget. It shows
 * a main image (android:src in XML, or setMainImage; the platform's ic_input_add when neither is
 * given) at a left margin on its bottom edge. Tapping it opens the item buttons in a column above
 * it (and calls MenuOverlayControl.show()), or closes them (hide()). Tapping an item closes the
 * menu and reports the item's id to the ActionButtonListener. a(boolean) slides the main image
 * out by the hide shift and back in.
 * Companion types: unnamed.ActionButtonItem, unnamed.ActionButtonListener,
 * unnamed.MenuOverlayControl.
 */
package com.satellitemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionButtonItem;
import unnamed.ActionButtonListener;
import unnamed.MenuOverlayControl;

/** A main button that opens a column of item buttons. */
public class SatelliteMenu extends ViewGroup {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int ANIMATION_MS = 250;

    private final ImageView mainImage;
    private final List<ImageView> itemViews = new ArrayList<ImageView>();
    private final int itemGap;

    private MenuOverlayControl mainImageClickedListener;
    private ActionButtonListener itemClickedListener;
    private int mainImageLeftMargin;
    private int mainImageHideShift;
    private boolean open;
    private boolean shown = true;

    public SatelliteMenu(Context context) {
        this(context, null);
    }

    public SatelliteMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SatelliteMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        mainImage = new ImageView(context);
        int src = attrs != null ? attrs.getAttributeResourceValue(ANDROID_NS, "src", 0) : 0;
        mainImage.setImageResource(src != 0 ? src : android.R.drawable.ic_input_add);
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    b();
                } else {
                    openItems();
                }
            }
        });
        addView(mainImage);
    }

    public void setMainImage(int drawableRes) {
        mainImage.setImageResource(drawableRes);
    }

    /** Distance in pixels from the menu's left edge to the main image. */
    public void setMainImageLeftMargin(int leftMargin) {
        mainImageLeftMargin = leftMargin;
        requestLayout();
    }

    /** Horizontal shift in pixels that moves the main image out of sight when hidden. */
    public void setMainImageHideShift(int hideShift) {
        mainImageHideShift = hideShift;
        if (!shown) {
            mainImage.setTranslationX(hideShift);
        }
    }

    public void setOnMainImageClickedListener(MenuOverlayControl listener) {
        mainImageClickedListener = listener;
    }

    public void setOnItemClickedListener(ActionButtonListener listener) {
        itemClickedListener = listener;
    }

    /** Sets the item buttons (replacing earlier ones); they stay closed until the main image is tapped. */
    public void a(List<ActionButtonItem> items) {
        b();
        for (ImageView view : itemViews) {
            removeView(view);
        }
        itemViews.clear();
        for (final ActionButtonItem item : items) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(item.getDrawableRes());
            view.setVisibility(GONE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    b();
                    if (itemClickedListener != null) {
                        itemClickedListener.onActionClicked(item.getId());
                    }
                }
            });
            itemViews.add(view);
            addView(view);
        }
    }

    /** Slides the main image in (true) or out by the hide shift (false); hiding closes the items. */
    public void a(boolean show) {
        shown = show;
        if (!show) {
            b();
        }
        mainImage.animate().translationX(show ? 0 : mainImageHideShift).setDuration(ANIMATION_MS);
    }

    /** Closes the item buttons if they are open. */
    public void b() {
        if (!open) {
            return;
        }
        open = false;
        for (ImageView view : itemViews) {
            view.setVisibility(GONE);
        }
        if (mainImageClickedListener != null) {
            mainImageClickedListener.hide();
        }
    }

    private void openItems() {
        if (itemViews.isEmpty()) {
            return;
        }
        open = true;
        for (ImageView view : itemViews) {
            view.setVisibility(VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_MS);
        }
        if (mainImageClickedListener != null) {
            mainImageClickedListener.show();
        }
    }

    /** The menu's empty area does not take touches, so the views below it stay usable. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mainImage.measure(unspecified, unspecified);
        int width = mainImage.getMeasuredWidth();
        int height = mainImage.getMeasuredHeight();
        for (ImageView view : itemViews) {
            view.measure(unspecified, unspecified);
            width = Math.max(width, view.getMeasuredWidth());
            height += itemGap + view.getMeasuredHeight();
        }
        width += mainImageLeftMargin + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft() + mainImageLeftMargin;
        int bottom = (b - t) - getPaddingBottom();
        int mainWidth = mainImage.getMeasuredWidth();
        int mainHeight = mainImage.getMeasuredHeight();
        mainImage.layout(left, bottom - mainHeight, left + mainWidth, bottom);
        int centerX = left + mainWidth / 2;
        int itemBottom = bottom - mainHeight - itemGap;
        for (ImageView view : itemViews) {
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            view.layout(centerX - w / 2, itemBottom - h, centerX - w / 2 + w, itemBottom);
            itemBottom -= h + itemGap;
        }
    }
}
