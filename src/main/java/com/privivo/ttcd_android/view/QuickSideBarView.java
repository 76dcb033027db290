/*
 * onDraw spreads the 27 letters evenly over the view's height. onTouchEvent maps the finger's y to
 * the same slots and tells the listener when the letter changes and when touching starts and ends.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privivo.ttcd_android.view.listener.OnQuickSideBarTouchListener;

/**
 * Vertical bar of letters ("☆" then A to Z). Touching or sliding over it reports the letter under
 * the finger.
 */
public class QuickSideBarView extends View {
    private static final String[] LETTERS = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnQuickSideBarTouchListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last reported index, or -1 when no finger is down, so the next touch always reports its
     * letter.
     */
    private int choose = -1;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#757575"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each slot is height / 27, so 540 px gives 20 px slots. The baseline centers each letter
        // within its slot.
        float item_height = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, item_height * i + (item_height + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float item_height = getHeight() / (float) LETTERS.length;
        // Clamped, so dragging above or below the bar reports "☆" or "Z". For example, y 45 with
        // 20 px slots gives index 2, which is "B", at offset 40.
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / item_height)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    // Called only when the letter changes. The listener must be set, or the first
                    // touch throws.
                    listener.onLetterChanged(LETTERS[index], index, (int) (item_height * index));
                }
                // Sent on every down and move event, not only when the letter changes.
                listener.onLetterTouching(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                listener.onLetterTouching(false);
                break;
        }
        // Consuming every event, including the first down, keeps the move and up events coming.
        return true;
    }
}
