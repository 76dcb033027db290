/*
 * Lays out up to nine images in a three-column grid with a 4dp gap. setImagesData replaces the
 * children, onMeasure sizes square cells from the available width and counts rows, and onLayout
 * places each child by its index.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片：每行3张，最多9张，点击图片回调其地址
 */
public class NineGridlayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private static final int MAX = 9;
    private int gap;
    private ImgClickListener listener;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (getResources().getDisplayMetrics().density * 4);
    }

    public void setListener(ImgClickListener listener) {
        this.listener = listener;
    }

    public void setImagesData(List<String> images) {
        removeAllViews();
        // Images after the ninth are ignored; a null list throws.
        for (int i = 0; i < images.size() && i < MAX; i++) {
            final String url = images.get(i);
            CustomImageView image = new CustomImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageUrl(url);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so the listener can be set before or after the
                    // images.
                    if (listener != null) {
                        listener.onImgClick(url);
                    }
                }
            });
            addView(image);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Three cells share the width minus two gaps: width 330 with gap 6 gives (330 - 12) / 3 =
        // 106.
        int cell = (width - gap * (COLUMNS - 1)) / COLUMNS;
        // Rounds up: 4 images make (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Two rows of 106 with a gap of 6 give 218; no images give a height of 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The column is i % 3 and the row is i / 3. For example, child 4 sits at column 1, row
            // 1, with left 112 when the cell is 106 and the gap 6. Padding is not applied.
            int left = (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public interface ImgClickListener {
        void onImgClick(String url);
    }
}
