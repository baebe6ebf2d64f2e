/*
 * Shows a two-pane picker of live channel columns. On load it fetches the parent columns, checks
 * the first and fetches that parent's child columns. Tapping a parent makes it the only checked
 * one, shows the loading dialog and fetches its children into the right list. Tapping a child ends
 * the activity with result code 400 and the chosen TabBean under the key "LiveTag". Both requests
 * go through RetrofitManager composed with BaseModel.observableToMain(), and their callbacks
 * update the views directly.
 */
package com.ixmevik.student.mvp.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TabBean;
import com.ixmevik.student.beans.TabBeans;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.LiveTagAdapter;
import com.ixmevik.student.mvp.course.adapter.LiveTagChildAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.LoadProgressDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道栏目列表
 */
public class LiveTagListActivity extends BaseGActivity {
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private RecyclerView mRvTablist1; //左侧列表
    private RecyclerView mRvTablistChild; //右侧列表对应点击内容 LiveTagChildAdapter

    LoadProgressDialog loadProgressDialog;
    /**
     * Parent columns shown in the left list. Each successful load replaces this list, and the
     * checked flags of its items are what the left adapter draws.
     */
    private List<TabBean> Tablist = new ArrayList();
    /**
     * Child columns of the selected parent; each successful child response replaces this list.
     */
    private List<TabBean> TabListBeanlist = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_tablist;
    }

    @Override
    protected void initView() {
        mIdTitleBack = (ImageView) findViewById(R.id.id_title_back);
        mIdTitle = (TextView) findViewById(R.id.id_title);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mRvTablist1 = findViewById(R.id.rv_tablist1);
        mRvTablistChild = findViewById(R.id.rv_tablist_child);
        mRvTablist1.setLayoutManager(new LinearLayoutManager(this));
        mRvTablistChild.setLayoutManager(new LinearLayoutManager(this));
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
        mIdTitle.setText("频道栏目");
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        loadCourseListData();
    }


    /**
     * 加载父栏目列表，默认选中第一项
     */
    public void loadCourseListData() {
        rootList().subscribe(/* onNext */ courseResultBean -> {
            // The left list is left untouched when handleResultData yields null or handleEmptyData
            // reports the items empty.
            TabBeans courseBeans = handleResultData(courseResultBean);
            if (courseBeans == null)
                return;
            if (handleEmptyData(courseBeans.items)) {
                return;
            }
            Tablist = courseBeans.items;
            // Guards the Tablist.get(0) calls below against a null or empty list.
            if (Tablist == null || Tablist.size() <= 0) {
                return;
            }
            // The first parent starts checked, and its children are requested at the end of this
            // callback.
            Tablist.get(0).setChecked(true);
            liveTagAdapter = new LiveTagAdapter(this, Tablist,
                    R.layout.item_tab_text, new LiveTagAdapter.OnIteBtnClickListener() {
                        @Override
                        public void clickNegative(TabBean item) {
                            // Matching is by columnId, so the tapped parent and any entry sharing
                            // its columnId end up checked, and all others are cleared.
                            for (TabBean tabBean : Tablist) {
                                if (tabBean.columnId.equals(item.columnId)) {
                                    tabBean.setChecked(true);
                                } else {
                                    tabBean.setChecked(false);
                                }
                            }
                            // The dialog stays up until the child request finishes; setmRvTablist1
                            // dismisses it on both success and error.
                            if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                                loadProgressDialog.show();
                            }
                            liveTagAdapter.updateData(Tablist);
                            liveTagAdapter.notifyDataSetChanged();
                            // Appending "" turns columnId into the String that the child request
                            // takes.
                            setmRvTablist1(item.columnId + "");
                        }
                    });
            mRvTablist1.setAdapter(liveTagAdapter);
            // The first child load runs without the dialog, since it was never shown on this path.
            setmRvTablist1(Tablist.get(0).columnId + "");
        }, /* onError */ throwable -> doResultException(throwable.getMessage()));
    }

    //左侧点击列表对应右侧数据
    public void setmRvTablist1(String columnId) {
        iredXnzbColumnqueryById(columnId).subscribe(/* onNext */ courseResultBean -> {
            // Dismissing first means the dialog also closes when the response is then rejected as
            // null or empty.
            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
            // Clearing the adapter before checking the response leaves the right list blank when
            // the new parent has no children, instead of showing the previous parent's children.
            mRvTablistChild.setAdapter(null);
            TabBeans courseBeans = handleResultData(courseResultBean);
            if (courseBeans == null)
                return;
            if (handleEmptyData(courseBeans.items)) {
                return;
            }
            TabListBeanlist = courseBeans.items;
            // Every child is marked checked before the list is handed to LiveTagChildAdapter.
            for (TabBean tabBean : TabListBeanlist) {
                tabBean.setChecked(true);
            }
            liveTagListAdapter = new LiveTagChildAdapter(this, TabListBeanlist,
                    R.layout.item_tab_text, item -> {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("LiveTag", item);
                intent.putExtras(bundle);
                // The caller receives result code 400 with the Serializable TabBean, and finish()
                // closes the picker right after.
                setResult(400, intent);
                finish();
            });

            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
            mRvTablistChild.setAdapter(liveTagListAdapter);
            liveTagListAdapter.notifyDataSetChanged();

        }, /* onError */ throwable -> {
            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
            // On failure the right list is also cleared before the message goes to
            // doResultException.
            mRvTablistChild.setAdapter(null);
            doResultException(throwable.getMessage());
        });
    }

    /**
     * 根据直播栏目ID查看下级列表
     */
    public Observable<ResultBean<TabBeans>> iredXnzbColumnqueryById(String columnId) {
        // Only one request is made, with page 1 (pages start at 1) and 20 as the second argument,
        // so children past that page are never loaded here.
        return RetrofitManager
                .getInstance()
                .createReq()
                .rootList(1, 20, columnId)//pageNo 当前页码从 1开始
                .compose(BaseModel.observableToMain());
    }

    /**
     * 获取父栏目列表
     */
    public Observable<ResultBean<TabBeans>> rootList() {
        // The same first-page request without a columnId returns the top-level columns.
        return RetrofitManager
                .getInstance()
                .createReq()
                .rootList(1, 20)//pageNo 当前页码从 1开始
                .compose(BaseModel.observableToMain());
    }

    /**
     * Created inside loadCourseListData, and its own click listener calls back into it. That works
     * because taps can only arrive after the adapter has been assigned and attached.
     */
    LiveTagAdapter liveTagAdapter;
    LiveTagChildAdapter liveTagListAdapter;

}
