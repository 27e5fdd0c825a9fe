/*
 * Draws a vertical wheel of strings and turns touch gestures into one scroll offset, totalScrollY,
 * which both drawing and selection read. A drag moves the offset directly. On release, either a
 * fling runs through the OverScroller or settle starts, and computeScroll advances the offset each
 * frame until settle finds it on a whole row and calls select. select wraps or clamps the index,
 * snaps the offset to it and notifies the listener.
 */
package com.velvafen.sasa.widget.smoothview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.velvafen.sasa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings with the selected one drawn in the middle, between two lines. It scrolls by
 * drag and fling and always comes to rest on a whole row, which is then reported to the listener.
 * Without items the selection is -1.
 */
public class LoopView extends View {
    /**
     * Height in rows requested in onMeasure; onDraw paints two more rows, one past each edge, for
     * rows that are only partly in view.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int initPosition = 0;
    private int selectedItem = -1;
    private int itemHeight;
    /**
     * Scroll distance in pixels; row i is in the middle when it equals i * itemHeight.
     */
    private int totalScrollY;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.b_999999));
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(getResources().getColor(R.color.b_text));
        linePaint.setColor(getResources().getColor(R.color.b_line));
        // Row height is 2.4 times the text size; 16 sp at a scale of 2 gives 32 px text and 76 px
        // rows.
        itemHeight = (int) (textSize * 2.4f);
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setItems(List<String> items) {
        // The given list is kept as is, not copied, and null becomes an empty list.
        this.items = items == null ? new ArrayList<String>() : items;
        scroller.forceFinished(true);
        selectedItem = this.items.isEmpty() ? -1 : clamp(initPosition);
        totalScrollY = Math.max(selectedItem, 0) * itemHeight;
        // A new layout pass is needed because onMeasure takes the width from the widest item.
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * The row shown once items are there; with items already set it moves there without telling
     * the listener.
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        if (!items.isEmpty()) {
            selectedItem = clamp(initPosition);
            totalScrollY = selectedItem * itemHeight;
            invalidate();
        }
    }

    /**
     * Moves to the row at once and tells the listener.
     */
    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        select(clamp(position));
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Keeps an index inside 0 to size minus 1; on an empty list it returns 0, so callers check for
     * items first.
     */
    private int clamp(int position) {
        return Math.max(0, Math.min(position, items.size() - 1));
    }

    private void select(int index) {
        int size = items.size();
        // In loop mode negative indexes wrap too: with 5 items, -1 gives 4 and 7 gives 2. The
        // offset is then reset to that row, so each settle brings it back into the range of the
        // list.
        selectedItem = loop ? ((index % size) + size) % size : clamp(index);
        totalScrollY = selectedItem * itemHeight;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }

    private String itemAt(int index) {
        int size = items.size();
        if (loop) {
            return items.get(((index % size) + size) % size);
        }
        // In non-loop mode there is no row outside the list, and onDraw leaves that slot empty.
        return index < 0 || index >= size ? null : items.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (String item : items) {
            width = Math.max(width, (int) centerPaint.measureText(item));
        }
        width += getPaddingLeft() + getPaddingRight() + itemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        // Floor rather than a cast keeps negative offsets right in loop mode: an offset of -10
        // with 76 px rows gives first -1 and shift 66.
        int first = (int) Math.floor((float) totalScrollY / itemHeight);
        int shift = totalScrollY - first * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemAt(first + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            // Whichever row lies within half a row of the middle is drawn larger with centerPaint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : textPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y, since
            // ascent is negative.
            canvas.drawText(text, centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the wheel is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY larger than the new y, so the offset grows and
                // later rows come into view.
                totalScrollY = limit(totalScrollY + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because an upward finger motion is negative in y but
                    // increases the offset. The bounds are half the int range in loop mode, and
                    // otherwise the first and last rows.
                    scroller.fling(0, totalScrollY, 0, -velocity, 0, 0,
                            loop ? Integer.MIN_VALUE / 2 : 0, loop ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        totalScrollY = limit(scroller.getCurrY());
        // A finished fling leads to settle, which may start a 200 ms glide; when that glide
        // finishes, settle runs again, now finds a whole row and selects it.
        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    private int limit(int scrollY) {
        return loop ? scrollY : Math.max(0, Math.min(scrollY, (items.size() - 1) * itemHeight));
    }

    /**
     * Glides to the nearest row, and selects it once there.
     */
    private void settle() {
        // Rounds to the nearest row: an offset of 100 with 76 px rows gives index 1, so the glide
        // moves -24 px over 200 ms.
        int index = Math.round((float) totalScrollY / itemHeight);
        int target = index * itemHeight;
        if (target != totalScrollY) {
            scroller.startScroll(0, totalScrollY, 0, target - totalScrollY, 200);
            invalidate();
        } else {
            // select runs even when the index equals the current selection, so the listener hears
            // about every settle.
            select(index);
        }
    }
}
