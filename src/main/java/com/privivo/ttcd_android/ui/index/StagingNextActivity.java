/*
 * Second step of a staging assessment: it takes answers passed in the launching Intent's extras,
 * lets the user pick a work city, birth year and monthly salary from list popups, type a name and
 * set two radio groups, then checks the answers and submits everything to the server. onCreate
 * copies the extras into the map maps, collectData adds this screen's answers to the same map, and
 * submitStagingInfo sends it through StageAction. A reply with return code 10000 leads to
 * toNextActivity, which picks the next screen from values in the map. initView must run before
 * initData and initListener, since both use the views it looks up.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.StageAction;
import com.privivo.ttcd_android.core.StageActionImpl;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 评估信息二
 *
 */
public class StagingNextActivity extends BaseActivity implements View.OnClickListener, StageAction.NotifyCallback{

    private LinearLayout birthday_item;
    private LinearLayout local_insurance_item;
    private LinearLayout salary_type_item;
    private LinearLayout salary_item;
    private LinearLayout name_item;
    private LinearLayout city_item;
    private TextView city;
    private TextView birthday;
    private TextView salary;
    private TextView commit;
    private EditText name;
    private RadioGroup salary_group;
    private RadioGroup local_insurance_group;
    private ImageButton back_ib;
    private RelativeLayout back;
    /**
     * Holds every parameter sent to the server: eight values copied from the Intent extras plus
     * six added from this screen. It is created only when extras exist.
     */
    private ArrayMap<String ,Object> maps;
    private StageAction stage_action;
    private ArrayList<String> city_list;
    private ArrayList<String> salary_list;
    private ArrayList<String> birthday_list;
    /**
     * Each popup is built on the first tap of its field and reused afterwards, so its list, width
     * and anchor are fixed at that first tap.
     */
    private ListPopupWindow city_pop;
    private ListPopupWindow salary_pop;
    private ListPopupWindow birthday_pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to the Bundle defaults: 0 for car_price, false for the three
        // booleans and null for the strings.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            maps =new ArrayMap<>();
            maps.put("car_price",bundle.getFloat("car_price"));
            maps.put("loan_time", bundle.getString("loan_time"));
            maps.put("first_pay", bundle.getString("first_pay"));
            maps.put("has_house",bundle.getBoolean("has_house"));
            maps.put("has_car", bundle.getBoolean("has_car"));
            maps.put("credit_card", bundle.getBoolean("credit_card"));
            maps.put("debt", bundle.getString("debt"));
            maps.put("identity",bundle.getString("identity"));
        }
        // The popup lists are read from the same extras once the map is filled.
        initPopWindows();
    }

    @Override
    protected void initListener() {
        city.setOnClickListener(this);
        birthday.setOnClickListener(this);
        salary.setOnClickListener(this);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        back_ib.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both groups start with their first button checked, so the two boolean answers begin from
        // a checked button rather than none.
        setGroupDefault(salary_group);
        setGroupDefault(local_insurance_group);
        dia=new IndicatorDialog(this);
        stage_action =new StageActionImpl();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_staging_two);
        back_ib=(ImageButton)findViewById(R.id.back_ib);
        back=(RelativeLayout)findViewById(R.id.back_rl);
        city=(TextView)findViewById(R.id.city);
        birthday=(TextView)findViewById(R.id.birthday);
        salary=(TextView)findViewById(R.id.salary);
        commit=(TextView)findViewById(R.id.commit);
        name=(EditText)findViewById(R.id.name);
        salary_group=(RadioGroup)findViewById(R.id.salary_type);
        local_insurance_group=(RadioGroup)findViewById(R.id.local_insurance);
        commit=(TextView)findViewById(R.id.commit);
        city_item= (LinearLayout) findViewById(R.id.city_item);
        birthday_item= (LinearLayout)findViewById(R.id.birthday_item);
        local_insurance_item= (LinearLayout) findViewById(R.id.local_insurance_item);
        salary_type_item= (LinearLayout) findViewById(R.id.salary_type_item);
        salary_item= (LinearLayout) findViewById(R.id.salary_item);
        name_item=(LinearLayout)findViewById(R.id.name_item);
        ScreenAdapter();
    }

    /**
     * Android分辨率适配
     */
    private void ScreenAdapter() {
        TextView title= (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.title));
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize,title);
        View scrollview=findViewById(R.id.bag);
        // Fixed layout values are handed to AdaptiveEngine, which applies them to the listed
        // views.
        AdaptiveEngine.paddingAdaptive(false,60,0,75,0,scrollview);
        AdaptiveEngine.marginAdaptive(60,90,60,75, scrollview);
        AdaptiveEngine.marginAdaptive(0,60,0,0, city_item,birthday_item,
                local_insurance_item, salary_item, salary_type_item, name_item);
        AdaptiveEngine.heightAdaptive(90d, city, birthday, salary, name,
                salary_group,local_insurance_group);
    }

    private void initPopWindows(){
        Bundle bundle= getIntent().getExtras();
        try {
            city_list = bundle.getStringArrayList("city");
            salary_list = bundle.getStringArrayList("salary");
            // Birth years are generated here rather than passed in: 1956 through 1996 inclusive,
            // 41 entries.
            birthday_list =new ArrayList<>();
            for (int i = 1956; i <=1996; i++) {
                birthday_list.add(String.valueOf(i));
            }
        }catch (NullPointerException e){
        }
    }
    private void setPopwindows(final ListPopupWindow popwindows, final TextView textView,
        final ArrayList<String> list){
        try {
            // The width is the anchor's measured width at the moment of the first tap, which comes
            // after layout has run.
            popwindows.setWidth(textView.getWidth());
            popwindows.setVerticalOffset(-2);
            // Only lists longer than five entries get a fixed height of 450 pixels. For example,
            // the 41 birth years get it, while a four-item salary list keeps the default height.
            if (list.size()>5){
                popwindows.setHeight(450);
            }
            popwindows.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
            popwindows.setAdapter(new ArrayAdapter<>(getApplicationContext(),R.layout.item_list,
                    list));
            popwindows.setAnchorView(textView);
            popwindows.setModal(true);
            popwindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                    // The chosen string is written into the field, which is where collectData
                    // later reads it.
                    textView.setText(list.get(position));
                    popwindows.dismiss();
                }
            });
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }
    private void setGroupDefault(RadioGroup group){
        // Requires the group to have at least one child; checking that child by its id makes it
        // the default choice.
        group.check(group.getChildAt(0).getId());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city:
                if (city_pop==null) {
                    city_pop=new ListPopupWindow(getApplicationContext());
                    setPopwindows(city_pop,city,city_list);
                    city_pop.show();
                }else
                    city_pop.show();
                break;
            case R.id.back_rl:finishActivity();break;
            case R.id.birthday:
                if (birthday_pop==null) {
                    birthday_pop=new ListPopupWindow(getApplicationContext());
                    setPopwindows(birthday_pop,birthday,birthday_list);
                    birthday_pop.show();
                }else
                    birthday_pop.show();
                break;
            case R.id.salary:
                if (salary_pop==null) {
                    salary_pop=new ListPopupWindow(getApplicationContext());
                    setPopwindows(salary_pop,salary,salary_list);
                    salary_pop.show();
                }else
                    salary_pop.show();
                break;
            case R.id.commit:
                collectData();
                break;
            default:break;
        }
    }

    private void collectData() {
        try {
            // Values are trimmed before they are checked and stored.
            String city_s=city.getText().toString().trim();
            String birthday_s=birthday.getText().toString().trim();
            String salary_s=salary.getText().toString().trim();
            String name_s=name.getText().toString().trim();
            // The placeholder text is passed with each value to checkParam. A true result ends
            // collectData at that field, so later checks and the submission are skipped.
            String select=getString(R.string.select);
            if (stage_action.checkParam(city_s,select, "请选择工作城市!",-1,null,StagingNextActivity
                    .this))
                return;
            if (stage_action.checkParam(birthday_s,select, "请选择出生时间!",-1,null,StagingNextActivity
                    .this))
                return;
            if (stage_action.checkParam(salary_s,select, "请选择月收入!",-1,null,StagingNextActivity
                    .this))
                return;
            // The name check passes 0 instead of -1, plus a second message asking for a Chinese
            // name of at least two characters.
            if (stage_action.checkParam(name_s,select, "请输入姓名!",0, "请输入中文姓名（至少2个字）!", StagingNextActivity
                    .this))
                return;
            maps.put("city", city_s);
            // The birth year is stored untrimmed, unlike the other text values.
            maps.put("birth_year",birthday.getText().toString());
            // Each radio answer becomes a boolean that is true only when the specific yes or bank
            // button is checked.
            maps.put("local_insurance", local_insurance_group.getCheckedRadioButtonId() == R.id.local_insurance_yes_rb);
            maps.put("salary_type", salary_group.getCheckedRadioButtonId() == R.id.salary_type_bank_rb);
            maps.put("salary", salary_s);
            maps.put("name", name_s);
            for (String key:maps.keySet()) {
                Log.i("info", key + "-----" + maps.get(key));
            }
            submitStagingInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 向服务器提交信息
     */
    private void submitStagingInfo() {
        // The dialog stays up until one of the two callbacks dismisses it.
        dia.show();
        // Without a stored apikey, null is passed on to submitStageParam.
        String apikey=getSharedPreferences().getString("apikey", null);
        stage_action.submitStageParam(apikey,
                maps, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject json_obj) {
                dia.dismiss();
                // A null reply only closes the dialog. A reply whose returnCode is not 10000 shows
                // returnMsg, or null when that field is missing.
                if (json_obj!=null) {
                    if (json_obj.optString("returnCode").equals("10000")) {
                        toNextActivity();
                    } else {
                        showToast(json_obj.optString("returnMsg", null), Toast.LENGTH_SHORT);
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
     * 根据填写的信息跳转
     */
    private void toNextActivity() {
        String identity=(String)maps.get("identity");
        Boolean has_house=(Boolean)maps.get("has_house");
        Boolean local_insurance=(Boolean)maps.get("local_insurance");
        // Only applicants who have a house, have local insurance and have either of the two listed
        // identities go to StagingBackActivity with a loan amount; everyone else goes to
        // StagingEndActivity.
        if (has_house&&local_insurance&&(identity.equals("上班族")||identity.equals("企业主"))){
            // The loan amount is the smaller of 70 percent of the scaled price and the first_pay
            // percentage of it. For example, car_price 10 becomes 100000, giving i = 70000;
            // first_pay "30" gives j = 100000*30/100 = 30000, so 30000 is sent. first_pay must
            // parse as an integer.
            Float f=Float.valueOf(maps.get("car_price").toString());
            f*=10000;
            int i=(int)(f*0.7);
            int j=(int)(f*Integer.valueOf(maps.get("first_pay").toString())/100);
            int new_money=i<j?i:j;
            Intent intent=new Intent(getApplicationContext(),
                    StagingBackActivity.class);
            // The amount travels as a string extra.
            intent.putExtra("loan_money", new_money + "");
            startActivity(intent);
        }else{
            Intent intent=new Intent(getApplicationContext(),
                    StagingEndActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        city=null;
        birthday=null;
    }

    @Override
    public void notifyToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }
}
