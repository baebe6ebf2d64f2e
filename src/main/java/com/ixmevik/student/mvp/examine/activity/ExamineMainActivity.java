/*
 * Runs a timed theory exam screen. It reads the allowed minutes from the launching intent, shows a
 * start dialog, loads the questions for the user's class and builds one pager fragment per
 * question according to its type. A Timer thread posts a message each second to a main-thread
 * Handler, which counts minute and second down, redraws the title and offers automatic submission
 * at 0:00. Answers live in the static questionResultMap, which submitPaper sends to the server
 * from the timeout dialog, the back button, the back key or a local broadcast. startCounter must
 * run before the start button is pressed, because that click schedules the timerTask it creates.
 */
package com.ixmevik.student.mvp.examine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.examine.adapter.ItemAdapter;
import com.ixmevik.student.mvp.examine.fragment.FillintheblanksItemFragment;
import com.ixmevik.student.mvp.examine.fragment.JudgmentQuestionItemFragment;
import com.ixmevik.student.mvp.examine.fragment.QuestionItemFragment;
import com.ixmevik.student.mvp.examine.fragment.ShortAnswerItemFragment;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.views.BaseTestDialog;
import com.ixmevik.student.views.CommonDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExamineMainActivity extends BaseGActivity {
    private ImageView tv_back;
    private TextView tv_time;
    private ViewPager vp;
    /**
     * Pages are in question order, so page i matches entry i in questionlist, and each fragment
     * gets i in its constructor.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private ItemAdapter pagerAdapter;
    /**
     * Static, so code outside this activity can reach it without an instance; a successful load
     * replaces it whole.
     */
    public static List<TheroeExamines.Examine> questionlist = new ArrayList<>();
    /**
     * Kept in step with the pager by onPageSelected.
     */
    public static int currentIndex = 0;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Starts at 1, but initData overwrites it from the intent; together with second it holds the
     * remaining time, which the handler lowers once per tick.
     */
    private int minute = 1;
    private int second = 0;
    /**
     * Static and shared across exams, so initData clears it each time; submitPaper keys its
     * default entries by question id.
     */
    public static Map<Integer, QuestionResultBean> questionResultMap = new HashMap<>();//答题列表
    BaseTestDialog baseDialog;
    // 创建广播接收器
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles three local actions: go to the next page, go to the page in the int extra
            // index (0 if absent), or submit the current answers.
            if (intent.getAction().equals("com.leyikao.jumptonext")) {
                jumpToNext();
            } else if (intent.getAction().equals("com.leyikao.jumptopage")) {
                int index = intent.getIntExtra("index", 0);
                jumpToPage(index);
            } else if (intent.getAction().equals("com.leyikao.tijiaokaojuan")) {
                submitPaper(questionResultMap.values());
            }
        }
    };

    @Override
    protected void initView() {
        tv_back = findViewById(R.id.id_title_back);
        tv_time = findViewById(R.id.id_title);
        vp = findViewById(R.id.vp);

    }

    @Override
    protected void initData() {

        // theoreTime must be a decimal integer string, because a missing or non-numeric extra
        // makes parseInt throw.
        minute = Integer.parseInt(getIntent().getStringExtra("theoreTime"));
        questionResultMap.clear();//新的一次考核不带上一次的答案
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(" 您需要在" + minute + "分钟 内完成本次考核" + minute + "分钟后系统将自动交卷， 中途退出计为考核不通过~ ");
        commonDialog.setImageResId(R.mipmap.dialog_bg);
        commonDialog.setSingle(true);
        commonDialog.setPositive("开始考核");
        commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                // The new Timer runs timerTask at once and then every 1000 ms; the first tick
                // already takes a second off, so 1:00 shows 00:59 immediately.
                timer = new Timer();
                timer.schedule(timerTask, 0, 1000);
            }

            @Override
            public void onNegtiveClick() {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();

        getBaseQuestions();
        // Runs synchronously while the dialog is up, so timerTask exists before the start click
        // can schedule it.
        startCounter();
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishExamine();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_examine_main;
    }


    public void getBaseQuestions() {
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        // With no stored user nothing is requested and the pager stays empty.
        if (userInfo != null) {
            getQuestion(userInfo.classId, 1).subscribe(examineResultBean -> {
                TheroeExamines examines = handleResultData(examineResultBean);
                if (examines != null) {
                    questionlist = examines.examines;
                    // Pages and the broadcast receiver are set up only after a load whose result
                    // handleResultData does not turn into null, so broadcasts sent earlier are not
                    // received here.
                    runOnUiThread(() -> {
                        for (int i = 0; i < questionlist.size(); i++) {
                            Fragment fragment = null;
                            // Types 1 and 2 and any unrecognised value get QuestionItemFragment;
                            // types 3, 4 and 5 get the judgment, fill-in-the-blank and
                            // short-answer fragments.
                            switch (questionlist.get(i).types) {
                                case 1:
                                    fragment = new QuestionItemFragment(i);
                                    break;
                                case 2:
                                    fragment = new QuestionItemFragment(i);
                                    break;
                                case 3:
                                    fragment = new JudgmentQuestionItemFragment(i);
                                    break;
                                case 4:
                                    fragment = new FillintheblanksItemFragment(i);
                                    break;
                                case 5:
                                    fragment = new ShortAnswerItemFragment(i);
                                    break;
                                default:
                                    fragment = new QuestionItemFragment(i);
                                    break;
                            }
                            fragmentList.add(fragment);
                        }
                        vp.setCurrentItem(0);
                        pagerAdapter = new ItemAdapter(getSupportFragmentManager(), fragmentList);

                        vp.setAdapter(pagerAdapter);

                        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int arg0) {
                                currentIndex = arg0;
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int position) {

                            }

                        });

                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.leyikao.jumptonext");
                        filter.addAction("com.leyikao.tijiaokaojuan");
                        filter.addAction("com.leyikao.jumptopage");
                        lbm.registerReceiver(mMessageReceiver, filter);
                    });
                }
            }, throwable -> {
                // A failed load goes to the base class handler with the throwable's message.
                doResultException(throwable.getMessage());
            });
        }
    }

    public Observable<ResultBean<TheroeExamines>> getQuestion(String classId, int type) {
        return RetrofitManager.getInstance().createReq().getTheroeExamines(classId, type).compose(BaseModel.observableToMain());
    }

    public void jumpToNext() {
        int position = vp.getCurrentItem();
        // On the last page position + 1 is past the end; ViewPager clamps it, so the page does not
        // change.
        vp.setCurrentItem(position + 1);
    }

    public void jumpToPage(int index) {
        vp.setCurrentItem(index);
    }

    public void startCounter() {
        // The task runs on the Timer's own thread, so it only posts a message and leaves all view
        // work to the handler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);

            }
        };
        // The starting text is unpadded, for example 30:0; the first tick replaces it with the
        // padded 29:59.
        tv_time.setText("倒计时:" + minute + ":" + second);
    }


    /**
     * Created during field setup on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // By the time a tick finds 0:00, getText has already shown the timeout dialog; this
            // branch only cancels the Timer so no more ticks arrive.
            if (minute == 0) {
                if (second == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    // Last minute: 0:01 becomes 0:00, and getText turns that into the auto-submit
                    // dialog.
                    second = second - 1;
                    getText(minute, second);
                }
            } else {
                // Borrows a minute: 5:00 becomes 4:59.
                if (second == 0) {
                    second = 59;
                    minute = minute - 1;
                    getText(minute, second);
                } else {
                    second = second - 1;
                    getText(minute, second);
                }
            }

        }

    };

    public void stopCounter() {
        // Clears only pending handler messages. The Timer object is cancelled separately, when the
        // handler sees 0:00 or the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    protected void onDestroy() {
        if (timer != null) timer.cancel();//交卷离开后不再倒计时、不再弹出自动交卷
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * The parameters shadow the fields; the handler passes the values it has just lowered.
     */
    public void getText(int minute, int second) {
        if (minute == 0 && second == 0) {
            //提示自动交卷
            stopCounter();

            // The counter is not restarted afterwards, so this dialog appears only once; its
            // single button submits.
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("您的答题时间已到，系统将自动交卷");
            commonDialog.setImageResId(R.mipmap.dialog_bg_1);
            commonDialog.setSingle(true);
            commonDialog.setPositive("是");
            commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    commonDialog.dismiss();
                    submitPaper(questionResultMap.values());
                }

                @Override
                public void onNegtiveClick() {
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
        } else {
            tv_time.setText("倒计时   " + getTimeText(minute) + ":" + getTimeText(second));
        }
    }

    /**
     * Pads to two digits: 7 gives "07", and 12 stays "12".
     */
    public String getTimeText(int time) {
        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    public void submitPaper(Collection<QuestionResultBean> resultList) {
        // Every caller in this class passes questionResultMap.values(), a live view, so defaults
        // added here are part of what gets sent.
        if (questionResultMap.isEmpty()) {//如果回答空，自动初始化
            for (int i = 0; i < questionlist.size(); i++) {
                QuestionResultBean resultBean = new QuestionResultBean();
                // Each default holds only the user id, the question type and the question id, with
                // no answer; getUserId must return a decimal integer string.
                resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
                resultBean.type = questionlist.get(i).types;
                resultBean.subquestionid = questionlist.get(i).id;
                questionResultMap.put(questionlist.get(i).id, resultBean);
            }
        }
        // The server message is shown whatever the code; only code 200 stops the counter and
        // closes the screen, so after any other code the exam stays open and can be submitted
        // again.
        submitPapers(resultList).subscribe(resp -> {
            ToastUtils.showShort(resp.getMsg());
            if (resp.getCode() == 200) {
                //提交成功
                stopCounter();
                finish();

            }
        }, throwable -> {
            ToastUtils.showShort("提交考卷失败");
        });

    }

    public Observable<ResultBean<UserInfo>> submitPapers(Collection<QuestionResultBean> resultList) {
        // RetrofitManager.getJsonBody turns the collection into the request body.
        return RetrofitManager.getInstance().createReq().submitExamines(RetrofitManager.getInstance().getJsonBody(resultList, Collection.class)).compose(BaseModel.observableToMain());
    }

    public void finishExamine() {
        CommonDialog commonDialog = new CommonDialog(this);
        // The button roles are swapped: the negative button reads yes and submits, and the
        // positive one reads no and only closes the dialog.
        commonDialog.setMessage("您还未完成本次考试\n确认退出考试？\n退出后将视为交卷");
        commonDialog.setImageResId(R.mipmap.dialog_bg_1);
        commonDialog.setNegtive("是");
        commonDialog.setPositive("否");
        commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                commonDialog.dismiss();
                submitPaper(questionResultMap.values());
            }
        });
        commonDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving always goes through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishExamine();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
