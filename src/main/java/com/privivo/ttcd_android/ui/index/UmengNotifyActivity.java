/*
 * Shows the details of a staging application received as a JSON string in the "stag" extra and
 * lets the user phone the applicant. onCreate runs initView, initData and initListener in that
 * order, because the later steps use the views found first. initData parses the extra into the
 * entity field, and onClick later reads the number to call from it. On Android 6.0 and later the
 * call needs the CALL_PHONE permission at runtime; without it the permission is requested and no
 * call is placed.
 */
package com.privivo.ttcd_android.ui.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.UmengNotifyEntity;
import com.privivo.ttcd_android.utils.ParseUtils;

public class UmengNotifyActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView user_name;
    private TextView user_mobile;
    private TextView user_work;
    private TextView user_social;
    private TextView user_house;
    private TextView user_car;
    private TextView contact_stag_apply;
    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private UmengNotifyEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_umeng_notify);
        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        user_name = (TextView) findViewById(R.id.user_name_tv);
        user_mobile = (TextView) findViewById(R.id.user_mobile_tv);
        user_work = (TextView) findViewById(R.id.user_work_tv);
        user_social = (TextView) findViewById(R.id.user_social_tv);
        user_house = (TextView) findViewById(R.id.user_house_tv);
        user_car = (TextView) findViewById(R.id.user_car_tv);
        contact_stag_apply = (TextView) findViewById(R.id.contact_stag_apply_tv);
    }

    protected void initData() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.apply_stag_info);
        Intent intent = getIntent();
        String stag = intent.getStringExtra("stag");
        // If parsing yields null, the text views keep their layout defaults and the call button
        // reports a missing number.
        entity = ParseUtils.parseJsonObject(stag, UmengNotifyEntity.class);
        if (entity != null) {
            setUIData(entity);
        }
    }

    private void setUIData(UmengNotifyEntity entity) {
        user_name.setText(entity.getName());
        user_mobile.setText(entity.getMobile());
        // The work field shows the applicant's city.
        user_work.setText(entity.getCity());
        user_social.setText(entity.getLocal_insurance());
        user_house.setText(entity.getHas_house());
        user_car.setText(entity.getHas_car());
    }

    protected void initListener() {
        back_ib.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        contact_stag_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.back_ib:
                finish();
                break;
            case R.id.contact_stag_apply_tv:
                // A null entity becomes a null number, so callByPhone shows its toast instead of
                // dereferencing the entity.
                callByPhone(entity == null ? null : entity.getMobile());
                break;
            default:
                break;
        }
    }

    private void callByPhone(String mobile_number) {
        if (mobile_number == null)
            Toast.makeText(getApplicationContext(), "没有申请人的电话号码!", Toast.LENGTH_SHORT).show();
        else {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the permission check below is needed.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s",
                    mobile_number)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager
                        .PERMISSION_GRANTED) {
                    // Request code 100 identifies this request in any permission result callback.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                    // Calling without the permission would throw; wait for the user to grant it
                    return;
                }
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        entity=null;
    }
}
