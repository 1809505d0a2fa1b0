/*
 * Stand-in for com.echo.holographlibrary.BarGraph (HoloGraphLibrary, the variant whose bars are
 * unnamed.Bar), which is not served here: only the members TrendActivity calls, as a small working
 * chart view. It draws each bar in its colour, its height scaled to the largest value, with its
 * label below and its value above. With setEnlargeValueDeltaAffect(true) the heights start from a
 * baseline under the smallest positive value instead of zero, so small differences show.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Bar;

/** A bar chart view. */
public class BarGraph extends View {

    private final ArrayList<Bar> bars = new ArrayList<Bar>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private boolean enlargeValueDelta;

    public BarGraph(Context context) {
        this(context, null);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    /** Replaces the bars and redraws. */
    public void setBars(ArrayList<Bar> newBars) {
        bars.clear();
        bars.addAll(newBars);
        invalidate();
    }

    /** True: bar heights grow from a baseline under the smallest value, not from zero. */
    public void setEnlargeValueDeltaAffect(boolean enlarge) {
        enlargeValueDelta = enlarge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = bars.size();
        if (count == 0) {
            return;
        }
        float max = 0f;
        float min = Float.MAX_VALUE;
        for (Bar bar : bars) {
            max = Math.max(max, bar.getScale());
            if (bar.getScale() > 0f) {
                min = Math.min(min, bar.getScale());
            }
        }
        float base = 0f;
        if (enlargeValueDelta && min < max) {
            base = Math.max(0f, min - (max - min));
        }
        float range = max - base;

        float textHeight = textPaint.getFontSpacing();
        float left = getPaddingLeft();
        float top = getPaddingTop() + textHeight + padding;
        float bottom = getHeight() - getPaddingBottom() - textHeight - padding;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float chartHeight = Math.max(0f, bottom - top);

        for (int i = 0; i < count; i++) {
            Bar bar = bars.get(i);
            float value = bar.getScale();
            float ratio = range > 0f ? Math.max(0f, (value - base) / range) : 0f;
            float barTop = bottom - ratio * chartHeight;
            float barLeft = left + i * slot + padding;
            float barRight = left + (i + 1) * slot - padding;
            float centerX = (barLeft + barRight) / 2f;

            barPaint.setColor(bar.getId());
            if (barTop < bottom) {
                canvas.drawRect(barLeft, barTop, barRight, bottom, barPaint);
            }
            if (value > 0f) {
                canvas.drawText(String.format(Locale.US, "%.1f", value), centerX, barTop - padding, textPaint);
            }
            if (bar.getLabel() != null) {
                canvas.drawText(bar.getLabel(), centerX, bottom + padding + textHeight - textPaint.descent(), textPaint);
            }
        }
    }
}
