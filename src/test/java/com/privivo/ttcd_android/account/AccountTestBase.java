package com.privivo.ttcd_android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the account tests: the Mine tab, following a tap to the screen it starts, typing, texts. */
public abstract class AccountTestBase extends AppTestBase {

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

    /** Waits for a dialog of this screen holding the view id to show and returns the one shown last. */
    static Dialog dialogOf(Activity activity, int id) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

}
