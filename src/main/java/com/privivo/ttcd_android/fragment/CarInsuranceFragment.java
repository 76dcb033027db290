/*
 * Shows insurance options in a list. onCreateView inflates the layout and attaches an empty-state
 * view, then initData builds an adapter over the shared datas list and calls loadData. loadData
 * shows a progress dialog and asks the service action for insurance options. When "returnCode" is
 * "10000", the success callback replaces the list contents with the "types" array from
 * "returnInfo"; any other code shows "returnMsg" in a toast. A request error dismisses the dialog
 * and shows its message.
 */
package com.privivo.ttcd_android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarInsuranceAdapter;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.CarServiceAction;
import com.privivo.ttcd_android.core.CarServiceActionImpl;
import com.privivo.ttcd_android.entity.CarInsuranceEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarInsuranceFragment extends BaseFragment {

    private CarServiceAction action;

    private List<CarInsuranceEntity> datas;

    private CarInsuranceAdapter adapter;

    private IndicatorDialog dia;

    private TextView empty;

    private ListView list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_insurance, container, false);

        list = (ListView) view.findViewById(R.id.list_view_lv);
        empty = (TextView) view.findViewById(R.id.empty_tv);
        // The empty text view is shown whenever the adapter holds no rows, both before the request
        // returns and when it returns no types.
        list.setEmptyView(empty);
        initData();

        return view;
    }

    private void initData() {

        action = new CarServiceActionImpl();

        datas = new ArrayList<>();

        // The adapter holds the same datas list, so the screen is refreshed by changing datas in
        // place and then calling notifyDataSetChanged.
        adapter = new CarInsuranceAdapter(getActivity().getApplicationContext(),
                datas, R.layout.item_insurance);
        list.setAdapter(adapter);

        dia = new IndicatorDialog(getActivity());

        loadData();
    }

    private void loadData() {

        dia.show();

        action.getInsuranceOptions(new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                dia.dismiss();

                if (result != null) {

                    if (result.optString("returnCode").equals("10000")) {

                        JSONObject object = result.optJSONObject("returnInfo");
                        // The list is cleared before returnInfo is checked, so a success without
                        // returnInfo leaves the list empty rather than keeping old rows.
                        datas.clear();

                        if (object != null) {
                            // A missing "types" key falls back to "[]", which parses to no
                            // entries.
                            String types = object.optString("types", "[]");
                            List<CarInsuranceEntity> array =
                                    ParseUtils.parseJsonArray(types, CarInsuranceEntity.class);
                            datas.addAll(array);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(result.optString("returnMsg", null), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {

                dia.dismiss();

                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
}
