/*
 * Walks the three-step bank-card binding flow against the stub server and the fake payment plugin.
 * Step one collects the card number and identity, step two submits it through the plugin, and the
 * end screen closes all three; whether a payment succeeds is set per test through
 * PayecoPluginPayIn.paid_next. The tests check the stub's card list after each submit, the order
 * of step one's client checks, and the server's answers for unsupported cards and cards already
 * bound.
 */
package com.privivo.ttcd_android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.payeco.android.plugin.PayecoPluginPayIn;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.mine.BindCardEndActivity;
import com.privivo.ttcd_android.ui.mine.BindCardOneActivity;
import com.privivo.ttcd_android.ui.mine.BindCardTwoActivity;
import com.privivo.ttcd_android.ui.mine.CardHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindCardTest extends CardTestBase {

    @Test
    public void bindCardThroughPayment() {
        loginAs(REPAY_USER);
        CardHolderActivity wallet = fromMine(R.id.bank_wallet_rl, CardHolderActivity.class);
        ListView list = (ListView) wallet.findViewById(R.id.card_holder_lv);
        // The seeded user starts with two cards.
        waitUntil(() -> list.getChildCount() == 2);
        click(wallet, R.id.add_card_tv);
        BindCardOneActivity one = follow(wallet, BindCardOneActivity.class);
        // Step one prefills name and ID from the logged-in user's record and makes the name field
        // unfocusable.
        waitUntil(() -> text(one, R.id.user_name_et).equals("王小明"));
        assertEquals("110101199003071234", text(one, R.id.id_num_et));
        assertFalse(one.findViewById(R.id.user_name_et).isFocusable());
        // Typed key by key so the field's formatter sees each insertion and groups the sixteen
        // digits in fours.
        typeKeys(one, R.id.bank_num_et, "6217000211112222");
        assertEquals("6217 0002 1111 2222", text(one, R.id.bank_num_et));
        type(one, R.id.user_mobile_et, REPAY_USER);
        click(one, R.id.next_step_tv);

        BindCardTwoActivity two = follow(one, BindCardTwoActivity.class);
        assertEquals("中国建设银行 ( 借记卡 )", text(two, R.id.bank_card_name_tv));
        assertEquals(REPAY_USER, text(two, R.id.user_mobile_et));
        click(two, R.id.submit_card_tv);
        // With paid_next false no payment is made: no end screen starts and the stub still holds
        // two cards.
        waitForToast("未支付");
        assertNull(nextStarted(two));
        assertEquals(2, cards(REPAY_USER).size());

        // The next payment succeeds, so the same submit binds the card as the stub's third entry.
        PayecoPluginPayIn.paid_next = true;
        click(two, R.id.submit_card_tv);
        BindCardEndActivity end = follow(two, BindCardEndActivity.class);
        assertNotNull(end.findViewById(R.id.success_tv));
        assertEquals(3, cards(REPAY_USER).size());
        assertEquals("中国建设银行", cards(REPAY_USER).getJSONObject(2).getString("acc_bank_name"));
        click(end, R.id.success_tv);
        // The end screen's button finishes itself and both earlier steps.
        assertTrue(end.isFinishing() && two.isFinishing() && one.isFinishing());

        ListView again = (ListView) fromMine(R.id.bank_wallet_rl, CardHolderActivity.class).findViewById(R.id.card_holder_lv);
        waitUntil(() -> again.getChildCount() == 3);
        // The wallet masks all but the last four digits of a sixteen-digit number.
        assertEquals("**** **** **** 2222", text(again.getChildAt(2), R.id.bank_num_tv));
    }

    @Test
    public void clientChecksInOrderAndServerRefusals() {
        login();
        BindCardOneActivity one = Robolectric.buildActivity(BindCardOneActivity.class).setup().get();
        // Each row expects the toast of the first failing check and fixes only the field the row
        // before failed on, so the checks run card number, name, ID, mobile: a fifteen-digit card,
        // a Latin name, a fourteen-digit ID and a malformed mobile each fail in turn.
        String[][] steps = {
                {"", "", "", "", "请输入银行卡号!"},
                {"621700021234567", "", "", "", "请检查银行卡号!"},
                {"9999000212345678", "", "", "", "请输入姓名!"},
                {"9999000212345678", "Tom", "", "", "请检查姓名是否合法!"},
                {"9999000212345678", "李雷", "", "", "请输入身份证号!"},
                {"9999000212345678", "李雷", "11010119900307", "", "请检查身份证号!"},
                {"9999000212345678", "李雷", "110101199003071234", "", "请输入手机号码!"},
                {"9999000212345678", "李雷", "110101199003071234", "12345678901", "请检查手机号码是否正确!"}};
        for (String[] step : steps) {
            // Clearing first lets typeKeys rebuild the number from empty, since it inserts at the
            // cursor.
            type(one, R.id.bank_num_et, "");
            typeKeys(one, R.id.bank_num_et, step[0]);
            type(one, R.id.user_name_et, step[1]);
            type(one, R.id.id_num_et, step[2]);
            type(one, R.id.user_mobile_et, step[3]);
            click(one, R.id.next_step_tv);
            assertEquals(step[4], toast());
        }
        type(one, R.id.user_mobile_et, MOBILE);
        ((CheckBox) one.findViewById(R.id.agree_protocol_cb)).setChecked(false);
        click(one, R.id.next_step_tv);
        assertEquals("请同意用户协议", toast());
        ((CheckBox) one.findViewById(R.id.agree_protocol_cb)).setChecked(true);
        click(one, R.id.next_step_tv);
        // With every field valid and the protocol agreed, the stub refuses the 9999 number as an
        // unsupported card.
        waitForToast("暂不支持该银行卡");

        // a card another user holds: step two asks whether to take it over
        type(one, R.id.bank_num_et, "");
        // REPAY_USER holds this number, so step two asks to force the bind, and the paid
        // force-bind moves the card to this user, leaving REPAY_USER one card.
        typeKeys(one, R.id.bank_num_et, "6225880212345678");
        click(one, R.id.next_step_tv);
        BindCardTwoActivity two = follow(one, BindCardTwoActivity.class);
        PayecoPluginPayIn.paid_next = true;
        click(two, R.id.submit_card_tv);
        confirm("是否强制绑定该银行卡?");
        follow(two, BindCardEndActivity.class);
        assertEquals("6225880212345678", cards(MOBILE).getJSONObject(0).getString("acc_no"));
        assertEquals(1, cards(REPAY_USER).size());

        // step two without step one's warning: the user's own card (10009), another user's card (10027)
        BindCardTwoActivity own = Robolectric.buildActivity(BindCardTwoActivity.class, stepTwo("6225880212345678")).setup().get();
        click(own, R.id.submit_card_tv);
        waitForToast("该银行卡已绑定");
        BindCardTwoActivity other = Robolectric.buildActivity(BindCardTwoActivity.class, stepTwo("6222020200112233445")).setup().get();
        click(other, R.id.submit_card_tv);
        // A card held by another user asks the same question; the payment after confirming is not
        // made, so this user keeps just the one card.
        waitForToast("该银行卡已被其他用户绑定");
        confirm("是否强制绑定该银行卡?");
        waitForToast("未支付");
        assertEquals(1, cards(MOBILE).size());
    }

    /**
     * Builds the extras step two otherwise receives from step one, with a valid identity for
     * MOBILE, so the server's duplicate checks can be reached without step one.
     */
    private static Intent stepTwo(String acc_no) {
        return new Intent().putExtra("acc_no", acc_no).putExtra("acc_name", "李雷").putExtra("acc_id", "110101199003071234")
                .putExtra("mobile", MOBILE).putExtra("bank_name", "招商银行").putExtra("card_type", "借记卡");
    }
}
