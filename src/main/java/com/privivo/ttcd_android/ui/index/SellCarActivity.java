/*
 * Shows the sell-car screen. A tap anywhere on the parent layout opens a DatePickerView popup
 * anchored to that layout, and the picked date comes back through datePickerSelected as a short
 * toast. The picker is built once in initView with this activity as its listener.
 */
package com.privivo.ttcd_android.ui.index;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.SellCarAction;
import com.privivo.ttcd_android.core.SellCarActionImpl;
import com.privivo.ttcd_android.view.DatePickerView;

public class SellCarActivity extends BaseActivity implements DatePickerView.DatePickerListener{
    private SellCarAction action;
    private LinearLayout parent;
    private DatePickerView date_picker_view;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sell_car);
        parent = (LinearLayout) findViewById(R.id.parent_ll);

        // 初始化日期选择框
        date_picker_view = new DatePickerView(getApplicationContext(), this);
    }

    @Override
    protected void initData() {
        initTitle(getApplicationContext().getResources().getString(R.string.sell_car_title));
        action = new SellCarActionImpl();

    }

    @Override
    protected void initListener() {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from opening the popup is printed and swallowed, so a failed tap
                // leaves the screen as it was.
                try {
                    Log.e("onClick", "onClick");
                    date_picker_view.showPopupWindow(parent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void datePickerSelected(String year, String month, String day) {
        // Year, month and day are joined with hyphens exactly as the picker gives them, with no
        // padding added.
        showToast(year+"-"+month+"-"+day, Toast.LENGTH_SHORT);
    }

}
