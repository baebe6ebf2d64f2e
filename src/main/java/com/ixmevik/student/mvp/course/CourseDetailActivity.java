/*
 * Shows the details of one course and, for an open recorded course, plays its video from where the
 * user last stopped. initData reads the CourseBean from the launching intent, fills the texts and
 * shows or hides the video area, status notices and cover image by the courseType and presentType
 * strings. The shared courseBean gives the saved watch time, which the state listener uses to seek
 * once the player is prepared. The shared iredUserCourseWatchRecord is built in initData, and
 * updateRecords sends the current position in seconds before the screen closes. The lifecycle
 * methods pass resume, pause and release on to the player.
 */
package com.ixmevik.student.mvp.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videocontroller.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.CourseDetailTeacherAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.ImageLoader;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;

public class CourseDetailActivity extends BaseGActivity {

    /**
     * Intent extra key under which the launcher must put a Serializable CourseBean; initData reads
     * it back.
     */
    public static final String COURSE = "COURSEBEAN";
    private ImageView mIdTitleBack;        //返回
    private TextView mIdTitle;             //标题名称
    private ImageView mIvTitleRight;       //标题右键

    private RelativeLayout mRvVideo;        //视频播放器
    private VideoView mCourseDetailVideoplayer;
    private ImageView mIvVideoImg;

    private LinearLayout mLyPresenttypeNoopen;      //课程状态：未开放
    private TextView mTvPresenttypeNoopenTime;
    private TextView mTvPresenttypeFinish;
    private ImageView mIvCourseDetailImg;       //面授课图片
    private TextView mTvCourseDetailCourseType;    //课程类型
    private TextView mTvCourseDetailNames;         //课程名称
    private TextView mTvCourseDetailTime;          //上课时间
    private TextView mTvCourseDetailRemark;        //上课地点
    private RelativeLayout mRvCourseDetailKcjj;    //课程简介
    private ImageView mIvCourseDetailKcjj;
    private TextView mTvCourseDetailKcjj;
    private RelativeLayout mRvCourseDetailJsjs;    //介绍简介
    private ImageView mIvCourseDetailJsjs;
    private TextView mTvCourseDetailJsjs;

    private LinearLayout mLyCourseDetailKcjj;
    private ImageView mCourseDetailKcjjImg;
    private TextView mCourseDetailKcjjDescs;

    private RecyclerView mRecyclerCourseDetailJsjs;

    CourseDetailTeacherAdapter courseDetailTeacherAdapter;


    /**
     * Placeholder only until initData replaces it with the intent extra; every later method reads
     * the replaced instance.
     */
    CourseBean courseBean = new CourseBean();

    /**
     * Watch record for the server: class and course ids are set once in initData, and watchTime
     * (whole seconds) is refreshed in updateRecords just before sending.
     */
    CourseBean.iredUserCourseWatchRecord iredUserCourseWatchRecord = new CourseBean.iredUserCourseWatchRecord();

