/*
 * Shows a paged, pull-to-refresh list of car entries fetched through CarServiceAction, with a
 * keyword search box and three filter tabs (model, monthly payment range, sort order) whose
 * choices come back from popup windows. Each filter callback stores its choice in the fields,
 * clears the other filters and their labels, resets page to 1 and calls loadData. Pull-down and
 * pull-up reload from those same fields. loadData shows a progress dialog and, on a "10000" reply,
 * either replaces or extends the adapter's rows. The popups are built and the first unfiltered
 * load is made only on the first lazyLoad, which relies on the views and dialog created in
 * onCreateView.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.NewCarShopAdapter;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CarServiceAction;
import com.privivo.ttcd_android.core.CarServiceActionImpl;
import com.privivo.ttcd_android.entity.CarLoanEntity;
import com.privivo.ttcd_android.ui.index.SelectCarDetailsActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.DefaultSortWindow;
import com.privivo.ttcd_android.view.IndicatorDialog;
import com.privivo.ttcd_android.view.ModelPopupWindow;
import com.privivo.ttcd_android.view.MonthMoneyWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新车门店
 *
 */
public class NewCarShopFragment extends BaseFragment implements View.OnClickListener, ModelPopupWindow.onModelItemClickListener, MonthMoneyWindow.onMonthItemClickListener
        , DefaultSortWindow.onDefaultItemClickListener, NewCarShopAdapter.onItemClickListener {
    private EditText search;
    /**
     * empty is registered as the list's empty view, so it is shown whenever the adapter has no
     * rows.
     */
    private TextView car_model,month_money,default_order,empty;
    /**
     * Holds the three tab labels in tab order: index 0 model, 1 monthly payment, 2 sort.
     * setSelectedTextView indexes into this list, so the positions used in onClick must match it.
     */
    private ArrayList<TextView> texts;

    private ModelPopupWindow model_pop;
    private MonthMoneyWindow month_pop;
    private DefaultSortWindow default_pop;
    /**
     * Stays true until the first lazyLoad flips it, so later calls neither rebuild the popups nor
     * reload.
     */
    private boolean is_first = true;
    /**
     * Current query state, reused by pull-down and pull-up. car_repay and sort hold ids from the
     * popups, and null means no filter.
     */
    private String series_id,brand_id,car_repay,car_brand,sort,city,car_keyword;
    /**
     * 1-based page. Pull-down, filter and search loads reset it to 1 and pull-up increments it.
     */
    private int page = 1;
    private PullToRefreshListView list_view;
    private NewCarShopAdapter adapter;
    private List<CarLoanEntity> datas;
    private CarServiceAction action;
    private IndicatorDialog dia;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_car_shop,container,false);

        search = (EditText) view.findViewById(R.id.search_car_et);
        car_model = (TextView) view.findViewById(R.id.car_model_tv);
        month_money = (TextView) view.findViewById(R.id.month_money_tv);
        default_order = (TextView) view.findViewById(R.id.default_order_tv);
        list_view = (PullToRefreshListView) view.findViewById(R.id.car_shop_pfl);
        empty = (TextView) view.findViewById(R.id.empty_tv);
        list_view.setEmptyView(empty);
        // Mode.BOTH enables both the pull-down and the pull-up gesture, which drive the two
        // refresh callbacks below.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        texts = new ArrayList<TextView>();
        texts.add(car_model);
        texts.add(month_money);
        texts.add(default_order);
        datas = new ArrayList<CarLoanEntity>();
        // The adapter is built over datas, the same list onItemClick reads by position. This
        // fragment is passed in as its item click listener.
        adapter = new NewCarShopAdapter(getActivity().getApplicationContext(),datas,this);
        list_view.setAdapter(adapter);
        action = new CarServiceActionImpl();
        dia = new IndicatorDialog(getActivity());
        initListener();
        return view;
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter and is used to index datas directly.
        CarLoanEntity item = datas.get(position);
        Intent intent = new Intent(getActivity().getApplicationContext(), SelectCarDetailsActivity.class);
        intent.putExtra("car_id", item.getCar_id());
        startActivity(intent);
    }

    private void initListener(){
        car_model.setOnClickListener(this);
        month_money.setOnClickListener(this);
        default_order.setOnClickListener(this);

        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over at page 1, so loadData replaces the rows instead of
                // appending to them.
                page = 1;
                // The model argument is always null here, and the brand and series ids go into the
                // car_brand and car_series slots.
                loadData(city,car_keyword,brand_id,series_id,null,car_repay,sort,page + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and on a "10000" reply its rows are appended.
                // For example, after the first load page is 1, so one pull-up sends "2".
                page ++;
                loadData(city,car_keyword,brand_id,series_id,null,car_repay,sort,page + "");
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the search key is handled. Any other editor action returns false so default
                // handling continues.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String key_word = search.getText().toString();
                    if(!TextUtils.isEmpty(key_word)){
                        car_keyword = key_word;
                        page = 1;
                        // A search query sends only the keyword and the page, with every other
                        // filter null.
                        loadData(null,key_word,null,null,null,null,null,page + "");
                    } else {
                        showToast("请填写搜索内容!",Toast.LENGTH_SHORT);
                    }
                    // Returning true marks the search action as consumed, whether or not the box
                    // was empty.
                    ret = true;
                }
                return ret;
            }
        });
    }

    /**
     * The parameters shadow the fields, so inside this method and its callbacks page is the string
     * passed in, not the int field.
     */
    private void loadData(String city,String car_keyword,String car_brand,String car_series,String car_model,String car_repay,String sort,String page){
        dia.show();
        action.getCarStore(city, car_keyword, car_brand, car_series, car_model, car_repay, sort, page, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dia.dismiss();
                // The dialog is dismissed on every reply. onRefreshComplete is called only while a
                // pull gesture is active, to close its indicator.
                if (list_view.isRefreshing()) {
                    list_view.onRefreshComplete();
                }
                if (result != null) {
                    String code = result.optString("returnCode");
                    if (code.equals("10000")) {
                        // A missing returnInfo is read as "[]", which parses to no rows.
                        String data = result.optString("returnInfo", "[]");
                        List<CarLoanEntity> shop_data = ParseUtils.parseJsonArray(data,CarLoanEntity.class);
                        // Page 1 replaces the list, and a later page is added to it.
                        if (page.equals("1")) {
                            adapter.resetData(shop_data);
                        } else {
                            datas.addAll(shop_data);
                            adapter.notifyDataSetChanged();
                        }
                    } else{
                        // Any other return code shows the server's returnMsg as a toast and leaves
                        // the rows as they were.
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dia.dismiss();
                if(list_view.isRefreshing()){
                    list_view.onRefreshComplete();
                }
                // On error the rows are left unchanged and only the message is shown.
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if(is_first){
            // Each popup uses the application context and takes this fragment as its listener,
            // which then receives onModelClick, onMonthClick or onDefaultClick.
            model_pop = new ModelPopupWindow(getActivity().getApplicationContext(),this);
            month_pop = new MonthMoneyWindow(getActivity().getApplicationContext(),this);
            default_pop = new DefaultSortWindow(getActivity().getApplicationContext(),this);
            is_first = false;
            loadData(null,null,null,null,null,null,null,"1");
        }
    }

    private void setSelectedTextView(int position){
        // Highlights the tab at position with the selected icon and the app colour, and greys the
        // others with the down arrow. For example, position 1 highlights month_money and greys
        // car_model and default_order.
        int size = texts.size();
        for(int i = 0; i < size; i++){
            if(position == i){
                resetTextView(texts.get(i),R.mipmap.car_selected_icon,R.color.app_color);
            } else {
                resetTextView(texts.get(i), R.mipmap.car_new_down, R.color.gray_bbbbbb);
            }
        }
    }

    private void resetTextView(TextView txt, int res_id, int color_id){
        txt.setTextColor(getActivity().getApplicationContext().getResources().getColor(color_id));
        Drawable nav_up = getResources().getDrawable(res_id);
        if(nav_up != null){
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. Without bounds it would not be drawn at that size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        }
        txt.setCompoundDrawables(null, null, nav_up, null);
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself and then opens its own popup anchored to itself.
        switch (v.getId()){
            case R.id.car_model_tv:
                setSelectedTextView(0);
                model_pop.showPopupWindow(car_model);
                break;
            case R.id.month_money_tv:
                setSelectedTextView(1);
                month_pop.showPopupWindow(month_money);
                break;
            case R.id.default_order_tv:
                setSelectedTextView(2);
                default_pop.showPopupWindow(default_order);
                break;
        }
    }

    @Override
    public void onModelClick(String brand_id, String series_id,String series) {
        // Choosing a model clears the payment and sort filters and resets their labels; the search
        // box is emptied and car_keyword with it.
        this.series_id = series_id;
        this.brand_id = brand_id;
        car_repay = null;
        sort = null;
        month_money.setText("月供范围");
        default_order.setText("默认排序");
        search.setText("");
        car_keyword = null;
        page = 1;
        car_model.setText(series);
        loadData(null, null, brand_id, series_id, null, null, null, page + "");
    }

    @Override
    public void onMonthClick(String month_money_id, String month_money) {
        // An id of "-1" is turned into null, so car_repay is cleared and no payment filter is
        // sent.
        if(month_money_id.equals("-1")){
            month_money_id = null;
        }
        car_repay = month_money_id;
        sort = null;
        series_id = null;
        brand_id = null;
        // A payment choice clears the model, sort and search state in the same way as
        // onModelClick, and restores their labels.
        car_model.setText("品牌");
        default_order.setText("默认排序");
        search.setText("");
        car_keyword = null;
        page = 1;
        this.month_money.setText(month_money);
        loadData(null, null, null, null, null, month_money_id, null, page + "");
    }

    @Override
    public void onDefaultClick(String default_id, String default_msg) {
        // A sort choice clears the model, payment and search state, and default_msg becomes the
        // sort tab's label.
        sort = default_id;
        car_repay = null;
        series_id = null;
        brand_id = null;
        car_model.setText("品牌");
        month_money.setText("月供范围");
        search.setText("");
        car_keyword = null;
        page = 1;
        default_order.setText(default_msg);
        loadData(null, null, null, null, null, null, default_id, page + "");
    }
}
