/*
 * Draws a vertical list of adapter strings around one selected index, and a vertical drag moves
 * that index one row per item height. Touch handling adds the finger's travel to offset, scrollBy
 * turns whole rows of it into index changes through setCurrentItem, and onDraw places each row
 * from both the index and the leftover offset. Listeners hear onScrollingStarted on each press and
 * onScrollingFinished on each release or cancel, after the final snap, so they can read
 * getCurrentItem then. In cyclic mode indexes wrap around the item count; otherwise they stop at
 * the ends.
 */
package com.privivo.ttcd_android.view.date_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动一格一项，松手时通知滚动结束
 */
public class WheelView extends View {
    /**
     * Sets the default height to five rows; onDraw paints one more row beyond each edge, seven in
     * all, so a row that offset pushes partly into view is drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int current_item = 0;
    private String label;
    private boolean cyclic = false;
    private List<OnWheelScrollListener> scrolling_listeners = new ArrayList<>();
    private int item_height;
    private float last_y;
    /**
     * Finger travel in pixels not yet turned into whole steps, positive when dragging down; onDraw
     * adds it to every row's y.
     */
    private float offset;
    private Paint text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint center_paint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 36 dp per row: at density 2 that is 72 px, and a drag must pass 72 px to move one item.
        item_height = (int) (36 * density);
        text_paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        text_paint.setTextAlign(Paint.Align.CENTER);
        center_paint.setColor(Color.parseColor("#EEEEEE"));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 换数据时当前项保持在新数据的范围内，如31日换到2月变成28或29日
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no items, min gives -1 and max lifts the index back to 0.
        current_item = Math.max(0, Math.min(current_item, count - 1));
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrolling_listeners.add(listener);
    }

    public int getCurrentItem() {
        return current_item;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic mode wraps negatives too: index -1 with 12 items gives (-1 % 12 + 12) % 12 = 11;
        // otherwise the index is clamped to 0..count-1.
        current_item = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(item_height * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float center_y = getHeight() / 2f;
        canvas.drawRect(0, center_y - item_height / 2f, getWidth(), center_y + item_height / 2f, center_paint);
        // i runs from -3 to 3 around the selected row; the count test ends the loop at once when
        // there are no items.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
            int index = current_item + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            if (i == 0 && label != null) {
                text = text + label;
            }
            text_paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the glyphs sit centred on the row's middle.
            float y = center_y + i * item_height + offset - (text_paint.descent() + text_paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, text_paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 没有数据时不滚动，也不通知
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps an enclosing scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                last_y = event.getY();
                offset = 0;
                for (OnWheelScrollListener listener : scrolling_listeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - last_y;
                last_y = event.getY();
                // 向下拖动显示前面的项
                int steps = (int) (offset / item_height);
                if (steps != 0) {
                    scrollBy(steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A leftover of more than half a row counts as one more step: 50 px of 72 snaps
                // one item, 30 px is dropped.
                if (Math.abs(offset) > item_height / 2f) {
                    scrollBy(offset > 0 ? 1 : -1);
                }
                offset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrolling_listeners) {
                    listener.onScrollingFinished(this);
                }
                break;
        }
        return true;
    }

    private void scrollBy(int steps) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps the remainder of the drag, so further motion continues from it.
        offset -= steps * item_height;
        int index = current_item - steps;
        // Past an end without wrapping, the leftover is discarded and setCurrentItem clamps the
        // index to the first or last item.
        if (!cyclic && (index < 0 || index >= count)) {
            offset = 0;
        }
        setCurrentItem(index);
        invalidate();
    }
}
