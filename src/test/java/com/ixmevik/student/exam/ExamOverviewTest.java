/*
 * Tests the assessment overview screen and the practical assessment reached from it. Each test
 * signs up a new student, since taking an assessment changes the student's record. The first test
 * checks the values the overview shows and the extras it passes to the theory and practice
 * screens. The second walks the practical assessment: it opens the live anchor screen, uploads a
 * video, submits, and then checks the backend and the overview's status after the overview
 * resumes.
 */
package com.ixmevik.student.exam;

import static com.ixmevik.student.exam.ExamSupport.api;
import static com.ixmevik.student.exam.ExamSupport.click;
import static com.ixmevik.student.JobSupport.newStudent;
import static com.ixmevik.student.exam.ExamSupport.self;
import static com.ixmevik.student.exam.ExamSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.Examines;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.examine.MyExamineActivity;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;
import com.ixmevik.student.mvp.examine.view.PracticeExamineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** My assessments overview, and the practical assessment started from it. */
@RunWith(RobolectricTestRunner.class)
public class ExamOverviewTest {
    static {
        // Runs once when the class is loaded, before either test.
        JobSupport.backend();
    }

    @Test
    public void overviewShowsBothExamsAndOpensThem() {
        newStudent("考生");
        MyExamineActivity overview = Robolectric.buildActivity(MyExamineActivity.class).setup().get();//as the course tab's 我的考核 starts it
        // The overview fills its fields after a load, so the test waits on one of them being
        // non-empty before checking the rest.
        JobSupport.waitFor(() -> text(overview, R.id.tv_examine_theoryquestionnumber).length() > 0);
        assertEquals("30分钟", text(overview, R.id.tv_examine_theoretime));
        assertEquals("5题", text(overview, R.id.tv_examine_theoryquestionnumber));
        assertEquals("2次", text(overview, R.id.tv_examine_resit));
        assertEquals("12月01日", text(overview, R.id.tv_examine_theoreticalstrtime));
        assertEquals("未完成", text(overview, R.id.tv_examine_iredtheory_status));
        assertEquals("2题", text(overview, R.id.tv_examine_practicequestionnumber));

        click(overview.findViewById(R.id.tv_examine_theory));
        // getNextStartedActivity removes the intent from the queue, so the practice tap below is
        // checked against its own intent.
        Intent theory = shadowOf(overview).getNextStartedActivity();
        assertEquals(ExamineMainActivity.class.getName(), theory.getComponent().getClassName());
        // Minutes travel as String extras, "30" for the theory exam and "60" for the practical
        // one.
        assertEquals("30", theory.getStringExtra("theoreTime"));
        click(overview.findViewById(R.id.tv_examine_practice));
        Intent practice = shadowOf(overview).getNextStartedActivity();
        assertEquals(PracticeExamineActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("60", practice.getStringExtra("practiceTime"));
    }

    @Test
    public void practiceVideoIsUploadedAndSavedAndTheLiveAssessmentOpensTheAnchor() throws Exception {
        newStudent("考生");
        // Camera and microphone permissions are granted along with storage, since the live
        // question opens the anchor screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The controller is kept so the overview can be paused and resumed after the practice
        // screen finishes.
        ActivityController<MyExamineActivity> overview = Robolectric.buildActivity(MyExamineActivity.class).setup();
        TextView status = overview.get().findViewById(R.id.tv_examine_practice_status);
        JobSupport.waitFor(() -> "未完成".contentEquals(status.getText()));
        click(overview.get().findViewById(R.id.tv_examine_practice));
        PracticeExamineActivity practice = JobSupport.next(overview.get(), PracticeExamineActivity.class);
        RecyclerView rows = practice.findViewById(R.id.id_rv_questions);
        // The wait is on laid-out children: the video question first, then the live question.
        JobSupport.waitFor(() -> rows.getChildCount() == 2);
        View video = rows.getChildAt(0);
        View live = rows.getChildAt(1);
        assertEquals("上传视频", ((TextView) video.findViewById(R.id.id_update_video)).getText().toString());
        assertEquals("考核时长：60分钟", ((TextView) live.findViewById(R.id.id_tv_anwser_time)).getText().toString());

        click(live.findViewById(R.id.id_tv_anwser_live));
        Intent anchor = shadowOf(practice).getNextStartedActivity();
        // The class is compared by its name string rather than through a class literal.
        assertEquals("com.ixmevik.student.mvp.live.anchor.NewAnchorActivity", anchor.getComponent().getClassName());
        IRedRoomInfo room = (IRedRoomInfo) anchor.getSerializableExtra("room_info");
        // The room info carries the live question's subquestion id and is marked as an assessment.
        assertEquals("72", room.getSubquestionid());
        assertTrue(room.isExamine());

        // A 2048-byte file in the cache directory is the video the picker hands back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        click(video.findViewById(R.id.id_update_video));
        Intent picker = shadowOf(practice).getNextStartedActivityForResult().intent;
        shadowOf(practice).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The first child is looked up again, because the row may be rebound after the upload.
        JobSupport.waitFor(() -> "重新上传".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.id_update_video)).getText()));

        click(practice.findViewById(R.id.id_tv_commit_anwser));
        JobSupport.waitFor(practice::isFinishing);
        assertEquals(1, self().zgStatus);
        // Besides the status in the student's record, the saved assessment for the class must
        // carry a video URL ending in .mp4.
        Examines saved = api().getBaseExamines(self().classId, 2).blockingFirst().getData();
        assertTrue(saved.examines.get(0).videoUrl.endsWith(".mp4"));
        // pause then resume runs the overview's onResume again, and its status must change to the
        // completed text.
        overview.pause().resume();//back on the overview
        JobSupport.waitFor(() -> "已完成".contentEquals(status.getText()));
    }
}
