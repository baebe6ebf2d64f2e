/*
 * Shows a student's course home screen: counters, a short course list, a course table and a
 * banner, plus tiles that open other screens and a picker that switches class. Views are bound in
 * initView and listeners attached in initData, which onCreateView calls in that order, while data
 * loading starts in onResume. Each loader reads the profile from ProfileManager into the shared
 * userInfo field, builds a Retrofit request routed through BaseModel.observableToMain, subscribes,
 * writes the result to its views and passes errors to doResultException. The same reload sequence
 * runs on resume, on becoming visible with a changed class, after a pull-to-refresh relogin and
 * after a class is picked; only resume and relogin also reload the banner.
 */
package com.ixmevik.student.mvp.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.BannerBean;
import com.ixmevik.student.beans.BannersBean;
import com.ixmevik.student.beans.ClassUserBean;
import com.ixmevik.student.beans.ClassUserBeans;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.beans.CourseBeans;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.ShopBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.fragment.BaseGkxFragment;
import com.ixmevik.student.mvp.course.adapter.CourseAdapter;
import com.ixmevik.student.mvp.course.adapter.CourseListAdapter;
import com.ixmevik.student.mvp.course.adapter.CourseTableAdapter;
import com.ixmevik.student.mvp.examine.ExamineScoreActivity;
import com.ixmevik.student.mvp.examine.MyExamineActivity;
import com.ixmevik.student.mvp.live.BannerWebActivity;
import com.ixmevik.student.mvp.live.MyLiveActivity;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.mvp.shop.AddShopActivity;
import com.ixmevik.student.mvp.shop.MyShopActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.SharedPreferencesUtil;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.picker.PickerBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds view references bound once in initView and the mutable state the loaders share: the
 * current profile in userInfo, the picker entries in list, and the lists backing the two course
 * adapters.
 */
public class CourseFragment extends BaseGkxFragment {


    private LinearLayout mLyCourseFragmentMycourse;
    private RecyclerView mLyMycourseRecycle;
    private LinearLayout mLyCourseFragmentTable;
    private RecyclerView mLyCourseTableRecycle;
    private Banner mImgBanner;
    private RelativeLayout mLyCourseXnxp;
    private RelativeLayout mLyCourseXnsx;

    private SmartRefreshLayout mSwCourse;

    private LinearLayout mLyCourseQuzy;
    private LinearLayout mLyCourseLlzy;
    private LinearLayout mLyCourseSczy;
    private LinearLayout mLyCourseQbkh;
    private LinearLayout mLyCourseLlkh;
    private LinearLayout mLyCourseSckh;
    private LinearLayout mLyCourseQbkc;
    private LinearLayout mLyCourseDtk;
    private LinearLayout mLyCourseYtk;

    /**
     * Counter labels written only by getMessageBean, each from one field of the same MessageBean.
     */
    private TextView mTvCourseQuzy;
    private TextView mTvCourseLlzy;
    private TextView mTvCourseSczy;
    private TextView mTvCourseQbkh;
    private TextView mTvCourseLlkh;
    private TextView mTvCourseSckh;
    private TextView mTvCourseQbkc;
    private TextView mTvCourseDtk;
    private TextView mTvCourseYtc;
    private ImageView iv_course_gh;
    private ImageView iv_course_fragment_table;
    private LinearLayout mLyCourseKc;
    private LinearLayout mLyCourseZy;
    private LinearLayout mLyCourseKh;
    private LinearLayout mLyCourseZs;
    private LinearLayout mLyCourseCj;
    private LinearLayout mLyWork;
    /**
     * Shows the current class name, and its text also serves as state: the class picker preselects
     * the entry that matches it, and onHiddenChanged compares it with the profile to decide
     * whether to reload.
     */
    private TextView mTvCourseName;
    private LinearLayout lyChangeClass;


