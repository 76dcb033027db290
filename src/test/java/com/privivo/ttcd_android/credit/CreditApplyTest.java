/*
 * Drives the credit-application screens under Robolectric against the stub server. Each test logs
 * in, opens a screen, makes choices through popups or answers the photo picker with a generated
 * image, and submits. It then checks the screen started next and what the server stored for the
 * seeded user. answerPicker only delivers the image. pickPhoto builds on it and polls the private
 * upload_flag array of the owning object until that slot's upload is marked done. The tests share
 * the server store and the app prefs, and use the base class's idle and waitUntil to let queued UI
 * and network work finish before asserting.
 */
package com.privivo.ttcd_android.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.ApplyCreditAdapter;
import com.privivo.ttcd_android.fragment.OfflineApplyFragment;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.index.AccountActivity;
import com.privivo.ttcd_android.ui.index.CreditApplyAccActivity;
import com.privivo.ttcd_android.ui.index.CreditReviewActivity;
import com.privivo.ttcd_android.ui.index.OnlineOneActivity;
import com.privivo.ttcd_android.ui.index.OnlineTwoActivity;
import com.privivo.ttcd_android.view.ProgressImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class CreditApplyTest extends AppTestBase {
    /**
     * The four required photo slots. Tests pair PHOTOS[i] with upload type i + 1, so the third
     * slot (driver_license_iv) uploads as type 3.
     */
    static final int[] PHOTOS = {R.id.id_iv, R.id.card_iv, R.id.driver_license_iv, R.id.driving_license_iv};

    /**
     * Read afresh on every call, so assertions see whatever the app's requests have written to the
     * server since the last read.
     */
    static JSONObject userData() {
        return StubServer.store().user(MOBILE).data;
    }

    /**
     * Polls instead of checking once because the next screen is often started only after a server
     * response arrives.
     */
    static Intent waitForStart(Activity activity) {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /**
     * tab is a child index of group_rg, not a pager position: offlinePageIsTheThirdTab opens child
     * 4 and expects pager item 2. Logs in first because the tests expect to submit as the seeded
     * user.
     */
    static CreditApplyAccActivity openApply(int tab) {
        login();
        CreditApplyAccActivity activity = Robolectric.buildActivity(CreditApplyAccActivity.class).setup().get();
        // Lets the work queued by setup run before the tab is clicked, and the second idle lets
        // the tab switch settle before the caller looks at the pager.
        idle();
        ((RadioGroup) activity.findViewById(R.id.group_rg)).getChildAt(tab).performClick();
        idle();
        return activity;
    }

    /** Taps the photo slot, picks "from gallery" in the popup and answers the picker with an image file. */
    static void answerPicker(Activity activity, int slot, int type) throws Exception {
        click(activity, slot);
        // The gallery button is looked up in the most recent popup window, so the slot click must
        // have opened that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        idle();
        Intent picker = nextStarted(activity);
        // Confirms the gallery branch was taken and not the camera one.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Naming the file by type gives each slot its own file in the cache directory, so one
        // slot's image never overwrites another's.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + type + ".png");
        // A blank 64×48 RGB PNG is enough for the app to decode and display.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", image);
        // Delivers RESULT_OK with the file Uri as data, just as a real gallery would, which hands
        // the image to the activity's result handling.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Picks the photo for the slot and waits for its upload. */
    static void pickPhoto(Activity activity, int slot, Object owner, int type) throws Exception {
        answerPicker(activity, slot, type);
        ProgressImageView view = (ProgressImageView) activity.findViewById(slot);
        assertNotNull(view.getDrawable());
        // owner is whichever object holds the private upload_flag array: the pager's fragment for
        // the tabbed screen, and the activity itself for OnlineTwoActivity. Reflection reads the
        // array on every poll.
        Field flags = owner.getClass().getDeclaredField("upload_flag");
        flags.setAccessible(true);
        waitUntil(() -> {
            try {
                // type is 1-based, so type 1 reads index 0. A value of 1 is taken as a finished
                // upload.
                return ((int[]) flags.get(owner))[type - 1] == 1;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(100, view.getProgress());
        // The server records each upload under credit_uploads, keyed by the type as a string, with
        // a URL beginning with the server's base address followed by /uploads/.
        assertTrue(userData().getJSONObject("credit_uploads").getString(String.valueOf(type)).startsWith(StubServer.start() + "/uploads/"));
    }

    /**
     * Same steps as HomeTileTest.pick, but the popup is looked up through the application shadow.
     */
    static void choose(Activity activity, int id, int position) {
        click(activity, id);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.apply_pager_vp);
    }

    /**
     * First tap: a one-click application (apply_type 1) moves the server's credit account to
     * status 3 and leaves 10042 in the credit_status pref. Second tap: the app shows the
     * under-review toast and starts nothing.
     */
    @Test
    public void oneClickApplicationShowsReviewingThenRepeatIsUnderReview() {
        CreditApplyAccActivity activity = openApply(0);
        click(activity, R.id.customer_apply_tv);
        Intent review = waitForStart(activity);
        assertEquals(CreditReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, userData().getJSONObject("credit_apply").getIntValue("apply_type"));
        assertEquals(3, userData().getJSONObject("credit_account").getIntValue("status"));
        // The status is saved as a string pref, so it is compared as the string 10042.
        assertEquals("10042", prefs().getString("credit_status", null));
        CreditReviewActivity screen = Robolectric.buildActivity(CreditReviewActivity.class, review).setup().get();
        assertEquals("审核中", text(screen, R.id.title_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finish_tv).getVisibility());

        // The original screen is still open, so this tap meets the already-pending application.
        click(activity, R.id.customer_apply_tv);
        waitForToast("您的申请正在审核中");
        assertNull(nextStarted(activity));
    }

    /**
     * Submitting is refused with the upload-incomplete toast both with no photos and with three of
     * them. Only the fourth upload lets the application through, as apply_type 2 with four stored
     * photos.
     */
    @Test
    public void smallLoanUploadsFourPhotosThenApplies() throws Exception {
        CreditApplyAccActivity activity = openApply(2);
        click(activity, R.id.pay_apply_tv);
        assertEquals("请把图片上传完整!", toast());
        // Item 1 of the adapter is the fragment holding this tab's photo slots and its upload_flag
        // array, which pickPhoto polls.
        Fragment page = ((ApplyCreditAdapter) pager(activity).getAdapter()).getItem(1);
        for (int i = 0; i < 3; i++) {
            pickPhoto(activity, PHOTOS[i], page, i + 1);
        }
        click(activity, R.id.pay_apply_tv);
        assertEquals("请把图片上传完整!", toast());
        pickPhoto(activity, PHOTOS[3], page, 4);
        click(activity, R.id.pay_apply_tv);
        Intent review = waitForStart(activity);
        assertEquals(CreditReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen is started with a status extra of 0. The -1 default makes a missing
        // extra fail the check.
        assertEquals(0, review.getIntExtra("status", -1));
        JSONObject apply = userData().getJSONObject("credit_apply");
        assertEquals(2, apply.getIntValue("apply_type"));
        assertEquals(4, apply.getJSONObject("photos").size());
    }

    /**
     * Each block starts a request and returns the screen it came from, for leaveBeforeAnswers to
     * leave before the answer arrives. The three cases are a pending upload, a pending submission
     * and a pending upload on the online step-two screen.
     */
    @Test
    public void answersAfterLeavingTheApplicationAreDropped() throws Exception {
        leaveBeforeAnswers(() -> {
            CreditApplyAccActivity uploading = openApply(2);
            answerPicker(uploading, PHOTOS[0], 1);
            return uploading;
        });

        // A second screen finishes all four uploads first, so only the submission is still pending
        // when it is left.
        CreditApplyAccActivity applying = openApply(2);
        Fragment page = ((ApplyCreditAdapter) pager(applying).getAdapter()).getItem(1);
        for (int i = 0; i < 4; i++) {
            pickPhoto(applying, PHOTOS[i], page, i + 1);
        }
        leaveBeforeAnswers(() -> {
            click(applying, R.id.pay_apply_tv);
            return applying;
        });

        leaveBeforeAnswers(() -> {
            OnlineTwoActivity two = Robolectric.buildActivity(OnlineTwoActivity.class).setup().get();
            answerPicker(two, PHOTOS[0], 1);
            return two;
        });
    }

    @Test
    public void offlinePageIsTheThirdTab() {
        // Child 4 of the tab group maps to pager page 2, which must be the offline fragment and be
        // on screen.
        CreditApplyAccActivity activity = openApply(4);
        assertEquals(2, pager(activity).getCurrentItem());
        Fragment page = ((ApplyCreditAdapter) pager(activity).getAdapter()).getItem(2);
        assertTrue(page instanceof OfflineApplyFragment);
        assertTrue(page.getView().isShown());
    }

    /**
     * Step one collects choices from popups and a radio group and passes them as extras to step
     * two. Step two adds four photos and submits everything as apply_type 3.
     */
    @Test
    public void onlineApplicationInTwoSteps() throws Exception {
        login();
        OnlineOneActivity one = Robolectric.buildActivity(OnlineOneActivity.class).setup().get();
        loaded();
        choose(one, R.id.city_item_tv, 1);
        // Position 0 of the birthday list is 1960 (see the next test), so position 30 is expected
        // to reach the server as birth_year 1990.
        choose(one, R.id.birthday_item_tv, 30);
        choose(one, R.id.month_money_item_tv, 2);
        choose(one, R.id.personal_car_item_tv, 0);
        choose(one, R.id.policy_item_tv, 1);
        ((RadioGroup) one.findViewById(R.id.local_insurance_rg)).getChildAt(1).performClick();
        click(one, R.id.next_step_tv);
        // Checked without waiting, because step one starts step two directly on the click.
        Intent step_two = nextStarted(one);
        assertEquals("北京", step_two.getStringExtra("city"));

        OnlineTwoActivity two = Robolectric.buildActivity(OnlineTwoActivity.class, step_two).setup().get();
        for (int i = 0; i < 4; i++) {
            // Here the activity itself holds upload_flag, so it is passed as the owner.
            pickPhoto(two, PHOTOS[i], two, i + 1);
        }
        click(two, R.id.online_apply_tv);
        Intent review = waitForStart(two);
        assertEquals(CreditReviewActivity.class.getName(), review.getComponent().getClassName());
        JSONObject apply = userData().getJSONObject("credit_apply");
        assertEquals(3, apply.getIntValue("apply_type"));
        assertEquals("北京", apply.getString("work_city"));
        assertEquals("1990", apply.getString("birth_year"));
        assertEquals("0", apply.getString("local_security"));
        assertEquals("5000-10000元", apply.getString("salary"));
        assertEquals("是", apply.getString("personal_car"));
        assertEquals("否", apply.getString("car_insurance"));
    }

    /**
     * Each tap on next reports the first choice still missing, in field order, and starts nothing.
     * Choosing position 0 for that field then moves the check on to the next field.
     */
    @Test
    public void stepOneAsksForEachMissingChoiceInOrder() {
        login();
        OnlineOneActivity one = Robolectric.buildActivity(OnlineOneActivity.class).setup().get();
        loaded();
        int[] fields = {R.id.city_item_tv, R.id.birthday_item_tv, R.id.month_money_item_tv, R.id.personal_car_item_tv, R.id.policy_item_tv};
        String[] messages = {"请选择工作城市!", "请选择出生日期!", "请选择每月收入!", "请选择个人车辆!", "请选择车险保单!"};
        for (int i = 0; i < fields.length; i++) {
            click(one, R.id.next_step_tv);
            assertEquals(messages[i], toast());
            assertNull(nextStarted(one));
            choose(one, fields[i], 0);
        }
        assertEquals("1960", text(one, R.id.birthday_item_tv));
        click(one, R.id.next_step_tv);
        // With every field set, the choices travel to step two as string extras.
        Intent step_two = nextStarted(one);
        assertEquals("1", step_two.getStringExtra("insurance"));
        assertEquals("上海", step_two.getStringExtra("city"));
        assertEquals("1960", step_two.getStringExtra("birthday"));
    }

    /**
     * An extra photo (slot other_one_iv, type 5) plus three of the four required ones still fails:
     * the extra photo does not count toward the required four.
     */
    @Test
    public void stepTwoNeedsTheFourRequiredPhotos() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTwoActivity.class);
        OnlineTwoActivity two = Robolectric.buildActivity(OnlineTwoActivity.class, intent).setup().get();
        pickPhoto(two, R.id.other_one_iv, two, 5);
        for (int i = 0; i < 3; i++) {
            pickPhoto(two, PHOTOS[i], two, i + 1);
        }
        click(two, R.id.online_apply_tv);
        assertEquals("请把图片上传完整!", toast());
        assertNull(nextStarted(two));
    }

    /**
     * After a one-click application, the accounts page reached from the mine tab shows the
     * under-review view.
     */
    @Test
    public void accountsPageShowsTheApplicationUnderReview() {
        CreditApplyAccActivity activity = openApply(0);
        click(activity, R.id.customer_apply_tv);
        waitForStart(activity);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine_ll);
        click(main, R.id.my_account_rl);
        Intent accounts = nextStarted(main);
        assertEquals(AccountActivity.class.getName(), accounts.getComponent().getClassName());
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, accounts).setup().get();
        // The under-review view is absent at setup and only appears after the account data loads,
        // so the test waits for it to exist.
        waitUntil(() -> screen.findViewById(R.id.show_reviewing) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_reviewing).getVisibility());
    }
}
