/*
 * Guide page that shows one image from its layout and frees that image when the fragment is
 * destroyed.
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
public class GuideFirstFragment extends Fragment {
    private ImageView first_bg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_first, container, false);
        first_bg = (ImageView) view.findViewById(R.id.first_bg_iv);
        return view;
    }

    @Override
    public void onDestroy() {
        // Frees the image before the fragment finishes its destruction; first_bg stays null if
        // onCreateView never ran.
        DeviceUtils.recycleImageView(first_bg);
        super.onDestroy();
    }
}
