/*
 * Keeps a two-button RadioGroup and a two-page ViewPager in step: tapping a button turns the page,
 * and swiping to a page checks the matching button. The first radio button maps to the
 * ClaimStepFragment page and the second to the CarInsuranceFragment page, following the order of
 * the list handed to the adapter.
 */
package com.privivo.ttcd_android.ui.index;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.NewInsuranceAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CarServiceAction;
import com.privivo.ttcd_android.core.CarServiceActionImpl;
import com.privivo.ttcd_android.fragment.CarInsuranceFragment;
import com.privivo.ttcd_android.fragment.ClaimStepFragment;

import java.util.ArrayList;

public class CarInsuranceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {

    private RadioGroup group;
    private ViewPager pager;

    private NewInsuranceAdapter adapter;

    private ArrayList<BaseFragment> datas;
    private CarServiceAction action;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_insurance);
        group = (RadioGroup) findViewById(R.id.group_rg);
        pager = (ViewPager) findViewById(R.id.pager_vp);
    }

    @Override
    protected void initData() {
        initTitle(getString(R.string.car_insurance));
        action = new CarServiceActionImpl();
        // Sets the starting button to the first one, which matches the pager's default page 0.
        group.check(group.getChildAt(0).getId());

        datas = new ArrayList<>();
        // The order of this list fixes which button each page answers to and must match the button
        // order.
        datas.add(new ClaimStepFragment());
        datas.add(new CarInsuranceFragment());
        adapter = new NewInsuranceAdapter(getSupportFragmentManager(), datas);
        pager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        group.setOnCheckedChangeListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the first child's, including -1 from a cleared check, selects page 1.
        // Turning the page fires onPageSelected, which checks the same button again; RadioGroup
        // ignores a check of the button already checked, so the echo stops there.
        if (checkedId == group.getChildAt(0).getId()) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 are ignored, since the adapter holds two fragments.
        if (position == 0) {
            group.check(group.getChildAt(0).getId());
        }
        if (position == 1) {
            group.check(group.getChildAt(1).getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
