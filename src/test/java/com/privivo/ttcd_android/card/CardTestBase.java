package com.privivo.ttcd_android.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.payeco.android.plugin.PayecoPluginPayIn;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.utils.AppManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Helpers of the bank-card, repayment and accounts tests. */
public abstract class CardTestBase extends AppTestBase {
    /** The seeded user with two bound cards, a car loan being repaid and an active credit line. */
    static final String REPAY_USER = "13900000000";

    @Before
    public void unpaid() {
        PayecoPluginPayIn.paid_next = false;
        // screens close earlier steps through AppManager's stack by class name: none may be left from other tests
        AppManager.getAppManager().finishAllActivity();
    }

    static void loginAs(String mobile) {
        prefs().edit().putString("apikey", StubServer.store().login(StubServer.store().user(mobile))).commit();
    }

    static JSONArray cards(String mobile) {
        return StubServer.store().user(mobile).data.getJSONArray("cards");
    }

    /** Starts the app, opens the Mine tab, taps the tile and follows the screen it starts. */
    static <T extends Activity> T fromMine(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine_ll);
        click(main, tile);
        return follow(main, screen);
    }

    /** Waits for the activity to start the screen, then builds it from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(from)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Types the text key by key at the cursor, as an input method does. */
    static void typeKeys(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        for (char c : text.toCharArray()) {
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(c));
        }
    }

    /** The app's confirm dialog shows the question; taps its confirm button. */
    static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        dialog.findViewById(R.id.confirm_delete_tv).performClick();
        idle();
    }

}
