/*
 * Shows a full-screen six-digit password keypad. Each digit key writes into the first empty box of
 * the passwords list, and the cancel key clears the last filled box. The pay button is enabled
 * once the sixth box holds a digit and disabled again when that box is emptied. The close text and
 * its surrounding layout both finish the activity.
 */
package com.privivo.ttcd_android.ui.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PayDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView pwd_one, pwd_two, pwd_three, pwd_four, pwd_five, pwd_six, forget_pwd;
    private TextView zero, one, two, three, four, five, six, seven, eight, nine, cancel, pay_close, pay;
    private RelativeLayout pay_close_rl;
    /**
     * The six boxes in entry order; index 5 is the last box, which decides whether pay is enabled.
     */
    private List<TextView> passwords;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_dialog);
        // The window covers the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pwd_one = (TextView) findViewById(R.id.pwd_one_tv);
        pwd_two = (TextView) findViewById(R.id.pwd_two_tv);
        pwd_three = (TextView) findViewById(R.id.pwd_three_tv);
        pwd_four = (TextView) findViewById(R.id.pwd_four_tv);
        pwd_five = (TextView) findViewById(R.id.pwd_five_tv);
        pwd_six = (TextView) findViewById(R.id.pwd_six_tv);
        forget_pwd = (TextView) findViewById(R.id.forget_pwd_tv);
        zero = (TextView) findViewById(R.id.zero_tv);
        one = (TextView) findViewById(R.id.one_tv);
        two = (TextView) findViewById(R.id.two_tv);
        three = (TextView) findViewById(R.id.three_tv);
        four = (TextView) findViewById(R.id.four_tv);
        five = (TextView) findViewById(R.id.five_tv);
        six = (TextView) findViewById(R.id.six_tv);
        seven = (TextView) findViewById(R.id.seven_tv);
        eight = (TextView) findViewById(R.id.eight_tv);
        nine = (TextView) findViewById(R.id.nine_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        pay_close = (TextView) findViewById(R.id.pay_close_tv);
        pay = (TextView) findViewById(R.id.pay_tv);
        pay_close_rl = (RelativeLayout) findViewById(R.id.pay_close_rl);
        ScreenAdaptive();
    }

    @Override
    protected void initData() {
        // The order of these adds is the order in which digits fill the boxes, and the reverse of
        // the order in which cancel clears them.
        passwords = new ArrayList<TextView>();
        passwords.add(pwd_one);
        passwords.add(pwd_two);
        passwords.add(pwd_three);
        passwords.add(pwd_four);
        passwords.add(pwd_five);
        passwords.add(pwd_six);
    }

    @Override
    protected void initListener() {
        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        cancel.setOnClickListener(this);
        pay_close.setOnClickListener(this);
        pay.setOnClickListener(this);
        pay_close_rl.setOnClickListener(this);
    }

    private void ScreenAdaptive() {
        // 标题栏自适应设置
        AdaptiveEngine.heightAdaptive(AdaptiveEngine.TitleHeight, findViewById(R.id.pay_title_rl));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zero_tv:
                setPwdTxt("0");
                break;
            case R.id.one_tv:
                setPwdTxt("1");
                break;
            case R.id.two_tv:
                setPwdTxt("2");
                break;
            case R.id.three_tv:
                setPwdTxt("3");
                break;
            case R.id.four_tv:
                setPwdTxt("4");
                break;
            case R.id.five_tv:
                setPwdTxt("5");
                break;
            case R.id.six_tv:
                setPwdTxt("6");
                break;
            case R.id.seven_tv:
                setPwdTxt("7");
                break;
            case R.id.eight_tv:
                setPwdTxt("8");
                break;
            case R.id.nine_tv:
                setPwdTxt("9");
                break;
            case R.id.cancel_tv:// 取消输入密码
                // Walks from the last box back to the first and clears only the first filled box
                // it finds; for example with 1, 2 and 3 entered it clears box three. If all boxes
                // are empty nothing changes.
                for (int i = passwords.size()-1; i >=0; i--) {
                    TextView pwd = passwords.get(i);
                    CharSequence txt = pwd.getText();
                    if (txt.length() != 0) {
                        pwd.setText(null);
                        Log.i(getLocalClassName(), "置空");
                        break;
                    }
                }
                // Pay stays enabled only while box six is filled; the first cancel after a full
                // entry empties that box and disables pay.
                CharSequence txt = passwords.get(5).getText();
                if (txt == null || txt.length() == 0) {
                    pay.setEnabled(false);
                }
                break;
            case R.id.pay_close_tv:// 关闭支付页面
                finishActivity();
                break;
            case R.id.pay_close_rl:
                finishActivity();
                break;
        }
    }

    // 设置密码到密码校验框
    private void setPwdTxt(String val) {
        // Stops at the first empty box, so with 4 and 7 entered the next key goes into box three;
        // once all six are filled, further keys change nothing.
        for (TextView pwd : passwords) {
            CharSequence txt = pwd.getText();
            if (txt == null || txt.length() == 0) {// 密码为null或者没有值时，填写密码
                pwd.setText(val);
                break;
            }
        }
        CharSequence txt = passwords.get(5).getText();
        // Checked after every key; since boxes fill in order, a character in box six can only
        // appear after boxes one to five are filled.
        if (txt != null && txt.length() == 1) {// 证明密码已填写完毕
            pay.setEnabled(true);
        }
    }
}
