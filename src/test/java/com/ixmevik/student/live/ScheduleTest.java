/*
 * Robolectric tests that drive the live-scheduling screens against the backend, each logging in as
 * a seeded account and reading the outcome from started intents, toasts, dialogs and follow-up API
 * calls. The helpers text, list and row find list rows by the text they show, and confirm accepts
 * a TextConfirmDialog. A RecyclerView has no child views until it has been measured and laid out,
 * so list must run before row can find anything. Remaining time is held in seconds and shown in
 * whole minutes, which is what the refusal and giving tests check.
 */
package com.ixmevik.student.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.live.ChangeHourListActivity;
import com.ixmevik.student.mvp.live.LiveAdvanceActivity;
import com.ixmevik.student.mvp.live.LiveDataActivity;
import com.ixmevik.student.mvp.live.LiveTagListActivity;
import com.ixmevik.student.mvp.live.MyLiveActivity;
import com.ixmevik.student.mvp.live.Presenter.LiveAdvancePresenter;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.shop.AddShopActivity;
import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.nets.interceptors.LoggerInterceptor;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.views.TextConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Scheduling and managing my lives against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Reads the text of a TextView under v; a missing id gives a null view, and getText on it then
     * throws NullPointerException.
     */
    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the adapter to hold at least one item, then measures and lays out the list in a
     * 1080 by 5000 box so Robolectric binds child views; without layout getChildCount stays 0, and
     * rows below 5000 px are never bound.
     */
    private static RecyclerView list(MyLiveActivity my) {
        RecyclerView rv = my.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Scans only the attached child views, not adapter positions, and returns the first whose view
     * id shows exactly that text.
     */
    private static android.view.View row(RecyclerView rv, int id, String shown) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shown.equals(text(rv.getChildAt(i), id))) {
                return rv.getChildAt(i);
            }
        }
        // An AssertionError rather than null, so direct callers fail with the missing text and
        // shownAfterResume can catch it to retry.
        throw new AssertionError("no row shows " + shown);
    }

    /** The next activity that the app started, once it has. */
    private static void confirm() {
        // Waits until the latest dialog is a showing TextConfirmDialog, then taps its right-hand
        // button, which in these tests is the one that goes ahead with the start or the delete.
        JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        LiveSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_dialog_right));
    }

    @Test
    public void myLiveListShowsMyRoomsAndStartsPlaysAndDeletesThem() {
        JobSupport.login("13800000001");//no shop; room 203 scheduled with a trailer, room 204 ended with a replay
        // Camera and audio are granted before the screen opens, because accepting the start leads
        // on to the anchor screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MyLiveActivity my = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView rv = list(my);
        // remainTime is in seconds and integer division drops the remainder: 7260 s shows as 121
        // minutes, and 7319 s does too.
        assertEquals("当前可用直播时长：" + ProfileManager.getInstance().getUserInfo().remainTime / 60 + "分钟", text(my.getWindow().getDecorView(), R.id.tv_live_lasttime));

        // The ended room's button reads "查看回放" and starts VedioActivity with the playback URL in
        // "setUrl".
        LiveSupport.click(row(rv, R.id.tv_mylive_next, "查看回放").findViewById(R.id.tv_mylive_next));
        assertEquals(LiveSupport.room(204).playbackUrl, JobSupport.started(VedioActivity.class).getStringExtra("setUrl"));
        android.view.View scheduled = row(rv, R.id.tv_mylive_next, "开始直播");
        assertEquals("2027-01-06 20:00", text(scheduled, R.id.tv_mylive_text));
        // On the scheduled row the preview icon plays the short clip, not a replay.
        LiveSupport.click(scheduled.findViewById(R.id.iv_show_video));
        assertEquals(LiveSupport.room(203).shortClipUrl, JobSupport.started(VedioActivity.class).getStringExtra("setUrl"));
        // With more time left than the live lasts, a confirm dialog appears instead of the refusal
        // toast checked in the next test.
        LiveSupport.click(scheduled.findViewById(R.id.tv_mylive_next));//30 minutes, with two hours left
        confirm();
        Intent anchor = JobSupport.started(NewAnchorActivity.class);
        // The default is true, so this passes only when the extra is set to false, marking a fresh
        // start rather than a resume.
        assertFalse(anchor.getBooleanExtra("is_resume_live", true));
        assertEquals(203, ((IRedRoomInfo) anchor.getSerializableExtra("room_info")).id);

        LiveSupport.click(scheduled.findViewById(R.id.iv_mylive_dele));
        confirm();
        // Deleting the scheduled room leaves one row; the backend list is then checked so the row
        // is not merely hidden on screen.
        JobSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        for (IRedRoomInfo left : RetrofitManager.getInstance().createReq().getMyLiveList(1, 20).blockingFirst().getData().rooms) {
            assertEquals(204, left.id);
        }

        // This account has no shop, so the start button sends it to create one instead of to
        // scheduling.
        LiveSupport.click(my.findViewById(R.id.iv_start_live));
        JobSupport.started(AddShopActivity.class);
    }

    @Test
    public void startingIsRefusedWithLessTimeLeftThanTheLiveLasts() {
        JobSupport.login("13800000003");//1800 s left: schedules 30 minutes, then gives a minute to 王芳
        Map<String, Object> live = new HashMap<>();
        live.put("title", "赵强的预告");
        live.put("noticeTime", "2027-01-10 20:00");
        // A 30-minute preview is created directly through the API, so the list shows a live that
        // needs 1800 s.
        live.put("xnzbDuration", "30");
        ApiService api = RetrofitManager.getInstance().createReq();
        assertEquals(200, api.previewAdd(RetrofitManager.getInstance().getJsonBody(live)).blockingFirst().getCode());
        // The 60 passed here is the one-minute gift, leaving 1740 s, below the 1800 s the live
        // needs.
        assertEquals(200, api.timeTransfer(60, 2).blockingFirst().getCode());
        MyLiveActivity my = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        // 1800 − 60 = 1740 s, and 1740 / 60 = 29, so this label confirms the gift landed before
        // the start button is tried.
        JobSupport.waitFor(() -> text(my.getWindow().getDecorView(), R.id.tv_live_lasttime).endsWith("：29分钟"));
        LiveSupport.click(row(list(my), R.id.tv_mylive_yg, "赵强的预告").findViewById(R.id.tv_mylive_next));
        // A refusal shows only this toast: no confirm dialog opens and no activity is started.
        JobSupport.waitFor(() -> "您的剩余直播时间不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof TextConfirmDialog);
        assertNull(shadowOf(my.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void givingLiveTimeLowersMyRemainingTime() {
        JobSupport.login("13800000001");
        long before = ProfileManager.getInstance().getUserInfo().remainTime;
        ChangeHourListActivity activity = Robolectric.buildActivity(ChangeHourListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_list);
        // The same wait and layout as list, repeated because list takes a MyLiveActivity.
        JobSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        LiveSupport.click(row(rv, R.id.tv_changehour_name, "王芳").findViewById(R.id.tv_hour_change));
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_changehour));
        // The picker chosen in the earlier dialog shows a minute wheel that is driven directly.
        NumberPicker minutes = (NumberPicker) LiveSupport.dialogView(R.id.wheel_minute);
        minutes.setValue(10);
        // NumberPicker.setValue does not notify its listener, so the change is fired by hand for
        // the screen to record 10 minutes.
        shadowOf(minutes).getOnValueChangeListener().onValueChange(minutes, 0, 10);
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_selecthour_sure));
        // btn_pos is pressed twice: the flow passes two positive buttons before the transfer is
        // sent.
        LiveSupport.click(LiveSupport.dialogView(R.id.btn_pos));
        LiveSupport.click(LiveSupport.dialogView(R.id.btn_pos));
        // 10 minutes is 600 s, so the stored remaining time must drop by exactly that.
        JobSupport.waitFor(() -> ProfileManager.getInstance().getUserInfo().remainTime == before - 600);
    }

    /** Reopens my list, as coming back to it does, until a row shows the title. */
    private static android.view.View shownAfterResume(ActivityController<MyLiveActivity> mine, String title) {
        // Pausing and resuming reloads the list, as returning from the form does.
        mine.pause().resume();
        // row throws until the title appears, so each miss is caught and counted as not yet, and
        // waitFor tries again.
        JobSupport.waitFor(() -> {
            try {
                return row(list(mine.get()), R.id.tv_mylive_yg, title) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        // Looked up again because list lays the view out anew, and the child found inside the wait
        // may have been rebound.
        return row(list(mine.get()), R.id.tv_mylive_yg, title);
    }

    @Test
    public void aScheduledLiveIsSavedAndShowsInMyListAndIsEdited() throws Exception {
        JobSupport.login("13900000009");//has a shop, so the start button opens scheduling
        ActivityController<MyLiveActivity> mine = Robolectric.buildActivity(MyLiveActivity.class).setup();
        MyLiveActivity my = mine.get();
        LiveSupport.click(my.findViewById(R.id.iv_start_live));
        // The start tap only records an intent; JobSupport.next then builds the scheduling screen
        // from it.
        JobSupport.waitFor(() -> shadowOf(my.getApplication()).peekNextStartedActivity() != null);
        LiveAdvanceActivity advance = JobSupport.next(my, LiveAdvanceActivity.class);
        ((EditText) advance.findViewById(R.id.ed_liveadvance_text)).setText("周末新品预告");
        ((EditText) advance.findViewById(R.id.ed_liveadvance_content)).setText("新品讲解与答疑");
        LiveSupport.click(advance.findViewById(R.id.iv_liveadvance_img));//cover from the gallery
        // A real 40×30 PNG is written to the cache directory so the form has a file it can decode
        // and upload.
        File picture = new File(advance.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery pick is answered by hand with the file's Uri as the result data.
        shadowOf(advance).receiveResult(shadowOf(advance).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The cover URL becomes non-null only once the upload has replied, and saving before that
        // would have no cover.
        JobSupport.waitFor(() -> LiveSupport.<LiveAdvancePresenter>presenter(advance).getCoverPicUrl() != null);
        LiveSupport.click(advance.findViewById(R.id.ly_liveadvance_time));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LiveSupport.click(advance.findViewById(R.id.rl_liveadvance_timeall));
        LiveSupport.click(LiveSupport.dialogView(R.id.livetime_dilaog_sure));//30 minutes
        LiveSupport.click(advance.findViewById(R.id.rl_liveadvance_lm));
        LiveTagListActivity tags = JobSupport.next(advance, LiveTagListActivity.class);
        RecyclerView columns = tags.findViewById(R.id.rv_tablist_child);
        JobSupport.waitFor(() -> columns.getAdapter() != null && columns.getChildCount() > 0);
        // The first column's text is kept for the "#" label checked after saving.
        String column = text(columns.getChildAt(0), R.id.item_tabtext);
        LiveSupport.click(columns.getChildAt(0).findViewById(R.id.item_tabtext));
        // Robolectric does not route a finished activity's result to its caller, so the tag
        // screen's code and intent are handed back by hand.
        shadowOf(advance).receiveResult(new Intent(advance, LiveTagListActivity.class), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        LiveSupport.click(advance.findViewById(R.id.id_tv_create_room));
        JobSupport.waitFor(advance::isFinishing);

        android.view.View saved = shownAfterResume(mine, "周末新品预告");
        // The list shows the chosen column with a "#" prefix.
        assertEquals("#" + column, text(saved, R.id.tv_mylive_columnName));
        // The edit icon reopens the scheduling form for this same room, so saving changes it
        // rather than adding a second one.
        LiveSupport.click(saved.findViewById(R.id.iv_mylive_change));
        LiveAdvanceActivity edit = JobSupport.next(my, LiveAdvanceActivity.class);
        ((EditText) edit.findViewById(R.id.ed_liveadvance_text)).setText("周末新品预告（改期）");
        LiveSupport.click(edit.findViewById(R.id.id_tv_create_room));
        JobSupport.waitFor(edit::isFinishing);
        shownAfterResume(mine, "周末新品预告（改期）");
    }

    @Test
    public void roomStatisticsAreLoadedForTheRoomIdGiven() {
        JobSupport.login("13900000009");
        // The room id goes in as the "mRoomId" extra, and the request URL must end in that same
        // id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDataActivity.class).putExtra("mRoomId", 201);
        Robolectric.buildActivity(LiveDataActivity.class, intent).setup();
        // The screen's reply is read from the app's request log; this waits until the getOne
        // request for room 201 has been logged.
        JobSupport.waitFor(() -> ShadowLog.getLogsForTag(LoggerInterceptor.TAG).stream().anyMatch(l -> l.msg.endsWith("iredXnzb/getOne/201")));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LoggerInterceptor.TAG);
        // Starts empty, so a missing response line fails with an empty message rather than a null.
        String response = "";
        // Keeps the latest response line and stops at the URL line, so the one kept is the reply
        // just before that request's URL.
        for (ShadowLog.LogItem l : logs) {//the app's debug log of each request: its response, then its url
            if (l.msg.startsWith("=====response:")) {
                response = l.msg;
            } else if (l.msg.endsWith("iredXnzb/getOne/201")) {
                break;
            }
        }
        // The reply must carry a "looknum" field and the seeded room's title.
        assertTrue(response, response.contains("\"looknum\"") && response.contains("陈老师带你挑文具"));
    }
}
