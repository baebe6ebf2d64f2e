/*
 * Shows one homework submission with its score, the teacher's evaluation, and the student's image,
 * text, video or attachment. onCreate reads the WorkBean passed in the intent, picks a
 * homeworkStudentId and asks the presenter for the detail, and the presenter answers through
 * updateView. Which parts appear depends on homeworkSubmitType of the bean passed in, while their
 * contents come from the fetched bean kept in studentWorkBean. Tapping the image opens it in a
 * dialog, and tapping the video thumbnail starts VedioActivity.
 */
package com.ixmevik.student.mvp.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.course.constacts.CourseWorkDetailConstracts;
import com.ixmevik.student.mvp.course.presenter.CourseWorkDetailPresenter;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.views.MyImageDialog;

public class WorkDetailActivity extends AppBarActivity<CourseWorkDetailPresenter> implements CourseWorkDetailConstracts.CourseWorkDetailView {
    /**
     * Bean passed in through the intent; its homeworkSubmitType decides which submission parts are
     * shown.
     */
    WorkBean orderWorkBean;
    /**
     * Bean delivered to updateView; supplies the score, evaluation and submission contents.
     */
    WorkBean studentWorkBean;
    /**
     * Intent extra key under which the caller stores the WorkBean.
     */
    public static String WORKEAN;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();
        // Read before the request is made, so the caller must supply this bean; updateView reads
        // it again later.
        orderWorkBean = (WorkBean) getIntent().getSerializableExtra(WORKEAN);
        initView();
        // The bean's own homeworkStudentId is preferred; only when it is null is the separate
        // "homeworkStudentId" string extra used.
        if(null!=orderWorkBean.homeworkStudentId){
            mPresenter.getCourseWorkDetail(orderWorkBean.homeworkStudentId);
        }else{
            String homeworkStudentId = getIntent().getStringExtra("homeworkStudentId");
            mPresenter.getCourseWorkDetail(homeworkStudentId);
        }

    }

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private TextView mTvWorkdetailScore;
    private TextView mTvWorkdetailDraftFlg;
    private TextView mTvWorkdetailScoretext;
    private TextView mTvWorkdetailTeacherText;
    private TextView mTvWorkdetailText;
    private LinearLayout mLyWorkdetailMyfile;
    private TextView mTvWorkdetailFile;
    private ImageView mImgWorkdetailImg;
    private ImageView mImgWorkdetailVideo;

    @Override
    public void initView() {
        mIdTitleBack = findViewById( R.id.id_title_back );
        mIdTitle = findViewById( R.id.id_title );
        mIvTitleRight = findViewById( R.id.iv_title_right );
        mIdTitle.setText( "作业详情" );
        mTvWorkdetailScore = findViewById( R.id.tv_workdetail_score );
        mTvWorkdetailDraftFlg = findViewById( R.id.tv_workdetail_draftFlg );
        mTvWorkdetailScoretext = findViewById( R.id.tv_workdetail_scoretext );
        mTvWorkdetailTeacherText = findViewById( R.id.tv_workdetail_teacher_text );
        mTvWorkdetailText = findViewById( R.id.tv_workdetail_text );
        mLyWorkdetailMyfile = findViewById( R.id.ly_workdetail_myfile );
        mTvWorkdetailFile = findViewById( R.id.tv_workdetail_file );
        mImgWorkdetailImg = findViewById( R.id.img_workdetail_img );
        mImgWorkdetailVideo = findViewById( R.id.img_workdetail_video );

        mIdTitleBack.setOnClickListener( view -> finish() );
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_course_work_detail;
    }

    @Override
    public void updateView(WorkBean workBean) {
        // Kept in a field so the image click listener can read studentImg later.
        studentWorkBean =workBean;

        //判断是否已审核
        if(workBean.scoreDraftFlg.equals("0")){
            //已审核
            mTvWorkdetailScore.setText(studentWorkBean.homeworkScore);
            mTvWorkdetailTeacherText.setText(studentWorkBean.homeworkEvaluate);
        }else {
            // Any flag other than "0" shows placeholder text and blanks the score; in the "0"
            // branch the draft-flag view keeps whatever the layout gave it.
            mTvWorkdetailDraftFlg.setText("暂无分数");
            mTvWorkdetailScore.setText("");
            mTvWorkdetailScoretext.setText("");
            mTvWorkdetailTeacherText.setText("暂无评价");
        }

        // contains matches a substring, so one type string can turn on several parts: e.g. "1,3"
        // shows both the text and the image, and "24" shows the video and the attachment.
        if(orderWorkBean.homeworkSubmitType.contains("3")){
            // Visibility follows the type alone, so the image view is shown even when studentImg
            // is null and nothing is loaded into it.
            if(studentWorkBean.studentImg!=null){
                Glide.with(this)
                        .load(studentWorkBean.studentImg)
                        .centerCrop()
                        .into(mImgWorkdetailImg);
            }
            mImgWorkdetailImg.setVisibility(View.VISIBLE);
        }else{
            mImgWorkdetailImg.setVisibility(View.GONE);
        }
        if(orderWorkBean.homeworkSubmitType.contains("1")){
            if(studentWorkBean.studentText!=null){
                mTvWorkdetailText.setText(studentWorkBean.studentText);
            }
            mTvWorkdetailText.setVisibility(View.VISIBLE);
        }else{
            mTvWorkdetailText.setVisibility(View.GONE);
        }
        if(orderWorkBean.homeworkSubmitType.contains("4")){
            if(studentWorkBean.studentVideo!=null){
                loadCover(mImgWorkdetailVideo , studentWorkBean.studentVideo , this);
            }
            mImgWorkdetailVideo.setVisibility(View.VISIBLE);
        }else{
            mImgWorkdetailVideo.setVisibility(View.GONE);
        }
        // The attachment row is made visible only when studentAppendix is non-null; with a null
        // value its visibility is left as the layout set it.
        if(orderWorkBean.homeworkSubmitType.contains("2")){
            if(studentWorkBean.studentAppendix!=null){
                mLyWorkdetailMyfile.setVisibility(View.VISIBLE);
                mTvWorkdetailFile.setText(studentWorkBean.studentAppendix);
            }
        }else{
            mTvWorkdetailFile.setText("");
            mLyWorkdetailMyfile.setVisibility(View.GONE);
        }
        // Listeners are set again on each updateView call, replacing earlier ones; the dialog
        // receives studentImg along with fixed offsets.
        mImgWorkdetailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgWorkdetailImg.setDrawingCacheEnabled(true);
                MyImageDialog dialog = new MyImageDialog(WorkDetailActivity.this, 0, 0, -300, studentWorkBean.studentImg);
                dialog.show();

            }
        });
        // workBean here is the same object stored in studentWorkBean by this call.
        mImgWorkdetailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is started when studentVideo is null.
                if(workBean.studentVideo!=null){
                    Intent intent =new Intent(WorkDetailActivity.this, VedioActivity.class);
                    intent.putExtra("setUrl",workBean.studentVideo);
                    intent.putExtra("name","作业视频");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 作用:使用Glide获取视频的第一帧图片
     * @param imageView
     * @param url
     */
    public static void loadCover(ImageView imageView , String url , Context context ) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // frame(0) asks for the frame at time 0 microseconds of the video at url;
        // setDefaultRequestOptions applies these options to the request manager for this context,
        // not only to this one load.
        Glide.with(context).
                setDefaultRequestOptions(new RequestOptions()
                        .frame(0)
                        .centerCrop()
                )
                .load(url)
                .into(imageView);


    }

    @Override
    public View getLayoutView() {
        // Returns null, leaving getLayoutId as the only layout this class supplies.
        return null;
    }

    @Override
    public CourseWorkDetailPresenter getPresenter() {
        // Each call creates a new presenter bound to this view.
        return new CourseWorkDetailPresenter(this);
    }

}
