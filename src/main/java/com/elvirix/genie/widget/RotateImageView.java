package com.elvirix.genie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that turns its content to the given angle, so that the camera buttons and
 * thumbnails stay upright while the device is turned in the landscape-locked camera screen.
 */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the view to degrees with a short animation. */
    public void rotate(int degrees) {
        animate().rotation(-degrees).setDuration(200).start();
    }

    /** Turns the view to degrees at once; a negative value (no rotation known yet) is ignored. */
    public void setOrientation(int degrees) {
        if (degrees >= 0) {
            setRotation(-degrees);
        }
    }
}
