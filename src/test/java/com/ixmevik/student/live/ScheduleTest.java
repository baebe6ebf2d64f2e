package com.ixmevik.student.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.live.ChangeHourListActivity;
import com.ixmevik.student.mvp.live.MyLiveActivity;
import com.ixmevik.student.profiles.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static android.view.View row(RecyclerView rv, int id, String shown) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shown.equals(text(rv.getChildAt(i), id))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    @Test
    public void myLiveListShowsMyRoomsAndRemainingTime() {
        LiveSupport.signIn("13800000001");
        MyLiveActivity my = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        RecyclerView rv = list(my);
        assertEquals("当前可用直播时长：" + ProfileManager.getInstance().getUserInfo().remainTime / 60 + "分钟", text(my.getWindow().getDecorView(), R.id.tv_live_lasttime));
        row(rv, R.id.tv_mylive_next, "开始直播");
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
        LiveSupport.click(row(rv, R.id.tv_changehour_name, "王芳").findViewById(R.id.tv_hour_change));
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
