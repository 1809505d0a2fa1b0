/*
 * Draws a circular progress indicator: a faint full rim with a solid arc over it, both stroked 6
 * dp wide. onDraw turns the public progress field into the arc's sweep, and setProgress clears
 * spinning before it redraws. ProgressWheelHandler is built with this view and reads the step,
 * frame delay and handler through the static getters.
 */
package com.elvirix.genie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressWheelHandler;

/**
 * A circular progress bar: a thin rim with an arc over it covering progress percent of the circle,
 * starting at the top. While spinning, ProgressWheelHandler advances the progress frame by frame.
 */
public class ProgressWheel extends View {

    /**
     * The wheel itself never reads these two values; they reach the handler through
     * getProgressStep and getFrameDelay.
     */
    private static final int PROGRESS_STEP = 2;
    private static final long FRAME_DELAY = 20;

    /** Read and advanced by ProgressWheelHandler. */
    public boolean spinning = false;
    /** 0 to 100. */
    public int progress = 0;

    private final Handler spinHandler = new ProgressWheelHandler(this);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 6 dp to pixels, for example 18 px at density 3.
        float width = 6 * context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.WHITE);
    }

    public static int getProgressStep(ProgressWheel wheel) {
        return PROGRESS_STEP;
    }

    public static Handler getSpinHandler(ProgressWheel wheel) {
        return wheel.spinHandler;
    }

    public static long getFrameDelay(ProgressWheel wheel) {
        return FRAME_DELAY;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /** Shows progress percent of the circle; stops spinning. */
    public void setProgress(int progress) {
        spinning = false;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the padding instead of clipping its outer half.
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at the top (-90 degrees) and sweeps clockwise: progress 25 gives 25 * 360 / 100f
        // = 90 degrees, a quarter circle.
        canvas.drawArc(bounds, -90, progress * 360 / 100f, false, barPaint);
    }
}
