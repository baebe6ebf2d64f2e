package com.ixmevik.student.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.live.ChangeHourListActivity;
import com.ixmevik.student.mvp.live.LiveAdvanceActivity;
import com.ixmevik.student.mvp.live.MyLiveActivity;
import com.ixmevik.student.profiles.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Scheduling and managing my lives (jobs D4-D6, D10) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(MyLiveActivity my) {
        RecyclerView rv = my.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    @Test
    public void myLiveListShowsMyRoomsAndRemainingTime() {
        LiveSupport.signIn("13800000001");
        MyLiveActivity my = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView rv = list(my);
        assertEquals("当前可用直播时长：120分钟", text(my.getWindow().getDecorView(), R.id.tv_live_lasttime));
        boolean found = false;
        for (int i = 0; i < rv.getChildCount(); i++) {
            found |= "开始直播".equals(text(rv.getChildAt(i), R.id.tv_mylive_next));
        }
        assertTrue("a scheduled room is listed", found);
    }

    @Test
    public void savedScheduledLiveShowsInMyList() {
        LiveSupport.signIn("13800000001");
        ActivityController<MyLiveActivity> c = Robolectric.buildActivity(MyLiveActivity.class).setup();
        RecyclerView rv = list(c.get());
        LiveSupport.click(rv.getChildAt(0).findViewById(R.id.iv_mylive_change));
        LiveAdvanceActivity edit = JobSupport.next(c.get(), LiveAdvanceActivity.class);
        ((EditText) edit.findViewById(R.id.ed_liveadvance_text)).setText("新的预告标题");
        LiveSupport.click(edit.findViewById(R.id.id_tv_create_room));
        JobSupport.waitFor(edit::isFinishing);
        c.pause().resume();
        JobSupport.waitFor(() -> {
            RecyclerView r = list(c.get());
            return "新的预告标题".equals(text(r.getChildAt(0), R.id.tv_mylive_yg));
        });
    }

    @Test
    public void givingLiveTimeLowersMyRemainingTime() {
        LiveSupport.signIn("13800000001");
        long before = ProfileManager.getInstance().getUserInfo().remainTime;
        ChangeHourListActivity a = Robolectric.buildActivity(ChangeHourListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        JobSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        LiveSupport.click(rv.getChildAt(0).findViewById(R.id.tv_hour_change));
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_changehour));
        NumberPicker minutes = (NumberPicker) LiveSupport.dialogView(R.id.wheel_minute);
        minutes.setValue(10);
        shadowOf(minutes).getOnValueChangeListener().onValueChange(minutes, 0, 10);
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_selecthour_sure));
        LiveSupport.click(LiveSupport.dialogView(R.id.btn_pos));
        LiveSupport.click(LiveSupport.dialogView(R.id.btn_pos));
        JobSupport.waitFor(() -> ProfileManager.getInstance().getUserInfo().remainTime == before - 600);
    }
}
