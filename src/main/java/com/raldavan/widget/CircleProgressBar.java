/*
 * Draws a ring: a full light-gray circle, with a red arc over it that starts at the top and sweeps
 * progress percent of 360 degrees.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出 progress% 的红色圆弧
 */
public class CircleProgressBar extends View {

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度百分比，限定在0到100之间
     */
    public void setProgress(int progress) {
        // Values are clamped, so setProgress(150) stores 100 and setProgress(-5) stores 0.
        // invalidate then schedules onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side but at least 2 px: a 200x100 view gives 10 and
        // a 15x15 view gives 2.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Insetting the oval by half the stroke keeps the whole width of the ring inside the view
        // bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // The arc starts at -90 degrees, the top. Progress 25 sweeps 90 degrees clockwise, to the
        // right side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
