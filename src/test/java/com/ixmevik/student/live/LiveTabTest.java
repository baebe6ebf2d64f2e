package com.ixmevik.student.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.nets.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The live tab's pages: the live square, my product collection and my follows. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    static {
        JobSupport.backend();
    }

    @Test
    public void aScheduledRoomPlaysItsTrailer() {
        View square = page(0).getView();
        JobSupport.waitFor(() -> ((RecyclerView) AudienceTest.layout(square).findViewById(R.id.id_rv_lives)).getChildCount() > 1);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // intents that the main screen sent before
        }
        ((RecyclerView) square.findViewById(R.id.id_rv_lives)).getChildAt(1).performClick();
        Intent trailer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VedioActivity.class.getName(), trailer.getComponent().getClassName());
        assertTrue(trailer.getStringExtra("setUrl").endsWith("clip-202.mp4"));
    }

    @Test
    public void collectedProductsAreListedAndRemovedTogether() {
        View page = page(1).getView();
        JobSupport.waitFor(() -> AudienceTest.has(AudienceTest.layout(page), "A5笔记本"));
        page.findViewById(R.id.tv_all_care).performClick();
        page.findViewById(R.id.tv_care_diss).performClick();
        JobSupport.waitFor(() -> page.findViewById(R.id.include_no_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unfollowingFromMyFollowListDropsTheAnchor() {
        Fragment follows = page(2);
        View page = follows.getView();
        // the page loads its list as it is created and again as it resumes: unfollow once both have come back,
        // or the reply that comes last puts back the row the click had
        JobSupport.waitFor(() -> LiveSupport.answered(LiveSupport.field(follows, "mPresenter")) && AudienceTest.has(AudienceTest.layout(page), "王芳"));
        assertTrue(page.findViewById(R.id.recyclerView).isShown());
        page.findViewById(R.id.btnFollow).performClick();
        // the only anchor followed gone, the page shows its empty view in place of the list
        JobSupport.waitFor(() -> !page.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void myOwnRunningRoomReopensAsAnchor() {
        // 李明 goes live in his room 203, as the anchor screen's start does, then taps it in the square
        JobSupport.login("13800000001");
        Map<String, Object> body = new HashMap<>();
        body.put("id", 203);
        RetrofitManager.getInstance().createReq().createRoom(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View square = page(0).getView();
        JobSupport.waitFor(() -> ((RecyclerView) AudienceTest.layout(square).findViewById(R.id.id_rv_lives)).getChildCount() > 2);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // intents that the main screen sent before
        }
        ((RecyclerView) square.findViewById(R.id.id_rv_lives)).getChildAt(2).performClick();
        JobSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent anchor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewAnchorActivity.class.getName(), anchor.getComponent().getClassName());
        assertTrue(anchor.getBooleanExtra("is_resume_live", false));
        assertEquals(203, ((IRedRoomInfo) anchor.getSerializableExtra("room_info")).id);
    }

    /** The live tab's page at index, once its view is there. */
    private static Fragment page(int index) {
        MainActivity main = AudienceTest.openLiveTab();
        Fragment[] page = new Fragment[1];
        JobSupport.waitFor(() -> {
            ViewPager pager = AudienceTest.layout(main.getWindow().getDecorView()).findViewById(R.id.viewPager);
            if (pager == null) {
                return false;
            }
            pager.setCurrentItem(index);
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("work").getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
            page[0] = fragment;
            return fragment != null && fragment.getView() != null;
        });
        return page[0];
    }
}
