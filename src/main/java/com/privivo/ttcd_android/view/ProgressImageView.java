/*
 * An ImageView that can draw a dimming mask and a percentage label over its image, driven by
 * setProgress.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上传进度图片：未完成时在图片上盖一层半透明遮罩并显示百分比，100时不再遮挡
 */
public class ProgressImageView extends ImageView {
    /**
     * Starts at 100, so nothing is covered until setProgress is called.
     */
    private int progress = 100;
    private Paint mask_paint = new Paint();
    private Paint text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask_paint.setColor(Color.parseColor("#88000000"));
        text_paint.setColor(Color.WHITE);
        text_paint.setTextAlign(Paint.Align.CENTER);
        text_paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped to 0 to 100, so 150 becomes 100 and -5 becomes 0; invalidate then redraws.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // 遮罩从上往下随进度收起
            canvas.drawRect(0, getHeight() * progress / 100f, getWidth(), getHeight(), mask_paint);
            // The baseline at (height + text size) / 2 roughly centers the label vertically.
            canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + text_paint.getTextSize()) / 2, text_paint);
        }
    }
}
