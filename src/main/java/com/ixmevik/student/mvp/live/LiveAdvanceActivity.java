/*
 * Shows and handles a form that creates a new live-broadcast preview or edits an existing one. The
 * form collects a title, an intro, a cover image uploaded through the presenter, a start time, a
 * duration, a column, a goods list, a class for teacher accounts and an optional short clip. The
 * clip is uploaded with TXUGCPublish, using a signature the presenter delivers to setTXSign after
 * onCreate asks for it. Picker screens return their choices through onActivityResult, matched by
 * result code and request code. The submit button checks the fields in order, copies them into
 * iRedRoomInfo, and then calls the presenter's update or add depending on whether an existing room
 * info arrived in the intent.
 */
package com.ixmevik.student.mvp.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.AdvanceRoomInfo;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.TabBean;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.live.Presenter.LiveAdvancePresenter;
import com.ixmevik.student.mvp.live.constract.LiveAdvanceConstract;
import com.ixmevik.student.mvp.shop.AddCommodityActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.videoupload.FileUtils;
import com.ixmevik.student.videoupload.TXUGCPublish;
import com.ixmevik.student.videoupload.TXUGCPublishTypeDef;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.TimeAddDialog;
import com.ixmevik.student.views.adapter.DateTimePickerDialog;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveAdvanceActivity extends AppBarActivity<LiveAdvancePresenter> implements LiveAdvanceConstract.IMainView, TXUGCPublishTypeDef.ITXVideoPublishListener {
    /**
     * Request code passed to requestPermissions for the two storage permissions below; both are
     * requested together.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Intent extra key; only the value "my_live" lets initView read the RoomInfo extra and enter
     * edit mode.
     */
    public static final String Live_From = "LIVEFROM";
    public static final String RoomInfo = "RoomInfo";
    /**
     * Request code for the video chooser; the RESULT_OK branch of onActivityResult does not check
     * it, so other screens opened from here must answer with their own result codes (400 or 402)
     * rather than RESULT_OK.
     */
    public static final int REQUESTCODE = 1;
    /**
     * Result code the column and goods pickers return; onActivityResult then picks the branch by
     * request code.
     */
    public static final int ResultresultCode = 400;
    public static final String tb = "LiveTag";
    public static final String goodlist = "goodlist";
    public static final String LiveTeacherSchoolId = "LiveTeacherSchoolId";
    public static final String LiveTeacherClassId = "LiveTeacherClassId";
    public static final String LiveTeacherClassName = "LiveTeacherClassName";
    /**
     * Result code the class picker returns along with the three LiveTeacher extras above.
     */
    public static final int LiveTeacherTagCode = 402;
    /**
     * Stays -1 in this class and is only forwarded to the goods screen as the "mRoomId" extra.
     */
    int mRoomId = -1;
    private ImageView ivLiveadvanceImg;
    private ImageView ivLiveadvanceVideo;
    private ProgressBar progressBar;
    private EditText edLiveadvanceText;
    private LinearLayout lyLiveadvanceTime;
    private TextView tvLiveadvanceTime;
    private EditText edLiveadvanceContent;
    private RelativeLayout rlLiveadvanceLm;
    private TextView tvLiveadvanceLm;
    private RelativeLayout rlLiveadvanceList;
    private TextView tvLiveadvanceList;
    private LinearLayout rlLiveadvanceTimeall;
    private TextView tvLiveadvanceTimeall;
    private TextView idTvCreateRoom;
    private TextView mTvLiveadvanceRemainTime;
    private LinearLayout lyLiveadvanceClass;
    private TextView tvLiveadvanceClass;
    private ImageView mIdTitleBack, mIvTitleRight;
    private TextView mIdTitle;
    DateTimePickerDialog dateTimePickerDialog;
    TimePickerView timePickerView;
    /**
     * Cropped cover file handed to the presenter for upload; reset to null when cropping fails.
     */
    public File mFile;
    /**
     * URL and id of the uploaded clip, copied into the room info on submit; both are cleared when
     * publishVideo refuses to start.
     */
    String studentVideo = "";
    String studentVideoid = "";
    private String mVideoPath = "";
    LoadProgressDialog loadProgressDialog;
    String TAG = "";
    /**
     * Created on the first chosen video and reused for later uploads; onDestroy cancels it and
     * detaches the listener.
     */
    private TXUGCPublish mVideoPublish = null;
    /**
     * Empty until setTXSign runs; while it is empty, both the video click and the chooser result
     * stop with a toast.
     */
    private String mSignature = "";
    private File videoFile;
    /**
     * Non-null only in edit mode; at submit it chooses Updatepreview over setpreviewAdd.
     */
    AdvanceRoomInfo oldiRedRoomInfo;
    /**
     * Object that is filled and sent on submit; in edit mode it becomes the same instance as
     * oldiRedRoomInfo, so the edits change that object directly.
     */
    AdvanceRoomInfo iRedRoomInfo = new AdvanceRoomInfo();
    String columnId = "";
    /**
     * Snapshot taken in initView for display and for the duration dialog; the submit check reads
     * the profile again instead.
     */
    long remainTime;
    String classId;
    String schoolId;
    String ClassName;
    /**
     * One listener shared by every clickable view; it dispatches on the view id.
     */
    private ClickListener listener = new ClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();//隐藏topbar
        initView();
        // The signature comes back asynchronously through setTXSign, so the video actions only
        // work once it has arrived.
        mPresenter.getTXSign("XNZBYGSP");

    }

    /**
     * Binds the views and registers the shared listener, then fills the form from the passed room
     * info when in edit mode, and shows the class row only to users whose userType is "1".
     */
    @Override
    public void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        ivLiveadvanceImg = findViewById(R.id.iv_liveadvance_img);
        ivLiveadvanceVideo = findViewById(R.id.iv_liveadvance_video);
        progressBar = findViewById(R.id.progressBar);
        edLiveadvanceText = findViewById(R.id.ed_liveadvance_text);
        lyLiveadvanceTime = findViewById(R.id.ly_liveadvance_time);
        tvLiveadvanceTime = findViewById(R.id.tv_liveadvance_time);
        edLiveadvanceContent = findViewById(R.id.ed_liveadvance_content);
        rlLiveadvanceLm = findViewById(R.id.rl_liveadvance_lm);
        tvLiveadvanceLm = findViewById(R.id.tv_liveadvance_lm);
        rlLiveadvanceList = findViewById(R.id.rl_liveadvance_list);
        tvLiveadvanceList = findViewById(R.id.tv_liveadvance_list);
        rlLiveadvanceTimeall = findViewById(R.id.rl_liveadvance_timeall);
        tvLiveadvanceTimeall = findViewById(R.id.tv_liveadvance_timeall);
        idTvCreateRoom = findViewById(R.id.id_tv_create_room);
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
        mTvLiveadvanceRemainTime = findViewById(R.id.tv_liveadvance_remainTime);
        lyLiveadvanceClass = findViewById(R.id.ly_liveadvance_class);
        tvLiveadvanceClass = findViewById(R.id.tv_liveadvance_class);
        ivLiveadvanceImg.setOnClickListener(listener);
        mIdTitleBack.setOnClickListener(listener);
        rlLiveadvanceTimeall.setOnClickListener(listener);
        rlLiveadvanceList.setOnClickListener(listener);
        rlLiveadvanceLm.setOnClickListener(listener);
        lyLiveadvanceTime.setOnClickListener(listener);
        ivLiveadvanceVideo.setOnClickListener(listener);
        idTvCreateRoom.setOnClickListener(listener);
        lyLiveadvanceClass.setOnClickListener(listener);
        UserInfo mUserInfo = ProfileManager.getInstance().getUserInfo();
        remainTime = mUserInfo.remainTime;
        mTvLiveadvanceRemainTime.setText(DateUtils.GetMinutes(remainTime));
        //初始化数据
        mIdTitle.setText("发预告");
        // Edit mode needs both the "my_live" marker and a non-null RoomInfo extra; otherwise the
        // form starts empty with a fresh AdvanceRoomInfo.
        if ("my_live".equals(getIntent().getStringExtra(Live_From))) {
            oldiRedRoomInfo = (AdvanceRoomInfo) getIntent().getSerializableExtra(RoomInfo);
            if (oldiRedRoomInfo != null) {//修改直播
                iRedRoomInfo = oldiRedRoomInfo;
                edLiveadvanceText.setText(oldiRedRoomInfo.title);
                edLiveadvanceContent.setText(oldiRedRoomInfo.announce);
                // The cover is handed to the presenter because submit reads it back from
                // mPresenter.getCoverPicUrl(), not from the room info.
                mPresenter.setCoverPicUrl(oldiRedRoomInfo.cover);
                tvLiveadvanceTime.setText(oldiRedRoomInfo.noticeTime);
                tvLiveadvanceTimeall.setText(oldiRedRoomInfo.xnzbDuration);
                studentVideo = oldiRedRoomInfo.shortClipUrl;
                studentVideoid = oldiRedRoomInfo.fileId;
                columnId = oldiRedRoomInfo.columnId;
                tvLiveadvanceLm.setText(oldiRedRoomInfo.columnName);
                // A null goods list keeps the empty choselist; a non-null one replaces it, so the
                // same list object is later passed to the goods screen.
                if (oldiRedRoomInfo.goodsAppList != null) {
                    choselist = oldiRedRoomInfo.goodsAppList;
                    if (choselist.size() > 0) {
                        tvLiveadvanceList.setText("已选择" + choselist.size() + "宝贝");
                    } else {
                        tvLiveadvanceList.setText("选择宝贝");
                    }
                }
                // A remote thumbnail is loaded only when the existing preview already has a clip
                // URL.
                if (!TextUtils.isEmpty(oldiRedRoomInfo.shortClipUrl)) {
                    loadVideoCover(oldiRedRoomInfo.shortClipUrl);
                }
            }
        }
        // A null userType is treated like any value other than "1" and hides the class row.
        if (mUserInfo.userType != null) {
            if (mUserInfo.userType.equals("1")) {//老师  有班级选择
                lyLiveadvanceClass.setVisibility(View.VISIBLE);
            } else {
                lyLiveadvanceClass.setVisibility(View.GONE);
            }
        } else {
            lyLiveadvanceClass.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化时间格式字符串
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Closes any open time or duration picker and hides the soft keyboard, so that the next picker
     * or dialog does not open on top of them.
     */
    public void InputMethod() {
        if (dateTimePickerDialog != null) {
            if (dateTimePickerDialog.isShowing()) {
                dateTimePickerDialog.dismiss();
            }
        }
        if (timePickerView != null) {
            if (timePickerView.isShowing()) {
                timePickerView.dismiss();
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public boolean verifyStoragePermissions() {
        // Returns false only after it has requested permission; it returns true when write access
        // is already granted or when the check throws.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 暂停上传任务
     */
    private void pauseUpload() {
        if (mVideoPublish != null)
            mVideoPublish.canclePublish();
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        if (result.retCode == 1000) {
            if (result.videoURL != null) {
                studentVideo = result.videoURL;
                studentVideoid = result.videoId;
                // The thumbnail is read from the local file that was just uploaded, not from the
                // returned URL.
                ivLiveadvanceVideo.setImageBitmap(getVideoThumb(mVideoPath));

            } else {
                ToastUtils.showShort("请上传正确视频");
            }
        } else {
            ToastUtils.showShort("上传失败，请重新上传");
        }
        if (loadProgressDialog != null) {
            if (loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
        }
    }

    /**
     * Used in edit mode for the remote clip; Glide's frame option takes microseconds, so 0 * 1000
     * decodes the frame at time zero.
     */
    public void loadVideoCover(String mPath) {
        Glide.with(this).setDefaultRequestOptions(
                new RequestOptions()
                        .frame(0 * 1000).centerCrop()
        )
                .load(mPath)
                .centerCrop()
                .into(ivLiveadvanceVideo);

    }

    /**
     * 保存预告失败
     */

    @Override
    public void onSaveFaild(String msg) {

        if (loadProgressDialog != null) {
            if (loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
        }
        ToastUtils.showShort(msg);

    }

    /**
     * 保存预告成功
     */
    @Override
    public void onSaveSuccess() {
        // Closes the screen once the presenter reports the preview saved.
        ToastUtils.showShort("保存成功");
        finish();
    }


    /**
     * 封面上传
     */
    @Override
    public void upimg(String imgurl) {
        if (loadProgressDialog != null) {
            if (loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
        }
        iRedRoomInfo.cover = imgurl;
        Glide.with(this).load(imgurl).centerCrop().into(ivLiveadvanceImg);

    }

    @Override
    public void upimgerro(String message) {
        if (loadProgressDialog != null) {
            if (loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
        }
        ToastUtils.showShort(message);
    }

    /**
     * Opens a system chooser for any openable video; the pick comes back to onActivityResult with
     * REQUESTCODE.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent wrapIntent = Intent.createChooser(intent, null);
        startActivityForResult(wrapIntent, REQUESTCODE);
    }

    /**
     * Returns the frame chosen by getFrameAtTime() with no arguments; the finally block releases
     * the retriever even when setDataSource throws, and that exception still reaches the caller.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            Uri uri = data.getData();
            Log.d(TAG, "File Uri: " + uri.toString());
            // Get the File path from the Uri
            String path = FileUtils.getRealPathFromUri(this, uri);

            // The path and file are stored before the signature check, so a later successful
            // result overwrites them.
            mVideoPath = path;
            videoFile = new File(mVideoPath);
            if (TextUtils.isEmpty(mSignature)) {
                Toast.makeText(this, "请填写签名(mSignature is null.)", Toast.LENGTH_SHORT).show();
                return;
            }
            if (loadProgressDialog != null) {
                if (!loadProgressDialog.isShowing()) {
                    loadProgressDialog.setMessage("视频上传中");
                    loadProgressDialog.show();
                }
            }
            // The activity itself receives the progress and completion callbacks.
            if (mVideoPublish == null) {
                mVideoPublish = new TXUGCPublish(getApplicationContext(), "independence_android");
                mVideoPublish.setListener(this);
            }

            //设置视频发布相关参数
            TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
            param.signature = mSignature;
            param.videoPath = mVideoPath;

            //开始上传
            int publishCode = mVideoPublish.publishVideo(param);
            // A non-zero code means the upload never started; the clip fields are cleared so that
            // submit sends empty values instead of an earlier clip.
            if (publishCode != 0) {
                if (loadProgressDialog != null) {
                    if (loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }
                }
                studentVideo = "";
                studentVideoid = "";
                ToastUtils.showShort("发布失败，错误码：" + publishCode);
            }
        }
        if (resultCode == LiveTeacherTagCode) {
            if (requestCode == requestCode3) {
                 schoolId = data.getStringExtra(LiveTeacherSchoolId);
                classId = data.getStringExtra(LiveTeacherClassId);
                ClassName = data.getStringExtra(LiveTeacherClassName);

                iRedRoomInfo.schoolId = schoolId;
                // When schoolId is "-1" the class id is sent as an empty string; otherwise the
                // chosen class id is sent.
                if (!schoolId.equals("-1")) {
                    iRedRoomInfo.classId = classId;
                } else {
                    iRedRoomInfo.classId = "";
                }
                tvLiveadvanceClass.setText(ClassName);
            }
        }
        if (resultCode == ResultresultCode) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                // Column picker: only columnId is kept for submit, and the name is shown in the
                // row.
                case requestCode1:
                    TabBean item = (TabBean) bundle.getSerializable(tb);
                    columnId = item.columnId;
                    tvLiveadvanceLm.setText(item.name);
                    break;
                case requestCode2:
                    List<GoodBean> goodBeans = (List<GoodBean>) data.getSerializableExtra(goodlist);
                    // The list is rebuilt with only goodsId taken from each picked productId; two
                    // picked goods give two new beans with no other fields set.
                    choselist.clear();
                    for (int i = 0; i < goodBeans.size(); i++) {
                        GoodBean GoodBean = new GoodBean();
                        GoodBean.goodsId = goodBeans.get(i).productId + "";
                        choselist.add(GoodBean);
                    }
                    tvLiveadvanceList.setText("已选择" + choselist.size() + "个宝贝");
                    break;
            }
        }
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // Multiplies in long before dividing, so 512 of 2048 bytes gives 51200 / 2048 = 25
        // percent.
        progressBar.setProgress((int) (uploadBytes * 100 / totalBytes));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_live_advance;
    }

    @Override
    public View getLayoutView() {
        // Returns null; the layout comes from getLayoutId instead.
        return null;
    }
    /**
     * Request codes for the column, goods and class pickers; they are constant-initialized final
     * fields, so they can serve as switch case labels.
     */
    final int requestCode1 = 10087;
    final int requestCode2 = 10088;
    final int requestCode3 = 10089;

    /**
     * Builds a new picker on each tap, limited to the current minute through a fixed end date,
     * with the seconds column hidden; the chosen time is written to the time text view as
     * formatted by getTime.
     */
    private void initLunarPicker() {
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The start is cut to the current minute with zero seconds, so the current minute can
        // still be chosen.
        startDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2045, 2, 28, 0, 0, 0);

        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvLiveadvanceTime.setText(getTime(date));
            }
        })
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                .setDividerColor(Color.RED)
                .build();
        timePickerView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the upload and clearing the listener keeps late upload callbacks away from a
        // destroyed activity.
        if (mVideoPublish != null) {
            mVideoPublish.canclePublish();
            mVideoPublish.setListener(null);
        }
        if (loadProgressDialog != null) {
            if (loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
        }
    }


    @Override
    public LiveAdvancePresenter getPresenter() {
        return new LiveAdvancePresenter(this);
    }

    @Override
    public void setTXSign(String Signature) {
        mSignature = Signature;
    }

    /**
     * Only updates the cover view; the URL used at submit still comes from the presenter.
     */
    public void setImg(String mCoverPicUrl) {
        Glide.with(this).load(mCoverPicUrl).centerCrop().into(ivLiveadvanceImg);
    }

    /**
     * Goods chosen for the preview; it is sent to the goods screen as a Serializable extra and
     * refilled from its result.
     */
    List<GoodBean> choselist = new ArrayList<>();

    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.id_title_back:
                    finish();
                    break;
                case R.id.iv_liveadvance_img:
                    InputMethod();
                    // The view size is passed so the photo tool can match the cover view; a
                    // callback code of 0 means a file was produced.
                    int[] size = PhotoUtils.getViewSize(ivLiveadvanceImg, LiveAdvanceActivity.this);
                    PhotoUtils.start(size[0], size[1], (code, file, resource) -> {
                        if (code == 0) {
                            mFile = file;
                            if (loadProgressDialog != null) {
                                if (!loadProgressDialog.isShowing()) {
                                    loadProgressDialog.setMessage("图片上传中");
                                    loadProgressDialog.show();
                                }
                            }
                            // The result comes back through upimg on success or upimgerro on
                            // failure, and both hide the dialog.
                            mPresenter.uploadPhoto(mFile);
                        } else {
                            if (loadProgressDialog != null) {
                                if (loadProgressDialog.isShowing()) {
                                    loadProgressDialog.dismiss();
                                }
                            }
                            mFile = null;
                            ToastUtils.showShort("背景设置失败");
                        }
                    });
                    break;
                case R.id.ly_liveadvance_class:
                    Intent intent2 = new Intent(LiveAdvanceActivity.this, LiveTeacherTagListActivity.class);
                    startActivityForResult(intent2, requestCode3);
                    break;
                case R.id.ly_liveadvance_time://时间选择
                    InputMethod();
                    initLunarPicker();
                    break;

                case R.id.iv_liveadvance_video:
                    InputMethod();
                    // Without a signature no upload could start, so the chooser is not opened.
                    if (TextUtils.isEmpty(mSignature)) {
                        Toast.makeText(LiveAdvanceActivity.this, "请填写签名(mSignature is null.)", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    verifyStoragePermissions();
                    chooseFile();
                    break;
                case R.id.rl_liveadvance_timeall://预估直播分钟数
                    InputMethod();
                    // The dialog gets the remaining time as a string; addTime opens a dialog whose
                    // confirm callback asks the presenter to record extra time, and clickNegative
                    // writes the chosen duration into the row.
                    dateTimePickerDialog = new DateTimePickerDialog(LiveAdvanceActivity.this, remainTime + "", new DateTimePickerDialog.AlertDialogBtnClickListener() {
                        @Override
                        public void addTime() {
                            TimeAddDialog dialog = new TimeAddDialog(LiveAdvanceActivity.this, new TimeAddDialog.AlertDialogBtnClickListener() {
                                @Override
                                public void clickdiss() {

                                }

                                @Override
                                public void clickNegative(String time) {
                                    mPresenter.iredXnzbTimeAddRecord(time);
                                }
                            });

                        }

                        @Override
                        public void clickNegative(AlertDialog dialog, String mTIME) {
                            tvLiveadvanceTimeall.setText(mTIME);
                        }
                    });

                    break;
                case R.id.rl_liveadvance_lm:
                    // Reuses intent2, declared in the class case, since every case shares the
                    // switch scope.
                    intent2 = new Intent(LiveAdvanceActivity.this, LiveTagListActivity.class);
                    startActivityForResult(intent2, requestCode1);
                    break;
                case R.id.rl_liveadvance_list:
                    Intent intent = new Intent(LiveAdvanceActivity.this, AddCommodityActivity.class);
                    // The goods screen receives the room id, a type marker and the current
                    // selection so it can show what is already chosen.
                    intent.putExtra("mRoomId", mRoomId);
                    intent.putExtra("Type", "liveadance");
                    intent.putExtra("Goodlist", (Serializable) choselist);
                    startActivityForResult(intent, requestCode2);
                    break;
                case R.id.id_tv_create_room:

                    // Checks run in the order the form shows; the first failure shows a toast and
                    // returns, but fields that passed earlier stay written into iRedRoomInfo.
                    if (TextUtils.isEmpty(edLiveadvanceText.getText().toString().trim())) {
                        ToastUtils.showShort("请填写直播标题");
                        return;
                    } else {
                        iRedRoomInfo.title = edLiveadvanceText.getText().toString();
                    }
                    if (TextUtils.isEmpty(edLiveadvanceContent.getText().toString().trim())) {
                        ToastUtils.showShort("请填写直播介绍");
                        return;
                    }else {
                        iRedRoomInfo.announce = edLiveadvanceContent.getText().toString();
                    }
                    if (TextUtils.isEmpty(mPresenter.getCoverPicUrl())) {
                        ToastUtils.showShort("请添加封面");
                        return;
                    } else {
                        iRedRoomInfo.cover = mPresenter.getCoverPicUrl();
                    }
                    // Both the literal prompt text and an empty string count as no time chosen;
                    // the same pair of checks guards the duration below.
                    if ("请选择直播时间".equals(tvLiveadvanceTime.getText().toString().trim())) {
                        ToastUtils.showShort("请选择直播时间");
                        return;
                    }
                    if (TextUtils.isEmpty(tvLiveadvanceTime.getText().toString().trim())) {
                        ToastUtils.showShort("请选择直播时间");
                        return;
                    } else {
                        iRedRoomInfo.noticeTime = tvLiveadvanceTime.getText().toString();
                    }
                    if ("请选择直播时长".equals(tvLiveadvanceTimeall.getText().toString().trim())) {
                        ToastUtils.showShort("请选择直播时长");
                        return;
                    }
                    if (TextUtils.isEmpty(tvLiveadvanceTimeall.getText().toString().trim())) {
                        ToastUtils.showShort("请选择直播时长");
                        return;
                    }
                        // 剩余时间以秒计，所选时长以分钟计
                        long mMainRemainTime = ProfileManager.getInstance().getUserInfo().remainTime;
                        // The unit suffix is removed before parsing, so "60分钟" gives 60, and a
                        // remaining time of 3000 fails against 3600; parseInt throws
                        // NumberFormatException if the text is not a whole number.
                        int minutes = Integer.parseInt(tvLiveadvanceTimeall.getText().toString().replace("分钟", "").trim());
                        if (mMainRemainTime >= minutes * 60) {
                            iRedRoomInfo.xnzbDuration = tvLiveadvanceTimeall.getText().toString().replace("分钟", "");
                        }
                        else {
                            ToastUtil.makeText(LiveAdvanceActivity.this, "您的剩余直播时间不足");
                            return;
                        }

                    // The clip is optional: empty strings are sent when no video was uploaded.
                    iRedRoomInfo.shortClipUrl = studentVideo;
                    iRedRoomInfo.fileId = studentVideoid;
                    if (TextUtils.isEmpty(columnId)) {
                        ToastUtils.showShort("请选择栏目分类");
                        return;
                    } else {
                        iRedRoomInfo.columnId = columnId;
                    }
                    // An empty selection leaves goodsAppList as it already was on the room info
                    // rather than setting an empty list.
                    if (choselist.size() > 0) {
                        iRedRoomInfo.goodsAppList = choselist;
                    }
                    // Edit mode updates the existing preview and new mode adds one; the outcome
                    // comes back through onSaveSuccess or onSaveFaild.
                    if (oldiRedRoomInfo != null) {
                        mPresenter.Updatepreview(iRedRoomInfo);
                    } else {
                        mPresenter.setpreviewAdd(iRedRoomInfo);
                    }

                    break;
            }
        }
    }
}
