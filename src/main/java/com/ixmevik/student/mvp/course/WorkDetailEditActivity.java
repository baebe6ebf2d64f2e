/*
 * Lets a student edit and resubmit one homework answer. The assignment passed in the launching
 * intent decides which inputs appear: the characters in its homeworkSubmitType select text, file,
 * image and video. The presenter's loaded answer then fills those inputs. Images go through the
 * presenter, videos through TXUGCPublish with a signature the presenter fetches, and files through
 * a COS TransferManager that exists only after a bucket listing succeeds. Each finished upload
 * writes its URL into studentWorkBean, which the submit and draft buttons copy into a fresh
 * WorkBean for the presenter.
 */
package com.ixmevik.student.mvp.course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.course.constacts.CourseWorkDetailEditConstracts;
import com.ixmevik.student.mvp.course.presenter.CourseWorkDetailEditPresenter;
import com.ixmevik.student.nets.CosServiceFactory;
import com.ixmevik.student.nets.MySessionCredentialProvider;
import com.ixmevik.student.nets.FilePathHelper;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.videoupload.FileUtils;
import com.ixmevik.student.videoupload.TXUGCPublish;
import com.ixmevik.student.videoupload.TXUGCPublishTypeDef;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.MyImageDialog;
import com.ixmevik.student.views.ProgressBarView;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.service.GetServiceRequest;
import com.tencent.cos.xml.model.service.GetServiceResult;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.File;
import java.util.List;

/**
 * 作业编辑
 **/
