/*
 * Shows a full-size drop-down popup that lists six fixed sort options with ids 1 to 6. When an
 * option is tapped, its id (as a string) and its label go to an onDefaultItemClickListener, and
 * then the popup closes itself. The options are built once in the constructor and shown through
 * CarShopChoicesAdapter. They sit in a pull-to-refresh list with pulling disabled, so it behaves
 * as a plain list. showPopupWindow opens or closes the popup against an anchor view.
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

public class DefaultSortWindow extends PopupWindow {
    private View content_view;
    private Context context;
    private PullToRefreshListView list_view;
    private List<SelectCarEntity> sort;
    private CarShopChoicesAdapter adapter;
    private onDefaultItemClickListener listener;

    public DefaultSortWindow(Context context, onDefaultItemClickListener listener) {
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

        SelectCarEntity one = new SelectCarEntity(1, "默认排序");
        SelectCarEntity two = new SelectCarEntity(2, "价格最低");
        SelectCarEntity three = new SelectCarEntity(3, "价格最高");
        SelectCarEntity four = new SelectCarEntity(4, "车龄最短");
        SelectCarEntity five = new SelectCarEntity(5, "里程最少");
        SelectCarEntity six = new SelectCarEntity(6, "最新车型");

        // The order of these adds sets the row order; the id sent to the listener comes from each
        // entity, not from its row.
        sort = new ArrayList<>();
        sort.add(one);
        sort.add(two);
        sort.add(three);
        sort.add(four);
        sort.add(five);
        sort.add(six);

        adapter = new CarShopChoicesAdapter(context, sort);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its own header row as position 0, so positions
                // are one higher than indices into sort: tapping the first option gives position 1
                // and index 0.
                SelectCarEntity entity = sort.get(position - 1);
                listener.onDefaultClick(entity.getId() + "", entity.getName());
                dismiss();
            }
        });
        // Mode DISABLED turns off pull-to-refresh, so the list cannot be dragged to refresh.
        list_view.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Opens below the anchor, shifted right by half the width in the anchor's layout
            // params (200 gives 100) and down by 1 scaled by AdaptiveEngine.ScreenDensity.
            this.showAsDropDown(view, view.getLayoutParams().width / 2,
                    (int) (1 * AdaptiveEngine.ScreenDensity));
        } else {
            this.dismiss();
        }
    }

    public interface onDefaultItemClickListener {
        void onDefaultClick(String flag, String content);
    }
}
