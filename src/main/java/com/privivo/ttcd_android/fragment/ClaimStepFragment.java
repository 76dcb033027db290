/*
 * Lists claim steps using the same insurance-options request as CarInsuranceFragment, but reads
 * the "flows" array of "returnInfo" instead of "types" and renders rows with the
 * item_step_fragment layout. onCreateView sets up the list, the empty view and the adapter over
 * the shared datas list, then calls loadData at once. No progress dialog is shown, and failures
 * only show a toast.
 */
package com.privivo.ttcd_android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClaimStepFragment extends BaseFragment {

    private ListView list;

    private TextView empty;

    private List<CarInsuranceEntity> datas;

    private CarInsuranceAdapter adapter;

    private CarServiceAction action;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_claim_step, container, false);

        list = (ListView) view.findViewById(R.id.list_view_lv);
        empty = (TextView) view.findViewById(R.id.empty_tv);
        // The empty text is shown until rows arrive, and it stays when "flows" is missing or
        // empty.
        list.setEmptyView(empty);
        datas = new ArrayList<>();
        action = new CarServiceActionImpl();
        adapter = new CarInsuranceAdapter(getActivity().getApplicationContext(),
                datas, R.layout.item_step_fragment);
        list.setAdapter(adapter);
        loadData();

        return view;
    }

    private void loadData() {

        action.getInsuranceOptions(new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                if (result != null) {

                    if (result.optString("returnCode").equals("10000")) {

                        JSONObject object = result.optJSONObject("returnInfo");
                        // The list is cleared before returnInfo is checked, so a success without
                        // returnInfo empties it.
                        datas.clear();

                        if (object != null) {
                            // The "[]" fallback makes a missing key parse to no entries.
                            String flows = object.optString("flows", "[]");
                            List<CarInsuranceEntity> array =
                                    ParseUtils.parseJsonArray(flows, CarInsuranceEntity.class);
                            datas.addAll(array);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any code other than "10000" keeps the current rows and shows the
                        // server's "returnMsg"; a null result is ignored silently.
                        showToast(result.optString("returnMsg", null),
                                Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(int error_code, String msg) {

                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void lazyLoad() {

        // lazyLoad only logs, because the data is loaded from onCreateView.
        Log.e("ClaimStepFragment", "lazyLoad()");
    }
}