    /**
     * Log tag for the class id diagnostics written by the picker handler and getMessage.
     */
    private final String TAG = "CourseFragment";
    private RecyclerView mRecyclerView = null;
    private CourseAdapter mAdapter = null;
    CourseListAdapter courseListSAdapter;
    /**
     * Backs the short course list; loadCourseListData refills it with at most three entries, or
     * replaces it with the response list when that has three or fewer.
     */
    public List<CourseBean> courseList = new ArrayList<>();
    /**
     * Backs the course table adapter; reqServerCourseList points it at each response's items.
     */
    private List<CourseBean> mDatas = new ArrayList<>();
    private CourseTableAdapter courseTableAdapter;
    /**
     * Class picker entries, filled from userClassList in initData; kept as they were when a
     * response has no items or a non-200 code.
     */
    private List<PickerBean> list = new ArrayList<>();
    /**
     * Current profile, re-read from ProfileManager by onResume, onHiddenChanged, getMessage,
     * iredCourse_list and reqServerCourseListData, and replaced by reLogin; the picker writes the
     * chosen class into it.
     */
    UserInfo userInfo;

    /**
     * Reused by the shop tile handler for whichever activity it opens.
     */
    Intent intent;

    private LinearLayout lyKh;
    private LinearLayout lyClass;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, since initData attaches layout managers and click
        // listeners to the views initView binds; both run once per view creation, while data
        // loading waits for onResume.
        View rootView = inflater.inflate(R.layout.course_fragment_layouts, container, false);
        initView(rootView);
        initData();


