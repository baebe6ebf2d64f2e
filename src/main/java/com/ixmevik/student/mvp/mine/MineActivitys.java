/*
 * Shows the account profile from ProfileManager: avatar, user name, real name, age and address.
 * The name, age and address rows each start ChangeActivity for a result. Each passes the field
 * number as both the "change_num" extra and the request code, plus the row's current text. Any
 * returned result makes show() re-read the stored profile, which ChangeActivity updates on a
 * successful save. Tapping the avatar picks a photo through PhotoUtils and uploads it with the
 * presenter. Logout goes through a confirmation dialog and the presenter, then comes back in
 * onLogout.
 */
package com.ixmevik.student.mvp.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.CallService;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.live.PollingService;
import com.ixmevik.student.mvp.shop.WebTopActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.CommonDialog;
import com.ixmevik.student.views.IREDImageView;
import com.ixmevik.student.views.TextConfirmDialog;

import java.io.File;

public class MineActivitys extends AppBarActivity<MinesPresenter> implements MinesConstract.IMinesView {

    private ImageView idTitleBack;
    private TextView idTitle;
    private RelativeLayout mRyMinesName, mRyMinesRealName, mRyMinesAge, mRlMinesAddress;
    private TextView tvMinesName, tvMinesRealName, tvMinesAge, tvMinesAdress,tvMinesLogOut,mTvMinesRegistOut;
    private IREDImageView idIivUploadPhoto;
    /**
     * Number of the field last opened for editing, the same value sent as extra and request code.
     */
    private int change;
    private Intent intent;

    /**
     * Photo file from the most recent pick. It is cleared when the picker reports a non-zero code.
     */
    private File mFile;
    /**
     * Snapshot taken by the last show() call; null if no profile was stored then.
     */
    UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.makeStatusBar(this, true, true, 0);

        hideBaseActionBar();

        // Binds the views, attaches listeners and fills the fields from the stored profile, in
        // that order.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mines;
    }

    @Override
    public void initView() {

        idIivUploadPhoto = findViewById(R.id.id_iiv_upload_photo);

        tvMinesName = findViewById(R.id.tv_mines_name);
        tvMinesRealName = findViewById(R.id.tv_mines_real_name);
        tvMinesAge = findViewById(R.id.tv_mines_age);
        tvMinesAdress = findViewById(R.id.tv_mines_address);
        tvMinesLogOut=findViewById(R.id.tv_mines_log_out);

        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);

        mRyMinesName = findViewById(R.id.ry_mines_name);
        mRyMinesRealName = findViewById(R.id.ry_mines_real_name);
        mRyMinesAge = findViewById(R.id.ry_mines_age);
        mRlMinesAddress = findViewById(R.id.rl_mines_address);

        mTvMinesRegistOut=findViewById(R.id.tv_mines_regist_out);

        idTitle.setText("账号资料");

        initListener();

        show();
    }

    public void show() {

        // Re-read on each call, so a profile stored by ChangeActivity's save shows up here. With
        // no stored user the views keep whatever they last displayed.
        userInfo = ProfileManager.getInstance().getUserInfo();
        if (userInfo == null)
            return;

        ImageLoader.loadCircleBitmap(this, userInfo.userAvatar, R.mipmap.ic_default_photo, idIivUploadPhoto);

        tvMinesName.setText(userInfo.userName);
        // The real-name row shows nickName, while the name row above shows userName.
        tvMinesRealName.setText(userInfo.nickName);
        tvMinesAge.setText(userInfo.age);
        tvMinesAdress.setText(userInfo.address);


    }

    @Override
    public View getLayoutView() {
        return null;
    }

    /**
     * No UI reacts to upload progress or save outcome here. The avatar shows the locally picked
     * bitmap whatever the upload result.
     */
    @Override
    public void onUploading(boolean state) {

    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onSaveFaild(String desc) {

    }

    @Override
    public MinesPresenter getPresenter() {
        // Builds a new presenter bound to this view on every call.
        return new MinesPresenter(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes whatever the request or result code, including when ChangeActivity was left
        // with back. In that case the same data is simply shown again.
        show();
    }

    private void initListener() {

        idTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idIivUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Measures the avatar view so the picker receives its two dimensions as the first
                // and second arguments.
                int[] size = PhotoUtils.getViewSize(idIivUploadPhoto, MineActivitys.this);

                PhotoUtils.start(size[0], size[1], (code, file, bitmap) -> {

                    // Code 0 is treated as a successful pick. The bitmap is posted to the view's
                    // UI queue because the callback's thread is not fixed here. It is shown even
                    // when no file came back, in which case the user is asked to pick another
                    // photo.
                    if (code == 0) {
                        mFile = file;
                        idIivUploadPhoto.post(() -> idIivUploadPhoto.setImageBitmap(bitmap));
                        if (mFile == null) {
                            ToastUtils.showShort("请更换照片");
                        } else {
                            mPresenter.uploadPhoto(mFile);
                        }
                    } else {
                        mFile = null;
                    }
                });
            }
        });

        mRyMinesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 opens name editing, prefilled with the displayed user name.
                change=1;
                intent=new Intent(MineActivitys.this,ChangeActivity.class);
                intent.putExtra("change_num",change);
                intent.putExtra("change_user",tvMinesName.getText().toString());
                startActivityForResult(intent,change);
            }
        });

        mRyMinesRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Real name cannot be changed on this screen. Both dialog buttons just dismiss the
                // dialog, which asks the user to contact support.
                CommonDialog commonDialog = new CommonDialog(MineActivitys.this);
                commonDialog.setTitle("修改真实姓名");
                commonDialog.setMessage("请联系客服");
                commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            }
        });

        mRyMinesAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 opens age editing, prefilled with the displayed age.
                change=2;
                intent=new Intent(MineActivitys.this,ChangeActivity.class);
                intent.putExtra("change_num",change);
                intent.putExtra("change_user",tvMinesAge.getText().toString());
                startActivityForResult(intent,change);
            }
        });

        mRlMinesAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 opens address editing, prefilled with the displayed address.
                change=3;
                intent=new Intent(MineActivitys.this,ChangeActivity.class);
                intent.putExtra("change_num",change);
                intent.putExtra("change_user",tvMinesAdress.getText().toString());
                startActivityForResult(intent,change);
            }
        });

        tvMinesLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the right-hand (OK) button starts logout. Either button closes the dialog.
                new TextConfirmDialog(MineActivitys.this, (type, dialog) -> {
                    if (type == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                        mPresenter.doLogout();
                    }
                    dialog.closeDialog();
                })
                        .content(getResources().getString(R.string.logout_tips))
                        .title(getResources().getString(R.string.warm_tips))
                        .left(getResources().getString(R.string.cancel))
                        .right(getResources().getString(R.string.ok))
                        .show();
            }
        });

        mTvMinesRegistOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens WebTopActivity with no extras and not for a result.
                Intent intent=new Intent(MineActivitys.this, WebTopActivity.class);
                startActivity(intent);
            }

        });
    }


    @Override
    public void onLogout(boolean successed, String desc) {

        // Local cleanup runs whether or not the server logout succeeded. It stops the call and
        // polling services and clears the stored profile.
        CallService.stop(this);
        //stop polling service
        PollingService.stop(this);
        ProfileManager.getInstance().logout(null);
        // Success closes the screen. On failure a toast shows the reason and the screen stays
        // open, although the local session was already cleared above.
        if (successed) {
            finish();
        } else {
            ToastUtils.showShort(desc);
        }
    }

}
