/*
 * Robolectric tests that drive the anchor screen of room 201 through its menus, dialogs and
 * presenter, then check the effect on the camera frame image, the backend's room record, the IM
 * and a second TRTC instance. Before each test the same state is built: two users logged in
 * through JobSupport, the second one live in room 201 and the first one joined to it as an
 * audience. The static block calls JobSupport.backend() when the class is initialised, which is
 * before any @Before or test method runs. Results arrive asynchronously, so most checks poll a
 * condition through JobSupport.waitFor instead of asserting once.
 */
package com.ixmevik.student.live;

import static com.ixmevik.student.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.fragment.DialogBgFragment;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.live.anchor.NewAnchorPresenter;
import com.ixmevik.student.profiles.UserInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** Green screen, notify fans, assistants, beauty panel and mirror, visitors, moderation messages, and a PK request, in the anchor's room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorRoomTest {
    static {
        JobSupport.backend();
    }

    /**
     * Set again in goLive before every test, so no test sees another test's users or screen.
     */
    private UserInfo anchorUser;
    private UserInfo viewerUser;
    private NewAnchorActivity anchor;

    @Before
    public void goLive() {
        viewerUser = JobSupport.login("13800000001");
        anchorUser = JobSupport.login("13900000009");
        anchor = LiveSupport.goLive(201);
        // The Audience instance is not kept; constructing it with the viewer, the room number and
        // the anchor is all this class needs from it.
        new LiveSupport.Audience(viewerUser, 201, anchorUser);
    }

    /**
     * Samples the frame currently shown in R.id.iv at fractions of its size; the casts truncate,
     * so on a 48 by 64 bitmap (0.3, 0.4) reads pixel (14, 25). Fractions must stay below 1, since
     * 1.0 would index one past the last column or row. It throws a ClassCastException until the
     * drawable is a BitmapDrawable.
     */
    private int pixel(float x, float y) {
        Bitmap frame = ((BitmapDrawable) ((ImageView) anchor.findViewById(R.id.iv)).getDrawable()).getBitmap();
        return frame.getPixel((int) (frame.getWidth() * x), (int) (frame.getHeight() * y));
    }

    @Test
    public void theGreenScreenShowsTheChosenBackgroundAndTheMirrorFlipsThePicture() throws Exception {
        // Waiting for a BitmapDrawable first keeps pixel from failing on the cast before any frame
        // has been drawn.
        waitFor(() -> ((ImageView) anchor.findViewById(R.id.iv)).getDrawable() instanceof BitmapDrawable);
        int left = pixel(0.3f, 0.4f);
        int right = pixel(0.7f, 0.4f);
        // The two sample points must differ, otherwise the swap checked below would hold even if
        // the mirror did nothing.
        assertNotEquals(left, right);
        LiveSupport.click(anchor.findViewById(R.id.ly_audience_more));
        LiveSupport.click(LiveSupport.dialogView(R.id.ly_more_jxhm));
        // Mirroring is confirmed by the left and right samples trading colours, read from fresh
        // frames on each poll.
        waitFor(() -> pixel(0.3f, 0.4f) == right && pixel(0.7f, 0.4f) == left);
        // A 48 by 64 all-blue PNG written to a temporary file serves as the green-screen
        // background, addressed by its absolute path.
        File background = File.createTempFile("green", ".png");
        Bitmap blue = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(background)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The backend's record for room 201 is changed to open the green screen with that file and
        // then handed to the screen as an update.
        IRedRoomInfo room = LiveSupport.room(201);
        room.greenCurtainOpen = "1";
        room.greenCurtainUrl = background.getAbsolutePath();
        anchor.updateSingleRoom(room);
        // The corner sample turning blue shows the background is in use, while (0.7, 0.4) is
        // expected to read Color.DKGRAY, so not the whole frame is replaced.
        waitFor(() -> pixel(0.05f, 0.05f) == Color.BLUE);
        assertEquals(Color.DKGRAY, pixel(0.7f, 0.4f));
    }

    /** The green-screen dialog's page for this tab, or null before it is made. */
    private DialogBgFragment greenPage(int tab) {
        // Looks the page up by the tag "f" followed by the tab index, for example "f2" for tab 2.
        return (DialogBgFragment) anchor.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    /**
     * The row at this position on the green-screen dialog's page for this tab, once it shows. A page whose list
     * arrives while the pager scrolls to it can be left here without a layout pass, so the wait asks for one.
     */
    private View greenItem(int tab, int position) {
        waitFor(() -> {
            if (greenPage(tab) == null) {
                return false;
            }
            // Fetched again on every poll because the page may be created or replaced between
            // polls.
            greenPage(tab).getBgRv().requestLayout();
            return greenPage(tab).getBgRv().findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up once more after the wait, which returned only once this holder existed.
        return greenPage(tab).getBgRv().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theGreenScreenDialogUploadsChoosesCollectsAndDeletesBackgrounds() throws Exception {
        // The permission is granted on the application shadow before any dialog opens.
        shadowOf(anchor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens the green-screen dialog, switches it on and confirms in the one-button dialog; the
        // wait checks the backend room, not the screen.
        LiveSupport.click(anchor.findViewById(R.id.ly_audience_green));
        LiveSupport.click(LiveSupport.dialogView(R.id.dialog_green_new_open));
        LiveSupport.click(LiveSupport.dialogView(R.id.id_tv_dialog_single));
        waitFor(() -> "1".equals(LiveSupport.room(201).greenCurtainOpen));

        // Position 0 of the uploads page is the add tile, so the first real upload lands at
        // position 1.
        LiveSupport.click(greenItem(0, 0));//my uploads: the add tile, then a picture from the gallery
        LiveSupport.click(LiveSupport.dialogView(R.id.id_tv_dialog_single));
        File picture = new File(anchor.getCacheDir(), "background.png");
        Bitmap blue = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the activity the add tile started with RESULT_OK and the file's Uri, as a
        // gallery pick would.
        shadowOf(anchor).receiveResult(shadowOf(anchor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        LiveSupport.click(greenItem(0, 1));
        // Kept because later steps use the page's buttons and list directly, after the rows have
        // been clicked.
        DialogBgFragment uploads = greenPage(0);
        LiveSupport.click(uploads.getDeleteSureTv());//"use now"
        LiveSupport.click(LiveSupport.dialogView(R.id.id_tv_dialog_right));
        // The room's chosen background must be the upload at list position 1, which the add tile
        // pushed past position 0.
        waitFor(() -> LiveSupport.room(201).greenCurtainId == uploads.getList().get(1).id);
        // A range, not an exact Color.BLUE: any strongly blue corner passes, for example red 0,
        // green 10, blue 230.
        waitFor(() -> Color.blue(pixel(0.05f, 0.05f)) > 200 && Color.green(pixel(0.05f, 0.05f)) < 60);

        LiveSupport.click(uploads.getDeleteTv());//manage: mark the upload and delete it
        LiveSupport.click(greenItem(0, 1));
        LiveSupport.click(uploads.getDeleteSureTv());
        LiveSupport.click(LiveSupport.dialogView(R.id.id_tv_dialog_right));
        // One row left means only the add tile remains after the delete.
        waitFor(() -> uploads.getList().size() == 1);
        // Checked at the backend too, so the delete is proven beyond the dialog's own list.
        assertTrue(RetrofitManager.getInstance().createReq().greenCurtainMaterialList("1", "201", 1, 1, 20).blockingFirst().getData().items.isEmpty());

        TabLayout tabs = (TabLayout) LiveSupport.dialogView(R.id.dialog_green_new_tabLayout);
        // Clicking the tab's view switches the pager to tab 2, whose first row is then collected
        // through its chose icon.
        tabs.getTabAt(2).view.performClick();//the classroom backgrounds: collect the first
        LiveSupport.click(greenItem(2, 0).findViewById(R.id.iv_item_green_chose));
        waitFor(() -> RetrofitManager.getInstance().createReq().greenCurtainMaterialList("2", "201", 2, 1, 20).blockingFirst().getData().items.size() == 1);
        // The greenItem call only waits for the collection page's first row; the name is then read
        // from the page's list.
        tabs.getTabAt(1).view.performClick();//my collection shows it
        greenItem(1, 0);
        assertEquals("明亮教室", greenPage(1).getList().get(0).materialName);

        // Pressing the open switch again and confirming with the right button turns the green
        // screen off at the backend.
        LiveSupport.click(LiveSupport.dialogView(R.id.dialog_green_new_open));
        LiveSupport.click(LiveSupport.dialogView(R.id.id_tv_dialog_right));
        waitFor(() -> "0".equals(LiveSupport.room(201).greenCurtainOpen));

        // The test has no assertion here: it passes when a fresh FragmentActivity can be set up
        // from the state the anchor screen saved, with its dialog pages inside, without throwing.
        Bundle state = new Bundle();//the system keeps the screen's pages and makes them again
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(anchor, state);
        Robolectric.buildActivity(FragmentActivity.class).setup(state);
    }

    @Test
    public void theBeautyPanelOpensAndClosesFromTheMoreMenu() {
        // Looked up once before the clicks; the same view is then found shown and afterwards GONE,
        // not merely INVISIBLE.
        View panel = anchor.findViewById(R.id.id_beauty_panel);
        LiveSupport.click(anchor.findViewById(R.id.ly_audience_more));
        LiveSupport.click(LiveSupport.dialogView(R.id.ly_more_mylj));
        assertTrue(panel.isShown());
        LiveSupport.click(anchor.findViewById(R.id.ly_audience_more));
        LiveSupport.click(LiveSupport.dialogView(R.id.ly_more_mylj));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void moderationWarningsFromThePlatformAreShownAndVisitorsListed() {
        // The IM session switches to the viewer to send the group message to "201", then back to
        // the anchor so the anchor screen handles what arrives.
        LiveSupport.actAs(viewerUser);
        V2TIMManager.getInstance().sendGroupCustomMessage("{\"cmd\":\"303\",\"message\":\"请注意直播用语\"}".getBytes(StandardCharsets.UTF_8), "201", 0, null);
        LiveSupport.actAs(anchorUser);
        waitFor(() -> LiveSupport.dialogView(R.id.iv_imwarn) != null);

        // Clicking the audience count is expected to open the visitors dialog.
        LiveSupport.click(anchor.findViewById(R.id.tv_audience_avater_num));
        waitFor(() -> LiveSupport.dialogView(R.id.tv_visitors_title_num) != null);
    }

    @Test
    public void fansAreNotifiedAndAViewerIsMadeAssistant() {
        LiveSupport.click(anchor.findViewById(R.id.ly_audience_more));
        LiveSupport.click(LiveSupport.dialogView(R.id.ly_more_push));
        TextView push = (TextView) LiveSupport.dialogView(R.id.tv_push_follow);
        LiveSupport.click(push);
        // getText returns a CharSequence, so contentEquals compares it without a toString.
        waitFor(() -> "已通知".contentEquals(push.getText()));

        // Only userId is filled; parseInt throws if the viewer's id is not numeric.
        UserBean viewer = new UserBean();
        viewer.userId = Integer.parseInt(viewerUser.userId);
        LiveSupport.<NewAnchorPresenter>presenter(anchor).setiredXnzbAssitant(viewer);
        // The backend's assistant list is polled until it holds exactly one entry.
        waitFor(() -> RetrofitManager.getInstance().createReq().iredXnzbAssitant_list().blockingFirst().getData().items.size() == 1);
    }

    @Test
    public void anotherAnchorsPkRequestIsAcceptedAndLinksTheTwoRooms() {
        // A second anchor built by hand, with user id "2" and its own signature, not through
        // JobSupport.login.
        UserInfo other = new UserInfo();
        other.userId = "2";
        other.userSig = "sig-13800000002";
        LiveSupport.actAs(other);
        // Filled by the listener with every user id that the sub-cloud sees enter room 202.
        Set<String> seen = new HashSet<>();
        // A sub-cloud gives the second anchor its own TRTC instance, apart from the one the anchor
        // screen uses.
        TRTCCloud cloud = TRTCCloud.sharedInstance(anchor).createSubCloud();
        cloud.setListener(new TRTCCloudListener() {
            @Override
            public void onRemoteUserEnterRoom(String userId) {
                seen.add(userId);
            }
        });
        cloud.enterRoom(new TRTCCloudDef.TRTCParams(CommonConfig.SDKAPPID, other.userId, other.userSig, 202, "", ""), TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // The second anchor, already in room 202, sends the C2C request naming that room to the
        // anchor's user id.
        V2TIMManager.getInstance().sendC2CCustomMessage("{\"action\":\"requestRoomPK\",\"roomId\":\"202\"}".getBytes(StandardCharsets.UTF_8), anchorUser.userId, null);
        // The anchor is made current again before waiting, so the anchor screen handles the
        // request and shows its dialog.
        LiveSupport.actAs(anchorUser);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        LiveSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting is proven when the anchor's own user id enters room 202, as the second
        // anchor's sub-cloud sees it.
        waitFor(() -> seen.contains(anchorUser.userId));
    }
}
