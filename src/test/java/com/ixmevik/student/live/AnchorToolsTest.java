/*
 * Robolectric tests that work the anchor's tools in room 201, mostly by calling NewAnchorPresenter
 * methods directly and sometimes by clicking the anchor screen, then wait for the matching custom
 * message at a LiveSupport.Audience viewer or for the backend's records. Before each test both
 * users log in, the anchor goes live, and the screen's presenter and the viewer are kept in
 * fields. The viewer's customMessages hold strings of a command, a colon and a message, as the
 * checks on "10:" and "19:新的标题" show, and viewer.got is polled for a command code. Tests clear
 * customMessages before waiting again for a code that has already arrived.
 */
package com.ixmevik.student.live;

import static com.ixmevik.student.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.shop.ChangeSpecificationsListActivity;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.live.anchor.NewAnchorPresenter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The anchor's tools in the room (room 201 of the teacher), each reaching a viewer through the room. */
@RunWith(RobolectricTestRunner.class)
public class AnchorToolsTest {
    static {
        JobSupport.backend();
    }

    private UserInfo anchorUser;
    private UserInfo viewerUser;
    private NewAnchorActivity anchor;
    /**
     * Taken from the live screen once in goLive, so tests can call presenter methods without going
     * through the UI.
     */
    private NewAnchorPresenter presenter;
    private LiveSupport.Audience viewer;

    @Before
    public void goLive() {
        viewerUser = JobSupport.login("13800000001");
        anchorUser = JobSupport.login("13900000009");
        anchor = LiveSupport.goLive(201);
        presenter = LiveSupport.presenter(anchor);
        viewer = new LiveSupport.Audience(viewerUser, 201, anchorUser);
    }

    /**
     * Gson fills only the two ids from JSON built by hand, leaving every other GoodBean field at
     * its default.
     */
    private static GoodBean good(String xnzbGoodsId, String goodsId) {
        return new Gson().fromJson("{\"xnzbGoodsId\":\"" + xnzbGoodsId + "\",\"goodsId\":\"" + goodsId + "\"}", GoodBean.class);
    }

    @Test
    public void goodsAreAddedExplainedAndShelved() {
        // A one-item list of a good known only by goodsId "303"; the viewer is expected to receive
        // command 13.
        presenter.addBaby(Collections.singletonList(good(null, "303")));
        waitFor(() -> viewer.got("13"));
        presenter.changeGood(good("801", "301"), "explainFlg", "1");
        waitFor(() -> viewer.got("10"));
        // The explain change must reach the viewer as a command 10 message that names the good
        // "801".
        assertTrue(viewer.customMessages.stream().anyMatch(m -> m.startsWith("10:") && m.contains("801")));
        // Cleared because command 13 already arrived from addBaby; without this the next wait
        // would pass on the old message.
        viewer.customMessages.clear();
        presenter.changeGood(good("802", "302"), "inShelves", "1");
        waitFor(() -> viewer.got("13"));
    }

