/*
 * Tests the community feed: loading posts, voting with up_cb and comment_cb, opening a picture,
 * and paging, both logged in and out. Votes are read straight from the stub server store under the
 * MOBILE user's community_votes object. Rows are fetched by scrolling them into view and taking
 * the on-screen child, so clicks and the texts checked afterwards act on the same live view.
 * pullUp and the other static helpers are package-visible, so other feed tests can share them.
 */
package com.privivo.ttcd_android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.carshop.CarShopTestBase;
import com.privivo.ttcd_android.ui.index.CommunityActivity;
import com.privivo.ttcd_android.ui.index.PicturePreviewActivity;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.view.NineGridlayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class CommunityTest extends AppTestBase {

    /** The feed's list once the screen has loaded its posts by itself. */
    static ListView loadedFeed(CommunityActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.community_list_lv)).getRefreshableView();
        // The first page holds three posts.
        waitUntil(() -> posts(list).getCount() == 3);
        return list;
    }

    /** Pulls the feed up to the next page and waits for the answer. */
    static void pullUp(CommunityActivity activity) {
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.community_list_lv);
        // the rows have their pictures, so the list's length is final
        answered();
        // the server holds its answer until the pull is seen to refresh
        synchronized (StubServer.store()) {
            CarShopTestBase.pull(pull, false);
            // The server is held off by the lock, so the pull is still refreshing here; the wait
            // below runs after the lock is released.
            assertTrue(pull.isRefreshing());
        }
        waitUntil(() -> !pull.isRefreshing());
    }

    /** The seeded user's vote on the server, or null. */
    static String vote(String article_id) {
        JSONObject votes = StubServer.store().user(MOBILE).data.getJSONObject("community_votes");
        // The user may have no community_votes object yet, which gives null. Otherwise getString
        // returns null for a post with no vote.
        return votes == null ? null : votes.getString(article_id);
    }

    /** The feed's own adapter, under the pull header. */
    static ListAdapter posts(ListView list) {
        // The cast assumes the pull header wraps the adapter; a plain adapter would throw.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row on screen that shows the post at this position, scrolled into view. */
    static View row(ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        // setSelection and idle let the list lay out the row. Its child index is then the adapter
        // position minus the first visible position. Example: header count 1, post 2, first
        // visible 2 gives child index 1.
        list.setSelection(at);
        idle();
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    @Test
    public void feedShowsPostsVotesChangeCountsAndImagesOpen() {
        login();
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView list = loadedFeed(activity);
        assertEquals(3, posts(list).getCount());
        View first = row(list, 0);
        assertEquals("老司机", text(first, R.id.user_nickname_tv));
        assertEquals("提车作业：朗逸一年用车感受", text(first, R.id.user_title_tv));
        assertEquals("2018-06-01 10:20", text(first, R.id.publish_time_tv));
        assertEquals("12", text(first, R.id.up_tv));
        assertEquals("1", text(first, R.id.comment_tv));
        NineGridlayout grid = (NineGridlayout) first.findViewById(R.id.nine_images_ngl);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getChildCount());

        first.findViewById(R.id.up_cb).performClick();
        waitUntil(() -> text(first, R.id.up_tv).equals("13"));
        // up_cb adds 1 to the count, 12 to 13, and stores vote "1".
        assertEquals("1", vote("101"));
        first.findViewById(R.id.comment_cb).performClick();
        waitUntil(() -> text(first, R.id.comment_tv).equals("2"));
        assertEquals("12", text(first, R.id.up_tv));
        // comment_cb on the same post drops the up count back to 12, raises its own count to 2,
        // and switches the vote to "-1".
        assertEquals("-1", vote("101"));

        grid.getChildAt(1).performClick();
        Intent preview = nextStarted(activity);
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        String url = StubServer.start() + "/files/car2.png";
        // Both extras hold the second grid picture's address on the stub server.
        assertEquals(url, preview.getStringExtra("url"));
        assertEquals(url, preview.getStringExtra("smallPath"));
        PicturePreviewActivity shown = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        ImageView picture = (ImageView) shown.findViewById(R.id.picture_iv);
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
        picture.performClick();
        // Tapping the picture finishes the preview.
        assertTrue(shown.isFinishing());

        View second = row(list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.user_title_tv).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.one_image_civ).getVisibility());
        // The second post has no title and shows a single image; the third shows no grid.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.nine_images_ngl).getVisibility());
    }

    @Test
    public void oneVotePerUserAndPostIsCountedAgainOnReload() {
        login();
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView list = loadedFeed(activity);
        View first = row(list, 0);
        first.findViewById(R.id.up_cb).performClick();
        waitUntil(() -> text(first, R.id.up_tv).equals("13"));
        // a second tap takes the vote back
        first.findViewById(R.id.up_cb).performClick();
        // A second tap on up_cb removes the vote rather than adding another, so the count is 12
        // again.
        waitUntil(() -> text(first, R.id.up_tv).equals("12"));
        assertNull(vote("101"));
        row(list, 2).findViewById(R.id.comment_cb).performClick();
        waitUntil(() -> "-1".equals(vote("103")));

        // the screen opened again
        list = loadedFeed(Robolectric.buildActivity(CommunityActivity.class).setup().get());
        View reloaded = row(list, 2);
        // Post 103's counts come from the server, and the -1 vote cast above is among them.
        assertEquals("5", text(reloaded, R.id.up_tv));
        assertEquals("3", text(reloaded, R.id.comment_tv));
        // the feed tells the user's own vote: a second tap on it takes it back
        reloaded.findViewById(R.id.comment_cb).performClick();
        waitUntil(() -> text(reloaded, R.id.comment_tv).equals("2"));
        assertNull(vote("103"));
        // Post 101's count stays at 12 after the reload, since its vote was taken back.
        assertEquals("12", text(row(list, 0), R.id.up_tv));
    }

    @Test
    public void loggedOutSeesTheFeedAndVotingOpensLogin() {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView list = loadedFeed(activity);
        // a pull up adds the next page, which is empty: the posts stay
        pullUp(activity);
        assertEquals(3, posts(list).getCount());
        row(list, 0).findViewById(R.id.up_cb).performClick();
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logged out, voting starts the login screen and stores no vote.
        assertNull(vote("101"));
    }
}
