/*
 * Shows one homework assignment passed in through the intent as a WorkBean, and lets the student
 * open its image or video, download its appendix, or go on to their own submission. initView finds
 * the views and wires the click handlers. initData writes into those views, so it relies on
 * initView having run first. Every handler except the back button reads the same workBean field.
 * Tapping the my-work label fetches the submission by homeworkStudentId and, going by its draft
 * flag, opens a view screen or an edit screen.
 */
package com.ixmevik.student.mvp.course;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.DownloadUtil;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.MyImageDialog;

import io.reactivex.Observable;

import java.io.File;

public class WorkOrderActivity extends BaseGActivity implements View.OnClickListener {

    /**
     * Created anew for each download that starts, and dismissed by the success or failure
     * callback.
     */
    LoadProgressDialog loadProgressDialog;
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private TextView mTvWorkorderHomeworkname;
    private TextView mTvWorkorderHomeworktype;
    private TextView mTvWorkorderCommittime;
    private TextView mTvWorkorderHomeworkdesc;
    private ImageView mTvWorkorderHomeworkimg;
    private ImageView mTvWorkorderHomeworkvideo;
    private TextView mTvWorkorderHomeworkappendix;
    private ImageView mTvWorkorderHomeworkappendixDown;
    private TextView tvMywork;
    private LinearLayout ly_teacher_pdf;
    /**
     * Read from the intent in initData; the image, video, appendix and my-work handlers all
     * dereference it.
     */
    WorkBean workBean;
    /**
     * Both are set by downloads just before the file check; DOWNLOAD_PATH is read again inside the
     * download callbacks to report and open the saved file.
     */
    String DOWNLOAD_URL = "";
    String DOWNLOAD_PATH = "";

