/*
 * Shows a practical-exam screen that loads the exam items for the signed-in user's class and lists
 * each one as either a live-stream task or a video-upload task. Results are gathered in
 * questionResultMap, keyed by item id, and the submit button sends all of them in one request. A
 * video task runs in this order: the row's button records newpos and uploadPosition and opens a
 * video chooser. onActivityResult then hands the chosen file to TXUGCPublish, using the signature
 * fetched in initData. onPublishComplete writes the returned URL and id into the map and the item
 * list and redraws the rows. The list is reloaded on every onResume, and questionResultMap is kept
 * across reloads.
 */
package com.ixmevik.student.mvp.examine.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.Examines;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.videoupload.FileUtils;
import com.ixmevik.student.videoupload.TXUGCPublish;
import com.ixmevik.student.videoupload.TXUGCPublishTypeDef;
import com.ixmevik.student.views.LoadProgressDialog;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实操考核
 */
public class PracticeExamineActivity extends BaseGActivity implements TXUGCPublishTypeDef.ITXVideoPublishListener {
    /**
     * Filled asynchronously by getTXSign through setTXSign; while it is still empty,
     * onActivityResult shows a toast and does not publish.
     */
    private String mSignature = "";
    /**
     * Passed to startActivityForResult for the video chooser; onActivityResult acts only on
     * results that carry this code together with RESULT_OK.
     */
    public static final int REQUESTCODE = 2000;
    /**
     * Created in initData and shown just before publishing; it is dismissed either when
     * publishVideo returns a nonzero code or at the end of onPublishComplete.
     */
    LoadProgressDialog loadProgressDialog;
    private ImageView mIvTitleRight, mIdTitleBack;
    private TextView mIdTitle;
    private TextView mTvCommit;
    private RecyclerView mRvCourse;
    /**
     * Keyed by examine item id, which is also written into subquestionid, so each item contributes
     * at most one result to a submission. Entries come from the upload callbacks and also from the
     * row holders while they bind.
     */
    private Map<Integer, QuestionResultBean> questionResultMap = new HashMap<>();//实操考核视频结果Map
    private MyBaseExamineAdapter myAdapter;
    /**
     * Adapter position of the row whose upload button was pressed last; after a successful publish
     * it becomes the key into thumbnails. It stays -1 until the first pick.
     */
    private int uploadPosition = -1;
    /**
     * Read from the launching intent and shown only in live-task rows, as a number of minutes.
     */
    String practiceTime = "";
    /**
     * Item id of the row that opened the chooser; onActivityResult and onPublishComplete both use
     * it as the key into questionResultMap.
     */
    int newpos;

