/*
 * Wraps a ViewPager as its first child, lets that child draw past its own bounds, and forwards
 * touches from anywhere in the frame to the pager. Each gesture is shifted so its down point lands
 * on the frame's center, and later events keep the same offset. While the pager is not idle, every
 * scroll step redraws the frame so content drawn outside the pager's bounds stays current.
 */
package com.elvirix.genie.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class PagerContainer extends FrameLayout implements OnPageChangeListener {
    private ViewPager viewPager;
    private Point centerPoint = new Point();
    private Point touchPoint = new Point();

    boolean scrolling = false;

    public PagerContainer(Context context){
        super(context);
        initView();
    }

    public PagerContainer(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }
    public PagerContainer(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView(){
        setClipChildren(false);
        //Use a software layer on API 11 and above
        if(Build.VERSION.SDK_INT > 10){
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        // A missing first child or one that is not a ViewPager ends in this IllegalStateException.
        try {
            viewPager = (ViewPager)getChildAt(0);
            assert viewPager != null;
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e){
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputed on every size change, so the forwarding target follows the frame's current
        // size.
        centerPoint.x = w / 2;
        centerPoint.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a down event updates the touch point, so every event in a gesture gets the same
        // shift. Example: a 400x200 frame with a down at (50,80) gives center (200,100) and offset
        // (150,20), so the pager gets the down at (200,100).
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                touchPoint.x = (int)ev.getX();
                touchPoint.y = (int)ev.getY();
            }
            break;
        }
        ev.offsetLocation(centerPoint.x - touchPoint.x, centerPoint.y - touchPoint.y);
        return viewPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws only while a scroll is in progress.
        if(scrolling){
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle (dragging or settling) counts as scrolling.
        scrolling = (state != ViewPager.SCROLL_STATE_IDLE);
    }
			
}
