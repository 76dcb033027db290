/*
 * Shows one of five application screens for a staged car purchase, chosen by
 * AppConfig.CAR_ACCOUNT_STATUS, and runs the application form when that screen is active. Each
 * screen is held in a ViewStub that is inflated only when its state is shown, and the resulting
 * layout replaces a null placeholder in the index-ordered list `shows`. The form screen loads its
 * choice lists over the network and offers them in popup lists. It then checks the price and the
 * selections and sends everything to StagingNextActivity in a Bundle.
 */
package com.privivo.ttcd_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseFragment;
import com.privivo.ttcd_android.core.StageAction;
import com.privivo.ttcd_android.core.StageActionImpl;
import com.privivo.ttcd_android.entity.StagInfoEntity;
import com.privivo.ttcd_android.ui.index.StagingNextActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StagFragment extends BaseFragment implements View.OnClickListener, TextWatcher, StageAction.NotifyCallback {

    /**
     * Each ViewStub below is paired with the LinearLayout it inflates into; the layout field stays
     * null until its state is first shown.
     */
    private ViewStub reviewing;
    private LinearLayout show_reviewing;
    private ViewStub stag;
    private LinearLayout apply_stag;
    private ViewStub preliminary;
    private LinearLayout show_preliminary;
    private ViewStub result;
    private LinearLayout show_result;
    private ViewStub fail;
    private LinearLayout apply_fail;

    private IndicatorDialog dia;
    private StageAction stage_action;
    /**
     * Slots 0 to 4 map to form, reviewing, preliminary, result and fail. displayUIView and uiView
     * index into this list, so the order must not change.
     */
    private ArrayList<LinearLayout> shows;

    /**
     * 以下为界面的属性
     */
    private EditText car_price;
    /**
     * Price range in the form's unit: the lower bound is exclusive and the upper bound inclusive,
     * as checked in nextStep. Both also appear in the hint and the error text.
     */
    private int min_price = 0;
    private int max_price = 50;

    /**
     * These stay null until the network load succeeds; setPopwindows treats null as "still
     * loading".
     */
    private List<String> limit_list;
    private List<String> percent_list;
    private List<String> debt_list;
    private List<String> identity_list;

    private TextView car_time_limit;
    private TextView car_percent;
    private TextView debt_group;
    private TextView next_step;
    private TextView identity_group;

    private ListPopupWindow limit_pop;
    private ListPopupWindow percent_pop;
    private ListPopupWindow debt_pop;
    private ListPopupWindow identity_pop;

    private RadioGroup house_group;
    private RadioGroup car_group;
    private RadioGroup card_group;

    private StagInfoEntity entity;
    private LinearLayout car_price_item;
    private LinearLayout car_limit_item;
    private LinearLayout car_percent_item;
    private LinearLayout house_item;
    private LinearLayout car_item;
    private LinearLayout credit_item;
    private LinearLayout debt_item;
    private LinearLayout identity_item;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layouts are not inflated yet, so `shows` first gets five null placeholders. It must
        // exist before uiView runs, because uiView indexes into it.
        View view = inflater.inflate(R.layout.fragment_stag, container, false);
        initView(view);
        shows = new ArrayList<>();
        shows.add(apply_stag);
        shows.add(show_reviewing);
        shows.add(show_preliminary);
        shows.add(show_result);
        shows.add(apply_fail);

        uiView();
        return view;
    }

    /**
     * Must run after initStagView has looked up these views, or the listeners would be set on null
     * references.
     */
    protected void initListener() {
        car_time_limit.setOnClickListener(this);
        car_percent.setOnClickListener(this);
        next_step.setOnClickListener(this);
        car_price.addTextChangedListener(this);
        debt_group.setOnClickListener(this);
        identity_group.setOnClickListener(this);
    }

    protected void initData() {
        // Starts every yes/no group on its first button, so the booleans in nextStep have a
        // defined value even if the user never touches them.
        setGroupDefault(house_group);
        setGroupDefault(car_group);
        setGroupDefault(card_group);

        String str = "<string style=\"letter-spacing:15px;color:red\">请输入\n0~" + max_price + "之间的数</string>";
        SpannableString ss = new SpannableString(Html.fromHtml(str));
        // Shrinks the hint to 8 dip (the second argument selects dip units) across the whole text,
        // so the two-line hint fits the field.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(8, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        car_price.setHint(ss);

        // Created before getStagInfo, which shows the dialog and calls the action at once.
        dia = new IndicatorDialog(getActivity());
        stage_action = new StageActionImpl();
        getStagInfo();
    }

    /**
     * 请求网络数据
     */
    private void getStagInfo() {
        dia.show();
        stage_action.loadStageData(new HttpEngine.ResultCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                // The dialog is dismissed on every outcome, including a null result, so it cannot
                // stay on screen.
                dia.dismiss();
                if (result != null) {
                    // Only code "10000" counts as success. On success returnInfo is parsed into
                    // `entity`, which nextStep later reads for the city and salary lists.
                    if (result.optString("returnCode").equals("10000")) {
                        JSONObject data = result.optJSONObject("returnInfo");
                        entity = ParseUtils.parseJsonObject(data.toString(), StagInfoEntity.class);
                        if (entity != null) {
                            initPopWindows(entity);
                        }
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

    /**
     * 默认第一个选中
     */
    private void setGroupDefault(RadioGroup group) {
        // Needs a group with at least one child, and checks that first child by its id.
        group.check(group.getChildAt(0).getId());
    }

    protected void initView(View view) {
        stag = (ViewStub) view.findViewById(R.id.apply_stag_vs);
        reviewing = (ViewStub) view.findViewById(R.id.apply_reviewing_vs);
        preliminary = (ViewStub) view.findViewById(R.id.apply_preliminary_vs);
        result = (ViewStub) view.findViewById(R.id.apply_result_vs);
        fail = (ViewStub) view.findViewById(R.id.apply_fail_vs);
    }

    /**
     * 初始化进件申请view
     */
    private void initStagView() {
        // A ViewStub can be inflated only once, so this guard keeps a repeat call from inflating
        // again and from re-adding listeners.
        if (apply_stag == null) {
            apply_stag = (LinearLayout) stag.inflate();
            // Replaces the null placeholder at slot 0 with the real layout, so later displayUIView
            // calls can hide and show it.
            shows.remove(0);
            shows.add(0, apply_stag);
            next_step = (TextView) apply_stag.findViewById(R.id.next_step);
            car_price = (EditText) apply_stag.findViewById(R.id.car_price);
            car_time_limit = (TextView) apply_stag.findViewById(R.id.car_time_limit);
            car_percent = (TextView) apply_stag.findViewById(R.id.car_percent);

            house_group = (RadioGroup) apply_stag.findViewById(R.id.house_group);
            car_group = (RadioGroup) apply_stag.findViewById(R.id.car_group);
            card_group = (RadioGroup) apply_stag.findViewById(R.id.card_group);
            debt_group = (TextView) apply_stag.findViewById(R.id.debt_item_tv);
            identity_group = (TextView) apply_stag.findViewById(R.id.identity_item_tv);

            car_price_item = (LinearLayout) apply_stag.findViewById(R.id.car_price_item);
            car_limit_item = (LinearLayout) apply_stag.findViewById(R.id.car_limit_item);
            car_percent_item = (LinearLayout) apply_stag.findViewById(R.id.car_percent_item);
            house_item = (LinearLayout) apply_stag.findViewById(R.id.house_item);
            car_item = (LinearLayout) apply_stag.findViewById(R.id.car_item);
            credit_item = (LinearLayout) apply_stag.findViewById(R.id.credit_item);
            debt_item = (LinearLayout) apply_stag.findViewById(R.id.debt_item);
            identity_item = (LinearLayout) apply_stag.findViewById(R.id.identity_item);

            // Runs on the views found above, so it must come after all of the lookups.
            ScreenAdaptive(apply_stag);

            // initData reads the radio groups and car_price and starts the network load;
            // initListener then wires the same views.
            initData();
            initListener();
        }
    }

    /**
     * 只是尺寸的自适应
     */
    private void ScreenAdaptive(View view) {

        View scrollview = view.findViewById(R.id.bag);
        //边距的适配
        AdaptiveEngine.paddingAdaptive(false, 60, 0, 75, 0, scrollview);
        AdaptiveEngine.marginAdaptive(60, 0, 60, 0, scrollview);

        AdaptiveEngine.marginAdaptive(0, 60, 0, 0, car_price_item, car_limit_item,
                car_percent_item, house_item, car_item, credit_item, debt_item, identity_item);

        //适配各个条目的控件高度
        AdaptiveEngine.heightAdaptive(90.0, car_price, car_time_limit, car_percent, house_group,
                car_group, card_group, debt_group, identity_group);
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 控制状态的显示
     */
    private void uiView() {
        // Status 0 and 5 both lead to the form. Any status other than 0 to 5 matches no branch and
        // leaves every slot unchanged. In each branch the stub is inflated once and its layout is
        // stored in the matching slot of `shows`.
        if (AppConfig.CAR_ACCOUNT_STATUS == 0 || AppConfig.CAR_ACCOUNT_STATUS == 5){
            displayUIView(0);//申请进件
            initStagView();
        }else if (AppConfig.CAR_ACCOUNT_STATUS == 1){
            displayUIView(1);
            if (show_reviewing == null) {
                show_reviewing = (LinearLayout) reviewing.inflate();
                shows.remove(1);
                shows.add(1, show_reviewing);
            }
        }else if (AppConfig.CAR_ACCOUNT_STATUS == 3){
            // On the result screen the start_tv view is always hidden.
            displayUIView(3);
            if (show_result == null) {
                show_result = (LinearLayout) result.inflate();
                shows.remove(3);
                shows.add(3, show_result);
            }

            ((TextView)show_result.findViewById(R.id.start_tv)).setVisibility(View.GONE);

        }else if (AppConfig.CAR_ACCOUNT_STATUS == 2){
            displayUIView(2);
            if (show_preliminary == null) {
                show_preliminary = (LinearLayout) preliminary.inflate();
                shows.remove(2);
                shows.add(2, show_preliminary);
            }
        }else if (AppConfig.CAR_ACCOUNT_STATUS == 4){//审核不通过，显示不通过的界面
            displayUIView(4);
            if (apply_fail == null) {
                apply_fail = (LinearLayout) fail.inflate();
                shows.remove(4);
                shows.add(4, apply_fail);
            }

            TextView fail_msg = (TextView) apply_fail.findViewById(R.id.fail_msg_tv);
            // The reason is shown only when one is set; otherwise fail_msg keeps the text from its
            // layout.
            if (!TextUtils.isEmpty(AppConfig.CAR_STATUS_FAIL_MSG)){
                fail_msg.setText(String.format("原因：%s",AppConfig.CAR_STATUS_FAIL_MSG));
            }
        }
    }

    /**
     * Hides every slot except `num`, then shows `num`. Slots still holding null are skipped,
     * because a state's layout may not be inflated yet. For example, num 2 hides slots 0, 1, 3 and
     * 4 and shows slot 2.
     */
    private void displayUIView(int num) {
        int size = shows.size();
        for (int i = 0; i < size; i++) {
            if (i != num) {
                LinearLayout layout = shows.get(i);
                if (layout != null) layout.setVisibility(View.GONE);
            }
        }

        LinearLayout layout = shows.get(num);
        if (layout != null) layout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化显示的PopWindow
     */
    private void initPopWindows(StagInfoEntity entity) {
        // Edits the entity's own list in place, so "30" becomes "30%". nextStep strips the suffix
        // again before sending the value on.
        percent_list = entity.getFirst_pay();
        for (int i = 0, size = percent_list.size(); i < size; i++) {
            percent_list.set(i, percent_list.get(i) + "%");
        }
        limit_list = entity.getLoan_period();
        debt_list = entity.getDebt();
        identity_list = entity.getIdentity();
    }

    @Override
    public void onClick(View v) {
        // Each selector opens a popup with its list, and the chosen text lands in the same
        // TextView that nextStep reads.
        switch (v.getId()) {
            case R.id.car_time_limit:
                setPopwindows(limit_pop, car_time_limit, limit_list);
                break;

            case R.id.car_percent://首付比例
                setPopwindows(percent_pop, car_percent, percent_list);
                break;

            case R.id.debt_item_tv:
                setPopwindows(debt_pop, debt_group, debt_list);
                break;

            case R.id.identity_item_tv:
                setPopwindows(identity_pop, identity_group, identity_list);
                break;

            case R.id.next_step:
                //已登录才进入下一步
                if (checkUserIsLogin()) nextStep();
                break;
        }
    }

    private void setPopwindows(ListPopupWindow popwindow, final TextView textView, final List<String> list) {
        // A null list means initPopWindows has not run yet, so the user sees a loading message
        // instead of an empty popup.
        if (list != null) {
            if (popwindow == null) {
                popwindow = new ListPopupWindow(getActivity().getApplicationContext());
            }
            // The popup is as wide as its anchor field. Lists with more than five entries get a
            // fixed height of 300, and shorter lists keep the default height.
            popwindow.setWidth(textView.getWidth());
            popwindow.setVerticalOffset(-2);
            if (list.size() > 5) popwindow.setHeight(300);
            popwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
            popwindow.setAdapter(new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.item_list, list));
            popwindow.setAnchorView(textView);
            popwindow.setModal(true);

            final ListPopupWindow finalPopwindow = popwindow;
            popwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the chosen entry into the anchor TextView and closes the popup; that
                    // text is the only record of the choice.
                    textView.setText(list.get(position));
                    finalPopwindow.dismiss();
                }
            });
            popwindow.show();
        } else {
            showToast("正在加载数据...", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps at most two digits after the first ".". For "12.345" the index is 2 and 2 + 3 = 5
        // < 6, so the text becomes "12.34" and the cursor moves to its end. The setText call fires
        // this method again, but 5 < 5 is false, so it stops there.
        String text = s.toString();
        if (text.contains(".")) {
            int index = text.indexOf(".");
            if (index + 3 < text.length()) {
                text = text.substring(0, index + 3);
                car_price.setText(text);
                car_price.setSelection(text.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 进入下一步
     */
    private void nextStep() {

        // An empty field and unparseable text get the same message.
        if (!TextUtils.isEmpty(car_price.getText().toString())) {
            Float price;
            // Text that is no number, such as a lone ".", gets the same message as an empty field.
            try {
                price = Float.valueOf(car_price.getText().toString().trim());
            } catch (NumberFormatException e) {
                showToast("请输入数值", Toast.LENGTH_SHORT);
                return;
            }
            // With min 0 and max 50, an input of 0 is rejected, 50 is accepted and 50.01 is
            // rejected.
            if (price > min_price && price <= max_price) {
                String limit = car_time_limit.getText().toString();
                String percent = car_percent.getText().toString();
                String debt = debt_group.getText().toString();
                String identity = identity_group.getText().toString();

                // Each selector is checked in order against the placeholder string, and the first
                // check that returns true ends the step. The fragment passes itself as the
                // NotifyCallback, so messages come back through notifyToast.
                String select_msg = getString(R.string.select);
                if (stage_action.checkParam(limit, select_msg, "请选择贷款期限!", -1, null, this)) {
                    return;
                }

                if (stage_action.checkParam(percent, select_msg, "请选择首付比例!", -1, null, this)) {
                    return;
                }

                if (stage_action.checkParam(debt, select_msg, "请选择其他贷款!", -1, null, this)) {
                    return;
                }

                if (stage_action.checkParam(identity, select_msg, "请选择职业身份!", -1, null, this)) {
                    return;
                }

                // Only reached when the price is in range and all four checks returned false.
                Intent intent = new Intent(getActivity().getApplicationContext(), StagingNextActivity.class);
                Bundle args = new Bundle();
                args.putFloat("car_price", price);
                args.putString("loan_time", limit);
                // Removes the "%" that initPopWindows added, so "20%" is sent as "20". This relies
                // on the selection coming from percent_list.
                args.putString("first_pay", percent.substring(0, percent.lastIndexOf("%")));
                // Each flag is true only when the group's "yes" button is checked; any other
                // button gives false.
                args.putBoolean("has_house", house_group.getCheckedRadioButtonId() == R.id.house_yes_rb);
                args.putBoolean("has_car", car_group.getCheckedRadioButtonId() == R.id.car_yes_rb);
                args.putBoolean("credit_card", card_group.getCheckedRadioButtonId() == R.id.card_yes_rb);
                args.putString("debt", debt);
                args.putString("identity", identity);
                // City and salary lists come straight from the entity loaded in getStagInfo and
                // are passed on for the next screen.
                args.putStringArrayList("city", entity.getCity());
                args.putStringArrayList("salary", entity.getSalary());
                intent.putExtras(args);

                startActivity(intent);
            } else {
                showToast(String.format("请输入%d~%d之间的数", min_price, max_price), Toast.LENGTH_SHORT);
            }
        } else {
            showToast("请输入数值", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void notifyToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the fragment holds no reference to the action once
        // destroyed.
        stage_action = null;
    }
}