        return rootView;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mLyCourseKc = view.findViewById(R.id.ly_course_kc);
        mLyCourseZy = view.findViewById(R.id.ly_course_zy);
        mLyCourseKh = view.findViewById(R.id.ly_course_kh);
        mLyCourseCj = view.findViewById(R.id.ly_course_cj);
        mLyCourseZs = view.findViewById(R.id.ly_course_zs);
        mLyCourseXnsx = view.findViewById(R.id.ly_course_xnsx);
        mLyCourseXnxp = view.findViewById(R.id.ly_course_xnxp);
        mLyCourseFragmentMycourse = view.findViewById(R.id.ly_course_fragment_mycourse);
        mLyMycourseRecycle = view.findViewById(R.id.ly_mycourse_recycle);
        mLyCourseFragmentTable = view.findViewById(R.id.ly_course_fragment_table);
        mLyCourseTableRecycle = view.findViewById(R.id.ly_course_table_recycle);
        mImgBanner = view.findViewById(R.id.img_banner);
        mSwCourse = view.findViewById(R.id.sw_course);
        mLyCourseQuzy = view.findViewById(R.id.ly_course_quzy);
        mLyCourseLlzy = view.findViewById(R.id.ly_course_llzy);
        mLyCourseSczy = view.findViewById(R.id.ly_course_sczy);
        mLyCourseQbkh = view.findViewById(R.id.ly_course_qbkh);
        mLyCourseLlkh = view.findViewById(R.id.ly_course_llkh);
        mLyCourseSckh = view.findViewById(R.id.ly_course_sckh);
        mLyCourseQbkc = view.findViewById(R.id.ly_course_qbkc);
        mLyCourseDtk = view.findViewById(R.id.ly_course_dtk);
        mLyCourseYtk = view.findViewById(R.id.ly_course_ytk);
        mTvCourseQuzy = view.findViewById(R.id.tv_course_quzy);
        mTvCourseLlzy = view.findViewById(R.id.tv_course_llzy);
        mTvCourseSczy = view.findViewById(R.id.tv_course_sczy);
        mTvCourseQbkh = view.findViewById(R.id.tv_course_qbkh);
        mTvCourseLlkh = view.findViewById(R.id.tv_course_llkh);
        mTvCourseSckh = view.findViewById(R.id.tv_course_sckh);
        mTvCourseQbkc = view.findViewById(R.id.tv_course_qbkc);
        mTvCourseDtk = view.findViewById(R.id.tv_course_dtk);
        mTvCourseYtc = view.findViewById(R.id.tv_course_ytc);
        mLyWork = view.findViewById(R.id.ly_work);
        mTvCourseName = view.findViewById(R.id.tv_course_name);
        lyKh = view.findViewById(R.id.ly_kh);
        lyClass = view.findViewById(R.id.ly_class);
        lyChangeClass = view.findViewById(R.id.line_change_class);
    }

    @Override
    public void initData() {
        super.initData();


        // Fetches the user's classes for the class picker; only the entries are stored here, and
        // neither the label nor the course data is touched.
        userClassList()
                .subscribe(response -> {
                    if (response.getCode() == 200) {
                        // An empty items list leaves earlier entries in place instead of clearing
                        // them, so the picker keeps its previous choices.
                        if(response.data.items.size()>0){
                            list.clear();
                            for (ClassUserBean item: response.data.items) {
                                // Each entry keeps the class name as its display text and classId
                                // as its id, which the picker confirm handler reads back.
                                list.add(new PickerBean(item.className,item.classId));
                            }
                        }


                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                }, throwable -> {
                    // Network errors go to the base class handler with only the exception message.
                    doResultException(throwable.getMessage());
                });


        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        //设置为垂直布局，这也是默认的
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLyMycourseRecycle.setLayoutManager(mLinearLayoutManager);
        mLyMycourseRecycle.setNestedScrollingEnabled(false);

        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(getContext());
        //设置为垂直布局，这也是默认的
        mLinearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        mLyCourseTableRecycle.setLayoutManager(mLinearLayoutManager2);
        mLyCourseTableRecycle.setNestedScrollingEnabled(false);

        //证书
        mLyCourseZs.setOnClickListener(v -> {
            // Most tiles simply start an activity, and several share a target: CourseListActivity
            // for three of them, and WorkListActivity and MyExamineActivity for two each.
            Intent intent = new Intent(getContext(), ZhengBookListActivity.class);
            getContext().startActivity(intent);
        });
        //课程列表
        mLyCourseKc.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            getContext().startActivity(intent);
        });


        //我的作业
        mLyWork.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), WorkListActivity.class);
            getContext().startActivity(intent);
        });
        //学习情境
        lyKh.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), MyExamineActivity.class);
            getContext().startActivity(intent);
        });




        //全部课程
        lyClass.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            getContext().startActivity(intent);
        });
        //我的考核
        mLyCourseKh.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), MyExamineActivity.class);
            getContext().startActivity(intent);
        });
        //我的成绩
        mLyCourseCj.setOnClickListener(view -> {

            //启动新的页面
            if (userInfo.putType!=null&&userInfo.putType.equals("1")){
                // The score screen opens only when putType is exactly "1"; the null check comes
                // first, so equals is never called on null, and any other value, including null,
                // shows a toast instead.
                Intent intent = new Intent(getContext(), ExamineScoreActivity.class);
                getContext().startActivity(intent);
            }else {
                ToastUtil.makeText(getContext(), "暂无成绩");
            }



        });
        //我的课程
        mLyCourseFragmentMycourse.setOnClickListener(view -> {
            //启动新的页面
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            getContext().startActivity(intent);
        });
        //课程表
        mLyCourseFragmentTable.setOnClickListener(view -> {
            //启动新的页面
            Intent intent = new Intent(getContext(), CourseTableListActivity.class);

            getContext().startActivity(intent);
        });
        //我的作业
        mLyCourseZy.setOnClickListener(view -> {
            //启动新的页面
            Intent intent = new Intent(getContext(), WorkListActivity.class);
            getContext().startActivity(intent);
        });
        //直播
        mLyCourseXnsx.setOnClickListener(view -> {
            //启动新的页面
            Intent intent = new Intent(getActivity(), MyLiveActivity.class);
            startActivity(intent);
        });
        //网店：没有则去开店，有则进入我的店铺
        mLyCourseXnxp.setOnClickListener(view -> {
            // Queries the user's shop on each click and lets the result decide the screen, so
            // nothing about the shop is cached here.
            iredEcShopqueryByUser()
                    .subscribe(resultBean -> {
                        // A null data field means the user has no shop, so the create-shop screen
                        // opens; otherwise the shop data is passed to the shop screen.
                        if (resultBean.data == null) {
                            intent=new Intent(getContext(), AddShopActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            intent=new Intent(getContext(), MyShopActivity.class);
                            // The cast requires the shop data's class to implement Serializable;
                            // if it does not, the cast throws ClassCastException inside the
                            // subscriber.
                            intent.putExtra("myshop",(Serializable) resultBean.data);
                            getContext().startActivity(intent);
                        }
                    }, throwable -> {
                        doResultException( throwable.getMessage());
                    });



        });
        mSwCourse.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwCourse.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh repeats the login check and reloads everything through reLogin;
                // finishRefresh is called as soon as reLogin returns and does not wait for the
                // subscriptions it starts.
                reLogin();
                refreshLayout.finishRefresh(true);
            }
        });

        //切换班级
        lyChangeClass.setOnClickListener(v->{
            // Builds the display strings in list order, so a picker index maps straight back to an
            // entry of list.
            List<String> picker = new ArrayList<>();
            int selectPos = 0;
            for (int i = 0; i < list.size(); i++) {
                picker.add(list.get(i).getShowText());
                // Preselects the entry whose text equals the current label. Example: entries A, B,
                // C with label B give selectPos 1; with no match it stays 0, and with duplicate
                // names the last match wins.
                if (mTvCourseName.getText().toString().equals(list.get(i).getShowText())) {
                    selectPos = i;
                }
            }

            // On confirm, the chosen class is written to four places: userInfo, the
            // IREDApplication statics, ProfileManager and shared preferences. It is written to
            // preferences so getMessage can recover the id later. This handler updates the label
            // and reloads the course lists and counters.
            OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(),
                    (options1, options2, options3, view) -> {
                        //返回的分别是三个级别的选中位置
                        if (list.isEmpty()) return;
                        // options1 is an index into picker, which lines up with list by
                        // construction; the emptiness check above guards this get.
                        userInfo.classesName = list.get(options1).getShowText();
                        userInfo.classId=list.get(options1).getId();
                        Log.e(TAG, "initData: setUserInfo classId" + userInfo.classId);
                        Log.e(TAG, "initData: setUserInfo className"+ userInfo.classesName);
                        Log.e(TAG, "initData: setUserInfo classId raw " + list.get(options1).getId());
                        Log.e(TAG, "initData: setUserInfo className raw "+  list.get(options1).getShowText());
                        // The statics, ProfileManager and preferences all receive the same values;
                        // userId is copied unchanged, and only the class fields come from the
                        // choice.
                        IREDApplication.chooseClassId = userInfo.classId;
                        IREDApplication.chooseClassName=userInfo.classesName;
                        IREDApplication.userId =userInfo.userId;
                        ProfileManager.getInstance().setUserInfo(userInfo);
                        // commit writes to storage before returning rather than in the background,
                        // so the getString reads logged just after see the new values.
                        SharedPreferencesUtil.INSTANCE.getSharePreference(IREDApplication.getApplication()).edit().putString("STUDENT_CLASS_ID",userInfo.classId).commit();
                        SharedPreferencesUtil.INSTANCE.getSharePreference(IREDApplication.getApplication()).edit().putString("STUDENT_CLASS_NAME",userInfo.classesName).commit();
                        Log.e(TAG, "initData: putString studentClassId "+  SharedPreferencesUtil.INSTANCE.getSharePreference(IREDApplication.getApplication()).getString("STUDENT_CLASS_ID", ""));
                        Log.e(TAG, "initData: putString studentClassName "+  SharedPreferencesUtil.INSTANCE.getSharePreference(IREDApplication.getApplication()).getString("STUDENT_CLASS_NAME", ""));
                        Log.e(TAG, "initData: userInfo studentClassId "+  userInfo.classId);
                        Log.e(TAG, "initData: userInfo studentClassName "+ userInfo.classesName);
                        // Reloads the same three parts as onHiddenChanged but not the banner,
                        // whose request takes no class id.
                        mTvCourseName.setText(userInfo.classesName);
                        reqServerCourseList();
                        getMessageBean();
                        loadCourseListData();



                    }).setSubmitText("确认")
                    .setCancelText("取消")
                    .setTitleText("")
                    .setSubCalSize(16)
                    .setSubmitColor(Color.parseColor("#ED263D"))
                    .setCancelColor(Color.parseColor("#AFAFAF"))
                    .setContentTextSize(16)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setCyclic(false, false, false)
                    .setSelectOptions(0)
                    .setOutSideCancelable(false)
                    .isDialog(false).isRestoreItem(true)
                    .setOutSideCancelable(false)
                    .build();
            // Overrides the builder's setSelectOptions(0) with the computed position.
            pickerView.setSelectOptions(selectPos);

            pickerView.show();
            pickerView.setPicker(picker);
        });



    }

    @Override
    public void onResume() {
        super.onResume();

        // The profile is re-read on every resume, so changes made on other screens reach this one.
        userInfo = ProfileManager.getInstance().getUserInfo();
        // Without a profile or userId the task is cleared and the login screen becomes its only
        // activity; no data is requested.
        if (userInfo == null || userInfo.userId == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        } else {
            // With a profile, all four parts load: course table, counters, short course list and
            // banner.
            mTvCourseName.setText(userInfo.classesName);
            reqServerCourseList();
            //个人统计数据的接口
            getMessageBean();
            //第一次进来加载的数据，需要初始化的数据
            loadCourseListData();
            //获取轮播的内容
            getBannerImg();


        }
    }

    private void getBannerImg() {
        Observable<ResultBean<BannersBean>> bannerImg_list = iredBannerImg();
        if (bannerImg_list != null) {
            bannerImg_list
                    .subscribe(bannerBeanResultBean -> {
                        BannersBean mBannersBean = bannerBeanResultBean.data;

                        // A response with no data leaves the banner as it was.
                        if (mBannersBean != null) {
                            useBanner(mBannersBean);
                        }

                    }, throwable -> {
                        doResultException( throwable.getMessage());
                    });

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden through a fragment transaction,
        // which does not trigger onResume.
        if (!hidden) {
            //页面显示出来了
            userInfo = ProfileManager.getInstance().getUserInfo();
            //班级变化时才刷新
            if (userInfo != null && userInfo.userId!=null && !mTvCourseName.getText().toString().equals(userInfo.classesName)) {
                mTvCourseName.setText(userInfo.classesName);
                reqServerCourseList();
                //个人统计数据的接口
                getMessageBean();
                //第一次进来加载的数据，需要初始化的数据
                loadCourseListData();
            }

        }

    }

    /*
    * 查询网店数据
    * */
    public Observable<ResultBean<ShopBean>> iredEcShopqueryByUser() {

        // Returns the request without subscribing, so the caller chooses the handlers.
        return RetrofitManager.getInstance()
                .createReq()
                .iredEcShopqueryByUser()
                .compose(BaseModel.observableToMain());
    }

    /*
     * 个人统计数据
     * */
    public void getMessageBean() {
        // getMessage returns null without a logged-in profile, and in that case the counters keep
        // their current text.
        Observable<ResultBean<MessageBean>> message = getMessage();
        if (message != null) {
            message
                    .subscribe(resultBean -> {
                        // handleResultData comes from the base fragment; a null result leaves the
                        // counters untouched.
                        MessageBean messageBean = handleResultData(resultBean);
                        if (messageBean != null) {
                            // Prefixing with an empty string makes each argument a String, so
                            // setText treats it as text whatever the field's type; an int would
                            // otherwise select the resource-id overload.
                            mTvCourseQuzy.setText("" + messageBean.homeworkSum);
                            mTvCourseLlzy.setText("" + messageBean.theoryHomework);
                            mTvCourseSczy.setText("" + messageBean.practiceHomework);

                            mTvCourseQbkh.setText("" + messageBean.schemeSum);
                            mTvCourseLlkh.setText("" + messageBean.theoryScheme);
                            mTvCourseSckh.setText("" + messageBean.practiceScheme);
                            mTvCourseQbkc.setText("" + messageBean.courseSum);
                            mTvCourseDtk.setText("" + messageBean.notYetCourseNumber);
                            mTvCourseYtc.setText("" + messageBean.finishCourseNumber);
                        }

                    }, throwable -> {
                        doResultException( throwable.getMessage());
                    });

        }
    }

    public Observable<ResultBean<MessageBean>> getMessage() {
        // Reads the profile again and may fill in its classId from preferences before the request
        // is built.
        userInfo = ProfileManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.userId != null) {
            Log.e(TAG, "first getMessage: userInfo.classId = " + userInfo.classId);
            // When the profile has no class id, the id the class picker saved under
            // STUDENT_CLASS_ID is written into the profile object; if nothing was saved,
            // getString's default is used.
            if(TextUtils.isEmpty(userInfo.classId)){
                userInfo.classId= SharedPreferencesUtil.INSTANCE.getSharePreference(IREDApplication.getApplication()).getString("STUDENT_CLASS_ID","");
                Log.e(TAG, "getMessage: 从sharedPreference 中获取classid = " + userInfo.classId);

            }
            Log.e(TAG, "getMessage: userInfo.classId = " + userInfo.classId);
            return RetrofitManager.getInstance().createReq()
                    .getMessage(userInfo.classId)
                    .compose(BaseModel.observableToMain());
        } else {
            // Null tells getMessageBean to skip the request.
            return null;
        }

    }

    /*
     * 第一次进来加载数据，最多显示三条
     * */
    public void loadCourseListData() {
        Observable<ResultBean<CourseBeans>> course_list = iredCourse_list();
        if (course_list != null) {
            course_list
                    .subscribe(courseResultBean -> {
                        CourseBeans courseBeans = handleResultData(courseResultBean);

                        if (courseBeans != null) {

                            // Cleared before refilling so entries from a previous load do not
                            // remain.
                            courseList.clear();

                            List<CourseBean> LIST = courseBeans.items;
                            // Example: seven items give courseList items 0, 1 and 2, while three
                            // or fewer make courseList the response's own list object rather than
                            // a copy.
                            if (LIST.size() > 3) {
                                for (int b = 0; b < 3; b++) {
                                    courseList.add(LIST.get(b));
                                }
                            } else {
                                courseList = courseBeans.items;
                            }
                            // A new adapter is built on every load rather than notifying the old
                            // one, so the adapter always holds the current courseList reference,
                            // which may have just been reassigned.
                            courseListSAdapter = new CourseListAdapter(getContext(), courseList, true, R.layout.item_course
                            );
                            mLyMycourseRecycle.setAdapter(courseListSAdapter);


                        }

                    }, throwable -> {
                        doResultException( throwable.getMessage());
                    });

        }
    }
    public void reLogin() {
        // The token check comes first: without a token the user is sent to login with the task
        // cleared, and no request is made.
        if(TextUtils.isEmpty(ProfileManager.getInstance().getToken())){

            Intent intent = new Intent(getContext(),LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        // autoLogin returns a fresh profile, which is stored through ProfileManager.login only
        // when it has a non-empty userId.
        reLogins().subscribe(response -> {
            userInfo = handleResultData(response);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.userId)) {
                    //保存数据全局使用
                    ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {

                        @Override
                        public void onSuccess() {
                            // After login succeeds, the profile is read back from ProfileManager
                            // instead of using the response object, so every loader sees the same
                            // stored profile.
                            userInfo = ProfileManager.getInstance().getUserInfo();


                            // A stored profile without userId sends the user to login, matching
                            // onResume.
                            if (userInfo != null && userInfo.userId != null) {
                                mTvCourseName.setText(userInfo.classesName);
                                reqServerCourseList();
                                //个人统计数据的接口
                                getMessageBean();
                                //第一次进来加载的数据，需要初始化的数据
                                loadCourseListData();
                                //获取轮播的内容
                                getBannerImg();
                            } else {
                                Intent intent = new Intent(getContext(), LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }
                    });
                }
            }
        }, throwable -> {
            doResultException( throwable.getMessage());
        });
    }

    public Observable<ResultBean<UserInfo>> reLogins() {
        return RetrofitManager.getInstance().createReq()
                .autoLogin()
                .compose(BaseModel.observableToMain());
    }

    /**
     * Always returns a request built from the profile's current classId, so a class chosen in the
     * picker is used on the next load.
     */
    public Observable<ResultBean<CourseBeans>> iredCourse_list() {
        userInfo = ProfileManager.getInstance().getUserInfo();


        return RetrofitManager.getInstance().createReq()
                .iredCourse_list(userInfo.classId, 1, 20, "1")
                .compose(BaseModel.observableToMain());
    }


    public Observable<ResultBean<BannersBean>> iredBannerImg() {

        // The banner request takes no arguments, so it does not change with the chosen class.
        return RetrofitManager.getInstance().createReq()
                .getBannerImg()
                .compose(BaseModel.observableToMain());
    }

    public void reqServerCourseList() {
        Observable<ResultBean<CourseBeans>> resultBeanObservable = reqServerCourseListData();
        if (resultBeanObservable != null) {
            resultBeanObservable
                    .subscribe(courseResultBean -> {
                        CourseBeans courseBeans = handleResultData(courseResultBean);
                        if (courseBeans != null) {
                            // The previous list is cleared before mDatas points at the new items;
                            // an adapter still holding the old list sees it empty until setAdapter
                            // below replaces that adapter.
                            mDatas.clear();
                            mDatas = courseBeans.items;
                            courseTableAdapter = new CourseTableAdapter(getContext(), mDatas, true, R.layout.item_course_table
                            );

                            // Replacing the adapter makes the table show the new list.
                            mLyCourseTableRecycle.setAdapter(courseTableAdapter);
                        }

                    }, throwable -> {
                        doResultException( throwable.getMessage());
                    });

        }
    }

    public Observable<ResultBean<CourseBeans>> reqServerCourseListData() {

        //定义一个观察者流
        userInfo = ProfileManager.getInstance().getUserInfo();

        // Keyed on userId rather than the class id; without a userId the null return makes
        // reqServerCourseList skip the request.
        if (userInfo != null && userInfo.userId != null) {
            return RetrofitManager.getInstance().createReq()
                    .iredConnttcourseList(userInfo.userId, "2").compose(BaseModel.observableToMain());
        } else {
            return null;
        }
    }

    /**
     * Sets up the banner anew on each call, which happens after every banner response on resume
     * and after relogin.
     */
    public void useBanner(BannersBean mBannersBean) {

        mImgBanner.addBannerLifecycleObserver(CourseFragment.this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()));
        // The adapter takes the banner list directly; each item loads its image with Glide and
        // gets its own click handler.
        mImgBanner.setAdapter(new BannerImageAdapter<BannerBean>(mBannersBean.banner) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                //图片加载自己实现
                Glide.with(holder.itemView)
                        .load(data.bannerUrl)
                        .into(holder.imageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转类型为0时不跳转
                        if (!data.clickJumpType.equals("0")) {
                            Intent intent = new Intent(getContext(), BannerWebActivity.class);
                            String url = "";
                            if (data.clickJumpType.equals("1")) {

                                url = data.jumpParam;

                            } else if (data.clickJumpType.equals("2")) {

                                url = "http://product.example/newsDetail?newsId=" + data.jumpParam;
                            }
                            intent.putExtra("url", url);
                            // Concatenating with an empty string turns a null share field into the
                            // text null instead of passing null.
                            intent.putExtra("shareContent", data.shareContent + "");
                            intent.putExtra("shareTitle", data.shareTitle + "");
                            getContext().startActivity(intent);
                        }

                    }
                });
            }
        }).addBannerLifecycleObserver(CourseFragment.this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()));


    }

    /**
     * Called only from initData, so the picker entries load when the view is created and not on
     * resume.
     */
    public Observable<ResultBean<ClassUserBeans>> userClassList() {
        return RetrofitManager.getInstance().createReq()
                .userClassList()
                .compose(BaseModel.observableToMain());
    }
}