public class WorkDetailEditActivity extends AppBarActivity<CourseWorkDetailEditPresenter> implements CourseWorkDetailEditConstracts.CourseWorkDetailView,
        TXUGCPublishTypeDef.ITXVideoPublishListener{

    private ImageView idTitleBack;
    private TextView idTitle;
    /**
     * Intent extra key under which the caller passes the assignment's WorkBean; onCreate reads the
     * extra with this key.
     */
    public static String WORKEAN;
    /**
     * The student's current answer, first set by updateView from the presenter and then updated in
     * place by every upload callback. The save, draft and preview handlers dereference it, so they
     * depend on updateView having run.
     */
    WorkBean studentWorkBean;
    /**
     * The assignment from the launching intent. Only its homeworkSubmitType and homeworkStudentId
     * are read, and the type string gates every input and every validation step.
     */
    WorkBean orderWorkBean;

    private LinearLayout mLyLiveworkFile;
    private LinearLayout mLyLiveworkImg;
    private ImageView mImgLiveworkImg;
    private LinearLayout mLyLiveworkVideo;
    private ImageView mImgLiveworkVideo;
    private EditText mEdLiveworkText;
    private TextView mTvLiveworkSave;
    private TextView tvTextNum;
    private ProgressBarView pgVideoImg;

    // 上次上传文件路径
    private String currentUploadPath;
    /**
     * Last image chosen through PhotoUtils; it is reset to null when picking fails.
     */
    private File imgFile;
    private File videoFile;
    private LinearLayout lyLiveworkMyfile;
    private TextView tvLiveworkFile;
    private TextView mIdBaseSave;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code that routes the video picker's result to the video branch of onActivityResult.
     */
    public static final int VIDEOREQUESTCODE = 10088;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Request code for the generic file picker, which leads into FileUpload.
     */
    private final int OPEN_FILE_CODE=10001;
    /**
     * Doubles as the busy flag for file uploads: while it is non-null, the file picker refuses to
     * open and FileUpload starts nothing new.
     */
    private COSXMLUploadTask cosxmlTask;
    /**
     * Starts out as a service without a region, then is replaced by a region-bound one in
     * getBuckets. onDestroy releases whichever instance is current.
     */
    private CosXmlService cosXmlService;
    // One temporary key serves the bucket listing and the regional service that replaces it.
    private final MySessionCredentialProvider cosCredentials = new MySessionCredentialProvider();
    LoadProgressDialog loadProgressDialog;
    /**
     * Filled from the first bucket returned by getBuckets and used to bind the replacement service
     * to that region.
     */
    private String bucketRegion;
    /**
     * Replaced by the first bucket's name once getBuckets succeeds; FileUpload uploads into this
     * bucket.
     */
    private String bucketName = "YOUR_BUCKET_NAME";
    /**
     * Key prefix for uploaded files. For example, choosing /sdcard/a.pdf gives the object key
     * file/a.pdf, and an empty prefix would give just a.pdf.
     */
    private String folderName="file";
    /**
     * Stays null until getBuckets succeeds, and FileUpload refuses to start while it is null.
     */
    private TransferManager transferManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this,true,true,Color.TRANSPARENT);
        hideBaseActionBar();
        // The assignment must be present, because its homeworkStudentId is dereferenced on the
        // next lines to request the student's answer.
        orderWorkBean=(WorkBean)getIntent().getSerializableExtra(WORKEAN);
        initView();
        // The answer arrives later through updateView, which is where studentWorkBean gets set.
        mPresenter.getCourseWorkDetail(String.valueOf(orderWorkBean.homeworkStudentId));
    }

    @Override
    public void initView() {
        // Asks for storage permission up front so that later upload taps are more likely to pass
        // the same check.
        verifyStoragePermissions();
        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);
        //初始化
        idTitle.setText("编辑作业");
        mLyLiveworkFile = findViewById(R.id.ly_livework_file);
        mLyLiveworkImg = findViewById(R.id.ly_livework_img);
        mImgLiveworkImg = findViewById(R.id.img_livework_img);
        mLyLiveworkVideo = findViewById(R.id.ly_livework_video);
        mImgLiveworkVideo = findViewById(R.id.img_livework_video);
        mEdLiveworkText = findViewById(R.id.ed_livework_text);
        mTvLiveworkSave = findViewById(R.id.tv_livework_save);
        tvTextNum=findViewById(R.id.tv_text_num);
        lyLiveworkMyfile = findViewById(R.id.ly_livework_myfile);
        tvLiveworkFile = findViewById(R.id.tv_livework_file);
        pgVideoImg = findViewById(R.id.pg_video_img);
        mIdBaseSave=findViewById(R.id.id_base_save);

        // All clickable views share one listener, which dispatches on the view id.
        mImgLiveworkImg.setOnClickListener(listener);
        mLyLiveworkImg.setOnClickListener(listener);
        mLyLiveworkVideo.setOnClickListener(listener);
        mImgLiveworkVideo.setOnClickListener(listener);
        mLyLiveworkFile.setOnClickListener(listener);
        idTitleBack.setOnClickListener(listener);
        mIdBaseSave.setOnClickListener(listener);
        mTvLiveworkSave.setOnClickListener(listener);
        // The first service is used only to list buckets; getBuckets swaps it for a region-bound
        // one.
        cosXmlService = CosServiceFactory.getCosXmlService(this, cosCredentials, false);//获取cos
        getBuckets();
        if (orderWorkBean != null) {
            // 获取sdk签名
            mPresenter.getTXSign("XSZYSP");
        }

        /**
         * 初始化loadProgressDialog
         */
        loadProgressDialog = new LoadProgressDialog(this, "上传中……", false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_work_detail_edit;
    }

    @Override
    public void updateView(WorkBean workBean ) {
         // Keeps the loaded answer so uploads and saves can change it.
         studentWorkBean=workBean;

         // 作业图片
        if (orderWorkBean.homeworkSubmitType.contains("3")) {
            // The image view is shown only when an image already exists, while its container is
            // shown whenever images are allowed.
            if (studentWorkBean. studentImg != null) {
                Glide.with(this).load( studentWorkBean. studentImg).centerCrop().into(mImgLiveworkImg);
                mImgLiveworkImg.setVisibility(View.VISIBLE);
            }
            mLyLiveworkImg.setVisibility(View.VISIBLE);
        } else {
            mLyLiveworkImg.setVisibility(View.GONE);
        }

        // 作业文本
        if (orderWorkBean.homeworkSubmitType.contains("1")) {
            if (studentWorkBean.studentText != null) {
                mEdLiveworkText.setText(studentWorkBean.studentText);
            }
            mEdLiveworkText.setVisibility(View.VISIBLE);
            tvTextNum.setVisibility(View.VISIBLE);
        } else {
            mEdLiveworkText.setVisibility(View.GONE);
        }
        //作业视频
        if (orderWorkBean.homeworkSubmitType.contains("4")) {
            if (studentWorkBean.studentVideo != null) {
                loadCover(mImgLiveworkVideo, studentWorkBean. studentVideo, this);
                mImgLiveworkVideo.setVisibility(View.VISIBLE);
            }
            mLyLiveworkVideo.setVisibility(View.VISIBLE);
        } else {
            mLyLiveworkVideo.setVisibility(View.GONE);
        }
         // 作业文件
        if (orderWorkBean.homeworkSubmitType.contains("2")) {
            // The file row appears only once a stored attachment URL exists; otherwise just the
            // picker is visible.
            if (studentWorkBean.studentAppendix != null) {
                lyLiveworkMyfile.setVisibility(View.VISIBLE);
                tvLiveworkFile.setText(studentWorkBean.studentAppendix);
            }
            mLyLiveworkFile.setVisibility(View.VISIBLE);
        } else {
            // When files are not part of this assignment, the row and its text are cleared as well
            // as hidden.
            lyLiveworkMyfile.setVisibility(View.GONE);
            tvLiveworkFile.setText("");
            mLyLiveworkFile.setVisibility(View.GONE);
        }

    }
    /**
     * 点击
     */
    private WorkDetailEditActivity.ClickListener listener = new WorkDetailEditActivity.ClickListener();

    /**
     * One instance is shared by every clickable view; each case below is picked by view id.
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_livework_save: {
                    /**
                     * 提交作业
                     */
                    WorkBean workBean1 = new WorkBean();
                    // Each required part is checked in the order text, file, image, video. The
                    // first one that is missing shows a toast and returns, so nothing is sent.
                    if (orderWorkBean.homeworkSubmitType.contains("1")){
                        studentWorkBean.studentText=mEdLiveworkText.getText().toString();
                        if (studentWorkBean.studentText==null||studentWorkBean.studentText.isEmpty()){
                            ToastUtils.showShort("请输入文字说明");
                            return;
                        }
                        workBean1.studentText=studentWorkBean.studentText;
                    }
                    if (orderWorkBean.homeworkSubmitType.contains("2")){
                        if (TextUtils.isEmpty(studentWorkBean.studentAppendix)){
                            ToastUtils.showShort("请上传文件");
                            return;
                        }
                        workBean1.studentAppendix=studentWorkBean.studentAppendix;
                    }
                    if (orderWorkBean.homeworkSubmitType.contains("3")){
                        if (TextUtils.isEmpty(studentWorkBean.studentImg)){
                            ToastUtils.showShort("请上传图片");
                            return;
                        }
                        workBean1.studentImg=studentWorkBean.studentImg;
                    }
                    if (orderWorkBean.homeworkSubmitType.contains("4")){
                        if (TextUtils.isEmpty(studentWorkBean.studentVideo)){
                            ToastUtils.showShort("请上传视频");
                            return;
                        }
                        workBean1.studentVideo=studentWorkBean.studentVideo;
                        // The video id is submitted together with the URL; both are set by
                        // onPublishComplete.
                        workBean1.studentVideoId=studentWorkBean.studentVideoId;
                    }
                    // The typed text is always sent, even when the assignment does not require
                    // text, and it overwrites the value copied above.
                    workBean1.studentText = mEdLiveworkText.getText().toString();
                    workBean1.homeworkStudentId = studentWorkBean.homeworkStudentId;
                    mPresenter.homeWorkStudentUp(workBean1);
                    break;
                }
                case R.id.id_base_save: {
                    /**
                     *保存草稿
                     */
                    WorkBean workBean=new WorkBean();
                    workBean.homeworkStudentId=studentWorkBean.homeworkStudentId;
                    if (orderWorkBean.homeworkSubmitType.contains("1")&&!mEdLiveworkText.getText().toString().isEmpty()){
                        workBean.studentText=mEdLiveworkText.getText().toString();
                    }
                    if (orderWorkBean.homeworkSubmitType.contains("2")&&studentWorkBean.studentAppendix!=null&&!studentWorkBean.studentAppendix.isEmpty()){
                        workBean.studentAppendix=studentWorkBean.studentAppendix;
                    }
                    // The image and video are included only when homeworkImg or homeworkVideo is
                    // non-null. upimg and onPublishComplete set those fields together with the
                    // student fields.
                    if (orderWorkBean.homeworkSubmitType.contains("3")&& studentWorkBean.homeworkImg!=null){
                        workBean.studentImg= studentWorkBean.studentImg;
                    }
                    if (orderWorkBean.homeworkSubmitType.contains("4")&& studentWorkBean.homeworkVideo!=null){
                        workBean.studentVideo=studentWorkBean.studentVideo;
                    }
                    mPresenter.draftWorkStudentSave(workBean);
                    break;
                }
                case R.id.ly_livework_file:
                    // 判断当前是否有上传任务，如果有则阻止选择文件
                    if (cosxmlTask == null) {
                        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                        target.setType("*/*");
                        startActivityForResult(target,OPEN_FILE_CODE);
                    } else {
                        ToastUtils.showShort("当前文件未处理完毕，不能选择新文件");
                    }
                    break;
                //作业图片
                case R.id.ly_livework_img:
                    // A false result means a permission request was just started, so nothing else
                    // happens and the user has to tap again.
                    if (verifyStoragePermissions()){
                        final int[] size = PhotoUtils.getViewSize(mImgLiveworkImg, WorkDetailEditActivity.this);
                        // The callback gets code 0 on success. The chosen file is then handed to
                        // the presenter, which answers through upimg or upimgerro, and both of
                        // those close the dialog.
                        PhotoUtils.start(size[0], size[1], (code, file, bitmap) -> {
                            if (code == 0) {
                                imgFile = file;
                                if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                                    loadProgressDialog.setMessage("图片上传中");
                                    loadProgressDialog.show();
                                }
                                mPresenter.uploadPhoto(imgFile);
                            } else {
                                if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                                    loadProgressDialog.dismiss();
                                }
                                imgFile = null;
                                ToastUtils.showShort("背景设置失败");
                            }
                        });
                    }

                    break;
                //作业视频
                case R.id.ly_livework_video:
                    /**
                     * 选择视频，上传到腾讯云
                     */
                    if (verifyStoragePermissions()){
                        // The video area is disabled until the pick, or the upload that follows
                        // it, ends. Every exit path in onActivityResult and onPublishComplete
                        // enables it again.
                        mLyLiveworkVideo.setClickable(false);
                        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
                        target.setType("video/*"); //选择视频
                        target.addCategory(Intent.CATEGORY_OPENABLE);
                        Intent intent = Intent.createChooser(target, null);
                        startActivityForResult(intent, VIDEOREQUESTCODE);
                    }
                    break;
                case R.id.img_livework_img:

                    mImgLiveworkImg.setDrawingCacheEnabled(true);
                    String url=studentWorkBean.studentImg;
                    // Shows the current image URL in a dialog.
                    new MyImageDialog(WorkDetailEditActivity.this, 0, 0, -300,url).show();

                    break;
                //作业画廊 视频
                case R.id.img_livework_video:
                    // The video opened here is homeworkVideo, which onPublishComplete sets to the
                    // newly uploaded URL.
                    if (studentWorkBean.homeworkVideo != null) {
                        Intent intent = new Intent(WorkDetailEditActivity.this, VedioActivity.class);
                        intent.putExtra("setUrl", studentWorkBean.homeworkVideo);
                        intent.putExtra("name", "作业视频");
                        startActivity(intent);
                    }
                    break;
                case R.id.id_title_back:
                    finish();
                    break;

            }
        }
    }

    /**
     * 接收所选文件、视频路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 小视频
            case VIDEOREQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // The picker's URI is resolved to a file path because the publisher takes a
                    // path, not a URI.
                    Uri uri = data.getData();
                    Log.d(TAG,"File Uri: "+uri.toString());
                    //解析文件路径
                    mVideoPath = FileUtils.getRealPathFromUri(this,uri);
                    videoFile = new File(mVideoPath);
                    // Without the signature from setTXSign the upload cannot start, so the area is
                    // enabled again and the method returns.
                    if (TextUtils.isEmpty(mSignature)) {
                        mLyLiveworkVideo.setClickable(true);
                        Toast.makeText(this, "sdk签名异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                        loadProgressDialog.setMessage("视频上传中");
                        loadProgressDialog.show();
                    }
                    //腾讯云开始上传
                    if(mVideoPublish == null){
                        mVideoPublish = new TXUGCPublish(getApplicationContext(), "independence_android");
                        mVideoPublish.setListener(this);
                    }
                    TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                    param.signature = mSignature;
                    param.videoPath = mVideoPath;
                    int publishCode = mVideoPublish.publishVideo(param);
                    // A non-zero code means the publish did not start. The dialog closes, the area
                    // is enabled again, and the video fields are cleared so submit validation will
                    // ask for a new video.
                    if (publishCode != 0) {
                        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                            loadProgressDialog.dismiss();
                        }
                        mLyLiveworkVideo.setClickable(true);
                        studentWorkBean.studentVideo = "";
                        studentWorkBean.studentVideoId = "";
                        // Only the code 1015 gets the generic retry message; every other failure
                        // code shows the longer message.
                        if (publishCode == 1015) {
                            ToastUtils.showShort("上传失败，请重新上传");
                        } else {
                            ToastUtils.showShort("上传失败,视频上传文件名太长或含有特殊字符,视频最大100M");
                        }
                    }
                } else {
                    // 未选择视频时恢复可点击
                    mLyLiveworkVideo.setClickable(true);
                }
                break;
            case OPEN_FILE_CODE:
                if (resultCode == RESULT_OK) {

                    if(data!=null)
                    {
                        // The chosen URI is turned into an absolute path, because FileUpload
                        // checks for an empty path and builds the COS key from the file name.
                        currentUploadPath = FilePathHelper.getAbsPathFromUri(this, data.getData());
                        if (data != null) {
                            FileUpload();
                        }
                    }

                }

                break;

            default:
                break;

            }
        }

    /**
     * 腾讯云sdk视频上传回调接口
     */
    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // Only 1000 is handled as success. The URL is stored in both studentVideo and
        // homeworkVideo, and the id is stored for submission.
        if (result.retCode == 1000) {
            Glide.with(this).load("").error(R.mipmap.live_workvideo_hui).placeholder(R.mipmap.live_workvideo_hui).into(mImgLiveworkVideo);
            studentWorkBean.studentVideo = result.videoURL;
            studentWorkBean.homeworkVideo = result.videoURL;
            studentWorkBean.studentVideoId = result.videoId;
            loadCover(mImgLiveworkVideo, result.videoURL, this);
            mImgLiveworkVideo.setVisibility(View.VISIBLE);
            ToastUtils.showShort("视频上传成功");
        } else {
            ToastUtils.showShort("上传失败，请重新上传");
        }
        // Whatever the result, the video area is enabled again and the progress bar and dialog are
        // hidden.
        mLyLiveworkVideo.setClickable(true);
        pgVideoImg.setVisibility(View.GONE);
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
    }

    /**
     * 腾讯云sdk视频上传回调接口
     * @param uploadBytes,totalBytes
     */
    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        pgVideoImg.setVisibility(View.VISIBLE);
        // Percentage in whole numbers, with the multiplication done before the division so it is
        // not truncated to 0. For example, 25 of 200 bytes gives 2500 / 200 = 12.
        pgVideoImg.setProgress((int) (uploadBytes * 100 / totalBytes));
    }
    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public CourseWorkDetailEditPresenter getPresenter() {
        return new CourseWorkDetailEditPresenter(this);
    }

    @Override
    public boolean isAsyncLoad() {
        return false;
    }

    public void loadCover(ImageView imageView, String videoUrl, Context context) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Glide's frame(0) decodes the frame at time zero of the video URL, so a still from the
        // video is used as its cover.
        RequestOptions options = new RequestOptions()
                .frame(0)
                .centerCrop();
        Glide.with(context)
                .setDefaultRequestOptions(options)
                .load(videoUrl)
                .error(R.mipmap.live_workvideo_hui)
                .placeholder(R.mipmap.live_workvideo_hui)
                .into(imageView);
    }

    /**
     * 腾讯文件上传
     */
    private void FileUpload() {

        // Shows a toast and returns when the picker gave no path.
        if (TextUtils.isEmpty(currentUploadPath)) {
            ToastUtils.showShort("请先选择文件");
            return;
        }

        // With a task already running this call does nothing, which matches the check in the file
        // picker.
        if (cosxmlTask == null) {
            File f = new File(currentUploadPath);
            String cosPath;
            if (TextUtils.isEmpty(folderName)) {
                cosPath = f.getName();
            } else {
                cosPath = folderName + File.separator + f.getName();
            }

            if (transferManager == null) {
                ToastUtils.showShort("上传服务未就绪，请稍后重试");
                return;
            }
            // The upload is keyed by bucketName and cosPath; the last argument passes no upload
            // id.
            cosxmlTask = transferManager.upload(bucketName, cosPath, currentUploadPath, null);
            if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                loadProgressDialog.setMessage("文件上传中");
                loadProgressDialog.show();
            }

            //设置任务状态回调, 可以查看任务过程
            cosxmlTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(final TransferState state) {
                }
            });

            //设置进度监听，可以查看已上传到COS的数据进度
            cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(final long complete, final long target) {
                }
            });

            //设置返回结果回调
            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    final COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                    // The returned access URL becomes the answer's attachment, which the submit
                    // check for type "2" needs.
                    studentWorkBean.studentAppendix=cOSXMLUploadTaskResult.accessUrl;/**
                     * 提交文件路径
                     */
                    if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }
                    // Clearing the task lets the user pick another file.
                    cosxmlTask = null;

                    // Views are changed through runOnUiThread because this result callback is not
                    // assumed to run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lyLiveworkMyfile.setVisibility(View.VISIBLE);
                            tvLiveworkFile.setText(cOSXMLUploadTaskResult.accessUrl);
                            ToastUtils.showShort("上传成功");
                        }
                    });
                    /**
                     * 文件上传成功
                     */
                    setResult(RESULT_OK);
                }

                @Override
                public void onFail(CosXmlRequest request, final CosXmlClientException exception, final CosXmlServiceException serviceException) {
                    if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }

                    // A paused task is kept so it stays registered. Any other failure clears the
                    // task and the attachment, so submit will ask for a file again.
                    if (cosxmlTask.getTaskState() != TransferState.PAUSED) {
                        cosxmlTask = null;
                        studentWorkBean.studentAppendix="";
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lyLiveworkMyfile.setVisibility(View.GONE);
                            tvLiveworkFile.setText("");
                            // Shows the client exception's message first, then the service
                            // exception's, and otherwise an empty toast.
                            ToastUtils.showShort(exception != null ? exception.getMessage()
                                    : (serviceException != null ? serviceException.getMessage() : ""));
                        }
                    });

                    if (exception != null) {
                        exception.printStackTrace();
                    }

                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public void onSaveFaild(String responses) {
        // Closes any upload dialog before showing the presenter's error text.
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        ToastUtils.showShort(responses);
    }

    /**
     * 图片上传返回
     * @param imgurl
     */
    @Override
    public void upimg(String imgurl) {
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        // Both image fields get the URL: studentImg is what gets submitted, and homeworkImg is
        // what the draft check looks at.
        studentWorkBean.studentImg =imgurl;
        studentWorkBean.homeworkImg=imgurl;
        Glide.with(this).load(imgurl).into(mImgLiveworkImg);
        mImgLiveworkImg.setVisibility(View.VISIBLE);

    }

    @Override
    public void setTXSign(String signature) {
        // The video branch of onActivityResult reads this; until it arrives the field stays empty
        // and video uploads are refused.
        mSignature = signature;
    }

    @Override
    public void setCOSSign(SignBean sign) {}

    @Override
    public void setCOSToken(SignBean sign) {}

    @Override
    public void onSaveSuccess() {
        // Closes the screen once the presenter reports a successful save.
        ToastUtils.showShort("保存成功");
        finish();

    }

    @Override
    public void upimgerro(String erro) {
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        // Both image fields are cleared, so submit rejects the answer until an image upload
        // succeeds.
        studentWorkBean.studentImg="";
        studentWorkBean.homeworkImg="";
        ToastUtils.showShort(erro);

    }

    private static final String TAG = WorkDetailEditActivity.class.getSimpleName();
    /**
     * Created on the first video pick and reused for later ones.
     */
    private TXUGCPublish mVideoPublish = null;
    private String mVideoPath;
    /**
     * Starts empty so the signature check in onActivityResult fails until setTXSign runs.
     */
    private String mSignature = "";

    /**
     * 获取用户在腾讯云存储下的 bucket 列表
     */
    private void getBuckets() {
        GetServiceRequest getServiceRequest = new GetServiceRequest();
        cosXmlService.getServiceAsync(getServiceRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, final CosXmlResult result) {
                // Only the first listed bucket is used, for both the region and the name.
                List<ListAllMyBuckets.Bucket> buckets = ((GetServiceResult)result).listAllMyBuckets.buckets;
                bucketRegion = buckets.get(0).location;
                bucketName = buckets.get(0).name;

                // 创建 cosService 时，加上 bucketRegion，保证这个 service 只能访问这个固定 region
                CosXmlService oldService = cosXmlService;
                // The new service is bound to the bucket's region and reuses the same credentials.
                // The old one is released only after the swap, so cosXmlService never points to a
                // released service.
                cosXmlService = CosServiceFactory.getCosXmlService(WorkDetailEditActivity.this, bucketRegion, cosCredentials, true);
                if (oldService != null) {
                    oldService.release();
                }
                // 新建 TransferConfig，这里使用默认配置
                TransferConfig transferConfig = new TransferConfig.Builder().build();
                // 初始化 TransferManager
                transferManager = new TransferManager(cosXmlService, transferConfig);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    /**
     * 作业上传权限
     * @return 是否已有写权限
     */
    public  boolean verifyStoragePermissions( ) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // Only write permission is checked, but when it is missing both read and write are
            // requested.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true when permission is granted, and also when the check throws, because the
        // exception is caught and execution falls through to here.
        return true;
    }
    /**
     * 回收资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed before the activity goes away.
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        if (cosXmlService != null) {
            // Releases whichever service is current, the regional one after getBuckets succeeds
            // and the first one otherwise.
            cosXmlService.release();
        }
    }

}
