/*
 * Lists the signed-in user's theory and practice assessments and opens the matching exam screen
 * for any section not yet completed. Each onResume calls reLogin. With a stored token, reLogin
 * repeats the automatic login, hands the returned user to ProfileManager.login and, on success,
 * calls setupData; with no token it sends the user to LoginActivity in a fresh task. setupData
 * caches the user in the userInfo field and requests the assessment scheme. On a 200 code it
 * passes the scheme to updateView, which shows or hides each section and styles its button from
 * the cached user's status flags.
 */
package com.ixmevik.student.mvp.examine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.IredCourseBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;
import com.ixmevik.student.mvp.examine.view.PracticeExamineActivity;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;

import io.reactivex.Observable;

/**
 * 我的考核
 */
public class MyExamineActivity extends BaseGActivity {
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private TextView mTvExamineIredtheoryStatus;//完成状态
    private TextView mTvExamineTheoreticalstrtime;//开始时间（月日）
    private TextView mTvExamineTheoreticalstrtimeYear;//开始时间（年份）
    private TextView mTvExamineTheoreticalendtime;//结束时间（月日）
    private TextView mTvExamineTheoreticalendtimeYear;//结束时间（年份）
    private TextView mTvExamineTheoretime;//考核时长（分钟）
    private TextView mTvExamineTheoryquestionnumber;//题目总数量
    private TextView mTvExamineResit;//补考次数
    private TextView mTvExaminePracticeStatus;//完成状态
    private TextView mTvExaminePracticestrtime;//开始时间（月日）
    private TextView mTvExaminePracticestrtimeYear;//开始时间（年份）
    private TextView mTvExaminePracticeendtime;//结束时间（月日）
    private TextView mTvExaminePracticeendtimeYear;//结束时间（年份）
    private TextView mTvExaminePracticequestionnumber;//题目总数量
    private TextView mTvExamineTheory;//进入答题
    private TextView mTvExaminePractice;//进入答题
    /**
     * Empty-state placeholder, shown when there is no scheme or when neither section has
     * questions.
     */
    private LinearLayout mIncludeNoContent;

    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mTvExamineIredtheoryStatus = findViewById(R.id.tv_examine_iredtheory_status);
        mTvExamineTheoreticalstrtime = findViewById(R.id.tv_examine_theoreticalstrtime);
        mTvExamineTheoreticalstrtimeYear = findViewById(R.id.tv_examine_theoreticalstrtime_year);
        mTvExamineTheoreticalendtime = findViewById(R.id.tv_examine_theoreticalendtime);
        mTvExamineTheoreticalendtimeYear = findViewById(R.id.tv_examine_theoreticalendtime_year);
        mTvExamineTheoretime = findViewById(R.id.tv_examine_theoretime);
        mTvExamineTheoryquestionnumber = findViewById(R.id.tv_examine_theoryquestionnumber);
        mTvExamineResit = findViewById(R.id.tv_examine_resit);
        mTvExaminePracticeStatus = findViewById(R.id.tv_examine_practice_status);
        mTvExaminePracticestrtime = findViewById(R.id.tv_examine_practicestrtime);
        mTvExaminePracticestrtimeYear = findViewById(R.id.tv_examine_practicestrtime_year);
        mTvExaminePracticeendtime = findViewById(R.id.tv_examine_practiceendtime);
        mTvExaminePracticeendtimeYear = findViewById(R.id.tv_examine_practiceendtime_year);
        mTvExaminePracticequestionnumber = findViewById(R.id.tv_examine_practicequestionnumber);
        mTvExamineTheory = findViewById(R.id.tv_examine_theory);
        mTvExaminePractice = findViewById(R.id.tv_examine_practice);
        mIncludeNoContent = findViewById(R.id.include_no_content);
    }

    /**
     * Only the static title bar is set here; the assessment content is loaded from onResume.
     */
    @Override
    protected void initData() {
        // 标题中间文字
        mIdTitle.setText("我的考核");
        // 标题返回按钮
        mIdTitleBack.setOnClickListener(v -> finish());
    }

    /**
     * Fills both sections from one scheme response. A null bean shows the placeholder and returns
     * before any section is touched, so each section keeps its earlier visibility. A section is
     * shown only when its details object is non-null and its question count is above zero, and
     * each shown section hides the placeholder.
     */
    public void updateView(IredCourseBeans beans) {
        if (beans == null) {
            mIncludeNoContent.setVisibility(View.VISIBLE);
            return;
        }
        // The placeholder starts visible and a hidden section never touches it, so the placeholder
        // is hidden only when at least one section is shown.
        mIncludeNoContent.setVisibility(View.VISIBLE);
        if (beans.iredTheory == null || beans.theoryQuestionNumber <= 0 ) {
            findViewById(R.id.theory_content_ln).setVisibility(View.GONE);
            findViewById(R.id.theory_title_ln).setVisibility(View.GONE);
        } else {
            mIncludeNoContent.setVisibility(View.GONE);
            findViewById(R.id.theory_title_ln).setVisibility(View.VISIBLE);
            findViewById(R.id.theory_content_ln).setVisibility(View.VISIBLE);
            // 剩余补考次数 = 可补考次数 - 已补考次数
            int lastresit = (Integer.parseInt(beans.resit == null ? "0" :beans.resit)
                    - Integer.parseInt(beans.userResit != null ? beans.userResit : "0"));
            // The time string is read as yyyy-MM-dd followed by anything: characters 5 to 9 give
            // MM-dd, whose dash becomes 月 and which gets 日 appended, giving MM月dd日, while
            // characters 0 to 3 give the year. A string shorter than 10 characters throws, and
            // setupData's catch absorbs it.
            mTvExamineTheoreticalstrtime.setText(beans.iredTheory.theoreticalStrtime.substring(5, 10).replace("-", "月").concat("日"));//开始月日
            mTvExamineTheoreticalstrtimeYear.setText(beans.iredTheory.theoreticalStrtime.substring(0, 4));//开始年份
            mTvExamineTheoreticalendtime.setText(beans.iredTheory.theoreticalEndtime.substring(5, 10).replace("-", "月").concat("日"));//结束月日
            mTvExamineTheoreticalendtimeYear.setText(beans.iredTheory.theoreticalEndtime.substring(0, 4));//结束年份
            mTvExamineTheoretime.setText(beans.iredTheory.theoreTime + "分钟");//时长单位分钟
            mTvExamineTheoryquestionnumber.setText(beans.theoryQuestionNumber + "题");//题目数量
            mTvExamineResit.setText(lastresit + "次");//剩余的补考次数
            // This sets styling only; the button stays clickable either way, and the listener
            // below decides whether a tap does anything.
            if (userInfo.baseStatus == 1) {//1已完成，其他未完成
                mTvExamineIredtheoryStatus.setText("已完成");
                mTvExamineIredtheoryStatus.setTextColor(getResources().getColor(R.color.black666666));

                mTvExamineTheory.setBackground(getResources().getDrawable(R.drawable.bg_radius_22_f1f1));
                mTvExamineTheory.setTextColor(getResources().getColor(R.color.color_FF7E7E7E));
                mTvExamineTheory.setText("已完成");
            } else {
                mTvExamineTheory.setBackground(getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
                mTvExamineTheory.setTextColor(getResources().getColor(R.color.white));
                mTvExamineTheory.setText("进入答题");
                mTvExamineIredtheoryStatus.setText("未完成");
                mTvExamineIredtheoryStatus.setTextColor(getResources().getColor(R.color.text_color_ED263D));
            }

            // A new listener replaces the earlier one each time updateView runs. It reads
            // userInfo.baseStatus at tap time, so a completed theory section ignores taps.
            // Otherwise it starts ExamineMainActivity with the duration under the extra key
            // theoreTime.
            mTvExamineTheory.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    //进入答题
                    if (userInfo.baseStatus != 1) {
                        Intent intent = new Intent(MyExamineActivity.this, ExamineMainActivity.class);
                        intent.putExtra("theoreTime", beans.iredTheory.theoreTime);
                        startActivity(intent);
                    }

                }
            });
        }

        // Mirrors the theory section using the practice fields and zgStatus, but it has no retake
        // count and no duration label; the practice duration is only passed to the next screen.
        if (beans.iredPractice == null || beans.practiceQuestionNumber <= 0){
            findViewById(R.id.practice_content_ln).setVisibility(View.GONE);
            findViewById(R.id.practice_title_ln).setVisibility(View.GONE);
        }else{
            mIncludeNoContent.setVisibility(View.GONE);
            findViewById(R.id.practice_content_ln).setVisibility(View.VISIBLE);
            findViewById(R.id.practice_title_ln).setVisibility(View.VISIBLE);
            mTvExaminePracticestrtime.setText(beans.iredPractice.practiceStrtime.substring(5, 10).replace("-", "月").concat("日"));//开始月日
            mTvExaminePracticestrtimeYear.setText(beans.iredPractice.practiceStrtime.substring(0, 4));//开始年份
            mTvExaminePracticeendtime.setText(beans.iredPractice.practiceEndtime.substring(5, 10).replace("-", "月").concat("日"));//结束月日
            mTvExaminePracticeendtimeYear.setText(beans.iredPractice.practiceEndtime.substring(0, 4));//结束年份
            mTvExaminePracticequestionnumber.setText(beans.practiceQuestionNumber + "题");//题目数量

            if (userInfo.zgStatus == 1) {//1已完成，其他未完成
                mTvExaminePracticeStatus.setText("已完成");
                mTvExaminePracticeStatus.setTextColor(getResources().getColor(R.color.black666666));
                mTvExaminePractice.setBackground(getResources().getDrawable(R.drawable.bg_radius_22_f1f1));
                mTvExaminePractice.setTextColor(getResources().getColor(R.color.color_FF7E7E7E));
                mTvExaminePractice.setText("已完成");
            } else {
                mTvExaminePracticeStatus.setText("未完成");
                mTvExaminePracticeStatus.setTextColor(getResources().getColor(R.color.text_color_ED263D));
                mTvExaminePractice.setBackground(getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
                mTvExaminePractice.setTextColor(getResources().getColor(R.color.white));
                mTvExaminePractice.setText("进入答题");
            }
            // Starts PracticeExamineActivity with the extra key practiceTime, but only while
            // zgStatus, read at tap time, is not 1.
            mTvExaminePractice.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    //进入答题
                    if (userInfo.zgStatus != 1) {
                        Intent intent = new Intent(MyExamineActivity.this, PracticeExamineActivity.class);
                        intent.putExtra("practiceTime", beans.iredPractice.practiceTime);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Package-visible cache of the user, set in setupData and read by updateView and both click
     * listeners; it stays null until setupData first runs.
     */
    UserInfo userInfo;
    /**
     * userInfo is refreshed from ProfileManager before subscribing, so the status flags that
     * updateView reads are the ones stored by the preceding login.
     */
    public void setupData() {
        userInfo = ProfileManager.getInstance().getUserInfo();
        bindReq2LifeCycler(getScheme().subscribe(response -> {
            // handleResultData runs before the code check, so it sees non-200 responses too; its
            // result is used only on the 200 path.
            IredCourseBeans bean = handleResultData(response);
            // Any exception thrown while updating, such as from a malformed date or count, is
            // caught and dropped, leaving a partial update on screen with no message.
            try {
                // A non-200 code disables both buttons and leaves the previous content on screen
                // instead of calling updateView.
                if(response.code !=200){
                    mTvExamineTheory.setClickable(false);
                    mTvExaminePractice.setClickable(false);
                }else {
                    mTvExamineTheory.setClickable(true);
                    mTvExaminePractice.setClickable(true);
                    updateView(bean);
                }
            } catch (Exception e) {

            }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    /**
     * The full reload runs on every resume, including on return from either exam screen, so status
     * flags and buttons are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reLogin();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_examine_detail;
    }

    /**
     * Builds the scheme request and applies BaseModel.observableToMain(). Nothing is sent until
     * setupData subscribes.
     */
    public Observable<ResultBean<IredCourseBeans>> getScheme() {
        return RetrofitManager.getInstance().createReq().getScheme()
                .compose(BaseModel.observableToMain());
    }

    /**
     * TextUtils.isEmpty treats a null token and an empty token alike, and both lead to the login
     * screen.
     */
    public void reLogin() {
        if (!TextUtils.isEmpty(ProfileManager.getInstance().getToken())) {
            bindReq2LifeCycler(reLogins().subscribe(response -> {
                UserInfo info = handleResultData(response);
                // A null user or an empty userId ends the flow silently: setupData is not called,
                // and the screen keeps its previous content.
                if (info == null || TextUtils.isEmpty(info.userId)) return;
                // setupData runs only from onSuccess, after ProfileManager has taken the new user,
                // so it reads the refreshed profile. onFailed does nothing.
                ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        setupData();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }, throwable -> doResultException(throwable.getMessage())));
        } else {
            // NEW_TASK combined with CLEAR_TASK clears the current task, this screen included,
            // before the login screen starts.
            Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Automatic login request built the same way as getScheme; only reLogin subscribes to it.
     */
    public Observable<ResultBean<UserInfo>> reLogins() {
        return RetrofitManager.getInstance().createReq().autoLogin()
                .compose(BaseModel.observableToMain());
    }

}
