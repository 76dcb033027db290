/*
 * The constructor inflates the list layout, sets up a full-screen focusable popup and fills the
 * list with six fixed ranges. It also wires a row click that turns the numeric id into text before
 * calling the listener. showPopupWindow toggles the popup under an anchor view.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarShopChoicesAdapter;
import com.privivo.ttcd_android.entity.SelectCarEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup listing the monthly payment ranges. Picking one reports it and closes the
 * popup; the id "-1" means no range.
 */
public class MonthMoneyWindow extends PopupWindow {
    private View content_view;
    private Context context;
    private PullToRefreshListView list_view;
    private List<SelectCarEntity> months;
    private CarShopChoicesAdapter adapter;
    private onMonthItemClickListener listener;

    /**
     * Needs a non-null listener, because every row click calls it.
     */
    public MonthMoneyWindow(Context context, onMonthItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(R.layout.part_month_money, null);
        setContentView(content_view);

        //设置宽度
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置可获得焦点
        this.setFocusable(true);
        //设置可触摸弹出框以外的区域
        this.setOutsideTouchable(true);
        //更新popupWindow的状态
        this.update();
        //设置背景色
        ColorDrawable dw = new ColorDrawable(0);
        //设置背景色
        this.setBackgroundDrawable(dw);
        //设置动画样式
        this.setAnimationStyle(R.style.DialogAnimation);

        list_view = (PullToRefreshListView) content_view.findViewById(R.id.list_view_lv);

        // The ids reach the server as car_repay.
        months = new ArrayList<>();
        // Order matters: list index i holds the range shown at click position i + 1. The first
        // entry, id -1, stands for no limit.
        months.add(new SelectCarEntity(-1, "不限"));
        months.add(new SelectCarEntity(1, "2000元以下"));
        months.add(new SelectCarEntity(2, "2000-3000元"));
        months.add(new SelectCarEntity(3, "3000-4000元"));
        months.add(new SelectCarEntity(4, "4000-5000元"));
        months.add(new SelectCarEntity(5, "5000元以上"));

        adapter = new CarShopChoicesAdapter(context, months);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the list index (the list's header).
                SelectCarEntity entity = months.get(position - 1);
                // The id becomes text through + "". For example, click position 2 gives months[1],
                // so the listener gets "1" and "2000元以下".
                listener.onMonthClick(entity.getId() + "", entity.getName());
                // Dismisses after reporting, so the listener sees the choice while the popup is
                // still showing.
                dismiss();
            }
        });
        // DISABLED turns off pull-to-refresh, so the list behaves as a plain list.
        list_view.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // The x offset is half the anchor's layout width, so 200 px gives 100. A MATCH_PARENT
            // (-1) or WRAP_CONTENT (-2) width gives 0 or -1 instead. The y offset is
            // AdaptiveEngine.ScreenDensity, truncated.
            this.showAsDropDown(view, view.getLayoutParams().width / 2,
                    (int) (1 * AdaptiveEngine.ScreenDensity));
        } else {
            // A second call while the popup is showing closes it, so one button can toggle it.
            this.dismiss();
        }
    }

    public interface onMonthItemClickListener {
        void onMonthClick(String month_money_id, String month_money);
    }
}
