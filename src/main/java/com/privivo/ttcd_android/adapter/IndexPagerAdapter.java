/*
 * Serves the home screen's tab pages from a list of base fragments, in list order, so tab position
 * n shows the fragment at index n.
 */
package com.privivo.ttcd_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privivo.ttcd_android.common.BaseFragment;

import java.util.List;

/**
 * 首页四个标签页
 */
public class IndexPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed in; getItem returns its entries directly as Fragment.
     */
    private List<BaseFragment> datas;

    public IndexPagerAdapter(FragmentManager fm, List<BaseFragment> datas) {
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
