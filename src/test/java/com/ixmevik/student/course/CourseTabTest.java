/*
 * Tests the course tab that MainActivity shows on launch: its counters, course and timetable
 * lists, banner, class switcher, and the banner's article with its share dialog. Each test builds
 * its own MainActivity through Robolectric's full setup, after the same login and class reset that
 * CourseJobsTest performs. The api and click helpers are borrowed from CourseJobsTest, so the
 * looper handling after each click is the same in both classes.
 */
package com.ixmevik.student.course;

import static com.ixmevik.student.course.CourseJobsTest.api;
import static com.ixmevik.student.course.CourseJobsTest.click;
import static com.ixmevik.student.JobSupport.count;
import static com.ixmevik.student.JobSupport.row;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.mvp.course.CourseListActivity;
import com.ixmevik.student.mvp.live.BannerWebActivity;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.SharedPreferencesUtil;
import com.contrarywind.view.WheelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course tab of MainActivity, its class picker and its banner article. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    static {
        JobSupport.backend();
    }

    @Before
    public void login() {
        // Uses CourseJobsTest's @Before on a throwaway instance, so both classes start from the
        // same login, cleared class choice and granted permissions.
        new CourseJobsTest().login();
    }

    private static MainActivity main() {
        // setup runs create, start, postCreate, resume and visible, so the tab's loads have been
        // started before a test reads any view.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void courseTabShowsCountersCoursesTimetableAndBanner() {
        MessageBean counters = api().getMessage("101").blockingFirst().getData();
        MainActivity main = main();
        RecyclerView courses = main.findViewById(R.id.ly_mycourse_recycle);
        RecyclerView table = main.findViewById(R.id.ly_course_table_recycle);
        Banner banner = main.findViewById(R.id.img_banner);
        // All three loads finish on their own, so the test waits for the course list, the
        // timetable and the banner adapter together.
        JobSupport.waitFor(() -> count(courses) == 1 && count(table) == 3 && banner.getAdapter() != null);
        assertEquals("电商直播一班", ((TextView) main.findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals("" + counters.courseSum, ((TextView) main.findViewById(R.id.tv_course_qbkc)).getText().toString());
        assertEquals("" + counters.homeworkSum, ((TextView) main.findViewById(R.id.tv_course_quzy)).getText().toString());
        // The uploaded-homework counter is compared with a fixed 1, unlike the two counters above,
        // which come from the message API.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_course_sczy)).getText().toString());
        // ViewPager2 holds its pages in an inner RecyclerView, its first child; row at the current
        // item gives the page being shown.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        JobSupport.waitFor(() -> ((ImageView) row(pages, banner.getCurrentItem())).getDrawable() != null);
        click(main.findViewById(R.id.ly_course_kc));
        JobSupport.next(main, CourseListActivity.class);
    }

    @Test
    public void switchingClassIsStoredAndUsedByTheNextLoad() {
        MainActivity main = main();
        RecyclerView courses = main.findViewById(R.id.ly_mycourse_recycle);
        JobSupport.waitFor(() -> count(courses) == 1);
        click(main.findViewById(R.id.line_change_class));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The wheel is found by walking the dialog's view tree.
        WheelView wheel = find(picker.getWindow().getDecorView());
        // The maximum value plus one is taken as the item count, so the student must belong to two
        // classes.
        assertEquals(2, wheel.getMaxValue() + 1);
        wheel.setCurrentItem(1);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        SharedPreferences prefs = SharedPreferencesUtil.INSTANCE.getSharePreference(IREDApplication.getApplication());
        TextView label = main.findViewById(R.id.tv_course_name);
        assertEquals("短视频运营班", label.getText().toString());
        // The choice must reach three places: the label, the two shared-preference keys and the
        // profile's classId.
        assertEquals("102", prefs.getString("STUDENT_CLASS_ID", ""));
        assertEquals("短视频运营班", prefs.getString("STUDENT_CLASS_NAME", ""));
        assertEquals("102", ProfileManager.getInstance().getUserInfo().classId);
        ((SmartRefreshLayout) main.findViewById(R.id.sw_course)).autoRefresh();
        // A refresh after the switch must list the new class's course, which shows that the next
        // load reads the stored class.
        JobSupport.waitFor(() -> count(courses) == 1 && "短视频剪辑".equals(((TextView) row(courses, 0).findViewById(R.id.tv_item_course_names)).getText().toString()));
    }

    @Test
    public void bannerArticleOpensAndItsShareReportsWeChatMissing() {
        MainActivity main = main();
        Banner banner = main.findViewById(R.id.img_banner);
        JobSupport.waitFor(() -> banner.getAdapter() != null);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Taps the banner page currently shown, not a fixed index, since the banner may have moved
        // on.
        click(row(pages, banner.getCurrentItem()));
        BannerWebActivity article = JobSupport.next(main, BannerWebActivity.class);
        // The article title arrives as the shareTitle extra of the intent that opened the screen.
        assertEquals("直播实训周开始啦", article.getIntent().getStringExtra("shareTitle"));
        click(article.findViewById(R.id.iv_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_wx));
        // The test expects the app's toast for a share that cannot be made in this environment.
        assertEquals("手机上微信版本不支持分享功能", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first WheelView in tree order, or null if none is found.
     * The loop condition rechecks instanceof on every pass, so a plain View skips the loop.
     */
    private static WheelView find(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
