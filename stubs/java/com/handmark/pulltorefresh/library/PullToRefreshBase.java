// Stand-in for com.handmark.pulltorefresh.library (Android-PullToRefresh): a small pull-to-refresh layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static class Labels {
        CharSequence pull, release, refreshing, last_updated;

        Labels(CharSequence pull, CharSequence release) {
            this.pull = pull;
            this.release = release;
            this.refreshing = "正在载入…";
        }
    }

    private final T refreshable_view;
    private final TextView header;
    private final int pull_distance;
    private final Labels start_labels = new Labels("下拉刷新…", "放开以刷新…");
    private final Labels end_labels = new Labels("上拉加载…", "放开以加载…");
    private Labels active;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float down_y;
    private boolean ready_start, ready_end;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // A fixed 48 dp drag starts a refresh here; the library compares the pull, slowed by
        // friction, with its header's height.
        pull_distance = (int) (48 * density);
        refreshable_view = createRefreshableView(context);
        // The header is a bare text label with no arrow or spinner, and the content does not slide
        // with the finger as in the library.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        header.setVisibility(GONE);
        // A frame with a gone child has no height, so the header takes no room until it shows.
        FrameLayout header_frame = new FrameLayout(context);
        header_frame.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeader(header_frame);
        super.addView(refreshable_view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    protected void addHeader(View header_frame) {
        super.addView(header_frame, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Children given in the layout go into the refreshable view.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshable_view).addView(child, index, params);
    }

    public T getRefreshableView() {
        return refreshable_view;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        this.listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
        this.listener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        showLabel(null);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean include_start, final boolean include_end) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (include_start) start_labels.last_updated = label;
                if (include_end) end_labels.last_updated = label;
                showRefreshing();
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (include_start) start_labels.pull = pullLabel;
                if (include_end) end_labels.pull = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (include_start) start_labels.refreshing = refreshingLabel;
                if (include_end) end_labels.refreshing = refreshingLabel;
                showRefreshing();
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (include_start) start_labels.release = releaseLabel;
                if (include_end) end_labels.release = releaseLabel;
            }
        };
    }

    // A drag that starts at the top (or, in BOTH, the bottom) edge and goes on past pull_distance refreshes.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is still passed on to the children, so the wrapped view also gets the drag;
        // the library takes over the gesture once a pull starts.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            down_y = event.getY();
            ready_start = mode != Mode.DISABLED && !refreshable_view.canScrollVertically(-1);
            ready_end = mode == Mode.BOTH && !refreshable_view.canScrollVertically(1);
        } else if (!refreshing && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL)) {
            float dy = event.getY() - down_y;
            Labels labels = dy > 0 && ready_start ? start_labels : dy < 0 && ready_end ? end_labels : null;
            boolean past = Math.abs(dy) >= pull_distance;
            if (labels == null || action == MotionEvent.ACTION_CANCEL) {
                showLabel(null);
            } else if (action == MotionEvent.ACTION_MOVE) {
                showLabel(past ? labels.release : labels.pull);
            } else if (past) {
                refresh(labels);
            } else {
                showLabel(null);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void refresh(Labels labels) {
        refreshing = true;
        active = labels;
        showRefreshing();
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null && labels == start_labels) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }

    private void showRefreshing() {
        if (!refreshing) return;
        CharSequence last = active.last_updated;
        // The last-updated text shows only while refreshing here; the library also shows it under
        // the pull and release labels.
        showLabel(last == null ? active.refreshing : active.refreshing + "\n" + last);
    }

    private void showLabel(CharSequence label) {
        header.setText(label);
        header.setVisibility(label == null ? GONE : VISIBLE);
    }
}
