/*
 * Tests MainActivity's start-up check for a live left running: a TextConfirmDialog asks, its left
 * button resumes the room as anchor and its right button ends it. A fresh MainActivity is built
 * for each choice, and the backend is set up once in a static block.
 */
package com.ixmevik.student.live;

import static com.ixmevik.student.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.views.TextConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's check for a live that was left running: resume it as anchor, or end it. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedLiveTest {
    static {
        JobSupport.backend();
    }

    private static Dialog askOnStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity sets off the check; this waits until its confirm dialog is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        // Clears the intents recorded before the tap, so the next started activity can only come
        // from the button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLiveLeftRunningIsResumedOrEnded() {
        JobSupport.login("13800000001");
        // Puts room 203 into the running state that MainActivity detects on start.
        LiveSupport.goLive(203);

        Dialog dialog = askOnStart();
        LiveSupport.click(dialog.findViewById(R.id.id_tv_dialog_left));
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewAnchorActivity.class.getName(), resume.getComponent().getClassName());
        // The default is false, so this passes only when the intent marks a resume.
        assertTrue(resume.getBooleanExtra("is_resume_live", false));
        assertEquals(203, ((IRedRoomInfo) resume.getSerializableExtra("room_info")).id);

        LiveSupport.click(askOnStart().findViewById(R.id.id_tv_dialog_right));
        // Ending is checked on the backend: room 203's noticeFlg must become "2".
        waitFor(() -> "2".equals(LiveSupport.room(203).noticeFlg));
    }
}
