/*
 * Lets the user drag a list to change its height between a collapsed size and an expanded one, and
 * snaps it to one of the two when the finger lifts. The collapsed height and top offset are
 * captured on the first draw; the expanded height adds that top offset to the collapsed height. A
 * down event, seen in both onInterceptTouchEvent and onTouchEvent, records the start point and
 * height and decides whether a drag may begin; move events resize the layout params and report the
 * distance to the OnFeedToggleListener, which must be set before any drag; up or cancel decides
 * whether to toggle. The static setExpanded and getSwitchListener expose the private flag and
 * listener to other classes.
 */
package com.elvirix.genie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ListView;

import com.elvirix.genie.R;

import unnamed.AppConfig;
import unnamed.HeightAnimation;
import unnamed.HomeFeedToggleAnimationListener;
import unnamed.OnFeedToggleListener;
import unnamed.SwitchExpandedListener;

public class HomeFeedListView extends ListView {
    private SwitchExpandedListener switchListener;
    private OnFeedToggleListener moveListener;
    private boolean expanded = false;
    /**
     * 0 until the first onDraw, which also records baseTop; neither changes after that.
     */
    private int fullHeight;
    private int baseTop;
    /**
     * startDrag means the next move may begin a drag; dragging means the height is following the
     * finger.
     */
    private boolean startDrag = false;
    private float dragStartY;
    private int dragStartHeight;
    private boolean dragging = false;

    public static SwitchExpandedListener getSwitchListener(HomeFeedListView view) {
        return view.switchListener;
    }

    public static boolean setExpanded(HomeFeedListView view, boolean expanded) {
        view.expanded = expanded;
        // Returns the value it was given.
        return expanded;
    }

    public HomeFeedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getSolidColor() {
        return Color.WHITE;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Turns off the bottom fading edge.
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        int action = ev.getAction();
        if (AppConfig.debugMode) {
            Log.d("hflv", "action=" + action);
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // While expanded, a drag may start only when the list is at its top (no children,
                // or the first child no more than 10 px above the top), so normal scrolling is
                // left alone.
                if (expanded) {
                    dragStartY = ev.getRawY();
                    dragStartHeight = getHeight();
                    View child = getChildAt(0);
                    startDrag = child == null || child.getTop() > -10;
                    if (AppConfig.debugMode) {
                        Log.d("hflv", "mStartDrag=" + startDrag);
                    }
                } else {
                    // While collapsed, any touch may start a drag.
                    dragStartY = ev.getRawY();
                    dragStartHeight = getHeight();
                    startDrag = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int triggerDistance = getResources().getDimensionPixelSize(R.dimen.home_action_button_moving_trigger_distance);
                    // Toggles when the top has crossed baseTop/2 towards the other state:
                    // collapsed with top above it, or expanded with top at or below it. Example:
                    // baseTop 400, collapsed, top dragged to 150: 200 > 150 is true, XOR false
                    // gives true, so it expands.
                    boolean toggleExpanded = (baseTop / 2 > getTop()) ^ expanded;
                    if (toggleExpanded) {
                        toggle();
                    } else if ((expanded ^ (dragStartY > ev.getRawY())) && Math.abs(dragStartY - ev.getRawY()) > triggerDistance) {
                        toggle();
                    } else {
                        // Neither case: report a zero offset and animate back to the current
                        // state.
                        moveListener.onToggled(expanded, 0, baseTop);
                        animateExpansion(expanded);
                    }
                    dragging = false;
                    return result;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag || dragging) {
                    // Positive d means the finger moved up.
                    int d = (int) (dragStartY - ev.getRawY());
                    if (AppConfig.debugMode) {
                        Log.d("hflv", " a=" + action + ",d=" + d);
                    }
                    // Collapsed, any direction resizes; expanded, only downward moves do, and the
                    // first 10 px are ignored.
                    if (expanded && d < 0 || !expanded) {
                        // ignore small upward moves while expanded
                        if (expanded && d >= -10) {
                            return result;
                        }
                        ViewGroup.LayoutParams llp = getLayoutParams();
                        // The height follows the finger: from 600, a move 50 px up sets 650.
                        int targetHeight = dragStartHeight + d;
                        if (llp.height != targetHeight) {
                            llp.height = targetHeight;
                            setLayoutParams(llp);
                        }
                        if (startDrag) {
                            startDrag = false;
                            dragging = true;
                        }
                    } else if (expanded && d > 0 && startDrag) {
                        dragging = false;
                        startDrag = false;
                        break;
                    }
                    // Called on every resize step with the current distance.
                    moveListener.onToggled(expanded, d, baseTop);
                    return result;
                }
                break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Child rows may consume the down event before it reaches onTouchEvent, so the same start
        // state is recorded here; interception itself is left to ListView.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (expanded) {
                    dragStartY = ev.getRawY();
                    dragStartHeight = getHeight();
                    View child = getChildAt(0);
                    startDrag = child == null || child.getTop() > -10;
                    if (AppConfig.debugMode) {
                        Log.d("hflv", "mStartDrag=" + startDrag);
                    }
                } else {
                    dragStartY = ev.getRawY();
                    dragStartHeight = getHeight();
                    startDrag = true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taken once, after the first layout, as the collapsed geometry.
        if (fullHeight == 0) {
            fullHeight = getHeight();
            baseTop = getTop();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        animateExpansion(!expanded);
    }

    public void animateExpansion(boolean expanded) {
        // Also scrolls back to the first item on every switch.
        smoothScrollToPosition(0);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Example: fullHeight 600 and baseTop 400 give 1000 when expanded and 600 when collapsed.
        int targetHeight = expanded ? fullHeight + baseTop : fullHeight;
        if (layoutParams.height != targetHeight) {
            // Animates from the current params height; the animation listener gets the target,
            // params and new state.
            final Animation animation = new HeightAnimation(this, layoutParams.height, targetHeight);
            animation.setDuration(200);
            animation.setAnimationListener(new HomeFeedToggleAnimationListener(this, targetHeight, layoutParams, expanded));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.startAnimation(animation);
        } else if (switchListener != null) {
            switchListener.onSwitchExpanded(expanded);
        }
    }

    public void setOnSwitchExpandedListener(SwitchExpandedListener switchExpandedListener) {
        this.switchListener = switchExpandedListener;
    }

    public void setOnExpandMovingListener(OnFeedToggleListener moveListener) {
        this.moveListener = moveListener;
    }
}
