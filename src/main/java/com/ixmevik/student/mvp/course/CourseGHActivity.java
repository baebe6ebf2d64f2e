/*
 * A screen whose only behavior is a back control that closes it. onCreate calls the base onCreate,
 * styles the status bar, hides the base action bar and then attaches the click listener.
 * initListener dereferences id_base_back, which initView assigns, so initView must have run before
 * initListener is called. The start and resume callbacks only write log lines, and onClick and
 * onDestroy just defer to the superclass.
 */
package com.ixmevik.student.mvp.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.course.constacts.CourseGHConstract;
import com.ixmevik.student.mvp.course.presenter.CourseGHPresenter;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;

public class CourseGHActivity extends AppBarActivity<CourseGHPresenter> implements CourseGHConstract.IMainView {

    private ImageView id_base_back;


    @Override
    public CourseGHPresenter getPresenter() {
        // Creates a new CourseGHPresenter bound to this activity each time it is called.
        return new CourseGHPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_gh;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();

        initListener();

    }


    @Override
    public void initView() {

        // The back control is looked up by id_course_gh_back, not by a shared title id.
        id_base_back = findViewById(R.id.id_course_gh_back);

    }


    public void initListener() {
        // The listener closes the screen through onNoDoubleClick rather than a plain onClick.
        id_base_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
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
