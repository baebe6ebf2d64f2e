/*
 * Shows data for one live room, whose id comes from the "mRoomId" intent extra. onCreate styles
 * the status bar, hides the base action bar, and then runs initView and loadData in that order.
 * initView reads the room id and wires the back button; loadData asks LiveDataPresenter for that
 * room's data. The presenter answers through the view methods of
 * LiveDataConstracts.AddNewCommondityView, which are all empty here, so nothing on screen changes
 * when results arrive.
 */
package com.ixmevik.student.mvp.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.live.Presenter.LiveDataPresenter;
import com.ixmevik.student.mvp.live.constract.LiveDataConstracts;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;

import java.io.File;

public class LiveDataActivity extends AppBarActivity<LiveDataPresenter> implements LiveDataConstracts.AddNewCommondityView {

     /**
      * Set to -1 when the extra is missing, and that value is still passed to the presenter.
      */
     int mRoomId;
     private File mFile;
    ImageView id_course_gh_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this,
                /*是否需要改变状态SearchBar背景颜色*/true,
                /*是否需要改变状态SearchBar字体颜色*/true,
                /*颜色*/ 0);
        hideBaseActionBar();
        // initView must run before loadData, because loadData reads the mRoomId that initView
        // fills in.
        initView();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_newcommondity_layout;
    }

    @Override
    public View getLayoutView() {
        return null;
    }


    @Override
    public LiveDataPresenter getPresenter() {
        // Each call creates a new presenter with this activity as its view.
        return new LiveDataPresenter(this);
    }

    @Override
    public void updateView(IRedRoomInfo userInfo) {

    }

    @Override
    public void onSaveFaild(String msg) {

    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void initView() {

        mRoomId = getIntent().getIntExtra("mRoomId", -1);
        id_course_gh_back = findViewById(R.id.id_course_gh_back);
        id_course_gh_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void loadData() {
        // mPresenter is the base class's field; this activity never assigns it itself.
        mPresenter.getLiveData(mRoomId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle logging only.
        LogUtils.e("onStart --> ExamineMainActivity");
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
