/*
 * Last guide page: it shows a background image and a start button whose tap is forwarded to the
 * host activity through GoToMainListener. The host is cast to that interface when the fragment
 * attaches, and the image is freed in onDestroy.
 */
package com.privivo.ttcd_android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.utils.DeviceUtils;

/**
 * 功能：引导页
 */
public class GuideThirdFragment extends Fragment {
    private ImageView third_bg;
    private TextView start_tv;
    private GoToMainListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GoToMainListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        listener = (GoToMainListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_third, container, false);
        third_bg = (ImageView) view.findViewById(R.id.third_bg_iv);
        start_tv = (TextView) view.findViewById(R.id.start_tv);
        start_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the host activity, which decides what happens next.
                listener.goToMainClick();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Frees the image before super.onDestroy.
        DeviceUtils.recycleImageView(third_bg);
        super.onDestroy();
    }

    /**
     * Implemented by the activity hosting this fragment, so the start button can hand control to
     * it.
     */
    public interface GoToMainListener {
        void goToMainClick();
    }
}
