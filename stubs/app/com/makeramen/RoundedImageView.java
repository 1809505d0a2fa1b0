/*
 * Stand-in for com.makeramen.RoundedImageView (RoundedImageView 1.x, whose class sat directly in
 * package com.makeramen), which is not served here: only the member the app calls,
 * setBorderWidth(int). An ImageView that draws a border of that width in pixels (white) around its
 * bounds; the rounded corners of the library are not reproduced.
 */
package com.makeramen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with a border. */
public class RoundedImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    /** Border width in pixels; 0 draws no border. */
    public void setBorderWidth(int width) {
        if (borderWidth != width) {
            borderWidth = width;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
