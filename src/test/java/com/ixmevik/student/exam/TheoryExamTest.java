/*
 * Tests the timed theory exam in ExamineMainActivity, the presenter's exam screen
 * TheoreExamineActivity, and the final score screen. Each exam test signs up a new student, starts
 * the exam with its minutes as a String extra and confirms the start dialog. It then answers
 * through the pager's fragment pages and reads the saved status and score back with self(). The
 * time-up test runs on wall-clock time: the countdown runs on its own thread, and idleUntil keeps
 * draining the main looper while it ticks.
 */
package com.ixmevik.student.exam;

import static com.ixmevik.student.exam.ExamSupport.click;
import static com.ixmevik.student.JobSupport.login;
import static com.ixmevik.student.JobSupport.newStudent;
import static com.ixmevik.student.exam.ExamSupport.self;
import static com.ixmevik.student.exam.ExamSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.examine.ExamineScoreActivity;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;
import com.ixmevik.student.mvp.examine.view.TheoreExamineActivity;
import com.ixmevik.student.profiles.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The timed theory exam (and the presenter's screen for it), and the final scores. */
@RunWith(RobolectricTestRunner.class)
public class TheoryExamTest {
    static {
        // Runs once when the class is loaded, before any test.
        JobSupport.backend();
    }

    /** Starts the exam screen with the minutes that MyExamineActivity sends, and taps the start dialog's button. */
    private static ActivityController<ExamineMainActivity> startTheoryExam(String theoreTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamineMainActivity.class).putExtra("theoreTime", theoreTime);
        ActivityController<ExamineMainActivity> exam = Robolectric.buildActivity(ExamineMainActivity.class, intent).setup();
        // The start dialog is shown during setup, so the latest dialog is it; its positive button
        // begins the exam.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_positive));//开始考核
        ViewPager pager = exam.get().findViewById(R.id.vp);
        // The pager gets its adapter only after the questions arrive, so callers can use pages
        // straight away.
        JobSupport.waitFor(() -> pager.getAdapter() != null);
        return exam;
    }

    /** Idles the main looper in real time until the condition holds: the exam's timer runs on a thread of its own. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 100 ms for up to 70 s of wall time and fails through assertTrue once the
        // deadline passes. For a one-minute exam this leaves ten seconds beyond the countdown.
        for (long end = System.currentTimeMillis() + 70000; ; Thread.sleep(100)) {
            // Each pass runs the countdown updates the timer thread has posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    /** The page of the question at index, once the pager has built it. */
    private static View page(ViewPager pager, int index) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // Also checks that the pager is showing that page, so answers always go to the current
        // question.
        assertEquals(index, pager.getCurrentItem());
        return view;
    }

    @Test
    public void theoryExamIsAnsweredSubmittedAndScored() {
        newStudent("考生");
        ExamineMainActivity exam = startTheoryExam("30").get();
        ViewPager pager = exam.findViewById(R.id.vp);

        ListView single = page(pager, 0).findViewById(R.id.lv_options);
        // Taps the first option, A, of the single-choice question.
        single.performItemClick(single.getChildAt(0), 0, 0);//A
        click(page(pager, 0).findViewById(R.id.tv_answer_next));
        // currentIndex is a static field, so after the first next it must be 1.
        assertEquals(1, ExamineMainActivity.currentIndex);

        ListView multi = page(pager, 1).findViewById(R.id.lv_options);
        // Tapping C a second time clears it, so A and B are the answers sent.
        for (int option : new int[]{0, 1, 2, 2}) {//A, B, C, and C unticked again
            multi.performItemClick(multi.getChildAt(option), option, option);
        }
        click(page(pager, 1).findViewById(R.id.tv_answer_next));

        click(page(pager, 2).findViewById(R.id.ly_chose_false));//错误
        click(page(pager, 2).findViewById(R.id.tv_answer_next));

        RecyclerView blanks = page(pager, 3).findViewById(R.id.lv_options);
        EditText blank = blanks.getChildAt(0).findViewById(R.id.ed_deittext_text);
        // The field gets focus before the text is set, in the same order as a user typing into it.
        blank.requestFocus();
        blank.setText("秒杀");
        click(page(pager, 3).findViewById(R.id.tv_answer_next));

        View last = page(pager, 4);
        ((EditText) last.findViewById(R.id.ex_shorttext)).setText("预热、讲解、互动、下单、复盘");
        // On the last question the next button turns into the submit button.
        assertEquals("提交考卷", ((TextView) last.findViewById(R.id.tv_answer_next)).getText().toString());
        click(last.findViewById(R.id.tv_answer_next));

        JobSupport.waitFor(exam::isFinishing);
        UserInfo user = self();
        assertEquals(1, user.baseStatus);
        // With five questions at 20 points each, four right answers give 80.
        assertEquals(80f, user.baseScore, 0);//four of five right, the short answer is marked by a teacher
    }

    @Test
    public void theQuestionPagesComeBackWhenTheScreenIsRecreated() {
        newStudent("考生");
        ActivityController<ExamineMainActivity> exam = startTheoryExam("30");
        for (int index = 0; index < 4; index++) {
            if (index == 2) {//the pages of pages 1 to 3 are made again, then those of 3 and 4
                recreateShows(exam, 2);
            }
            // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>,
            // so the page of each index is found by tag.
            View page = exam.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index).getView();
            click(page.findViewById(R.id.tv_answer_next));
        }
        // After four nexts the pager stands on the fifth question, index 4.
        recreateShows(exam, 4);
    }

    /** Makes the exam screen again, as the system does on a change of configuration, and checks the question of the page shown. */
    private static void recreateShows(ActivityController<ExamineMainActivity> exam, int index) {
        // recreate replaces the activity, so exam.get() returns the new instance and the pager
        // must be looked up again.
        exam.recreate();
        ViewPager pager = exam.get().findViewById(R.id.vp);
        JobSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(index, pager.getCurrentItem());
        Fragment shown = exam.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index);
        // The shown page must carry the question from the static question list at that index.
        assertEquals(ExamineMainActivity.questionlist.get(index).question,
                ((TextView) shown.getView().findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void timeUpSubmitsTheOpenExamAndNoLongerOneThatWasLeft() throws InterruptedException {
        newStudent("考生");
        // A one-minute exam, so the countdown reaches zero within idleUntil's 70 s.
        ActivityController<ExamineMainActivity> left = startTheoryExam("1");
        click(left.get().findViewById(R.id.id_title_back));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_negtive));//是: leaving submits
        JobSupport.waitFor(left.get()::isFinishing);
        // The left screen is taken through to destroy, so only the second exam's screen is alive
        // when its time runs out.
        left.pause().stop().destroy();

        // A second new student is signed up, since the first one has already submitted.
        newStudent("考生");
        ExamineMainActivity exam = startTheoryExam("1").get();
        TextView time = exam.findViewById(R.id.id_title);
        idleUntil(() -> "倒计时   00:01".contentEquals(time.getText()));
        // Two seconds from the 00:01 display gives the tick to 00:00 time to fire.
        long zero = System.currentTimeMillis() + 2000;//the next tick is 0:00
        idleUntil(() -> System.currentTimeMillis() > zero);
        String timeUp = "您的答题时间已到，系统将自动交卷";
        // Exactly one time-up dialog may have been shown among all dialogs; a second would come
        // from the exam that was left.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_common_dialog_message) != null
                && timeUp.contentEquals(((TextView) d.findViewById(R.id.tv_common_dialog_message)).getText())).count());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_positive));
        JobSupport.waitFor(exam::isFinishing);
        assertEquals(1, self().baseStatus);
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void theoryExamScreenOfThePresenterReadsItsExtrasAndSubmits() {
        newStudent("考生");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheoreExamineActivity.class)
                .putExtra("minute", 20).putExtra("lastresit", 2);
        TheoreExamineActivity exam = Robolectric.buildActivity(TheoreExamineActivity.class, intent).setup().get();
        assertEquals("补考次数2", text(exam, R.id.tv_examine_times));
        // The countdown text starts from 20 minutes, shown as 20:0 followed by seconds.
        assertTrue(text(exam, R.id.tv_examine_lasttime).contains("20:0"));
        RecyclerView questions = exam.findViewById(R.id.id_rv_questions);
        JobSupport.waitFor(() -> questions.getChildCount() == 5);
        // Back asks for confirmation first, so the screen must not be finishing.
        exam.onBackPressed();//asks before leaving, and stays
        assertFalse(exam.isFinishing());

        RecyclerView single = questions.getChildAt(0).findViewById(R.id.id_rv_examine_course);
        click(single.getChildAt(1).findViewById(R.id.id_tv_anwser_1));//B first: the pick of A below replaces it
        for (int question = 0; question < 2; question++) {//single and multiple choice: option A
            RecyclerView options = questions.getChildAt(question).findViewById(R.id.id_rv_examine_course);
            click(options.getChildAt(0).findViewById(R.id.id_tv_anwser_1));
        }
        // The second choice of the judgment question is the right one.
        click(questions.getChildAt(2).findViewById(R.id.id_ll_anwser_2));//B, 错误: right
        RecyclerView blanks = questions.getChildAt(3).findViewById(R.id.id_rv_examine_course);
        EditText blank = blanks.getChildAt(0).findViewById(R.id.ed_deittext_text);
        blank.requestFocus();
        blank.setText("秒杀");
        ((EditText) questions.getChildAt(4).findViewById(R.id.ed_gg_text)).setText("预热、讲解、互动、下单、复盘");
        click(exam.findViewById(R.id.id_tv_commit_anwser));

        JobSupport.waitFor(exam::isFinishing);
        UserInfo user = self();
        assertEquals(1, user.baseStatus);
        // Three of five questions at 20 points each give 60.
        assertEquals(60f, user.baseScore, 0);//single, judgment and blank right; multiple choice has only A of A, B
    }

    @Test
    public void scoresOfAStudentWhoPassed() {
        // Logs in a pre-existing student who has passed, instead of signing up a new one.
        login("13800000002");
        ExamineScoreActivity scores = Robolectric.buildActivity(ExamineScoreActivity.class).setup().get();
        // The name and the class name are shown joined, with no separator.
        assertEquals("王芳电商直播一班", text(scores, R.id.tv_examine_name));
        assertEquals("85.0", text(scores, R.id.tv_examine_theoretical_results));
        assertEquals("90.0", text(scores, R.id.tv_examine_field_inspection));
        assertEquals("88.0", text(scores, R.id.tv_examine_comprehensive_score));
        // The pass message must appear for these scores.
        assertEquals("恭喜您通过考核", text(scores, R.id.tv_examine_f));
    }
}
