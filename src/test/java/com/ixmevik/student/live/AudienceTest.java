/*
 * Robolectric tests of the audience side of live room 201: the student logs in through the SMS
 * flow, opens the first room on the live tab, and acts on LiveDetailActivity. The anchor is played
 * in the same process in two ways: asAnchor briefly logs the IM in as the anchor to send messages,
 * and anchorCalls calls the backend over HTTP with the anchor's login token. Everything the
 * anchor's IM session receives, member enter and leave events and group text and custom messages,
 * is recorded in anchorHeard, which tests poll to see what the student did. Dialog views are
 * measured and laid out by layout so their RecyclerViews have children, and has searches a view
 * tree for text.
 */
package com.ixmevik.student.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.live.audience.live.LiveDetailActivity;
import com.ixmevik.student.mvp.live.widget.video.TCVideoView;
import com.ixmevik.student.mvp.login.LoginModel;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.mvp.shop.WebActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.views.BottomNavBarView;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The audience's jobs in a live room: the student 李明 opens room 201 from the live tab,
 * while its anchor 陈老师 (user 9) is a second IM session in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceTest {
    static {
        JobSupport.backend();
    }

    /**
     * A CopyOnWriteArrayList lets tests stream over it while listener callbacks add entries,
     * without a ConcurrentModificationException.
     */
    private final List<String> anchorHeard = new CopyOnWriteArrayList<>();
    private LiveDetailActivity room;

    /** Logs the student 李明 in with an SMS code and opens the main screen on the live tab. */
    static MainActivity openLiveTab() {
        // One-element arrays carry results out of the subscribe lambdas, which cannot assign local
        // variables.
        LoginModel login = new LoginModel(null);
        UserInfo[] user = new UserInfo[1];
        boolean[] sent = new boolean[1];
        login.sendSMS("13800000001").subscribe(r -> sent[0] = true);
        // The SMS send must finish before the code is read from the backend for the login call.
        JobSupport.waitFor(() -> sent[0]);
        login.doLogin("13800000001", JobSupport.backend().smsCode("13800000001"), 1).subscribe(r -> user[0] = r.getData());
        JobSupport.waitFor(() -> user[0] != null);
        // The returned user becomes the app's current profile before the main screen is built.
        ProfileManager.getInstance().login(user[0], null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavBarView) main.findViewById(R.id.bottom_navbar)).setNavItemSelected("work");
        return main;
    }

    @Before
    public void enterRoomFromLiveTab() {
        MainActivity main = openLiveTab();
        // Waits until the IM is logged in as user "1", the student, before switching it to the
        // anchor.
        JobSupport.waitFor(() -> "1".equals(V2TIMManager.getInstance().getLoginUser()));
        asAnchor(() -> {
            // The anchor creates AVChatRoom group "201" named with the room's title, which the
            // first test expects to see as the notice.
            V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, "201", "陈老师带你挑文具", null);
            V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
                @Override
                public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                    // Only the first member of each enter event is recorded, as "enter" plus the
                    // user id, for example "enter 1".
                    anchorHeard.add("enter " + memberList.get(0).getUserID());
                }

                @Override
                public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                    anchorHeard.add("leave " + member.getUserID());
                }
            });
            V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
                @Override
                public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                    anchorHeard.add(text);
                }

                @Override
                public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                    // Custom data is decoded as UTF-8, so JSON commands from the student appear
                    // here as text.
                    anchorHeard.add(new String(customData, StandardCharsets.UTF_8));
                }
            });
        });

        // Laying out the decor view on every poll lets the live list bind its rows before their
        // count is read.
        JobSupport.waitFor(() -> layout(main.getWindow().getDecorView()).findViewById(R.id.id_rv_lives) != null
                && ((RecyclerView) main.findViewById(R.id.id_rv_lives)).getChildCount() > 0);
        // Drains intents started earlier, so the peek below can only find the one the click
        // starts.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // intents that the main screen sent before, not ours
        }
        ((RecyclerView) main.findViewById(R.id.id_rv_lives)).getChildAt(0).performClick();
        JobSupport.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        // JobSupport.next builds the LiveDetailActivity from that intent.
        room = JobSupport.next(main, LiveDetailActivity.class);
        // Tests start only after the anchor has heard the student enter the group.
        JobSupport.waitFor(() -> anchorHeard.contains("enter 1"));
    }

    @Test
    public void theRoomShowsItsTitleAndAnchor() {
        // The notice starts as the group's name and the anchor's name may arrive later, hence the
        // wait only on the second.
        assertEquals("陈老师带你挑文具", text(R.id.id_tv_group_notice));
        JobSupport.waitFor(() -> text(R.id.id_tv_anchor_name).startsWith("陈老师"));
    }

    @Test
    public void theAnchorsTitleChangeReachesTheAudience() {
        // Command 19 from the anchor replaces the notice with its message.
        anchorSends(19, "今晚全场包邮");
        JobSupport.waitFor(() -> text(R.id.id_tv_group_notice).equals("今晚全场包邮"));
    }

    @Test
    public void chatIsSentWithBlockedWordsMasked() {
        // the room loads its blocked words after entering; a message sent before they are there goes out as typed
        JobSupport.waitFor(() -> !((Set<?>) LiveSupport.field(page(), "sensitiveWordSet")).isEmpty());
        room.findViewById(R.id.id_tv_input).performClick();
        // The latest dialog is the input dialog that clicking id_tv_input opens.
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("想要的加微信");
        input.findViewById(R.id.confirm_btn).performClick();
        JobSupport.waitFor(() -> anchorHeard.stream().anyMatch(m -> m.contains("想要的")));
        String sent = anchorHeard.stream().filter(m -> m.contains("想要的")).findFirst().get();
        // The blocked part must be masked: the text keeps 想要的 followed by asterisks and no longer
        // contains 加微信.
        assertTrue(sent, sent.contains("想要的**"));
        assertFalse(sent.contains("加微信"));
        // Sending also closes the input dialog.
        assertFalse(input.isShowing());
    }

    @Test
    public void followingTheAnchorMarksItAndTellsTheRoom() {
        // The tag appears once the room's load has run; clicking before that could act on a button
        // with no state.
        JobSupport.waitFor(() -> room.findViewById(R.id.id_tv_follow).getTag() != null);
        room.findViewById(R.id.id_tv_follow).performClick();
        JobSupport.waitFor(() -> room.findViewById(R.id.tv_follow_img).getVisibility() == View.VISIBLE);
        // Following is heard by the anchor as this exact custom message.
        JobSupport.waitFor(() -> anchorHeard.contains("{\"cmd\":\"6\",\"message\":\"true\"}"));
    }

    @Test
    public void likesFloatHeartsAndRaiseTheCount() {
        // the room's own load (getOne) sets the follow button's tag and the count; taps come after it
        JobSupport.waitFor(() -> room.findViewById(R.id.id_tv_follow).getTag() != null);
        // The starting count comes from the backend and must first show on screen, so the later +3
        // is measured from it, for example 10 to 13.
        int before = LiveSupport.room(201).dzNum;
        JobSupport.waitFor(() -> text(R.id.id_tv_dz_number).equals("" + before));
        View heart = room.findViewById(R.id.id_iv_dz_heart);
        heart.performClick();
        heart.performClick();
        heart.performClick();
        // Hearts are added to heart_layout at once by the taps, before any backend answer.
        assertTrue(((ViewGroup) room.findViewById(R.id.heart_layout)).getChildCount() > 0);
        JobSupport.waitFor(() -> LiveSupport.room(201).dzNum == before + 3);
        JobSupport.waitFor(() -> text(R.id.id_tv_dz_number).equals("" + (before + 3)));
    }

    @Test
    public void theShopCarsGoodsAreSearchedBoughtAndAskedToBeRestocked() throws IOException {
        room.findViewById(R.id.id_iv_shop_car).performClick();
        JobSupport.waitFor(() -> LiveSupport.dialogView(R.id.ed_dialog_seach) != null
                && goods().getChildCount() == 2 && has(goods(), "保温杯") && has(goods(), "A5笔记本"));
        EditText search = (EditText) LiveSupport.dialogView(R.id.ed_dialog_seach);
        // Searching fires on the IME search action, not on typing, and is expected to leave one
        // row.
        search.setText("1");   // the number of 保温杯 in the room
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSupport.waitFor(() -> goods().getChildCount() == 1 && has(goods(), "保温杯"));
        while (shadowOf(room.getApplication()).getNextStartedActivity() != null) {
            // earlier intents
        }
        goods().getChildAt(0).findViewById(R.id.tv_good_buy).performClick();
        // The first intent after the drain must be the purchase page, with the room and the
        // product as extras.
        Intent buy = shadowOf(room.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("201", buy.getStringExtra("xnzbId"));
        // The extra is read through String.valueOf so it compares as text whatever type it was
        // stored as.
        assertEquals("301", String.valueOf(buy.getExtras().get("productId")));

        // the anchor's shop sells out of 保温杯: its button now asks the anchor to restock
        assertTrue(anchorCalls("PUT", "irededu/iredEduApp/iredProduct/edit/301", "{\"productSpecificationsList\":[{\"productSpecificationsId\":\"401\","
                + "\"productSpecificationsStockNum\":0,\"productSpecificationsSalePrice\":\"49.00\"}]}").contains("\"code\":200"));
        // Reopening the sheet reloads the goods, so the first row now reflects stock 0 and asks
        // for a restock.
        LiveSupport.click(room.findViewById(R.id.id_iv_shop_car));
        JobSupport.waitFor(() -> goods().getChildCount() == 2
                && ((TextView) goods().getChildAt(0).findViewById(R.id.tv_good_buy)).getText().toString().equals("提醒补货"));
        goods().getChildAt(0).findViewById(R.id.tv_good_buy).performClick();
        // The restock request reaches the anchor as a command 21 custom message.
        JobSupport.waitFor(() -> anchorHeard.contains("{\"cmd\":\"21\",\"message\":\"提示补货\"}"));
    }

    @Test
    public void theExplainedGoodOpensItsPurchasePage() {
        // The explained good's bar must be showing before its add button is clicked.
        JobSupport.waitFor(() -> room.findViewById(R.id.ly_jj_good).getVisibility() == View.VISIBLE);
        while (shadowOf(room.getApplication()).getNextStartedActivity() != null) {
            // earlier intents
        }
        room.findViewById(R.id.iv_jjgoods_add).performClick();
        Intent buy = shadowOf(room.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("201", buy.getStringExtra("xnzbId"));
        assertEquals("301", String.valueOf(buy.getExtras().get("productId")));
    }

    @Test
    public void theMoreMenuReportsTheRoomAndMarksAMoment() {
        room.findViewById(R.id.iv_live_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_more_report).performClick();
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.edit_report)).setText("主播在直播间里骂人");
        report.findViewById(R.id.tv_confirm).performClick();
        // A null check is needed only here; the next wait can rely on this toast existing and
        // waits for the new text.
        JobSupport.waitFor(() -> ShadowToast.getLatestToast() != null && has(ShadowToast.getLatestToast().getView(), "举报成功"));

        LiveSupport.click(room.findViewById(R.id.iv_live_more));
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_more_dd).performClick();
        android.app.Dialog mark = ShadowDialog.getLatestDialog();
        ((EditText) mark.findViewById(R.id.ed_anchorchange_dd)).setText("讲到第三题");
        mark.findViewById(R.id.tv_anchor_dd_yes).performClick();
        // The wait passes only once the latest toast reads 打点成功, so the report's earlier toast
        // cannot satisfy it.
        JobSupport.waitFor(() -> has(ShadowToast.getLatestToast().getView(), "打点成功"));
    }

    @Test
    public void theVisitorsAreListed() {
        // The count shows once the room has loaded; clicking it then opens the visitors dialog,
        // laid out before it is searched.
        JobSupport.waitFor(() -> !text(R.id.tv_audience_avater_num).isEmpty());
        room.findViewById(R.id.tv_audience_avater_num).performClick();
        JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && has(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "李明"));
    }

    @Test
    public void aPushedCouponIsGrabbed() throws IOException {
        // The coupon is pushed at the backend first, then announced with command 18 and an empty
        // message.
        assertTrue(anchorCalls("POST", "irededu/iredEdu/coupon/pushCoupon", "{\"couponId\":\"901\"}").contains("\"code\":200"));
        anchorSends(18, "");
        JobSupport.waitFor(() -> room.findViewById(R.id.id_yh).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.id_yh).performClick();
        ImageView coupon = ShadowDialog.getLatestDialog().findViewById(R.id.iv_full_discount_coupon);
        // The coupon image loads asynchronously; clicking before it has a drawable is avoided.
        JobSupport.waitFor(() -> coupon.getDrawable() != null);
        coupon.performClick();
        // Grabbing is proven by the backend's remaining amount dropping to 19.
        waitForBackend("irededu/iredEdu/coupon/list?xnzbId=201", "\"couponRemainingAmount\":19");
    }

    @Test
    public void aPushedSeckillIsGrabbed() throws IOException {
        // The seckill good 802 is set at the backend, then announced with command 8 naming it.
        assertTrue(anchorCalls("POST", "irededu/iredEduApp/iredXnzbGoodsApp/editModify", "{\"xnzbGoodsId\":\"802\",\"pricePush\":\"0\"}").contains("\"code\":200"));
        anchorSends(8, "802");
        // The dialog root is laid out on every poll so the seckill list has rows to click.
        JobSupport.waitFor(() -> LiveSupport.dialogView(R.id.rv_ms_good) != null
                && ((RecyclerView) layout(LiveSupport.dialogView(R.id.rv_ms_good).getRootView()).findViewById(R.id.rv_ms_good)).getChildCount() > 0);
        ((RecyclerView) LiveSupport.dialogView(R.id.rv_ms_good)).getChildAt(0).findViewById(R.id.tv_good_ms_next).performClick();
        // Grabbing is proven by the backend's remaining number dropping to "9".
        waitForBackend("irededu/iredEduApp/iredXnzbGoodsApp/liveSecKillGood?xnzbId=201", "\"spikeRemainingNumber\":\"9\"");
    }

    @Test
    public void aRedPacketIsGrabbedOnceItsCountdownEnds() throws IOException {
        // A red packet of 1.5 is created at the backend, then command 16 carries a one-second
        // countdown.
        assertTrue(anchorCalls("POST", "irededu/iredEduApp/iredXnzbRedEnvelopes/add",
                "{\"xnzbId\":\"201\",\"reType\":\"1\",\"reCount\":2,\"amount\":\"1.5\",\"sendTime\":\"1\"}").contains("\"code\":200"));
        anchorSends(16, "{\"timeSecond\":1}");
        // the button reads 抢红包 before the countdown too: wait for the countdown itself to end
        JobSupport.waitFor(() -> room.findViewById(R.id.red_top).getVisibility() == View.VISIBLE
                && (long) LiveSupport.field(page(), "redbagRemainingMillis") == 0);
        LiveSupport.click(room.findViewById(R.id.iv_redbag_yes));
        // The grabbed amount is expected with two decimals, "1.50".
        JobSupport.waitFor(() -> LiveSupport.dialogView(R.id.tv_redbag_price) != null
                && ((TextView) LiveSupport.dialogView(R.id.tv_redbag_price)).getText().toString().equals("1.50"));
    }

    @Test
    public void aLuckyBagIsJoinedByItsCommentAndItsDrawShowsTheWin() throws IOException {
        String bag = anchorCalls("POST", "irededu/iredEduApp/iredXnzbLuck/add", "{\"xnzbId\":201,\"goodsName\":\"钢笔\",\"goodsCount\":\"1\","
                + "\"timeSecond\":\"60\",\"commentWord\":\"我要钢笔\",\"participationRestrictions\":\"0\"}");
        // The lucky bag's id is read from the create reply's data.xnzbLuckId and used to push it.
        String id = JsonParser.parseString(bag).getAsJsonObject().getAsJsonObject("data").get("xnzbLuckId").getAsString();
        assertTrue(anchorCalls("POST", "irededu/iredEduApp/iredXnzbLuck/push", "{\"xnzbLuckId\":\"" + id + "\"}").contains("\"code\":200"));
        anchorSends(14, "{\"goodsName\":\"钢笔\",\"timeSecond\":\"60\",\"commentWord\":\"我要钢笔\"}");
        JobSupport.waitFor(() -> room.findViewById(R.id.id_fd).getVisibility() == View.VISIBLE);
        LiveSupport.click(room.findViewById(R.id.id_fd));
        JobSupport.waitFor(() -> LiveSupport.dialogView(R.id.tv_cj_dialog_join) != null);
        LiveSupport.click(LiveSupport.dialogView(R.id.tv_cj_dialog_join));
        // Joining sends the bag's comment word into the room, so the anchor hears it.
        JobSupport.waitFor(() -> anchorHeard.stream().anyMatch(m -> m.contains("我要钢笔")));

        // a minute on, for the backend that draws and for the room's countdown, which then asks for the result
        JobSupport.backend().advanceClock(60000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        JobSupport.waitFor(() -> LiveSupport.dialogView(R.id.tv_gb_name) != null
                && ((TextView) LiveSupport.dialogView(R.id.tv_gb_name)).getText().toString().equals("钢笔"));
    }

    @Test
    public void aVoteIsCastForTheTickedOption() throws IOException {
        // The same JSON starts the vote at the backend and is sent to the room as command 12.
        String vote = "{\"xnzbId\":\"201\",\"theme\":\"下节课讲什么\",\"duration\":\"120\",\"options\":[\"古诗\",\"作文\"]}";
        String started = anchorCalls("POST", "irededu/iredEduApp/iredXnzbVote/doVote", vote);
        assertTrue(started.contains("\"code\":200"));
        anchorSends(12, vote);
        JobSupport.waitFor(() -> text(R.id.id_tv_group_tp).contains("下节课讲什么"));
        LiveSupport.click(room.findViewById(R.id.id_tv_group_tp));
        JobSupport.waitFor(() -> LiveSupport.dialogView(R.id.rv_livelist) != null
                && ((RecyclerView) layout(LiveSupport.dialogView(R.id.rv_livelist).getRootView()).findViewById(R.id.rv_livelist)).getChildCount() > 1);
        // A 120-second vote is expected to show a countdown beginning with 01:5 once the dialog is
        // open.
        JobSupport.waitFor(() -> ((TextView) LiveSupport.dialogView(R.id.tv_dialog_tp_time)).getText().toString().startsWith("01:5"));
        ((RecyclerView) LiveSupport.dialogView(R.id.rv_livelist)).getChildAt(1).findViewById(R.id.item_checkbox).performClick();
        LiveSupport.click(LiveSupport.dialogView(R.id.dialog_tp));
        waitForBackend("irededu/iredEduApp/iredXnzbVote/getVoteDetail?xnzbId=201", "\"voteOption\":\"作文\",\"voteCount\":1");

        // two minutes on, the vote is over: the anchor's own vote is refused
        JobSupport.backend().advanceClock(120000);
        // The first option's id comes from the start reply's data.options; after 120000 ms the
        // backend refuses a vote for it with 投票已结束.
        String option = JsonParser.parseString(started).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("options").get(0).getAsJsonObject().get("id").getAsString();
        assertTrue(anchorCalls("POST", "irededu/iredEduApp/iredXnzbVote/voteDetailAdd", "{\"xnzbOptionId\":\"" + option + "\"}").contains("投票已结束"));
    }

    @Test
    public void leavingAsksFirstThenExitsTheRoom() {
        room.onBackPressed();
        // Back asks first; the dialog's right button confirms, which finishes the activity and
        // makes the student leave the group.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_dialog_right).performClick();
        assertTrue(room.isFinishing());
        JobSupport.waitFor(() -> anchorHeard.contains("leave 1"));
    }

    @Test
    public void aSecondAnchorGetsItsOwnPictureUntilItLeaves() {
        // A sub-cloud logs user "2" into room 201 with a preview, so the room sees a second
        // anchor.
        TRTCCloud guest = TRTCCloud.sharedInstance(room).createSubCloud();
        guest.enterRoom(new TRTCCloudDef.TRTCParams(CommonConfig.SDKAPPID, "2", "sig-13800000002", 201, null, null), TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        guest.startLocalPreview(true, null);
        ViewGroup root = room.findViewById(R.id.root);
        // The newest child of root becomes a TCVideoView for that user and stops being one after
        // exitRoom.
        JobSupport.waitFor(() -> root.getChildAt(root.getChildCount() - 1) instanceof TCVideoView);
        guest.exitRoom();
        JobSupport.waitFor(() -> !(root.getChildAt(root.getChildCount() - 1) instanceof TCVideoView));
    }

    /** The goods list of the shop-car sheet shown last, laid out. */
    private static RecyclerView goods() {
        // The sheet's root is laid out before the lookup so the list has bound rows.
        return (RecyclerView) layout(LiveSupport.dialogView(R.id.rv_livelist).getRootView()).findViewById(R.id.rv_livelist);
    }

    /** The room page that LiveDetailActivity hosts through LiveProxy. */
    private Object page() {
        // Reads mLiveProxy from the activity, then mPortraitLiveManager from that, both by
        // reflection.
        return LiveSupport.field(LiveSupport.field(room, "mLiveProxy"), "mPortraitLiveManager");
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** Calls the backend as the anchor 陈老师, signed in with an SMS code; returns the reply's text. */
    private static String anchorCalls(String method, String path, String json) throws IOException {
        OkHttpClient http = new OkHttpClient();
        String base = JobSupport.backend().baseUrl();
        MediaType type = MediaType.parse("application/json");
        // Every call requests an SMS code and logs in again for a fresh token; the first response
        // is closed unread.
        http.newCall(new Request.Builder().url(base + "irededu/iredEduApp/iredYzm/getYzm")
                .post(RequestBody.create(type, "{\"mobile\":\"13900000009\"}")).build()).execute().close();
        String token;
        try (Response login = http.newCall(new Request.Builder().url(base + "irededu/appLogin/login").post(RequestBody.create(type,
                "{\"mobile\":\"13900000009\",\"vercode\":\"" + JobSupport.backend().smsCode("13900000009") + "\",\"source\":1}")).build()).execute()) {
            // The token comes back as a response header and is sent as the "token" header on the
            // real request.
            token = login.header("token");
        }
        try (Response reply = http.newCall(new Request.Builder().url(base + path).header("token", token)
                .method(method, json == null ? null : RequestBody.create(type, json)).build()).execute()) {
            // The body is read as text once, inside try-with-resources that closes the response.
            return reply.body().string();
        }
    }

    /** Waits until the backend, asked by the anchor for the path, answers with the text. */
    private static void waitForBackend(String path, String text) {
        JobSupport.waitFor(() -> {
            try {
                return anchorCalls("GET", path, null).contains(text);
            } catch (IOException e) {
                // The condition lambda cannot throw IOException, so a network failure surfaces as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    /** The anchor's custom message to the room, as the anchor screen sends it. */
    private static void anchorSends(int cmd, String message) {
        JsonObject json = new JsonObject();
        // The command is sent as a string, for example {"cmd":"19","message":"今晚全场包邮"}.
        json.addProperty("cmd", String.valueOf(cmd));
        json.addProperty("message", message);
        asAnchor(() -> V2TIMManager.getInstance().sendGroupCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8),
                "201", V2TIMMessage.V2TIM_PRIORITY_NORMAL, null));
    }

    /** Acts as the anchor in IM, then makes the student's session current again. */
    private static void asAnchor(Runnable action) {
        // The IM is logged in as the anchor only for the action and then back as the student;
        // idling the main looper runs work those switches posted.
        V2TIMManager.getInstance().login("9", "sig-13900000009", null);
        action.run();
        V2TIMManager.getInstance().login("1", "sig-13800000001", null);
        shadowOf(getMainLooper()).idle();
    }

    static boolean has(View view, String text) {
        // Depth first: a TextView whose text contains the search text matches, otherwise each
        // child of a ViewGroup is searched in order; any other view gives false.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View layout(View list) {
        // Measures at exactly 720 by 1280 and lays out at the origin, so RecyclerViews inside bind
        // rows off-screen; the same view is returned for chaining.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }
}
