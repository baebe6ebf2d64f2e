/*
 * Drives one full anchor session against the backend from JobSupport. Two users sign in, the
 * second goes live in room 202 through LiveSupport.goLive, and the first joins as audience through
 * LiveSupport.Audience. The test checks that the audience gets the anchor's video and the anchor
 * screen shows the viewer. It then ends the room through the presenter and follows the summary
 * screen to the web page for the room.
 */
package com.ixmevik.student.live;

import static com.ixmevik.student.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.live.LiveWebActivity;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.live.anchor.NewAnchorPresenter;
import com.ixmevik.student.mvp.live.anchor.NewFinishPushActivity;
import com.ixmevik.student.profiles.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Going live as anchor and ending it, and the end-of-live summary and its AI result page. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    static {
        // Runs once when the class loads, before any test method.
        JobSupport.backend();
    }

    @Test
    public void theAnchorGoesLiveTheAudienceWatchesAndTheEndShowsTheSummary() {
        UserInfo audienceUser = JobSupport.login("13800000001");
        UserInfo anchorUser = JobSupport.login("13800000002");
        NewAnchorActivity anchor = LiveSupport.goLive(202);
        assertEquals("1", LiveSupport.room(202).noticeFlg);
        // The constructor joins the room's IM group and video room as the audience user, then
        // switches the IM session back to the anchor.
        LiveSupport.Audience audience = new LiveSupport.Audience(audienceUser, 202, anchorUser);

        // the picture is pushed without a camera preview, and the anchor sees the viewer come in
        waitFor(() -> audience.videos.contains(anchorUser.userId));
        waitFor(() -> ((TextView) anchor.findViewById(R.id.id_tv_add_member)).getText().length() > 0);

        JobSupport.backend().advanceClock(120_000);
        NewAnchorPresenter presenter = LiveSupport.presenter(anchor);
        presenter.reqDestroyRoomInfo();
        // Both must hold: the IM group was dismissed and the anchor's video left the audience's
        // set of available videos.
        waitFor(() -> audience.dismissed && !audience.videos.contains(anchorUser.userId));
        assertEquals("2", LiveSupport.room(202).noticeFlg);
        assertTrue(anchor.isFinishing());

        NewFinishPushActivity summary = JobSupport.next(anchor, NewFinishPushActivity.class);
        View aiResult = summary.findViewById(R.id.id_tv_liveurl);
        assertEquals(View.VISIBLE, aiResult.getVisibility());
        LiveSupport.click(aiResult);
        LiveWebActivity web = JobSupport.next(summary, LiveWebActivity.class);
        // The room id reaches the web page as the int extra "xnzbId"; 0 is only the default when
        // the extra is absent.
        assertEquals(202, web.getIntent().getIntExtra("xnzbId", 0));
    }
}
