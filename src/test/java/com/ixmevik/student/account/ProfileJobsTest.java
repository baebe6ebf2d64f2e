/*
 * Exercises the profile screens, the mine tab and settings against the backend replacement. Every
 * test signs up its own fresh student, so no account is shared between tests. Before each test the
 * session is cleared and the installed version code is set to 10027, at which the update checks
 * here report the newest version. One test lowers it to force an update. Outcomes are read from
 * dialogs, toasts, stopped services, files on disk and the backend's own autoLogin reply.
 */
package com.ixmevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevik.student.CallService;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.live.PollingService;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.mvp.mine.ChangeActivity;
import com.ixmevik.student.mvp.mine.MineActivitys;
import com.ixmevik.student.mvp.mine.MineFragment;
import com.ixmevik.student.mvp.setting.SettingActivity;
import com.ixmevik.student.mvp.shop.WebTopActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.views.BottomNavBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Profile, logout, account deletion, updates, cache, customer service and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs out before each test; each test then signs up and logs in its own student.
     */
    @Before
    public void signedIn() {
        JobSupport.backend();
        ProfileManager.getInstance().logout(null);
        installedVersion(10027);
    }

    private void installedVersion(int code) {
        // Writes versionCode into Robolectric's package record, so the app's version lookup sees
        // this value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the showing latest dialog's content view. It returns an empty string
     * when no dialog is up or the view is missing, so waitFor can poll it without null checks.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.id_tv_create_live_permission);
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void nameEditedInChangeActivityIsSavedAndShown() {
        JobSupport.newStudent("钱七");
        MineActivitys mine = Robolectric.buildActivity(MineActivitys.class).setup().get();
        assertEquals("钱七", text(mine, R.id.tv_mines_name));
        mine.findViewById(R.id.ry_mines_name).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        // The name row starts ChangeActivity for a result with request code 1. The test carries
        // that result back itself below.
        assertEquals(1, edit.requestCode);
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, edit.intent).setup().get();
        EditText field = change.findViewById(R.id.edit_change);
        assertEquals("钱七", field.getText().toString());
        field.setText("孙八");
        change.findViewById(R.id.tv_save_change).performClick();
        // The screen may finish only after background work, so the test polls instead of asserting
        // at once.
        JobSupport.waitFor(change::isFinishing);
        // receiveResult hands ChangeActivity's result code and data to the profile screen, whose
        // name label must then change.
        shadowOf(mine).receiveResult(edit.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("孙八", text(mine, R.id.tv_mines_name));
        // autoLogin confirms the new name reached the server, not just the label.
        assertEquals("孙八", Accounts.api().autoLogin().blockingFirst().getData().userName);
    }

    @Test
    public void ageAboveOneHundredThirtyIsRefusedBeforeSaving() {
        JobSupport.newStudent("李四");
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class,
                new Intent(app, ChangeActivity.class).putExtra("change_num", 2).putExtra("change_user", "")).setup().get();
        ((EditText) change.findViewById(R.id.edit_change)).setText("131");
        change.findViewById(R.id.tv_save_change).performClick();
        // 131 exceeds the accepted ages, so the save is refused with a toast and the screen stays
        // open.
        assertEquals("年龄超出支持范围", Accounts.toast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        JobSupport.newStudent("周九");
        MineActivitys mine = Robolectric.buildActivity(MineActivitys.class).setup().get();
        mine.findViewById(R.id.id_iiv_upload_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
        // The avatar row must open a picker by ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40x40 PNG is written to the cache, so the picked Uri points at a decodable image.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String files = JobSupport.backend().baseUrl() + "files/";
        // The upload is done once the locally stored avatar URL starts with the backend's files/
        // path. String.valueOf turns a null URL into text, so startsWith cannot throw while
        // waiting.
        JobSupport.waitFor(() -> String.valueOf(ProfileManager.getInstance().getAvatarUrl()).startsWith(files));
        // The avatar the server stored must equal the one kept locally.
        assertEquals(ProfileManager.getInstance().getAvatarUrl(), Accounts.api().autoLogin().blockingFirst().getData().userAvatar);
    }

    @Test
    public void logoutStopsTheServicesAndClearsTheSession() {
        JobSupport.newStudent("吴十");
        MineActivitys mine = Robolectric.buildActivity(MineActivitys.class).setup().get();
        mine.findViewById(R.id.tv_mines_log_out).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        JobSupport.waitFor(mine::isFinishing);
        // Stopped services are taken oldest first, so CallService must stop before PollingService.
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PollingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Logout leaves the token and user id as empty strings.
        assertEquals("", ProfileManager.getInstance().getToken());
        assertEquals("", ProfileManager.getInstance().getUserId());
    }

    @Test
    public void accountDeletionOpensItsPage() {
        JobSupport.newStudent("郑一");
        MineActivitys mine = Robolectric.buildActivity(MineActivitys.class).setup().get();
        mine.findViewById(R.id.tv_mines_regist_out).performClick();
        // The deletion row must start WebTopActivity. The page's WebView is found in its view
        // tree, and its last loaded URL is checked.
        WebTopActivity page = Robolectric.buildActivity(WebTopActivity.class, JobSupport.started(WebTopActivity.class)).setup().get();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("http://mall.example/destruction", shadowOf(web).getLastLoadedUrl());
    }

    /** Presses the button that the dialog shows with this label, as a user would: there must be one. */
    private static void press(Dialog dialog, String label) {
        // Idling first runs pending main-looper tasks, so the dialog's views are in place before
        // the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ArrayList<android.view.View> shown = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so hidden views and partial
        // matches are removed to require an exact, visible label.
        dialog.getWindow().getDecorView().findViewsWithText(shown, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        shown.removeIf(view -> !view.isShown() || !label.equals(((TextView) view).getText().toString()));
        // Exactly one match is required: none means the label is not shown, and two would make the
        // click ambiguous.
        assertEquals("buttons shown that read " + label, 1, shown.size());
        shown.get(0).performClick();
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null when there is none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Selects the tab keyed "myExamines" and idles, so the fragment transaction has committed
     * before the current fragment is read back.
     */
    private MineFragment mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavBarView nav = main.findViewById(R.id.bottom_navbar);
        nav.setNavItemSelected("myExamines");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (MineFragment) nav.getCurrentFragment();
    }

    @Test
    public void mineTabChecksForANewVersionByHand() {
        JobSupport.newStudent("王五");
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.id_tv_check_update_right).performClick();
        // Polls the dialog text because the version check answers from background work; at version
        // 10027 it must report the newest version.
        JobSupport.waitFor(() -> "当前已是最新版本".equals(dialogText()));
    }

    @Test
    public void mineTabClearsTheCacheAndCallsCustomerService() throws Exception {
        JobSupport.newStudent("冯二");
        File cached = new File(app.getCacheDir(), "old.tmp");
        // A file placed in the cache dir must be gone once the clear-cache row is tapped.
        assertTrue(cached.createNewFile());
        // CALL_PHONE is granted beforehand, so the contact row can start an ACTION_CALL intent
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.ly_mine_qkhc).performClick();
        assertFalse(cached.exists());
        assertEquals("清除成功", Accounts.toast());
        // Earlier starts are cleared, so the next started activity is the one from the contact
        // row.
        shadowOf(app).clearNextStartedActivities();
        mine.getView().findViewById(R.id.ly_mine_lxkf).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());
    }

    @Test
    public void olderInstalledVersionIsForcedToUpdateWhenMainStarts() {
        JobSupport.newStudent("陈三");
        // A version below 10027 triggers the forced update. The storage permissions and the
        // in-process download service let the download run inside the test.
        installedVersion(10026);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSupport.downloadService();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The download's progress dialog must be showing and must not be cancelable.
        JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // the apk arrives whole in the app's update folder; a placeholder, it is not signed as the app and is not installed
        File folder = new File(Environment.getExternalStorageDirectory(), "ired/apk");
        // Finished once the folder holds exactly one file whose name does not end in .temp, the
        // suffix of an unfinished download.
        JobSupport.waitFor(() -> folder.list() != null && folder.list().length == 1 && !folder.list()[0].endsWith(".temp"));
    }

    @Test
    public void settingsRowsOpenTheProfileCheckTheVersionAndLogOut() {
        JobSupport.newStudent("褚四");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.id_rl_my_info).performClick();
        JobSupport.started(MineActivitys.class);
        // each row on a new screen: the rows share one listener that drops a second tap within a second
        SettingActivity update = Robolectric.buildActivity(SettingActivity.class).setup().get();
        update.findViewById(R.id.id_rl_check_update).performClick();
        // The check's outcome appears in the settings screen's own label for that row.
        JobSupport.waitFor(() -> "已是最新版本".equals(text(update, R.id.id_tv_check_update_right)));
        SettingActivity logout = Robolectric.buildActivity(SettingActivity.class).setup().get();
        logout.findViewById(R.id.id_tv_logout).performClick();
        // The settings logout dialog uses the same confirm label, and afterwards the stored token
        // must be empty.
        press(ShadowDialog.getLatestDialog(), "确定");
        JobSupport.waitFor(logout::isFinishing);
        assertEquals("", ProfileManager.getInstance().getToken());
    }
}
