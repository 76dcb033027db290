/*
 * Loads a list of service items from the server, shows each one as a checkbox, and lets a
 * logged-in user submit the checked ones in one request. initData creates the action, the
 * confirmation dialog and the selection map, and then loadUIData fetches the items; setCheckBox
 * adds a checkbox and a divider for each. Each checkbox keeps the map in step with its checked
 * state, keyed by list position and holding the item id. The submit button, once checkUserIsLogin
 * passes, joins the map's ids into one string and sends them with the stored apikey; on success
 * DialogBusiness appears, and its click closes both the dialog and the screen.
 */
package com.privivo.ttcd_android.ui.index;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.BusinessAction;
import com.privivo.ttcd_android.core.BusinessActionImpl;
import com.privivo.ttcd_android.entity.BusinessEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.DialogBusiness;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description 业务代办
 */
public class BusinessActivity extends BaseActivity implements DialogBusiness.ClickListener {
    private Button appointment_business;//预约办理
    private LinearLayout business_ll;
    private BusinessAction action;
    /**
     * Checked items only: the key is the item's list position as a string and the value is its id.
     * Unchecking removes the key, so a position is never stored twice.
     */
    private ArrayMap<String, String> map;
    private DialogBusiness dialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_business);
        business_ll = (LinearLayout) findViewById(R.id.business_ll);
        appointment_business = (Button) findViewById(R.id.appointment_business_btn);
    }

    @Override
    protected void initData() {
        initTitle(getApplicationContext().getResources().getString(R.string.business_help));
        action = new BusinessActionImpl();
        dialog = new DialogBusiness(this, this);
        map = new ArrayMap<>();
        loadUIData();
    }

    private void loadUIData() {
        showDialog(null, false);
        action.actionInfo(new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                if (result.optString("returnCode").equals("10000")) {
                    // A missing returnInfo falls back to the text of an empty JSON array.
                    String info = result.optString("returnInfo", "[]");
                    List<BusinessEntity> entities = ParseUtils.parseJsonArray(info, BusinessEntity.class);
                    setCheckBox(entities);
                } else {
                    showToast(result.optString("returnMsg", null));
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                // On error the submit button is hidden; a non-10000 reply only shows a toast and
                // leaves the button visible.
                appointment_business.setVisibility(View.GONE);
                dismissDialog();
                showToast(msg);
            }
        });
    }

    private void setCheckBox(List<BusinessEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            final BusinessEntity entity = entities.get(i);
            final CheckBox cb = new CheckBox(getApplicationContext());
            // Each row is 50dp high with a 15dp left margin and 10dp text padding, all converted
            // to pixels by AdaptiveEngine.dp2px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdaptiveEngine.dp2px(50));
            layoutParams.setMargins(AdaptiveEngine.dp2px(15), 0, 0, 0);
            cb.setLayoutParams(layoutParams);
            cb.setButtonDrawable(R.drawable.selector_business);
            cb.setText(entity.getName());
            cb.setPadding(AdaptiveEngine.dp2px(10), 0, 0, 0);
            cb.setTextColor(getApplicationContext().getResources().getColor(R.color.black_1c1c1c));
            business_ll.addView(cb);
            // A full-width 1dp view after each checkbox acts as a divider, so business_ll
            // alternates checkbox and divider.
            TextView line = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdaptiveEngine.dp2px(1));
            line.setLayoutParams(params);
            line.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray_fafafa));
            business_ll.addView(line);
            // Copies the loop index so the listener can capture it as the map key.
            final int finalI = i;
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        map.put(finalI + "", entity.getId());
                    } else {
                        map.remove(finalI + "");
                    }
                }
            });
        }

    }

    @Override
    protected void initListener() {
        appointment_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUserIsLogin()) {
                    submitBusiness();
                }
            }
        });
    }

    private void submitBusiness() {
        try {
            showDialog(null, false);
            // Null if no apikey was ever stored; it is passed on as is.
            String apikey = getSharedPreferences().getString("apikey", null);
            String id_list = "";
            // Joins the values in the map's own index order with a comma after each; two ids a and
            // b give "a,b,". With nothing checked the string stays empty and is still sent.
            for (int i = 0; i < map.values().size(); i++) {
                String s = map.valueAt(i);
                id_list += s + ",";
            }
            action.actionApply(apikey, id_list, new HttpEngine.ResultCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    dismissDialog();
                    if (result.optString("returnCode").equals("10000")) {
                        // Success shows DialogBusiness; the screen closes only when its listener
                        // calls onClick below.
                        dialog.show();
                    } else {
                        showToast(result.optString("returnMsg", null));
                    }
                }

                @Override
                public void onError(int error_code, String msg) {
                    dismissDialog();
                    showToast(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick() {
        dialog.dismiss();
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing before the activity is destroyed, then drops the
        // reference.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
