/*
 * Presents a password change form whose title names either the payment or the login password,
 * depending on the boolean "status" intent extra. initView binds the views, initData reads the
 * extra and sizes the title bar, and initListener sends the back, save and forgot-password clicks
 * to onClick. initListener needs initView to have bound the views first. Saving runs checkPwd,
 * which checks the three trimmed inputs locally and reports the result with a toast.
 */
package com.privivo.ttcd_android.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.ui.login.ForgetPasswordActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;

/**
 * 修改密码
 */

public class MineUpdatePwdActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton back_ib;
    private RelativeLayout back_rl;
    private EditText old_pwd, new_pwd, new_pwd_again;
    private TextView save_pwd, forget_pwd;

    /**
     * True when the screen edits the payment password; it comes from the "status" extra and
     * defaults to false, meaning the login password, when the extra is absent.
     */
    private boolean status;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_pwd_update);

        back_ib = (ImageButton) findViewById(R.id.back_ib);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        old_pwd = (EditText) findViewById(R.id.old_pwd_et);
        new_pwd = (EditText) findViewById(R.id.new_pwd_et);
        new_pwd_again = (EditText) findViewById(R.id.new_pwd_again_et);
        save_pwd = (TextView) findViewById(R.id.save_password_tv);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd_tv);


    }

    @Override
    protected void initData() {

        // Read in initData, so the title choice below always uses the intent that started this
        // activity.
        status = getIntent().getBooleanExtra("status", false);

        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.head_title_rl));
        TextView title = (TextView) findViewById(R.id.title_tv);
        if (status) {
            title.setText(getString(R.string.pay_pwd));
        } else {
            title.setText(getString(R.string.login_pwd));
        }
        AdaptiveEngine.textSizeAdaptive(AdaptiveEngine.TitleSize, title);


    }

    @Override
    protected void initListener() {
        back_rl.setOnClickListener(this);
        back_ib.setOnClickListener(this);
        save_pwd.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finishActivity();
                break;
            case R.id.back_ib:
                finishActivity();
                break;
            case R.id.forget_pwd_tv:
                // This screen is not finished before the forgot-password screen is started on top
                // of it.
                Intent intent = new Intent(getApplicationContext(),
                                           ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.save_password_tv:
                checkPwd();

                break;
        }
    }

    //核实输入密码规则
    private void checkPwd() {
        // Each field is trimmed before checking, so leading or trailing spaces count toward
        // neither the emptiness test nor the pattern match.
        String old_pwd_s = old_pwd.getText().toString().trim();
        String new_pwd_s = new_pwd.getText().toString().trim();
        String new_pwd_a = new_pwd_again.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: any empty field, then any
        // field (the old password included) not matching DeviceUtils.PASSWORD_REG, then new
        // entries that differ. For example, three filled and pattern-valid fields whose two new
        // entries differ in one character produce only the mismatch toast.
        if (old_pwd_s.length() > 0 && new_pwd_s.length() > 0 &&
            new_pwd_a.length() > 0) {
            if (old_pwd_s.matches(DeviceUtils.PASSWORD_REG) &&
                new_pwd_s.matches(DeviceUtils.PASSWORD_REG) &&
                new_pwd_a.matches(DeviceUtils.PASSWORD_REG)) {
                if (new_pwd_s.equals(new_pwd_a)) {
                    showToast("修改成功!", Toast.LENGTH_SHORT);
                    // TODO: 调接口


                } else {
                    showToast("两次密码不一致!", Toast.LENGTH_SHORT);
                }
            } else {
                showToast("请填写6-16位组合密码!", Toast.LENGTH_SHORT);
            }

        } else {
            showToast("请将信息补充完整!", Toast.LENGTH_SHORT);
        }


    }


}