    /**
     * Looks up every view that initData, the tab methods and the player callbacks use, so it must
     * run before initData.
     */
    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mRvVideo = findViewById(R.id.rv_video);
        mCourseDetailVideoplayer = findViewById(R.id.course_detail_videoplayer);
        mIvVideoImg = findViewById(R.id.iv_video_img);
        mLyPresenttypeNoopen = findViewById(R.id.ly_presenttype_noopen);
        mTvPresenttypeNoopenTime = findViewById(R.id.tv_presenttype_noopen_time);
        mTvPresenttypeFinish = findViewById(R.id.tv_presenttype_finish);
        mIvCourseDetailImg = findViewById(R.id.iv_course_detail_img);
        mTvCourseDetailCourseType = findViewById(R.id.tv_course_detail_courseType);
        mTvCourseDetailNames = findViewById(R.id.tv_course_detail_names);
        mTvCourseDetailTime = findViewById(R.id.tv_course_detail_time);
        mTvCourseDetailRemark = findViewById(R.id.tv_course_detail_remark);
        mRvCourseDetailKcjj = findViewById(R.id.rv_course_detail_kcjj);
        mIvCourseDetailKcjj = findViewById(R.id.iv_course_detail_kcjj);
        mRvCourseDetailJsjs = findViewById(R.id.rv_course_detail_jsjs);
        mIvCourseDetailJsjs = findViewById(R.id.iv_course_detail_jsjs);
        mLyCourseDetailKcjj = findViewById(R.id.ly_course_detail_kcjj);
        mCourseDetailKcjjImg = findViewById(R.id.course_detail_kcjj_img);
        mCourseDetailKcjjDescs = findViewById(R.id.course_detail_kcjj_descs);
        mRecyclerCourseDetailJsjs = findViewById(R.id.recycler_course_detail_jsjs);
        mTvCourseDetailKcjj = findViewById(R.id.tv_course_detail_kcjj);
        mTvCourseDetailJsjs = findViewById(R.id.tv_course_detail_jsjs);
    }

    @Override
    protected void initData() {
        // The extra must be present: courseBean and its courseType, presentType and id are used
        // below without a null check.
        courseBean = (CourseBean) getIntent().getSerializableExtra(COURSE);
        mIdTitle.setText("课程详情");
        mIdTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow goes through updateRecords, not finish, so the watch
                // position is sent before closing.
                updateRecords();
            }
        });
        // Requires a logged-in profile, since userInfo.classId is read without a null check.
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        iredUserCourseWatchRecord.classId = userInfo.classId;
        iredUserCourseWatchRecord.watchCourseId = courseBean.id + "";
        // Starts the record from the stored watch time, narrowed to int seconds, so the record
        // holds a value even if no new position is read.
        iredUserCourseWatchRecord.watchTime = (int) courseBean.watchTime;

        // courseType "0" is recorded, "1" live, "2" face-to-face; any other value keeps the
        // visibilities from the layout and leaves the type label unset.
        if (courseBean.courseType.equals("0")) {
            mTvCourseDetailCourseType.setText("录播课");
            mRvVideo.setVisibility(View.VISIBLE);
            mIvCourseDetailImg.setVisibility(View.GONE);
            // For recorded courses presentType "0" means not yet open (start time shown), "1" open
            // (video plays) and "2" finished (finish notice shown).
            if (courseBean.presentType.equals("0")) {
                mLyPresenttypeNoopen.setVisibility(View.VISIBLE);
                mTvPresenttypeNoopenTime.setVisibility(View.VISIBLE);
                mTvPresenttypeFinish.setVisibility(View.GONE);
                mTvPresenttypeNoopenTime.setText("开课时间：" + DateUtils.Timechange(courseBean.startTime));
            } else if (courseBean.presentType.equals("1")) {
                // Only the first entry's url is played; with a null or empty list no URL or
                // controller is set, but the notices below are still hidden.
                if (courseBean.videoArrList != null && courseBean.videoArrList.size() > 0) {
                    mCourseDetailVideoplayer.setUrl(courseBean.videoArrList.get(0).url);
                    StandardVideoController controller = new StandardVideoController(this);
                    controller.addDefaultControlComponent("课程详情", false);
                    controller.setEnableOrientation(true);
                    controller.addControlComponent(new CompleteView(this));
                    VodControlView vodControlView = new VodControlView(this);
                    controller.addControlComponent(vodControlView);
                    controller.setCanChangePosition(false);

                    mCourseDetailVideoplayer.setVideoController(controller);
                    // Playback starts here, before Listener() registers the state callback at the
                    // end of initData; the resume seek relies on that callback being in place
                    // before STATE_PREPARED is reported.
                    mCourseDetailVideoplayer.start();
                }
                mLyPresenttypeNoopen.setVisibility(View.GONE);
                mTvPresenttypeNoopenTime.setVisibility(View.GONE);
                mTvPresenttypeFinish.setVisibility(View.GONE);

            } else if (courseBean.presentType.equals("2")) {
                mLyPresenttypeNoopen.setVisibility(View.GONE);
                mTvPresenttypeNoopenTime.setVisibility(View.GONE);
                mTvPresenttypeFinish.setVisibility(View.VISIBLE);
            }
        } else if (courseBean.courseType.equals("1")) {
            mTvCourseDetailCourseType.setText("直播课");
            mRvVideo.setVisibility(View.GONE);
            // Live courses show neither the video area nor the cover image, only the texts.
            mIvCourseDetailImg.setVisibility(View.GONE);

        } else if (courseBean.courseType.equals("2")) {
            mRvVideo.setVisibility(View.GONE);
            mTvCourseDetailCourseType.setText("面授课");
            mIvCourseDetailImg.setVisibility(View.VISIBLE);
            // Face-to-face courses show courseBean.pic in place of the video area.
            ImageLoader.loadBitmap(this, courseBean.pic, mIvCourseDetailImg);
        }
        // A null remark leaves the location label with nothing after the colon instead of showing
        // "null".
        if (courseBean.remark == null) {
            mTvCourseDetailRemark.setText("上课地点：");
        } else {
            mTvCourseDetailRemark.setText("上课地点：" + courseBean.remark);
        }
        mTvCourseDetailNames.setText(courseBean.names);
        mCourseDetailKcjjDescs.setText(courseBean.descs);
        // Both ends use the same DateUtils.Timechange formatting, joined as "start - end".
        mTvCourseDetailTime.setText(DateUtils.Timechange(courseBean.startTime) + " - " + DateUtils.Timechange(courseBean.endTime));

        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(this);
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerCourseDetailJsjs.setLayoutManager(mLinearLayoutManager2);
        // The teacher list is passed straight to the adapter; the list is shown only after the
        // teacher header is tapped.
        courseDetailTeacherAdapter = new CourseDetailTeacherAdapter(this, courseBean.teacherList, R.layout.item_course_detail_teacher);
        mRecyclerCourseDetailJsjs.setAdapter(courseDetailTeacherAdapter);

        // The course-intro header calls showTCJJ, which reveals the description panel; the teacher
        // header calls showKCJJ, which reveals the teacher list.
        mRvCourseDetailKcjj.setOnClickListener(v -> showTCJJ());
        mRvCourseDetailJsjs.setOnClickListener(v -> showKCJJ());

        Listener();
    }

    /**
     * Static helper that has Glide load the frame at time 0 of the given URL into the view,
     * center-cropped both by scale type and by the request options.
     */
    public static void loadCover(ImageView imageView, String url, Context context) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(0)
                                .centerCrop())

                .load(url)
                .into(imageView);
    }

    /**
     * Registers the callback that restores the saved position when the player becomes prepared;
     * only playState changes are handled.
     */
    private void Listener() {
        mCourseDetailVideoplayer.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    //恢复播放进度
                    case VideoView.STATE_PREPARED:
                        // After a reset the video starts over at 0; otherwise it seeks to the
                        // saved seconds in milliseconds, e.g. watchTime 90 gives seekTo(90000).
                        if (mCourseDetailVideoplayer.isReset()) {
                            mCourseDetailVideoplayer.seekTo(0);
                        } else {
                            mCourseDetailVideoplayer.seekTo((long) (courseBean.watchTime * 1000));
                        }
                        break;
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_course_detail;
    }

    /**
     * Selects the course-intro tab: its indicator shows and its label turns 333333, the teacher
     * tab is dimmed to 999999, and the description panel replaces the teacher list.
     */
    public void showTCJJ() {
        mIvCourseDetailKcjj.setVisibility(View.VISIBLE);
        mTvCourseDetailKcjj.setTextColor(getResources().getColor(R.color.black333333));
        mIvCourseDetailJsjs.setVisibility(View.GONE);
        mTvCourseDetailJsjs.setTextColor(getResources().getColor(R.color.text_color_999999));

        mLyCourseDetailKcjj.setVisibility(View.VISIBLE);
        mRecyclerCourseDetailJsjs.setVisibility(View.GONE);
    }

    /**
     * Inverse of showTCJJ: highlights the teacher tab and shows the teacher list while hiding the
     * description panel.
     */
    public void showKCJJ() {
        mIvCourseDetailKcjj.setVisibility(View.GONE);

        mTvCourseDetailKcjj.setTextColor(getResources().getColor(R.color.text_color_999999));
        mIvCourseDetailJsjs.setVisibility(View.VISIBLE);
        mTvCourseDetailJsjs.setTextColor(getResources().getColor(R.color.black333333));
        mLyCourseDetailKcjj.setVisibility(View.GONE);
        mRecyclerCourseDetailJsjs.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the video over the network and blocks while doing so. Returns null if the source is
     * rejected with IllegalArgumentException. Other exceptions, and a failed release, propagate.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) throws IOException {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Passes an empty header map, so the request carries no extra headers.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            // With no time argument the retriever chooses a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Release runs in finally, so the native retriever is freed even when setDataSource
            // throws.
            retriever.release();
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player whenever the activity comes back to the foreground.
        mCourseDetailVideoplayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player while the activity is in the background.
        mCourseDetailVideoplayer.pause();
    }

    /**
     * Only an open recorded course with at least one video sends a record, matching the case in
     * which initData started playback; every other course just finishes.
     */
    public void updateRecords() {
        if (courseBean.courseType.equals("0") && courseBean.presentType.equals("1")
                && courseBean.videoArrList != null && courseBean.videoArrList.size() > 0) {
            // The position in ms is integer-divided to whole seconds and round-tripped through a
            // String, e.g. 95430 ms gives "95" and then 95.
            iredUserCourseWatchRecord.watchTime = Integer.parseInt(mCourseDetailVideoplayer.getCurrentPosition() / 1000 + "");
            // The screen finishes on both success and error, so a failed upload never keeps the
            // user on this page, and the response is ignored.
            updateRecord(iredUserCourseWatchRecord).subscribe(resultBean -> {
                finish();
            }, throwable -> {
                finish();
            });
        } else {
            finish();
        }
    }

    /**
     * Serializes the record to a JSON request body through RetrofitManager and returns the
     * updateRecord call composed with BaseModel.observableToMain().
     */
    public Observable<ResultBean<CourseBean>> updateRecord(CourseBean.iredUserCourseWatchRecord iredUserCourseWatchRecord) {
        RequestBody mBody = RetrofitManager.getInstance().getJsonBody(iredUserCourseWatchRecord, CourseBean.iredUserCourseWatchRecord.class);
        return RetrofitManager.getInstance().createReq().updateRecord(mBody)
                .compose(BaseModel.observableToMain());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the activity is destroyed so it holds no playback resources.
        mCourseDetailVideoplayer.release();
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, the activity stays open; otherwise the
        // default back handling runs, which does not call updateRecords, so no watch record is
        // sent on that path.
        if (!mCourseDetailVideoplayer.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
