/*
 * The constructors chain to the three-argument one, which sets up a white fill paint for the mask
 * and a 4dp stroke paint in the main color for the ring. onDraw recomputes the window from the
 * current size on every draw. It paints the mask first and then the ring on top.
 */
package com.velvafen.sasa.ui.callme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velvafen.sasa.R;

/**
 * Covers the camera preview with a white mask that leaves a round window in the middle, and draws
 * a ring around that window.
 */
public class RoundView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(getResources().getColor(R.color.b_white));
        maskPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(getResources().getColor(R.color.b_main));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 40% of the shorter side: a 1000×800 view gives a 320 px circle centred at
        // 500,400.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        // Reset on each draw so that shapes from earlier frames or older sizes do not pile up in
        // the reused path.
        maskPath.reset();
        // With EVEN_ODD, the area covered by both the rectangle and the circle counts as outside,
        // so the circle becomes a hole in the mask.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(cx, cy, radius, framePaint);
    }
}