    @Override
    public void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mTvWorkorderHomeworkname = findViewById(R.id.tv_workorder_homeworkname);
        mTvWorkorderHomeworktype = findViewById(R.id.tv_workorder_homeworktype);
        mTvWorkorderCommittime = findViewById(R.id.tv_workorder_committime);
        mTvWorkorderHomeworkdesc = findViewById(R.id.tv_workorder_homeworkdesc);
        mTvWorkorderHomeworkappendix = findViewById(R.id.tv_workorder_homeworkappendix);
        mTvWorkorderHomeworkappendixDown = findViewById(R.id.tv_workorder_homeworkappendix_down);
        mTvWorkorderHomeworkimg = findViewById(R.id.tv_workorder_homeworkimg);
        mTvWorkorderHomeworkvideo = findViewById(R.id.tv_workorder_homeworkvideo);
        tvMywork = findViewById(R.id.tv_mywork);
        ly_teacher_pdf = findViewById(R.id.ly_teacher_pdf);
        mIdTitle.setText("作业要求");
        mIdTitleBack.setOnClickListener(view ->finish());
        mTvWorkorderHomeworkimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvWorkorderHomeworkimg.setDrawingCacheEnabled(true);
                // The dialog gets the homeworkImg URL itself, not the bitmap already loaded into
                // the ImageView.
                new MyImageDialog(WorkOrderActivity.this, 0, 0, -300, workBean.homeworkImg).show();
            }
        });
        mTvWorkorderHomeworkvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null URL is filtered here; initData hides this view when the URL is null
                // or empty, so an empty URL cannot be tapped.
                if (workBean.homeworkVideo != null) {
                    Intent intent = new Intent(WorkOrderActivity.this, VedioActivity.class);
                    intent.putExtra("setUrl", workBean.homeworkVideo);
                    intent.putExtra("name", "作业视频");
                    startActivity(intent);
                }
            }
        });
        mTvWorkorderHomeworkappendixDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloads(workBean.homeworkAppendix);
            }
        });
        // The bean's homeworkStudentId is passed as it is; nothing happens on tap if no user info
        // is stored.
        tvMywork.setOnClickListener(view -> getCourseWorkDetails(workBean.homeworkStudentId));
    }

    /**
     * 获取提交的作业
     */
    public void getCourseWorkDetails(String homeworkStudentId) {
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        // Without user info the request is never made and the tap has no visible effect.
        if (userInfo != null) {
            getCourseWorkDetail(homeworkStudentId).
                    subscribe(resultBean -> {
                        // A null result from handleResultData ends the callback without opening
                        // any screen.
                        WorkBean myWorkBean = handleResultData(resultBean);
                        if (myWorkBean == null) {
                            return;
                        }
                        // The fetched bean only chooses the target: draft flag "0" opens
                        // WorkDetailActivity, and any other value, including null, opens
                        // WorkDetailEditActivity; both get this screen's workBean and the same
                        // homeworkStudentId.
                        if ("0".equals(myWorkBean.draftFlg)) {
                            Intent intent = new Intent(WorkOrderActivity.this, WorkDetailActivity.class);
                            intent.putExtra(WorkDetailEditActivity.WORKEAN,workBean);
                            intent.putExtra("homeworkStudentId", homeworkStudentId);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(WorkOrderActivity.this, WorkDetailEditActivity.class);
                            intent.putExtra(WorkDetailEditActivity.WORKEAN,workBean);
                            intent.putExtra("homeworkStudentId", homeworkStudentId);
                            startActivity(intent);
                        }
                    }, throwable -> doResultException(throwable.getMessage()));
        }
    }

    /**
     * 查看详情
     */
    public Observable<ResultBean<WorkBean>> getCourseWorkDetail(String
                                                                        homeworkStudentId) {
        // Builds the Retrofit request and applies BaseModel.observableToMain; nothing is sent
        // until getCourseWorkDetails subscribes.
        return RetrofitManager.getInstance().createReq().getworkdetail(homeworkStudentId).
                compose(BaseModel.observableToMain());
    }

    @Override
    public void onClick(View v) {

    }

    public void downloads(String url) {
        // A null URL does nothing, with no dialog or message.
        if (url != null) {

            //解析出文件名称
            String urlname = url;
            if (url.contains("/")) {
                int lastIndex = url.lastIndexOf("/");
                urlname = url.substring(lastIndex);
            }

            //定义文件路径
            DOWNLOAD_URL = url;
            // The file goes directly under the external storage root, e.g. root path +
            // "/plan.pdf".
            DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + urlname;
            File file = new File(DOWNLOAD_PATH);
            // An existing file of the same name is opened instead of downloaded again, so the
            // local copy is matched by file name only, not by URL.
            if (!file.exists()) {
                loadProgressDialog = new LoadProgressDialog(this, "下载中……", false);
                loadProgressDialog.show();//显示进度条
                // Progress updates are ignored, so the dialog changes only when a success or
                // failure callback dismisses it.
                DownloadUtil.get().download(this, url, DOWNLOAD_PATH, urlname, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // The dialog, toast and file opening go through runOnUiThread so they run
                        // on the main thread whatever thread calls the listener.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadProgressDialog.dismiss();
                                ToastUtil.makeText(WorkOrderActivity.this, "下载成功，已经保存到路径：" + DOWNLOAD_PATH);
                                DownloadUtil.openFiles(WorkOrderActivity.this, DOWNLOAD_PATH);
                            }
                        });

                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadProgressDialog.dismiss();
                                ToastUtil.makeText(WorkOrderActivity.this, "下载失败");
                            }
                        });

                    }
                });
            } else {
                DownloadUtil.openFiles(this, DOWNLOAD_PATH);
            }

        }

    }

    @Override
    protected void initData() {
        workBean = (WorkBean) getIntent().getSerializableExtra(WorkDetailEditActivity.WORKEAN);
        // A draft flag of "0" labels the button for viewing; any other value, or null, labels it
        // for editing, which matches the split in getCourseWorkDetails.
        if (workBean.draftFlg != null) {
            if(workBean.draftFlg.equals("0")){
                tvMywork.setText("查看作业");
            }else {
                tvMywork.setText("编辑作业");
            }
        }else {
            tvMywork.setText("编辑作业");
        }
        if (workBean != null) {
            mTvWorkorderHomeworkname.setText(workBean.homeworkName);
            mTvWorkorderHomeworkdesc.setText(workBean.homeworkDesc);
            // Video and image views are shown only for non-null, non-empty URLs; the video view
            // also gets a bitmap loaded from the video URL through ImageLoader.loadBitmap.
            if (workBean.homeworkVideo != null && !workBean.homeworkVideo.isEmpty()) {
                mTvWorkorderHomeworkvideo.setVisibility(View.VISIBLE);
                ImageLoader.loadBitmap(this, workBean.homeworkVideo, mTvWorkorderHomeworkvideo);

            } else {
                mTvWorkorderHomeworkvideo.setVisibility(View.GONE);
            }
            if (workBean.homeworkImg != null && !workBean.homeworkImg.isEmpty()) {
                mTvWorkorderHomeworkimg.setVisibility(View.VISIBLE);
                ImageLoader.loadBitmap(this, workBean.homeworkImg, mTvWorkorderHomeworkimg);
            } else {
                mTvWorkorderHomeworkimg.setVisibility(View.GONE);
            }
        }
        // Only types "0" and "1" restyle the label; any other value or null leaves its text and
        // colors as the layout sets them.
        if (workBean.homeworkType != null) {
            if (workBean.homeworkType.equals("0")) {
                mTvWorkorderHomeworktype.setText("实操作业");
                mTvWorkorderHomeworktype.setTextColor(getResources().getColor(R.color.color_B08950));
                mTvWorkorderHomeworktype.setBackgroundColor(getResources().getColor(R.color.color_FCF9F4));
            } else if (workBean.homeworkType.equals("1")) {
                mTvWorkorderHomeworktype.setText("理论作业");
                mTvWorkorderHomeworktype.setTextColor(getResources().getColor(R.color.text_color_ED263D));
                mTvWorkorderHomeworktype.setBackgroundColor(getResources().getColor(R.color.color_FFEBEA));
            }
        }
        // The appendix panel appears whenever the field is non-null, even when it is empty, and
        // shows the raw appendix string as its text.
        if (workBean.homeworkAppendix != null) {
            ly_teacher_pdf.setVisibility(View.VISIBLE);
            mTvWorkorderHomeworkappendix.setText(workBean.homeworkAppendix);
        }else{
            ly_teacher_pdf.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_work_order;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart ---> ExamineMainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume ---> ExamineMainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
