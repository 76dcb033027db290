/*
 * Checks the card wallet: how it masks numbers, sets the default card and unbinds cards, and how
 * it reacts when the stub's card list is empty or changes behind the open screen. Each action goes
 * through the app's confirm dialog and is checked both on the list and in the stub's stored cards.
 */
package com.privivo.ttcd_android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.mine.CardHolderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CardWalletTest extends CardTestBase {

    @Test
    public void walletListsCardsSetsDefaultAndUnbinds() {
        loginAs(REPAY_USER);
        CardHolderActivity wallet = fromMine(R.id.bank_wallet_rl, CardHolderActivity.class);
        ListView list = (ListView) wallet.findViewById(R.id.card_holder_lv);
        waitUntil(() -> list.getChildCount() == 2);
        // A sixteen-digit number shows its last four digits, while the first card, of another
        // length, shows only its last three.
        assertEquals("**** **** **** **** 445", text(list.getChildAt(0), R.id.bank_num_tv));
        assertEquals("默认", text(list.getChildAt(0), R.id.bank_default_tv));
        assertEquals("**** **** **** 5678", text(list.getChildAt(1), R.id.bank_num_tv));
        assertEquals("设为默认", text(list.getChildAt(1), R.id.bank_default_tv));

        // Making the second card default clears the flag on the first in the stub.
        list.getChildAt(1).findViewById(R.id.bank_default_tv).performClick();
        confirm("是否设为默认银行卡?");
        waitForToast("该卡设置默认成功!");
        assertEquals(0, cards(REPAY_USER).getJSONObject(0).getIntValue("is_default"));
        assertEquals(1, cards(REPAY_USER).getJSONObject(1).getIntValue("is_default"));

        // The unbind button switches the list into delete mode and changes its own label.
        click(wallet, R.id.unbind_tv);
        assertEquals("完成", text(wallet, R.id.unbind_tv));
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.bank_del_tv).isShown());
        // Unbinding the first card leaves only the 5678 card, both in the list and in the stub.
        list.getChildAt(0).findViewById(R.id.bank_del_tv).performClick();
        confirm("是否解绑该银行卡?");
        waitForToast("解绑成功");
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("**** **** **** 5678", text(list.getChildAt(0), R.id.bank_num_tv));
        assertEquals(1, cards(REPAY_USER).size());
        assertEquals("6225880212345678", cards(REPAY_USER).getJSONObject(0).getString("acc_no"));
    }

    @Test
    public void emptyWalletAndCardsUnboundElsewhere() throws Exception {
        login();
        CardHolderActivity empty = fromMine(R.id.bank_wallet_rl, CardHolderActivity.class);
        waitForToast("该用户暂无卡包!");
        assertEquals(View.GONE, empty.findViewById(R.id.unbind_tv).getVisibility());
        // a number of another length than 16 shows its last three digits; the wallet closed before the answer
        cards(MOBILE).add(JSONObject.parseObject("{acc_no:'622202020011223344', acc_bank_name:'中国工商银行', is_default:1}"));
        CardHolderActivity one = fromMine(R.id.bank_wallet_rl, CardHolderActivity.class);
        ListView one_list = (ListView) one.findViewById(R.id.card_holder_lv);
        waitUntil(() -> one_list.getChildCount() == 1);
        assertEquals("**** **** **** **** 344", text(one_list.getChildAt(0), R.id.bank_num_tv));
        leaveBeforeAnswers(() -> fromMine(R.id.bank_wallet_rl, CardHolderActivity.class));

        loginAs(REPAY_USER);
        CardHolderActivity wallet = fromMine(R.id.bank_wallet_rl, CardHolderActivity.class);
        ListView list = (ListView) wallet.findViewById(R.id.card_holder_lv);
        waitUntil(() -> list.getChildCount() == 2);
        // The stub's cards are removed after the list loaded, so the list still shows two while
        // each request on them is refused as unbound.
        cards(REPAY_USER).clear();
        list.getChildAt(1).findViewById(R.id.bank_default_tv).performClick();
        confirm("是否设为默认银行卡?");
        waitForToast("该银行卡未绑定");
        click(wallet, R.id.unbind_tv);
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.bank_del_tv).isShown());
        list.getChildAt(0).findViewById(R.id.bank_del_tv).performClick();
        // The default attempt already raised a toast with the same text; clearing it means the
        // wait below can only match the unbind's answer.
        ShadowToast.reset();
        confirm("是否解绑该银行卡?");
        waitForToast("该银行卡未绑定");
        // A refused unbind leaves the list as it was and the wallet open.
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(wallet.isFinishing());
    }
}
