package com.privivo.ttcd_android.index;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Helpers of the home-tab service tests: tapping a tile from the start, popups, list rows, the loading dialog. */
public abstract class HomeTileTest extends AppTestBase {

    /** Starts the app, taps the tile on the home tab and builds the screen it started, which must be of the given class. */
    static <T extends Activity> T openTile(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, tile);
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view that opens a list popup and picks the item at position. */
    static void pick(Activity activity, int id, int position) {
        click(activity, id);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    static int rows(Activity activity, int list) {
        return ((ListView) activity.findViewById(list)).getAdapter().getCount();
    }

    /** Taps a list row whose adapter puts the click listener on the row's own view. */
    static void tapRow(Activity activity, int list, int position) {
        ListView view = (ListView) activity.findViewById(list);
        view.getAdapter().getView(position, null, view).performClick();
        idle();
    }

    /** Waits for the next activity the screen starts. */
    static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }
}
