/*
 * setImageResources builds one dot per URL and a fresh adapter, and page changes recolor the dots.
 * A Runnable that reposts itself on this view's message queue drives the automatic advance.
 * startImageCycle adds that Runnable and pushImageCycle removes it.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Banner carousel: a ViewPager of ImageViews with a row of dots at the bottom. The listener loads
 * each image and hears clicks. While cycling, the next page comes every 3 seconds.
 */
public class ImageCycleView extends FrameLayout {
    private ViewPager pager;
    private LinearLayout indicator;
    private ArrayList<String> urls = new ArrayList<>();
    private ImageCycleViewListener listener;
    private int focused_res;
    private int normal_res;
    /**
     * Checked only when cycling starts. Turning it back on does not restart cycling until
     * startImageCycle is called.
     */
    private boolean auto_run = true;

    private Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With one page or none, nothing moves, but the Runnable still reposts itself every 3
            // seconds.
            if (urls.size() > 1) {
                // Wraps around: with 3 URLs, page 2 goes to (2 + 1) % 3 = 0, animating back to the
                // first page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
            }
            postDelayed(this, 3000);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(6);
        addView(indicator, params);
        // Fires for swipes and for the cycle's setCurrentItem alike, which keeps the dots in step
        // with the page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setDots(position);
            }
        });
    }

    /**
     * Shows a copy of image_urls (may be empty) from the first page and starts cycling unless
     * auto run is off.
     */
    public void setImageResources(ArrayList<String> image_urls, ImageCycleViewListener listener,
                                  int focused_res, int normal_res) {
        this.listener = listener;
        this.focused_res = focused_res;
        this.normal_res = normal_res;
        // Copied so later edits to the caller's list cannot change getCount under the adapter; a
        // null list throws here.
        urls = new ArrayList<>(image_urls);
        indicator.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        // A new adapter makes ViewPager rebuild its pages. The dots are added before this, so
        // setDots finds them.
        pager.setAdapter(new CycleAdapter());
        setDots(0);
        startImageCycle();
    }

    public void startImageCycle() {
        // Removing first keeps exactly one pending cycle, however often this is called.
        pushImageCycle();
        if (auto_run) {
            postDelayed(cycle, 3000);
        }
    }

    /**
     * Stops the cycling.
     */
    public void pushImageCycle() {
        removeCallbacks(cycle);
    }

    public void setAuto_run(boolean auto_run) {
        this.auto_run = auto_run;
        if (!auto_run) {
            pushImageCycle();
        }
    }

    /**
     * Dot i matches page i because setImageResources adds exactly one dot per URL.
     */
    private void setDots(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundResource(i == position ? focused_res : normal_res);
        }
    }

    private int dp(int value) {
        // Truncates: at density 2.75, dp(3) is 8.25, which gives 8 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so an identity check is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index captured when this page was built.
                    listener.onImageClick(position, v);
                }
            });
            container.addView(image);
            // The listener must be set before the adapter builds pages, because it loads each
            // image.
            listener.displayImage(urls.get(position), image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }
}