    @Test
    public void aGoodsStockAndSpecPricesOpenFromTheShelfList() {
        LiveSupport.click(anchor.findViewById(R.id.id_tv_audience_sj));
        waitFor(() -> LiveSupport.dialogView(R.id.good_sj_chang_special) != null);
        LiveSupport.click(LiveSupport.dialogView(R.id.good_sj_chang_special));
        // The next activity started from the application is expected to be the spec editor, with
        // productId "301" as a String extra.
        Intent edit = shadowOf(anchor.getApplication()).getNextStartedActivity();
        assertEquals(ChangeSpecificationsListActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("301", edit.getStringExtra("productId"));
    }

    @Test
    public void aSeckillIsConfiguredPushedPausedAndResumed() {
        // The seckill is set first (command 7) and then pushed (command 8), with the push made
        // after the set.
        presenter.SetMSGood(good("801", "301"), "19.9", "5", 0, "3", "0");
        waitFor(() -> viewer.got("7"));
        presenter.SetMSPushGood(good("801", "301"));
        waitFor(() -> viewer.got("8"));
        presenter.pauseSecondsKill(good("801", "301"), 0);
        waitFor(() -> viewer.got("203"));
        // Command 8 already arrived from the push, so the list is cleared to make the wait after
        // continueToKill need a new one.
        viewer.customMessages.clear();
        presenter.continueToKill(good("801", "301"), 0);
        waitFor(() -> viewer.got("8"));
    }

    @Test
    public void redPacketLuckyBagVoteAndCouponReachTheViewer() {
        LiveRedBagBean red = new LiveRedBagBean();
        red.reType = "1";
        red.reCount = 2;
        red.amount = "1";
        red.sendTime = "5";
        presenter.setHotBag(red);
        waitFor(() -> viewer.got("16"));

        // Gson builds the lucky bag from JSON; it is set with setCJ and then pushed with pushCJ,
        // and only the push is awaited, as command 14.
        LiveFDBean bag = new Gson().fromJson("{\"goodsName\":\"笔\",\"goodsCount\":\"1\",\"timeSecond\":\"60\",\"commentWord\":\"来了\"}", LiveFDBean.class);
        presenter.setCJ(bag);
        presenter.pushCJ(bag);
        waitFor(() -> viewer.got("14"));

        LiveSupport.click(anchor.findViewById(R.id.ly_audience_hd));
        LiveSupport.click(LiveSupport.dialogView(R.id.ly_hd_tp));
        ((EditText) LiveSupport.dialogView(R.id.ed_tp_text)).setText("选哪个");
        ((EditText) LiveSupport.dialogView(R.id.ed_tp_content1)).setText("红");
        ((EditText) LiveSupport.dialogView(R.id.ed_tp_content2)).setText("蓝");
        // The third option field is looked up only after this click, which adds it to the vote
        // dialog.
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_livetop_addtp));
        ((EditText) LiveSupport.dialogView(R.id.ed_tp_content3)).setText("绿");
        ((EditText) LiveSupport.dialogView(R.id.ed_tp_time)).setText("2");
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_tp_start));
        waitFor(() -> viewer.got("12"));
        waitFor(() -> anchor.findViewById(R.id.id_tv_group_tp).getVisibility() == View.VISIBLE);
        LiveSupport.click(anchor.findViewById(R.id.id_tv_group_tp));
        waitFor(() -> LiveSupport.dialogView(R.id.tv_livelist_title) != null && LiveSupport.dialogView(R.id.tv_livelist_title).isShown());
        assertEquals("选哪个", ((TextView) LiveSupport.dialogView(R.id.tv_livelist_title)).getText().toString());
        // Three rows, one for each option typed above, including the added one.
        assertEquals(3, ((RecyclerView) LiveSupport.dialogView(R.id.rv_livelist)).getAdapter().getItemCount());
        // After a time of "2" was entered the countdown is expected to begin with 01:5, for
        // example 01:58.
        waitFor(() -> ((TextView) LiveSupport.dialogView(R.id.tv_dialog_tp_time)).getText().toString().startsWith("01:5"));

        presenter.sendRoomMsg(18, "{\"couponId\":\"901\"}");
        waitFor(() -> viewer.got("18"));
    }

    @Test
    public void titleCardAnnouncementDecorationAndKeywordsReachTheViewer() {
        // The first argument is empty; the title must reach the viewer as "19:新的标题" and also be
        // stored in the backend's room record.
        presenter.editRoom("", "新的标题");
        waitFor(() -> viewer.customMessages.contains("19:新的标题"));
        assertEquals("新的标题", LiveSupport.room(201).title);
        presenter.cardPush();
        waitFor(() -> viewer.got("2"));
        presenter.modifyGroupNotice("今晚九点抽奖");
        // The notice is checked as the whole message "1:今晚九点抽奖", not only by its command code.
        waitFor(() -> viewer.customMessages.contains("1:今晚九点抽奖"));
        presenter.renovationId("2");
        waitFor(() -> viewer.got("17"));
        KeyWordBean keyword = new KeyWordBean();
        keyword.iredKeyword = "私聊";
        presenter.addKeyword(keyword);
        waitFor(() -> viewer.got("3"));
    }

    /** The IM's answer to a chat line from the viewer: 0 when it is sent, else the error code. */
    private int viewerWrites() {
        // -1 marks no answer yet; a one-element array lets the callbacks store the result from
        // inside the anonymous class.
        int[] code = {-1};
        // The group text is sent from the viewer's session, and the anchor's session is made
        // current again before the wait.
        LiveSupport.actAs(viewerUser);
        V2TIMManager.getInstance().sendGroupTextMessage("{\"text\":\"hi\"}", "201", 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                code[0] = 0;
            }

            @Override
            public void onError(int errorCode, String desc) {
                code[0] = errorCode;
            }
        });
        LiveSupport.actAs(anchorUser);
        waitFor(() -> code[0] != -1);
        return code[0];
    }

    private int mutedCount() {
        // Size of the backend's iredXnzbNospeakUser_list reply for the arguments 1, 200 and 201,
        // read synchronously with blockingFirst.
        return RetrofitManager.getInstance().createReq().iredXnzbNospeakUser_list(1, 200, 201).blockingFirst().getData().items.size();
    }

    @Test
    public void aMutedViewerCannotWriteUntilUnmutedFromTheMutedList() {
        UserBean user = new UserBean();
        user.userId = Integer.parseInt(viewerUser.userId);
        user.nospeakFlg = "1";
        // Muting takes effect at the IM before the backend check: the viewer's send is refused
        // with 10017, then the muted list is polled until it holds one user.
        presenter.setUserBean(user, true);
        assertEquals(10017, viewerWrites());
        waitFor(() -> mutedCount() == 1);

        // Opens the muted list; its dialog_user_jc control lifts the mute, after which the list is
        // empty and the viewer's send returns 0.
        presenter.getNospeakUser();
        waitFor(() -> LiveSupport.dialogView(R.id.dialog_user_jc) != null);
        LiveSupport.click(LiveSupport.dialogView(R.id.dialog_user_jc));
        waitFor(() -> mutedCount() == 0);
        assertEquals(0, viewerWrites());
    }

    @Test
    public void theDecorationsMessageCardCollapsesAndExpands() {
        presenter.renovationId("2");
        // The card appears after the decoration change; the clicks below are checked at once, with
        // no wait.
        waitFor(() -> anchor.findViewById(R.id.rv_message_card).getVisibility() == View.VISIBLE);
        // Collapsing hides the card and shows the top strip; tv_message_card_ll brings the card
        // back and hides the strip again.
        LiveSupport.click(anchor.findViewById(R.id.tv_message_card_bottom));
        assertEquals(View.GONE, anchor.findViewById(R.id.id_message_card).getVisibility());
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.tv_message_card_top).getVisibility());
        LiveSupport.click(anchor.findViewById(R.id.tv_message_card_ll));
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.id_message_card).getVisibility());
        assertEquals(View.GONE, anchor.findViewById(R.id.tv_message_card_top).getVisibility());
    }
}
