package com.privivo.ttcd_android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.utils.AppManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the account tests: the Mine tab, following a tap to the screen it starts, typing, texts. */
public abstract class AccountTestBase extends AppTestBase {

    /** AppManager's stack is static: screens of earlier tests would be the ones closed by name. */
    @Before
    public void clearScreens() {
        AppManager.getAppManager().finishAllActivity();
    }

    /** Starts the app and opens the Mine tab. */
    static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine_ll);
        return main;
    }

    /** Taps the view and starts the screen the tap started, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
        click(from, id);
        return open(from, screen);
    }

    /** Waits for from to start a screen, which must be of the given class, and starts it. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
