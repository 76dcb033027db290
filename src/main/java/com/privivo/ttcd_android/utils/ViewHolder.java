/*
 * Row view cache for list adapters. get either inflates a new row and stores the holder in the
 * row's tag, or returns the holder already stored on a recycled row. getView finds each child id
 * once and keeps it, and the setters return the holder so calls can chain.
 */
package com.privivo.ttcd_android.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * CommonAdapter的通用ViewHolder
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled convertView must have been created by this class, or this cast fails. Its
        // layout is kept as it is; layoutId is only used for new rows.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Views are cached per id; an id that is not found stores null and is looked up again on
        // the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown at the assignment.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**显示图片，url可为本地路径*/
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        HttpEngine.image(view, url);
        return this;
    }
}
