/*
 * Checks the two-page guide screen in Robolectric. The pager and its dot indicator must stay in
 * step, and the start button must open the main screen and finish the guide. A drag past the last
 * page must also open the main screen, exactly once. The dot helper reads which drawable resource
 * each indicator child's background was built from, so the current page shows as the
 * guide-coloured dot and every other page as white.
 */
package com.privivo.ttcd_android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.fragment.GuideFirstFragment;
import com.privivo.ttcd_android.fragment.GuideThirdFragment;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.splash.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {

    /**
     * Returns the resource id that child i's background drawable was inflated from, read through
     * its Robolectric shadow; the assertions compare it with the two circle shapes.
     */
    static int dot(LinearLayout indicator, int i) {
        return shadowOf(indicator.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesFollowTheIndicatorAndStartOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager_vp);
        LinearLayout indicator = (LinearLayout) guide.findViewById(R.id.indicator_ll);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, indicator.getChildCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof GuideFirstFragment);
        assertTrue(guide.findViewById(R.id.first_bg_iv).isShown());
        assertEquals(R.drawable.shape_circle_guide, dot(indicator, 0));
        assertEquals(R.drawable.shape_circle_white, dot(indicator, 1));

        pager.setCurrentItem(1);
        // Runs the queued main-looper work so that whatever the page change posted has run before
        // the dots are read.
        idle();
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof GuideThirdFragment);
        assertEquals(R.drawable.shape_circle_white, dot(indicator, 0));
        assertEquals(R.drawable.shape_circle_guide, dot(indicator, 1));

        click(guide, R.id.start_tv);
        Intent main = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // dragging on past the last page opens the main screen, once
        GuideActivity dragged = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = (ViewPager) dragged.findViewById(R.id.pager_vp);
        // Jumps to the last page without animation, so the drag below starts at the end of the
        // pager.
        pages.setCurrentItem(1, false);
        idle();
        pages.beginFakeDrag();
        // Three moves of 40 pixels drag the content 120 pixels to the left, toward a page that
        // does not exist.
        for (int i = 0; i < 3; i++) {
            pages.fakeDragBy(-40);
        }
        pages.endFakeDrag();
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted(dragged).getComponent().getClassName());
        // A second read that finds nothing shows the drag started the main screen only once.
        assertNull(nextStarted(dragged));
    }
}
