/*
 * Lets a teacher pick a school and class for a live session. One request returns every school
 * together with its class list. Schools fill the left list, and tapping any school except the
 * first checks it alone and fills the right list from that school's own classList, with no further
 * request. Tapping a class, or tapping the first school, ends the activity with result code 402
 * and the extras LiveTeacherSchoolId, LiveTeacherClassId and LiveTeacherClassName. The two inner
 * adapters hold the row data and forward taps through the two listener interfaces declared here.
 */
package com.ixmevik.student.mvp.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TeacherTabBean;
import com.ixmevik.student.beans.TeacherTabBeans;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.LoadProgressDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播时 老师选择班级
 */
public class LiveTeacherTagListActivity extends BaseGActivity {
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private RecyclerView mRvTablist1; //左侧列表
    private RecyclerView mRvTablistChild; //右侧列表对应点击内容 LiveTagChildAdapter

    LoadProgressDialog loadProgressDialog;
    /**
     * Schools from the last successful response. The left adapter and the click handler share this
     * same list, so setting isChecked here changes what the adapter draws after a refresh.
     */
    List<TeacherTabBean> teacherTabBeanList = new ArrayList();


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
        mIdTitle.setText("院校班级");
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
     * 加载学校列表
     */
    public void loadCourseListData() {
        getSchoolAndClassList().subscribe(/* onNext */ courseResultBean -> {
            // Nothing is shown when handleResultData yields null or handleEmptyData reports no
            // schools.
            TeacherTabBeans teacherTabBeans = handleResultData(courseResultBean);
            if (teacherTabBeans == null)
                return;
            if (handleEmptyData(teacherTabBeans.items)) {
                return;
            }
            teacherTabBeanList = teacherTabBeans.items;
            liveTacherTagAdapter = new LiveTacherTagAdapter(this, teacherTabBeanList,
                    R.layout.item_tab_text, new OnIteBtnClickListener() {
                @Override
                public void clickNegative(int position, TeacherTabBean item) {
                    // The first row is a fixed choice: it returns that school's id with class id
                    // "-1" and the name "仅自己可见", without opening its classes.
                    if (position == 0) { //第一项 仅自己可见
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("LiveTeacherSchoolId", item.schoolId);
                        bundle.putString("LiveTeacherClassId", "-1");
                        bundle.putString("LiveTeacherClassName", "仅自己可见");
                        intent.putExtras(bundle);
                        setResult(402, intent);
                        finish();
                    } else {
                        // Matching is by schoolId, so the tapped school and any entry sharing its
                        // id become checked, and all others are unchecked.
                        for (TeacherTabBean tabBean : teacherTabBeanList) {
                            if (tabBean.schoolId.equals(item.schoolId)) {
                                tabBean.isChecked = true;
                            } else {
                                tabBean.isChecked = false;
                            }
                        }
                        if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                            loadProgressDialog.show();
                        }
                        liveTacherTagAdapter.updateData(teacherTabBeanList);
                        liveTacherTagAdapter.notifyDataSetChanged();
                        // The right list is built synchronously from the tapped bean's classList.
                        setmRvTablist1(item);
                    }
                }
            });
            mRvTablist1.setAdapter(liveTacherTagAdapter);
            // No school has been tapped yet at this point, so liveTagListAdapter is still null and
            // the right list starts empty.
            mRvTablistChild.setAdapter(liveTagListAdapter);
        }, /* onError */ throwable -> doResultException(throwable.getMessage()));
    }

    //左侧点击列表对应右侧数据
    public void setmRvTablist1(TeacherTabBean tabBean) {
        // Each call makes a fresh adapter over tabBean.classList. The listener captures tabBean,
        // so the school id it returns belongs to the school whose classes are shown.
        liveTagListAdapter = new LiveTagChildAdapter(this, tabBean.classList,
                R.layout.item_tab_text, new OnItemTabBeanClickListener() {
            @Override
            public void clickNegative(TeacherTabBean.TeacherClassTabBean item) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("LiveTeacherSchoolId", tabBean.schoolId);
                bundle.putString("LiveTeacherClassId", item.classId);
                bundle.putString("LiveTeacherClassName", item.className);
                intent.putExtras(bundle);
                setResult(402, intent);
                finish();
            }
        });

        // The dialog shown by the school tap is closed here, right after the adapter is built,
        // because no network call follows.
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        mRvTablistChild.setAdapter(liveTagListAdapter);
        liveTagListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取学校和班级信息
     */
    public Observable<ResultBean<TeacherTabBeans>> getSchoolAndClassList() {
        // This single request carries both schools and their classes, and the subscriber in
        // loadCourseListData sets adapters directly from its result.
        return RetrofitManager
                .getInstance()
                .createReq()
                .getSchoolAndClassList()
                .compose(BaseModel.observableToMain());
    }

    /**
     * School adapter, created in loadCourseListData and used by its own click listener to call
     * updateData.
     */
    LiveTacherTagAdapter liveTacherTagAdapter;
    /**
     * Class adapter; it stays null until a school other than the first is tapped.
     */
    LiveTagChildAdapter liveTagListAdapter;

    /**
     * 学校列表 adapter
     */
    public class LiveTacherTagAdapter extends BaseRecyclerAdapter<TeacherTabBean> {
        /**
         * Row data read by getItemCount. It starts as the constructor's list and is replaced by
         * updateData.
         */
        private List<TeacherTabBean> mDatas = new ArrayList<>();
        Context mcontext;

        public LiveTacherTagAdapter(Context context, List<TeacherTabBean> mData, int itemLayoutId, OnIteBtnClickListener onItemBtnClickListener) {
            super(context, mData, itemLayoutId);
            mDatas = mData;
            monItemBtnClickListener = onItemBtnClickListener;
            mcontext = context;
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows when the list is null.
            return mDatas == null ? 0 : mDatas.size();
        }

        /**
         * Swaps the list and redraws every row.
         */
        public void updateData(List<TeacherTabBean> list) {
            this.mDatas = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id names a row slot, not a school.
            return position;
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final TeacherTabBean item, final int position) {
            holder.setText(R.id.item_tabtext, item.schoolName);
            // Checked rows show the marker view, the darker text color and a white background.
            // Unchecked rows hide the marker with GONE so it takes no space, use the other text
            // color and a #F9FAFB background. Both branches set every property because recycled
            // rows would otherwise keep the previous row's style.
            if (item.isChecked) {
                holder.setVisibility(R.id.view_item_tabtext, View.VISIBLE);
                holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_111111));
                holder.getView(R.id.item_tabtext).setBackgroundColor(0xffffffff);
            } else {
                holder.setVisibility(R.id.view_item_tabtext, View.GONE);
                holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_34373E));
                holder.getView(R.id.item_tabtext).setBackgroundColor(Color.parseColor("#F9FAFB"));
            }

            // The listener captures position and item at bind time, and position is what the
            // activity tests against 0.
            holder.getView(R.id.item_tabtext).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    monItemBtnClickListener.clickNegative(position, item);
                }
            });
        }

        // 定义监听接口引用
        OnIteBtnClickListener monItemBtnClickListener;
    }

    // 按钮点击 监听接口
    public interface OnIteBtnClickListener {
        /**
         * position is the row index of the tapped school and item is its bean.
         */
        void clickNegative(int position, TeacherTabBean item);
    }


    // 按钮点击 监听接口
    public interface OnItemTabBeanClickListener {
        /**
         * Receives only the tapped class; the school comes from the code that built the adapter.
         */
        void clickNegative(TeacherTabBean.TeacherClassTabBean item);
    }

    public class LiveTagChildAdapter extends BaseRecyclerAdapter<TeacherTabBean.TeacherClassTabBean> {
        /**
         * Class rows for one school, with the same null handling as the school adapter.
         */
        private List<TeacherTabBean.TeacherClassTabBean> mDatas = new ArrayList<>();
        Context mcontext;

        public LiveTagChildAdapter(Context context, List<TeacherTabBean.TeacherClassTabBean> mData, int itemLayoutId, OnItemTabBeanClickListener onItemBtnClickListener) {
            super(context, mData, itemLayoutId);
            mDatas = mData;
            monItemBtnClickListener = onItemBtnClickListener;
            mcontext = context;
        }

        @Override
        public int getItemCount() {
            // Zero rows when the school's classList is null.
            return mDatas == null ? 0 : mDatas.size();
        }

        public void updateData(List<TeacherTabBean.TeacherClassTabBean> list) {
            this.mDatas = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final TeacherTabBean.TeacherClassTabBean item, final int position) {
            // Class rows carry no checked style and show only className.
            holder.setText(R.id.item_tabtext, item.className);

            holder.getView(R.id.item_tabtext).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Passes only the class bean; setmRvTablist1 adds the school id when it builds
                    // the result.
                    monItemBtnClickListener.clickNegative(item);
                }
            });
        }

        // 定义监听接口引用
        OnItemTabBeanClickListener monItemBtnClickListener;
    }
}
