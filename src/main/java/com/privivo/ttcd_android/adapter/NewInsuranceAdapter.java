/*
 * Serves the car insurance pages of a pager from a list of base fragments, in list order, with the
 * page count equal to the list size.
 */
package com.privivo.ttcd_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privivo.ttcd_android.common.BaseFragment;

import java.util.List;

/**
 * 车险的两页：理赔流程、保险险种
 */
public class NewInsuranceAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed in; getItem indexes it directly, so positions must lie in 0..size-1.
     */
    private List<BaseFragment> datas;

    public NewInsuranceAdapter(FragmentManager fm, List<BaseFragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
