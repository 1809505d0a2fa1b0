/*
 * Extends an EditText so that it shows a clear icon as its right compound drawable while it has
 * focus and holds text; tapping the icon empties the field and calls an optional OnClearListener.
 * The view registers itself as its own touch and focus listener, so the public setters only store
 * outside listeners, which are called after the view's own handling. The icon is shown or hidden
 * by swapping only the right drawable, and a ClearIconTextWatcher is attached at init with this
 * view.
 */
package com.elvirix.genie.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elvirix.genie.R;

import unnamed.ClearIconTextWatcher;
import unnamed.OnClearListener;

public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusListener;
    private Drawable clearIcon;
    private OnClearListener listener;

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled;
        // A hit needs the icon to be showing and x to fall in the icon-wide strip left of the
        // right padding. Example: width 300, right padding 10, icon 24 wide: any x above 266 hits.
        boolean bounded = getCompoundDrawables()[2] != null &&
                event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
        if (bounded) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setPressed(false);
                setText("");
                if (listener != null) {
                    listener.onClear();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                view.setPressed(false);
            }
            // Every event in the icon area is consumed, so the outside touch listener never sees
            // it.
            handled = true;
        } else {
            handled = touchListener != null && touchListener.onTouch(view, event);
        }
        return handled;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only if there is text; losing focus always hides it.
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }

    public void updateClearIcon(String str){
        // Only changes the icon while focused, so an unfocused field stays without an icon even
        // when its text changes.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(str));
        }
    }

    private void initView() {
        // uses the right compound drawable (android:drawableRight) if one is set
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getDefaultClearIcon();
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed here to the icon's intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // The super setters are needed because this class overrides them to only store outside
        // listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new ClearIconTextWatcher(this));
    }

    private Drawable getDefaultClearIcon() {
        Resources resources = getResources();
        assert resources != null;
        return resources.getDrawable(R.drawable.abc_ic_clear_mtrl_alpha);
    }

    protected void setClearIconVisible(boolean isVisible) {
        // Replaces only the right drawable; the left, top and bottom ones are passed through
        // unchanged.
        Drawable rightDrawable = isVisible ? clearIcon : null;
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);
    }

}
