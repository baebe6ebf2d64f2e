/*
 * Robolectric tests that drive the course, timetable, certificate and homework screens as one
 * logged-in student. Each test starts a screen, waits for its lists or fields to fill from the
 * network, and checks them. Some checks use fixed text; others compare against the same data
 * fetched directly through the ApiService that api() returns. Views are driven through click,
 * which runs the main looper's queued work so that work posted by a listener has run before the
 * next assertion. The homework tests read the record back with work after a screen finishes, so
 * what they check is the state saved on the backend.
 */
package com.ixmevik.student.course;

import static com.ixmevik.student.JobSupport.count;
import static com.ixmevik.student.JobSupport.row;
import static com.ixmevik.student.JobSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.course.CourseDetailActivity;
import com.ixmevik.student.mvp.course.CourseListActivity;
import com.ixmevik.student.mvp.course.CourseTableListActivity;
import com.ixmevik.student.mvp.course.WorkDetailActivity;
import com.ixmevik.student.mvp.course.WorkDetailEditActivity;
import com.ixmevik.student.mvp.course.WorkListActivity;
import com.ixmevik.student.mvp.course.WorkOrderActivity;
import com.ixmevik.student.mvp.course.ZhengBookListActivity;
import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Course list, timetable, course video, certificates and homework, as 李明 of class 101. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    static {
        // Runs once when the class is loaded, ahead of the @Before method and every test in it.
        JobSupport.backend();
    }

    /**
     * Asks the app's RetrofitManager singleton for its ApiService, so the direct queries below go
     * through the app's own network layer.
     */
    static ApiService api() {
        return RetrofitManager.getInstance().createReq();
    }

    /** Logs 李明 in with the SMS code, as the login screens do; the class chosen in an earlier test is forgotten. */
    @Before
    public void login() {
        // Both fields are static and outlive a single test, so they are reset by hand before
        // logging in.
        IREDApplication.chooseClassId = null;
        IREDApplication.chooseClassName = null;
        JobSupport.login("13800000001");
        // Storage permissions are granted up front so the attachment download and the file picking
        // below meet no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is not in the activity's layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        // The main looper is paused under Robolectric, so idle runs only the tasks already due; it
        // does not move the clock, so delayed tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WorkBean work(String homeworkStudentId) {
        // blockingFirst holds the test thread until the first emission and rethrows a failed
        // request, so callers get the homework record or an exception, never a partial result.
        return api().getworkdetail(homeworkStudentId).blockingFirst().getData();
    }

    @Test
    public void courseListByStatus() {
        CourseListActivity screen = start(CourseListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_course_list);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The list first shows one row while the first tab counts three. After the switch to tab 3
        // and back to tab 0 it shows three, so the list follows the selected tab rather than the
        // first tab's count.
        JobSupport.waitFor(() -> tabs.getTabCount() == 4 && count(list) == 1);
        assertEquals("班级课程(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("进行中(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("直播入门", ((TextView) row(list, 0).findViewById(R.id.tv_item_course_names)).getText().toString());
        tabs.getTabAt(3).select();
        // The row name is checked as well as the count, because the old list already had one row
        // and the count alone would pass before the reload.
        JobSupport.waitFor(() -> count(list) == 1 && "直播间布景实训".equals(((TextView) row(list, 0).findViewById(R.id.tv_item_course_names)).getText().toString()));
        tabs.getTabAt(0).select();
        JobSupport.waitFor(() -> count(list) == 3);
        click(row(list, 0).findViewById(R.id.ly_item_course));
        assertNotNull(JobSupport.next(screen, CourseDetailActivity.class));
    }

    @Test
    public void timetableListsEveryCourseOfMyClasses() {
        CourseTableListActivity screen = start(CourseTableListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The expected size comes from the timetable API for the logged-in user's id and is pinned
        // to 4. A change in backend data then fails here with a clear number rather than as a
        // timeout in the wait below.
        int expected = api().iredConnttcourseList(ProfileManager.getInstance().getUserId(), "1").blockingFirst().getData().items.size();
        assertEquals(4, expected);
        JobSupport.waitFor(() -> count(list) == expected);
    }

    @Test
    public void courseVideoPlaysFromTheSavedTimeAndSavesProgress() {
        // Every media source reports a 600000 ms duration, so the player can seek to the saved
        // time and play on for 30 s without reaching the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        CourseBean course = api().iredCourse_list("101", 1, 20, "1").blockingFirst().getData().items.get(0);
        // watchTime is in seconds: the position check multiplies by 1000. For a saved value of
        // 120, the player must stand at 150000 ms or later after the 30 s below.
        long saved = (long) course.watchTime;
        CourseDetailActivity screen = start(CourseDetailActivity.class, new Intent().putExtra(CourseDetailActivity.COURSE, course));
        assertEquals("直播入门", text(screen, R.id.tv_course_detail_names));
        com.dueeeke.videoplayer.player.VideoView player = screen.findViewById(R.id.course_detail_videoplayer);
        JobSupport.waitFor(player::isPlaying);
        // idleFor moves the paused main looper's clock forward by 30 s, which also advances the
        // shadow media player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(player.getCurrentPosition() >= (saved + 30) * 1000);
        // Progress is read back only after the screen has finished, so the assertion covers what
        // leaving through the back button saved to the backend.
        click(screen.findViewById(R.id.id_title_back));
        JobSupport.waitFor(screen::isFinishing);
        CourseBean now = api().iredCourse_list("101", 1, 20, "1").blockingFirst().getData().items.get(0);
        assertTrue(now.watchTime >= saved + 30);
    }

    @Test
    public void myCertificates() {
        ZhengBookListActivity screen = start(ZhengBookListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_list);
        JobSupport.waitFor(() -> count(list) == 1);
        // The empty-state view stays hidden once the list has its one certificate.
        assertEquals(View.GONE, screen.findViewById(R.id.include_no_content).getVisibility());
        // The certificate image loads after the row is bound, so the wait is on the drawable, not
        // on the row.
        JobSupport.waitFor(() -> ((ImageView) row(list, 0).findViewById(R.id.iv_item_cer)).getDrawable() != null);
    }

    @Test
    public void homeworkPendingAndFinished() {
        // Statistics for class 101 and the finished list (status "0") are fetched first, so the
        // screen's counts and first row are compared with backend data, not with constants.
        WorkBean stats = api().statistics("101").blockingFirst().getData();
        List<WorkBean> done = api().getWorkList(1, 20, "0").blockingFirst().getData().items;
        WorkListActivity screen = start(WorkListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.rv_course_list);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The screen opens on the pending tab, so the list size must equal notYetHomework.
        JobSupport.waitFor(() -> tabs.getTabCount() == 2 && count(list) == stats.notYetHomework);
        assertEquals("作业总数：" + stats.homeworkSum + "项", text(screen, R.id.tv_homeworkSum));
        assertEquals("待提交(" + stats.notYetHomework + ")", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview)).getText().toString());
        for (int i = 0; i < count(list); i++) {
            View work = row(list, i);
            String name = ((TextView) work.findViewById(R.id.tv_work_list_homeworkName)).getText().toString();
            // In this data set only the assignment with that name is practical; every other
            // pending row must carry the theory label.
            assertEquals("直播间布景".equals(name) ? "实操作业" : "理论作业", ((TextView) work.findViewById(R.id.tv_work_list_homeworkType)).getText().toString());
        }
        tabs.getTabAt(1).select();
        // The second tab lists finished work, and its size and first name must match the direct
        // query made at the start.
        JobSupport.waitFor(() -> count(list) == done.size());
        assertEquals(done.get(0).homeworkName, ((TextView) row(list, 0).findViewById(R.id.tv_work_list_homeworkName)).getText().toString());
        click(row(list, 0).findViewById(R.id.iv_work_list_next));
        WorkOrderActivity order = JobSupport.next(screen, WorkOrderActivity.class);
        assertEquals(done.get(0).homeworkName, text(order, R.id.tv_workorder_homeworkname));
    }

    @Test
    public void assignmentShowsItsVideoDownloadsItsAttachmentAndOpensMyWork() {
        WorkBean work = work("52");
        // The whole record is passed as a Serializable extra under WORKEAN, so the screen shows it
        // without a lookup by id.
        WorkOrderActivity screen = start(WorkOrderActivity.class, new Intent().putExtra(WorkDetailEditActivity.WORKEAN, work));
        assertEquals("直播间布景", text(screen, R.id.tv_workorder_homeworkname));
        // Record 52 carries a teacher attachment, so its row must be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_teacher_pdf).getVisibility());
        click(screen.findViewById(R.id.tv_workorder_homeworkvideo));
        VedioActivity video = JobSupport.next(screen, VedioActivity.class);
        assertEquals("作业视频", text(video, R.id.id_title));
        JobSupport.downloadService();
        click(screen.findViewById(R.id.tv_workorder_homeworkappendix_down));
        // FileDownloader posts its callbacks to the main thread a little later: the clock moves on while waiting
        JobSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent queued, so getNextStartedActivity below still receives it.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The attachment is saved under the root of external storage with that file name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "homework-6.pdf").isFile());
        click(screen.findViewById(R.id.tv_mywork));
        // The target depends on draftFlg: "0" (submitted) opens the read-only detail screen, and
        // any other value opens the edit screen.
        Class<? extends Activity> mine = "0".equals(work.draftFlg) ? WorkDetailActivity.class : WorkDetailEditActivity.class;
        // The next activity starts only after the tap's work completes, so the test waits for an
        // intent to be queued before asserting its class.
        JobSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNotNull(JobSupport.next(screen, mine));
    }

    @Test
    public void mySubmissionShowsScoreAndComment() {
        WorkDetailActivity screen = start(WorkDetailActivity.class, new Intent().putExtra(WorkDetailEditActivity.WORKEAN, work("53")));
        // The score is filled in after the screen's own load, so the test waits for it before
        // reading the other texts.
        JobSupport.waitFor(() -> text(screen, R.id.tv_workdetail_score).equals("90"));
        assertEquals("选品思路清楚", text(screen, R.id.tv_workdetail_teacher_text));
        assertEquals("笔记本、中性笔、便利贴", text(screen, R.id.tv_workdetail_text));
    }

    /**
     * Wall-clock time of the last tap made through tap. It starts at 0 so the first tap never
     * waits, and JUnit makes a new instance per test, so it resets for each test.
     */
    private long lastTap;

    /** Taps as a person would: the screen's listener drops a tap within a second of the one before. */
    private void tap(View view) {
        // Waits in real time, not on the looper clock, until more than MIN_CLICK_DELAY_TIME has
        // passed since the previous tap.
        JobSupport.waitFor(() -> System.currentTimeMillis() - lastTap > NoDoubleClickListener.MIN_CLICK_DELAY_TIME);
        click(view);
        lastTap = System.currentTimeMillis();
    }

    /** Taps the tile and hands the picker's answer, the file, back to the screen. */
    private void pick(Activity screen, int tile, File file) {
        tap(screen.findViewById(tile));
        // Takes the chooser the tap started for a result. If the tap started nothing, picker is
        // null and the next line throws.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // receiveResult delivers RESULT_OK with the file's URI to the screen's onActivityResult,
        // as a real picker would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void homeworkWithTextFileImageAndVideoIsSavedAsDraftThenSubmitted() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File doc = new File(dir, "plan.pdf");
        File photo = new File(dir, "room.png");
        File clip = new File(dir, "clip.mp4");
        // try-with-resources closes all three streams before the screen reads the files.
        try (FileOutputStream pdf = new FileOutputStream(doc); FileOutputStream png = new FileOutputStream(photo); FileOutputStream mp4 = new FileOutputStream(clip)) {
            pdf.write("plan".getBytes());
            // The image is a real 40×40 PNG, while the PDF and the video are plain bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            mp4.write(new byte[4096]);
        }
        WorkDetailEditActivity screen = start(WorkDetailEditActivity.class, new Intent().putExtra(WorkDetailEditActivity.WORKEAN, work("52")));
        // the record, the video signature and the COS bucket arrive unseen
        JobSupport.waitFor(() -> ReflectionHelpers.getField(screen, "studentWorkBean") != null && ReflectionHelpers.getField(screen, "transferManager") != null
                && !"".equals(ReflectionHelpers.getField(screen, "mSignature")));
        ((EditText) screen.findViewById(R.id.ed_livework_text)).setText("灯光在左前方");
        pick(screen, R.id.ly_livework_file, doc);
        JobSupport.waitFor(() -> text(screen, R.id.tv_livework_file).endsWith("plan.pdf"));
        pick(screen, R.id.ly_livework_img, photo);
        JobSupport.waitFor(() -> screen.findViewById(R.id.img_livework_img).getVisibility() == View.VISIBLE);
        pick(screen, R.id.ly_livework_video, clip);
        JobSupport.waitFor(() -> screen.findViewById(R.id.img_livework_video).getVisibility() == View.VISIBLE);
        // The save button in the title bar stores a draft, so draftFlg must read "1" afterwards.
        tap(screen.findViewById(R.id.id_base_save));
        JobSupport.waitFor(screen::isFinishing);
        WorkBean draft = work("52");
        assertEquals("1", draft.draftFlg);
        assertEquals("灯光在左前方", draft.studentText);
        assertTrue(draft.studentAppendix.endsWith("plan.pdf"));
        assertTrue(draft.studentImg.startsWith("http"));
        assertTrue(draft.studentVideo.startsWith("http"));

        // The reopened screen gets the draft record just read back, and the wait on the text shows
        // that it filled its fields from that record.
        WorkDetailEditActivity again = start(WorkDetailEditActivity.class, new Intent().putExtra(WorkDetailEditActivity.WORKEAN, draft));
        JobSupport.waitFor(() -> text(again, R.id.ed_livework_text).equals("灯光在左前方"));
        // The bottom save button submits. The three file URLs must survive the submit unchanged,
        // with no file picked again.
        tap(again.findViewById(R.id.tv_livework_save));
        JobSupport.waitFor(again::isFinishing);
        WorkBean submitted = work("52");
        assertEquals("0", submitted.draftFlg);
        assertEquals(draft.studentAppendix, submitted.studentAppendix);
        assertEquals(draft.studentImg, submitted.studentImg);
        assertEquals(draft.studentVideo, submitted.studentVideo);
    }

}