    @Override
    public void initView() {
        mRvCourse = findViewById(R.id.id_rv_questions);
        mTvCommit = findViewById(R.id.id_tv_commit_anwser);
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIdTitle.setText("实操考核");
        mIvTitleRight = findViewById(R.id.iv_title_right);
        practiceTime = getIntent().getStringExtra("practiceTime");
        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Rows that bind with an existing video or live record add themselves to the map,
                // so already-saved items make the map non-empty.
                if (questionResultMap.isEmpty()) {
                    ToastUtils.showShort("您需要至少完成一个考核哦~");
                    return;
                }
                // Sends the map's live values view; the map is only left behind when submitSucceed
                // finishes the screen.
                setsubmitPaper(questionResultMap.values());
            }
        });

        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        getQuestions();
    }

    @Override
    protected void initData() {
        // The null checks around the dialog in onActivityResult and onPublishComplete cover the
        // case where this has not run yet.
        loadProgressDialog = new LoadProgressDialog(this, "上传中……");
        // A video picked before this response arrives is refused by the empty-signature check in
        // onActivityResult.
        getTXSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the adapter from server data, so a live exam finished in
        // NewAnchorActivity can show as saved once this screen returns, if the server now reports
        // its xnzbId.
        getQuestions();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_examine;
    }

    /**
     * 提交考卷
     *
     * @param resultList
     */
    public void setsubmitPaper(Collection<QuestionResultBean> resultList) {
        // On success submitSucceed closes the screen; on any error only a toast appears and the
        // map is kept, so the user can submit again.
        recordsSave(resultList).subscribe(
                response -> {
                    submitSucceed();
                }, throwable -> {
                    ToastUtils.showShort("提交考卷失败");
                });
    }

    /**
     * Serializes the whole result collection into one JSON body, typed as Collection, and posts it
     * to the recordsSave endpoint through the shared Retrofit request object.
     */
    public Observable<ResultBean<VoidBean>> recordsSave(Collection<QuestionResultBean> resultList) {
        return RetrofitManager.getInstance()
                .createReq()
                .recordsSave(RetrofitManager.getInstance().getJsonBody(resultList, Collection.class))
                .compose(BaseModel.observableToMain());
    }

    /**
     * 保存考卷
     *
     * @param questionResultBean
     */
    public void updraftSave(QuestionResultBean questionResultBean) {
        // Saves a single result as a draft; only toasts the outcome and leaves questionResultMap
        // unchanged.
        draftSave(questionResultBean).subscribe(
                response -> {
                    ToastUtils.showShort("保存考卷成功");
                }, throwable -> {
                    ToastUtils.showShort("保存考卷失败");
                });
    }

    /**
     * Same pattern as recordsSave, but the body is built from one QuestionResultBean and goes to
     * the draftSave endpoint.
     */
    public Observable<ResultBean<VoidBean>> draftSave(QuestionResultBean resultList) {
        return RetrofitManager.getInstance()
                .createReq()
                .draftSave(RetrofitManager.getInstance().getJsonBody(resultList, QuestionResultBean.class))
                .compose(BaseModel.observableToMain());
    }

    public void getQuestions() {
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        // With no cached user info, no request is made and the list keeps whatever adapter it
        // already has.
        if (userInfo != null)
            bindReq2LifeCycler(getBaseQuestions(userInfo.classId, 2).subscribe(
                    examineResultBean -> {
                        Examines examines = handleResultData(examineResultBean);
                        // The adapter is built only when handleResultData gives a non-null
                        // Examines and handleEmptyData reports the list as not empty; errors go to
                        // doResultException.
                        if (examines != null && !handleEmptyData(examines.examines)) {
                            {
                                // The adapter copies references to these same Examine objects, so
                                // when onPublishComplete writes video fields into examineList, the
                                // next notifyDataSetChanged shows them.
                                examineList = examines.examines;
                                // A fresh adapter is built on every load, so the positions used as
                                // thumbnail keys follow the order of the latest response.
                                myAdapter = new MyBaseExamineAdapter(PracticeExamineActivity.this, examineList);
                                mRvCourse.setAdapter(myAdapter);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PracticeExamineActivity.this);
                                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                                mRvCourse.setLayoutManager(linearLayoutManager);
                            }
                        }
                    }, throwable -> {
                        doResultException(throwable.getMessage());
                    }));
    }

    /**
     * Latest loaded items; onPublishComplete looks through this list by item id to copy in the
     * uploaded video.
     */
    List<Examines.Examine> examineList = new ArrayList<>();

    /**
     * getQuestions always passes accessType 2 here, but each row's layout is still chosen from its
     * own obtainAnwsers().accessType.
     */
    public Observable<ResultBean<Examines>> getBaseQuestions(String classId, int accessType) {
        return RetrofitManager.getInstance()
                .createReq()
                .getBaseExamines(classId, accessType)
                .compose(BaseModel.observableToMain());
    }

    public void submitSucceed() {
        ToastUtils.showShort("提交考卷成功");
        finish();
    }

    /**
     * Raw map from adapter position (Integer) to Bitmap, read back with the bind position; it is
     * never cleared on reload, so a thumbnail stays tied to a position rather than to an item.
     */
    private Map thumbnails = new HashMap<>();

    /**
     * Stores under a position key, the same scheme that onBindViewHolder reads.
     */
    public void addBitmap(Bitmap bitmap, int pos) {
        thumbnails.put(pos, bitmap);
    }

    /**
     * Decodes a representative frame of a local video file; the retriever is released in finally
     * even when setDataSource throws, and that exception still reaches the caller, while failures
     * during release are only printed.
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

    // 视频加载封面
    public static void loadCover(ImageView imageView, String url, Context context) {
        // Glide's frame option takes microseconds, so 4000000 asks for the frame at 4 seconds into
        // the remote video, center-cropped to fill the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context) // Activity
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(4000000)
                        .centerCrop())
                .load(url)
                .into(imageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK, so nothing changes and no
        // upload starts.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Log.d(TAG, "File Uri: " + uri.toString());
            // The content Uri from the chooser is turned into a file path, which is used for both
            // the thumbnail and the publish call.
            mVideoPath = FileUtils.getRealPathFromUri(this, uri);
            videoFile = new File(mVideoPath);
            // The thumbnail is held in the bitmap field and only moves into thumbnails after a
            // successful publish.
            bitmap = getVideoThumb(mVideoPath);
            // Returning here leaves questionResultMap and the rows untouched; the user has to pick
            // the video again once the signature has arrived.
            if (TextUtils.isEmpty(mSignature)) {
                Toast.makeText(this, "请填写签名(mSignature is null.)", Toast.LENGTH_SHORT).show();
                return;
            }
            if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                loadProgressDialog.setMessage("视频上传中");
                loadProgressDialog.show();
            }
            // The publisher is created once and reused, with this activity as its listener, so
            // onPublishComplete receives each result.
            if (mVideoPublish == null) {
                mVideoPublish = new TXUGCPublish(this.getApplicationContext(), "independence_android");
                mVideoPublish.setListener(this);
            }
            TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
            param.signature = mSignature;
            param.videoPath = mVideoPath;
            int publishCode = mVideoPublish.publishVideo(param);
            // A nonzero return is treated as a failed start, so the dialog is closed right away
            // instead of waiting for the callback.
            if (publishCode != 0) {
                if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                    loadProgressDialog.dismiss();
                }
                // pickedResult is the row's result as JSON, captured when the chooser opened; it
                // is stored back with empty video fields, so a failed start replaces any earlier
                // video for that item with blanks.
                QuestionResultBean resultBeanJd = GsonUtils.fromJson(pickedResult, QuestionResultBean.class);
                resultBeanJd.videoUrl = "";
                resultBeanJd.videoId = "";
                questionResultMap.put(newpos, resultBeanJd);
                ToastUtils.showShort("发布失败，错误码：" + publishCode);
            }
        }
    }

    /**
     * Local path of the video picked most recently.
     */
    private String mVideoPath;
    /**
     * JSON of the row's QuestionResultBean taken when the chooser was opened; it is read only on
     * the failed-start path.
     */
    private String pickedResult;//打开选择器时的结果
    /**
     * Thumbnail of the video picked most recently, waiting for a successful publish.
     */
    private Bitmap bitmap;

    public void setTXSign(String sign) {
        mSignature = sign;
    }

    @Override//发布进度
    public void onPublishProgress(long uploadBytes, long totalBytes) {
    }

    @Override//视频发布完成
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // Only retCode 1000 with a non-null URL changes any state; every other outcome only
        // dismisses the dialog below.
        if (result.retCode == 1000) {
            //上传成功
            if (result.videoURL != null) {
                // An entry already present, from row binding or from a failed start, is patched.
                // The same URL and id are also copied into the matching examineList item, so later
                // binds re-add it to the map from the item itself.
                if (questionResultMap.get(newpos) != null) {
                    QuestionResultBean resultBeanJd = questionResultMap.get(newpos);
                    resultBeanJd.videoUrl = result.videoURL;
                    resultBeanJd.videoId = result.videoId;
                    questionResultMap.put(newpos, resultBeanJd);
                    for (int i = 0; i < examineList.size(); i++) {
                        if (examineList.get(i).id == newpos) {
                            examineList.get(i).videoUrl = result.videoURL;
                            examineList.get(i).videoId = result.videoId;
                        }
                    }
                } else {
                    // With no entry yet, a video result is created under newpos. examineList is
                    // not touched here, but on the next bind the row finds this entry's videoId
                    // and its label reads as re-upload.
                    QuestionResultBean questionResultBean = new QuestionResultBean();
                    questionResultBean.videoUrl = result.videoURL;
                    questionResultBean.videoId = result.videoId;
                    questionResultBean.subquestionid = newpos;
                    questionResultBean.type = 2;
                    questionResultMap.put(newpos, questionResultBean);
                }
                ToastUtils.showShort("视频上传成功");
                // Thumbnails are keyed by adapter position (uploadPosition), not item id. Only one
                // pending upload is tracked, so picking a second video before this callback fires
                // overwrites both uploadPosition and newpos.
                thumbnails.put(uploadPosition, bitmap);
                // Calling notifyDataSetChanged while RecyclerView is computing layout throws
                // IllegalStateException, so the refresh is posted to run afterwards.
                if (mRvCourse.isComputingLayout()) {
                    mRvCourse.post(new Runnable() {
                        @Override
                        public void run() {
                            myAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs for every result code, so the dialog never stays open after a callback.
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
    }

    /**
     * Created lazily in onActivityResult on the first pick.
     */
    private TXUGCPublish mVideoPublish = null;

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, but only the write permission is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns false only when write permission is missing and the request has just been fired; the
     * upload click then stops, so the user has to press the button again after granting. Any
     * exception is printed and the method returns true.
     */
    public boolean verifyStoragePermissions() {
        // Check if we have write permission
        try {
            int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    String TAG = "";

    // 获取腾讯云视频签名
    public void getTXSign() {
        // The response's data.sign becomes mSignature; on failure the error goes to
        // doResultException and the signature stays empty.
        bindReq2LifeCycler(getTXSignS("XSZYSP").subscribe(
                resultBean -> {
                    setTXSign(resultBean.data.sign);
                }, throwable -> {
                    doResultException(throwable.getMessage());
                }));
    }

    /**
     * The classification id is passed through unchanged as the request parameter.
     */
    public Observable<ResultBean<SignBean>> getTXSignS(String classificationId) {
        return RetrofitManager.getInstance()
                .createReq()
                .getTXSign(classificationId)
                .compose(BaseModel.observableToMain());
    }

    private File videoFile;

    // 基础考核 Adapter
    public class MyBaseExamineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter's own list, which holds the same Examine object references as the list given
         * to the constructor.
         */
        private List<Examines.Examine> mDatas = new ArrayList<>();
        public Context mContext;

        public MyBaseExamineAdapter(Context context,
                                    List<Examines.Examine> items) {
            mContext = context;
            mDatas.clear();
            mDatas.addAll(items);
        }

        /**
         * The view type is the item's answer accessType: 1 gives a live row, 2 a video row, and
         * any other value the exception layout.
         */
        @Override
        public int getItemViewType(int position) {
            return mDatas.get(position).obtainAnwsers().accessType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1://直播考核
                    return new MyBaseExamineHolder5(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item5, parent, false));
                case 2://视频
                    return new MyBaseExamineHolder6(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item6, parent, false));
                default:
                    return new MyBaseExamineExceptionHolder(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_exception, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Exception rows are left unbound.
            if (holder instanceof MyBaseExamineHolder5) {//基础考核
                ((MyBaseExamineHolder5) holder).udpate(mDatas.get(position));
            } else if (holder instanceof MyBaseExamineHolder6) {//基础考核
                // The bitmap is set before udpate because udpate reads it at its end; passing null
                // stops a recycled holder from showing another row's thumbnail.
                if (thumbnails.get(position) != null) {
                    ((MyBaseExamineHolder6) holder).setBitmap((Bitmap) thumbnails.get(position));
                } else {
                    ((MyBaseExamineHolder6) holder).setBitmap(null);
                }
                ((MyBaseExamineHolder6) holder).udpate(mDatas.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    // 基础考核异常
    class MyBaseExamineExceptionHolder extends RecyclerView.ViewHolder {
        /**
         * Only inflates the fallback layout; it has no data to bind.
         */
        public MyBaseExamineExceptionHolder(View view) {
            super(view);
        }
    }

    // 基础考核内容设置
    class MyBaseExamineHolder6 extends RecyclerView.ViewHolder {
        /**
         * resultBeanJd is the row's current result, taken from the map or built from the item, and
         * the click listeners read it. pos is the bind position, copied into uploadPosition on
         * upload.
         */
        Examines.Examine mItem;
        QuestionResultBean resultBeanJd;
        private TextView mIdTvQuestion, mIdTvQuestionDesc, mIdUpdateVideo;
        private ImageView mIvAddVideo;
        Bitmap bitmap;
        int pos;

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        private String mVideoURL;

        public MyBaseExamineHolder6(View view) {
            super(view);
            mIdTvQuestion = view.findViewById(R.id.id_tv_question);
            mIdTvQuestionDesc = view.findViewById(R.id.id_tv_question_desc);
            mIvAddVideo = view.findViewById(R.id.iv_add_video);
            mIdUpdateVideo = view.findViewById(R.id.id_update_video);
        }

        public void udpate(Examines.Examine item, int pos) {
            mItem = item;
            this.pos = pos;
            mIdTvQuestion.setText(mItem.title);
            mIdTvQuestionDesc.setText(mItem.remark);
            // The map is read before the put below, so on the first bind of an item with a
            // videoUrl this is null and the result is built from the item's own fields; later
            // binds get the map entry.
            resultBeanJd = questionResultMap.get(item.id);
            if (mItem.videoUrl != null) {
                loadCover(mIvAddVideo, mItem.videoUrl, PracticeExamineActivity.this);
                QuestionResultBean questionResultBean = new QuestionResultBean();
                questionResultBean.videoUrl = item.videoUrl;
                questionResultBean.videoId = item.videoId;
                questionResultBean.subquestionid = item.id;
                questionResultBean.type = 2;
                questionResultMap.put(item.id, questionResultBean);
            }
            // This default result is not put into the map; it only leaves the row through
            // pickedResult when the chooser opens.
            if (resultBeanJd == null) {
                resultBeanJd = new QuestionResultBean();
                // Throws NumberFormatException if the stored user id is null or not a plain
                // integer.
                resultBeanJd.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
                resultBeanJd.subquestionid = item.subquestionid;
                resultBeanJd.type = item.types;
                resultBeanJd.videoUrl = item.videoUrl;
                resultBeanJd.videoId = item.videoId;
            }

            // The label depends on videoId only: "重新上传" once an id exists, otherwise "上传视频".
            if (resultBeanJd != null && resultBeanJd.videoId != null && !resultBeanJd.videoId.isEmpty()) {
                mIdUpdateVideo.setText("重新上传");
            } else {
                mIdUpdateVideo.setText("上传视频");
            }
            mIvAddVideo.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Tapping the thumbnail opens the player only when a URL exists; otherwise the
                    // tap does nothing.
                    if (resultBeanJd.videoUrl != null && !resultBeanJd.videoUrl.isEmpty()) {
                        //跳转到播放界面进行预览
                        Intent intent = new Intent(PracticeExamineActivity.this, VedioActivity.class);
                        intent.putExtra("setUrl", resultBeanJd.videoUrl);
                        intent.putExtra("name", "视频");
                        startActivity(intent);
                    }

                }
            });
            mIdUpdateVideo.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (verifyStoragePermissions()) {//判断权限
                        // Shared fields rather than per-row state, so only the row pressed most
                        // recently is tracked for the pending upload.
                        uploadPosition = pos;
                        Intent intent = new Intent();
                        // The MIME filter limits the chooser to video, and CATEGORY_OPENABLE asks
                        // for Uris that can be opened as streams.
                        intent.setType("video/*");//只选择视频文件
                        intent.setAction(Intent.ACTION_GET_CONTENT);

                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        // The assignment also stores the JSON in pickedResult, and that field is
                        // what onActivityResult reads.
                        intent.putExtra("QuestionResultBean", pickedResult = GsonUtils.toJson(resultBeanJd));
                        Intent wrapIntent = Intent.createChooser(intent, null);
                        newpos = mItem.id;
                        startActivityForResult(wrapIntent, REQUESTCODE);
                    }
                }
            });
            // A local thumbnail takes priority over the Glide cover; with neither available the
            // image is cleared, so a recycled view does not keep a stale frame.
            if (bitmap != null) mIvAddVideo.setImageBitmap(bitmap);
            else if (mItem.videoUrl == null) mIvAddVideo.setImageDrawable(null);
        }
    }

    // 直播考核内容设置
    class MyBaseExamineHolder5 extends RecyclerView.ViewHolder {
        /**
         * Item bound most recently; the click listener uses the captured item parameter instead.
         */
        Examines.Examine mItem;
        private TextView mIdTvQuestion, mIdTvQuestionDesc, mIdTvAnwserTime, mIdTvAnwserLive;

        public MyBaseExamineHolder5(View view) {
            super(view);
            mIdTvQuestion = view.findViewById(R.id.id_tv_question);
            mIdTvQuestionDesc = view.findViewById(R.id.id_tv_question_desc);
            mIdTvAnwserTime = view.findViewById(R.id.id_tv_anwser_time);
            mIdTvAnwserLive = view.findViewById(R.id.id_tv_anwser_live);
        }

        // 直播考核更新，已有直播记录时记为已保存
        public void udpate(Examines.Examine item) {
            mIdTvQuestionDesc.setText(item.remark);
            mIdTvQuestion.setText(item.title);
            // If the launching intent had no practiceTime extra, this shows the string "null".
            mIdTvAnwserTime.setText("考核时长：" + practiceTime + "分钟");
            if (item.xnzbId == null) {
                mIdTvAnwserLive.setClickable(true);
                mIdTvAnwserLive.setText("直播考核");
            } else {
                // An item that already has a live record adds a type-1 result to the map, so it
                // counts for the non-empty check and is included in the submission.
                QuestionResultBean questionResultBean = new QuestionResultBean();
                questionResultBean.xnzbId = item.xnzbId;
                questionResultBean.subquestionid = item.id;
                questionResultBean.type = 1;
                questionResultMap.put(item.id, questionResultBean);
                mIdTvAnwserLive.setText("已保存");
                mIdTvAnwserLive.setClickable(false);
            }

            // setOnClickListener makes the view clickable again, so the xnzbId check inside the
            // listener is what stops a saved row from starting another live exam.
            mIdTvAnwserLive.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (item.xnzbId == null) {
                        IRedRoomInfo roomInfo = new IRedRoomInfo();
                        // The item id is passed as a string subquestionid and the room is flagged
                        // as an exam, so the live screen can link its record to this item.
                        roomInfo.setSubquestionid(item.id + "");
                        roomInfo.setExamine(true);
                        NewAnchorActivity.start(PracticeExamineActivity.this, false, roomInfo);
                    }
                }
            });
        }
    }
}
