/*
 * Guide page that inflates a background image and frees that image in onDestroy.
 */
package com.privivo.ttcd_android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.utils.DeviceUtils;

/**
 * 功能：引导页
 */
public class GuideSecondFragment extends Fragment {
    private ImageView second_bg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_second, container, false);
        second_bg = (ImageView) view.findViewById(R.id.second_bg_iv);
        return view;
    }

    @Override
    public void onDestroy() {
        // Frees the image through DeviceUtils before the fragment finishes destroying.
        DeviceUtils.recycleImageView(second_bg);
        super.onDestroy();
    }
}
