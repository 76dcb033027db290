/*
 * Presents three account application forms as fragments in a swipeable pager, with a radio group
 * acting as tabs and a back control that closes the screen. Checking a tab moves the pager, and
 * selecting a page checks the matching tab, so the two stay in step whichever one the user
 * touches.
 */
package com.privivo.ttcd_android.ui.index;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.ApplyCreditAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.fragment.CustomerApplyFragment;
import com.privivo.ttcd_android.fragment.OfflineApplyFragment;
import com.privivo.ttcd_android.fragment.SmallPayFragment;

import java.util.ArrayList;

/**
 * 描述:申请信用账户
 */
public class CreditApplyAccActivity extends BaseActivity implements View.OnClickListener, RadioGroup
        .OnCheckedChangeListener, ViewPager.OnPageChangeListener{
    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private RadioGroup group;
    private ViewPager pager;
    /**
     * Pager pages in order: CustomerApplyFragment, SmallPayFragment and OfflineApplyFragment, at
     * positions 0 to 2.
     */
    private ArrayList<Fragment> datas;
    private ApplyCreditAdapter adapter;


    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_credit_account);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        group = (RadioGroup) findViewById(R.id.group_rg);
        pager = (ViewPager) findViewById(R.id.apply_pager_vp);
        ((TextView)findViewById(R.id.title_tv)).setText("申请信用账户");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        datas = new ArrayList<>();
        // Child 0 is checked so the first tab matches page 0, where the pager starts.
        group.check(group.getChildAt(0).getId());
        datas.add(new CustomerApplyFragment());
        datas.add(new SmallPayFragment());
        datas.add(new OfflineApplyFragment());
        adapter = new ApplyCreditAdapter(getSupportFragmentManager(),datas);
        pager.setAdapter(adapter);
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        back_ib.setOnClickListener(this);
        // Both the back button and its surrounding layout close the screen.
        back_rl.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
        }
    }

    // RadioGroup的子项0、2、4依次对应ViewPager的第0、1、2页
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Children 1 and 3 are not matched, so a check on any other id leaves the page unchanged.
        if (checkedId == group.getChildAt(0).getId()){
         pager.setCurrentItem(0);
        }
        if (checkedId == group.getChildAt(2).getId()){
         pager.setCurrentItem(1);
        }
        if (checkedId == group.getChildAt(4).getId()){
         pager.setCurrentItem(2);
        }
    }

    /**
     * Required by OnPageChangeListener, although scroll offsets and scroll state are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the reverse of the tab mapping. When a swipe settles on a page, the matching
        // radio child is checked, which calls onCheckedChanged and asks for the page already
        // shown.
        if (position == 0){
            group.check(group.getChildAt(0).getId());
        }
        if (position == 1){
            group.check(group.getChildAt(2).getId());
        }
        if (position == 2){
            group.check(group.getChildAt(4).getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
