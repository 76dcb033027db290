/*
 * A static page whose offline application content comes entirely from its layout, so it has
 * nothing to load lazily.
 */
package com.privivo.ttcd_android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseFragment;

/**
 * 线下申请：携带证件到门店办理
 */
public class OfflineApplyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_apply, container, false);
    }

    /**
     * Required by BaseFragment; left empty because the layout already holds all the content.
     */
    @Override
    protected void lazyLoad() {
    }
}
