/*
 * Runs a timed theory exam: the presenter supplies the questions, and a RecyclerView picks a
 * holder for each by its type (single choice, multiple choice, true/false, fill-in or short
 * answer). Every holder and answer method writes into questionResultMap, keyed by question id, and
 * reads it back on bind, so a recycled row shows the choice already made. A start dialog launches
 * a one-second Timer whose task posts to a main-thread Handler; the handler counts minute and
 * second down, and getText opens the time-up dialog at 0:00. The commit button submits only when
 * the map has at least as many entries as the list has rows.
 */
package com.ixmevik.student.mvp.examine.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.QuestionAnswerBean;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.examine.constacts.MybaseExamineConstract;
import com.ixmevik.student.mvp.examine.presenter.MyBaseExaminePresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.views.BaseDialog;
import com.ixmevik.student.views.BaseTestDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the presenter's view. questionLoaded or questionLoadFaild answer the question
 * request, and submitSucceed answers submitPaper and closes the screen.
 */
public class TheoreExamineActivity extends AppBarActivity<MyBaseExaminePresenter> implements MybaseExamineConstract.IMyBaseExamineView {
    private RecyclerView mRvCourse;
    private TextView mTvCommit;
    /**
     * Holds one result per answered question, keyed by the question's id. An entry is added on the
     * first choice or keystroke. It is removed only when a multiple-choice question loses its last
     * selected option, and the map's size is compared with the row count before submitting.
     */
    private Map<Integer, QuestionResultBean> questionResultMap = new HashMap<>();
    private ImageView idCourseTableBack;
    private MyBaseExamineAdapter myAdapter;
    private TextView tvExamineLasttime;
    private TextView tvExamineTimes;
    /**
     * Resit count from the launching intent under "lastresit"; it is only used for the label.
     */
    int lastresit = 0;
    /**
     * Created only when the start dialog is confirmed, and cancelled at 0:00 or in onDestroy.
     */
    private Timer timer;
    /**
     * Posts one message per second to handler. It is assigned in initView before the user can
     * press the start button that schedules it.
     */
    private TimerTask timerTask;
    /**
     * Minutes left. initView replaces it with the "minute" intent extra, or 30 if the extra is
     * absent. Together with second it is the countdown state; during the exam only handler changes
     * it, and onDestroy sets both to -1.
     */
    private int minute = 30;
    private int second = 0;
    /**
     * Holds the start dialog until getText replaces it with the time-up dialog. onBackPressed asks
     * for confirmation whenever this is set, which is from initView on.
     */
    BaseTestDialog baseDialog;

    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity, the
     * main thread, so timer-thread messages update the views there. Each message takes one second
     * off, and each new value goes to getText.
     */
    private Handler handler = new Handler() {
        // 当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {
            if (minute == 0) {
                if (second == 0) {
                    // At 0:00 this tick only stops the timer. getText already saw 0:00 on the
                    // previous tick, when second fell from 1 to 0, and opened the time-up dialog
                    // then.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }

                } else {
                    // Example: 0:05 becomes 0:04; 0:01 becomes 0:00, which getText turns into the
                    // time-up dialog.
                    second--;
                    getText(minute, second);

                }
            } else {
                if (second == 0) {
                    // Borrows a minute: 3:00 becomes 2:59, and 1:00 becomes 0:59.
                    second = 59;
                    minute--;
                    getText(minute, second);

                } else {
                    second--;
                    getText(minute, second);

                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();
        // Questions are requested before initView looks up the views and sets up the countdown
        // dialog and the intent extras.
        loadData();
        initView();
    }

    @Override
    public boolean isAsyncLoad() {
        return true;
    }

    @Override
    public void initView() {
        mRvCourse = findViewById(R.id.id_rv_questions);
        mTvCommit = findViewById(R.id.id_tv_commit_anwser);
        // Read before the start dialog text and the first countdown label are built, because both
        // show this value.
        minute = getIntent().getIntExtra("minute", 30);
        idCourseTableBack = findViewById(R.id.id_course_table_back);
        tvExamineLasttime = findViewById(R.id.tv_examine_lasttime);
        tvExamineTimes = findViewById(R.id.tv_examine_times);
        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Submits only when every row has an entry: with 10 rows and 9 entries the toast
                // appears. The row count includes every question the adapter lists, whatever its
                // type.
                if (questionResultMap.isEmpty() || questionResultMap.size() < myAdapter.getItemCount()) {
                    ToastUtils.showShort("您还有考核题没有完成，无法提交");
                } else {
                    // values() is a live view of the map, so the presenter receives the answers as
                    // they stand at this click.
                    mPresenter.submitPaper(questionResultMap.values());
                }


            }
        });
        idCourseTableBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Asks before leaving. "no" keeps the exam open; any other reply finishes without
                // calling submitPaper.
                BaseDialog dialog = new BaseDialog(TheoreExamineActivity.this, " 确认退出考试？\n退出后成绩将不会保存", "是", "否", new BaseDialog.AlertDialogBtnClickListener() {
                    @Override
                    public void clickNegative(AlertDialog dialog, String yesno) {
                        if (yesno.equals("no")) {

                        } else {
                            finish();
                        }
                    }
                });
            }
        });

        //开始考试倒计时
        if (baseDialog == null) {
            // Built only once, and its text states the time limit taken from the intent. Declining
            // finishes the activity. Confirming creates the Timer and schedules timerTask.
            baseDialog = new BaseTestDialog(TheoreExamineActivity.this, " 您需要在" + minute + "分钟 内完成本次考核" + minute + "分钟后系统将自动交卷， 中途退出计为考核不通过~ ", "开始考核", new BaseTestDialog.AlertDialogBtnClickListener() {
                @Override
                public void clickNegative(AlertDialog dialog, String yesno) {
                    if (yesno.equals("no")) {
                        finish();
                    } else {
                        timer = new Timer();
                        // Delay 0 and period 1000 ms: the first message is sent at once, so 30:00
                        // turns into 29:59 right after the start.
                        timer.schedule(timerTask, 0, 1000);
                    }
                }
            });
        }
        // Built after the start dialog but before its button can be pressed, so the scheduling in
        // that dialog's listener reads this task.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. Only the message crosses to handler, which
                // changes the counters and the views on the main thread.
                Message msg = new Message();
                msg.what = 0;//消息的标志，判断是哪个消息
                handler.sendMessage(msg); // 最终执行的是handlerMessage这个方法
            }
        };
        // This first label uses the raw values, so 30 and 0 show as 30:0. From the first tick on,
        // getTimeText pads both numbers to two digits.
        tvExamineLasttime.setText("倒计时   " + minute + ":" + second);

        lastresit = getIntent().getIntExtra("lastresit", 0);
        tvExamineTimes.setText("补考次数" + lastresit);
    }

    /**
     * After initView, baseDialog is always set, so back asks the same exit question as the back
     * icon instead of closing at once.
     */
    @Override
    public void onBackPressed() {

        if (baseDialog != null) {
            // Same exit question and handling as the back icon: only a reply other than "no"
            // finishes.
            BaseDialog dialog = new BaseDialog(TheoreExamineActivity.this, " 确认退出考试？\n退出后成绩将不会保存", "是", "否", new BaseDialog.AlertDialogBtnClickListener() {
                @Override
                public void clickNegative(AlertDialog dialog, String yesno) {
                    if (yesno.equals("no")) {

                    } else {
                        finish();
                    }
                }
            });
        } else {
            // Without a dialog, back closes the activity as usual.
            super.onBackPressed();
        }

    }

    @Override
    public void loadData() {
        // The only place questions are requested; the list is built when questionLoaded is called.
        mPresenter.getBaseQuestions();
    }

    @Override
    public void questionLoaded(TheroeExamines response) {

        // A new adapter replaces any earlier one. Answers already in questionResultMap stay shown,
        // because the holders read them back on bind.
        myAdapter = new MyBaseExamineAdapter(this, response.examines);
        mRvCourse.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCourse.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void questionLoadFaild(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void submitSucceed() {
        ToastUtils.showShort("提交考卷成功");
        // Finishing also ends the countdown, because onDestroy cancels the timer.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_base_examine;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public MyBaseExaminePresenter getPresenter() {
        return new MyBaseExaminePresenter(this);
    }

    /**
     * Chooses a holder for each question by its types value and binds it. Its row count is also
     * the number of answers the commit button requires.
     */
    public class MyBaseExamineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TheroeExamines.Examine> mDatas = new ArrayList<>();

        public Context mContext;

        /**
         * Copies the element references into its own list, so later changes to the caller's list
         * do not change the rows.
         */
        public MyBaseExamineAdapter(Context context, List<TheroeExamines.Examine> data) {
            this.mContext = context;
            mDatas.clear();
            mDatas.addAll(data);
        }

        /**
         * A question with no options list becomes type 0 and falls to the default holder, which
         * binds nothing. Otherwise the question's types value selects the holder: types 3, for
         * example, gives the two-option holder.
         */
        @Override
        public int getItemViewType(int position) {


            if (mDatas.get(position) != null && mDatas.get(position).obtainAnwsers() != null) {
                return mDatas.get(position).types;
            } else {
                return 0;
            }

        }

        /**
         * Types 1 and 2 share one holder class and layout, told apart by the boolean; type 4
         * reuses that layout with its own holder. Any value other than 1 to 5 gets the default
         * holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case 1:
                    vh = new MyBaseExamineHolder3(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item3, parent, false), true);
                    break;
                case 2:
                    //多选
                    vh = new MyBaseExamineHolder3(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item3, parent, false), false);
                    break;
                case 3:
                    //判断
                    vh = new MyBaseExamineHolder2(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item2, parent, false));
                    break;
                case 4:
                    //填空
                    vh = new MyBaseExamineHolder4(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item3, parent, false));
                    break;
                case 5:
                    //简答
                    vh = new MyExamineJdExceptionHolder(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_item_exception, parent, false));
                    break;
                default:
                    vh = new MyBaseExamineExceptionHolder(LayoutInflater.from(mContext).inflate(R.layout.view_base_examine_exception, parent, false));
                    break;

            }

            return vh;
        }

        /**
         * Dispatches by holder class. The default holder matches no branch, so it stays unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof MyBaseExamineHolder2) {
                ((MyBaseExamineHolder2) holder).udpate(mDatas.get(position));
            } else if (holder instanceof MyBaseExamineHolder3) {
                ((MyBaseExamineHolder3) holder).udpate(mDatas.get(position));
            } else if (holder instanceof MyBaseExamineHolder4) {
                ((MyBaseExamineHolder4) holder).udpate(mDatas.get(position));
            } else if (holder instanceof MyExamineJdExceptionHolder) {
                ((MyExamineJdExceptionHolder) holder).udpate(mDatas.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    /**
     * Default row: it only holds the inflated view. Nothing is bound into it, and nothing from it
     * reaches questionResultMap.
     */
    class MyBaseExamineExceptionHolder extends RecyclerView.ViewHolder {

        public MyBaseExamineExceptionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Two-option row for type 3. Each option is a row with an image whose selected state marks the
     * choice, and a tap goes to the ImageView version of doAnswerQuestion with index 0 or 1.
     */
    class MyBaseExamineHolder2 extends RecyclerView.ViewHolder {

        TextView tv_answer_type;
        TextView tvQuestion;
        LinearLayout llAnwser1;
        LinearLayout llAnwser2;
        TextView tvAnwser1;
        TextView tvAnwser2;
        /**
         * Indexed like the options, so the index passed to doAnswerQuestion also picks the image
         * to select.
         */
        ImageView[] mImageViews = new ImageView[2];
        /**
         * The question bound now. The click listeners read it at click time, so a recycled holder
         * answers the question it currently shows.
         */
        TheroeExamines.Examine mItem;

        public MyBaseExamineHolder2(View itemView) {
            super(itemView);
            tv_answer_type = itemView.findViewById(R.id.tv_answer_type);
            tvQuestion = itemView.findViewById(R.id.id_tv_question);
            llAnwser1 = itemView.findViewById(R.id.id_ll_anwser_1);
            llAnwser2 = itemView.findViewById(R.id.id_ll_anwser_2);
            tvAnwser1 = itemView.findViewById(R.id.id_tv_anwser_1);
            tvAnwser2 = itemView.findViewById(R.id.id_tv_anwser_2);
            mImageViews[0] = itemView.findViewById(R.id.id_iv_anwser_1);
            mImageViews[1] = itemView.findViewById(R.id.id_iv_anwser_2);

            llAnwser1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    doAnswerQuestion(mItem, mImageViews, 0);
                }
            });

            llAnwser2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    doAnswerQuestion(mItem, mImageViews, 1);
                }
            });
        }

        /**
         * Needs at least two options, because it reads entries 0 and 1. Selection is restored from
         * the stored indices, which are kept as strings: a stored "1" selects the second image and
         * clears the first.
         */
        public void udpate(TheroeExamines.Examine item) {
            mItem = item;
            tvQuestion.setText(item.question);
            tvAnwser1.setText(item.obtainAnwsers().get(0).anwser);
            tvAnwser2.setText(item.obtainAnwsers().get(1).anwser);
            QuestionResultBean chosen = questionResultMap.get(item.id);
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i].setSelected(chosen != null && chosen.mIndexsSelected.contains("" + i));
            }
        }
    }

    /**
     * Choice row for types 1 and 2. The options go into a two-column grid of check boxes run by
     * ChoseListAdapter.
     */
    class MyBaseExamineHolder3 extends RecyclerView.ViewHolder {

        TextView tv_answer_type;
        TextView tvQuestion;
        TheroeExamines.Examine mItem;
        RecyclerView mRecyclerView;
        /**
         * true for single choice (type 1), false for multiple choice (type 2).
         */
        boolean isone;

        public MyBaseExamineHolder3(View itemView, boolean one) {
            super(itemView);
            tv_answer_type = itemView.findViewById(R.id.tv_answer_type);
            tvQuestion = itemView.findViewById(R.id.id_tv_question);
            mRecyclerView = itemView.findViewById(R.id.id_rv_examine_course);
            this.isone = one;
        }

        /**
         * Replaced on every bind; UpdateRecyclerView refreshes whichever adapter is current.
         */
        ChoseListAdapter mAdapter;

        public void udpate(TheroeExamines.Examine item) {
            mItem = item;
            tvQuestion.setText(item.question);
            if (isone) {
                tv_answer_type.setText("单选");
            } else {
                tv_answer_type.setText("多选");
            }
            // Every bind builds a fresh list. Options recorded in questionResultMap are marked as
            // chosen.
            ArrayList<ChoseBean> mList = new ArrayList<>();
            QuestionResultBean chosen = questionResultMap.get(item.id);

            for (int i = 0; i < item.obtainAnwsers().size(); i++) {
                ChoseBean chosebeans = new ChoseBean();
                chosebeans.anwser_text = item.obtainAnwsers().get(i).anwser;
                chosebeans.ischoose = chosen != null && chosen.mIndexsSelected.contains("" + i);
                mList.add(chosebeans);
            }
            // A new layout manager and adapter are set on every bind, so a recycled holder keeps
            // none of the previous question's options.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(TheoreExamineActivity.this, 2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // Keeps the check marks in mList consistent for single choice only. Checking option 2
            // first clears every option and then marks 2; unchecking clears just that one. For
            // multiple choice this listener leaves the list alone, and the next bind rebuilds it
            // from questionResultMap.
            ChoseListAdapterOnItemClickListener optionClickListener = new ChoseListAdapterOnItemClickListener() {
                @Override
                public void onButtonClicked(int position, boolean ischeck) {
                    if (isone) {
                        if (ischeck) {
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).ischoose = false;
                            }
                        }
                        mList.get(position).ischoose = ischeck;
                        // The refresh is posted rather than run at once, so it happens after the
                        // current check-change callback has returned, not inside it.
                        UpdateRecyclerView();
                    }
                }
            };
            mAdapter = new ChoseListAdapter(TheoreExamineActivity.this, item, mList, isone, R.layout.view_base_examine_item_chose, optionClickListener);
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * This Handler is made on the main thread, where the check callback runs, so posting
         * queues notifyDataSetChanged behind the current event.
         */
        private void UpdateRecyclerView() {
            Handler handler = new Handler();
            Runnable r = new Runnable() {

                public void run() {
                    //updata recycleview here!
                    mAdapter.notifyDataSetChanged();
                }
            };
            handler.post(r);
        }

    }

    /**
     * Fill-in row (type 4). Each blank gets its own EditText inside a nested RecyclerView, whose
     * adapter is built anew on every bind.
     */
    class MyBaseExamineHolder4 extends RecyclerView.ViewHolder {

        TextView tv_answer_type;
        TextView tvQuestion;
        RecyclerView mRecyclerView;

        //填空
        public MyBaseExamineHolder4(View itemView) {
            super(itemView);
            tv_answer_type = itemView.findViewById(R.id.tv_answer_type);
            tvQuestion = itemView.findViewById(R.id.id_tv_question);
            mRecyclerView = itemView.findViewById(R.id.id_rv_examine_course);
            tv_answer_type.setText("填空题");
        }

        /**
         * The bean this row edits. It joins questionResultMap only on the first text change, so a
         * fill-in question that is shown but never typed into still counts as unanswered.
         */
        QuestionResultBean resultBean;

        public void udpate(TheroeExamines.Examine item) {
            tvQuestion.setText(item.question);


            // Reuses the stored bean when there is one, so earlier text is kept and edits update
            // the same object held in the map.
            resultBean = questionResultMap.get(item.id);
            if (resultBean == null) {
                resultBean = new QuestionResultBean();
                // The profile's user id is parsed as an int; text that is not a number makes
                // parseInt throw NumberFormatException.
                resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
                resultBean.subquestionid = item.id;
                resultBean.questionid = item.questionIdl;
                resultBean.type = 4;
            }

            //======多行EditText===============================
            mRecyclerView.setLayoutManager(new LinearLayoutManager(TheoreExamineActivity.this));
            // 保存各输入框的文字
            List<String> etTextAry = new ArrayList<>();
            // One text slot per answer blank. Slots start from the recorded answer, or empty.
            for (int b = 0; b < item.obtainAnwsers().size(); b++) {
                // Example: three blanks and a stored answer of two entries give the slots [first,
                // second, ""].
                if (resultBean.answer != null && b < resultBean.answer.size()) {
                    etTextAry.add(resultBean.answer.get(b).getItemname());
                } else {
                    etTextAry.add("");
                }
            }
            // All fields share one TextWatcher. Text is written into the slot of the field that
            // last gained focus, recorded in etFocusPos, because the watcher itself does not know
            // which row it belongs to.
            RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // -1 means no field has had focus since this adapter was created, and a new
                // adapter is made on every bind of the row.
                int etFocusPos = -1;    //记录当前焦点的输入框的，position

                @Override
                public int getItemCount() {
                    return item.obtainAnwsers().size();
                }

                /**. 多个子项的EditText情况，需要删除TextWatcher，因为addTextChangedListener时。
                 * .         notify更新数据后视图会重新生成，这时多个TextWatcher会叠加在EditText上的
                 * .         text改变时很可能触发多个TextWatcher，即使我在指定position绑定的TextWatcher
                 * .         也会收到其他position的TextWatcher的回调。所以在View回收时，删除该视图上可能存在的TextWatcher，最后视图显示时重新设置绑定。**/
                @Override
                public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
                    super.onViewDetachedFromWindow(holder);
                    Log.e("tag", "隐藏item=" + holder.getAdapterPosition());
                    ItemHolder viewHolder = ((ItemHolder) holder);
                    // Pairs with the add in onViewAttachedToWindow, so each visible field carries
                    // the shared watcher exactly once.
                    viewHolder.et.removeTextChangedListener(textWatcher);
                    viewHolder.et.clearFocus();     //清除焦点
                    // The keyboard is hidden only when the field leaving the screen is the focused
                    // one.
                    if (etFocusPos == holder.getAdapterPosition()) {    //是当前点击的视图的话就隐藏键盘
                        inputMethodManager.hideSoftInputFromWindow(((ItemHolder) holder).et.getWindowToken(), 0);
                    }
                }

                @Override
                public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
                    super.onViewAttachedToWindow(holder);
                    Log.e("tag", "显示item=" + holder.getAdapterPosition());
                    ItemHolder viewHolder = (ItemHolder) holder;

                    viewHolder.et.addTextChangedListener(textWatcher);

                    //之前有焦点的输入框重新显示时，恢复焦点
                    if (etFocusPos == holder.getAdapterPosition()) {
                        viewHolder.et.requestFocus();
                        viewHolder.et.setSelection(viewHolder.et.getText().length());       //设置光标位置
                    }
                }

                TextWatcher textWatcher = new TextWatcher() {
                    //获取输入框修改后的值
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        Log.e("tag", "index=" + etFocusPos + ",save=" + s.toString());
                        // Writes into the slot of the focused field: with etFocusPos 1, typing
                        // "abc" in the second field sets slot 1 to "abc".
                        etTextAry.set(etFocusPos, s.toString());
                        // The whole answer list is rebuilt in slot order on every change, so
                        // answer order matches blank order, and empty slots stay as empty strings.
                        List<QuestionAnswerBean> answer = new ArrayList<>();
                        for (int b = 0; b < etTextAry.size(); b++) {
                            QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                            questionAnswerBean.setItemname(etTextAry.get(b));
                            answer.add(questionAnswerBean);
                        }
                        resultBean.answer = answer;
                        // put runs on every change, always under the question id, so there is
                        // still one entry per question.
                        questionResultMap.put(item.id, resultBean);
                    }
                };

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View itemLayout = LayoutInflater.from(TheoreExamineActivity.this).inflate(R.layout.view_base_examine_item_edit, parent, false);
                    return new ItemHolder(itemLayout);
                }

                /** . Holder的数据绑定--当holder重新显示出来时会调，不断在上下滑动会不停调onBindViewHolder，*/
                @Override
                public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
                    // On first display, bind runs before attach adds the watcher, so filling a
                    // field from etTextAry here does not write back into the slots.
                    Log.e("tag", "绑定Holder,index=" + i);
                    final int position = i;
                    ItemHolder viewHolder = (ItemHolder) holder;
                    viewHolder.et.setText(etTextAry.get(position));

                    // Each bind replaces the focus listener, so it reports the position this
                    // holder is bound to now.
                    viewHolder.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                etFocusPos = position;
                                Log.e("tag", "etFocusPos焦点选中-" + etFocusPos);
                            }
                        }
                    });
                }

                // Holds one blank's EditText. The casts in attach and detach rely on
                // onCreateViewHolder building only this holder type.
                class ItemHolder extends RecyclerView.ViewHolder {
                    private EditText et;

                    public ItemHolder(View itemView) {
                        super(itemView);
                        et = itemView.findViewById(R.id.ed_deittext_text);
                    }
                }
            };
            mRecyclerView.setAdapter(adapter);
        }


    }

    /**
     * Check-box list of options for one choice question. Each check change first tells the owning
     * holder through mOnItemClickListener, then records the answer in questionResultMap.
     */
    public class ChoseListAdapter extends BaseRecyclerAdapter<ChoseBean> {
        public ArrayList<ChoseBean> mDatas = new ArrayList<>();
        public Context mcontext;
        ChoseListAdapterOnItemClickListener mOnItemClickListener;
        boolean isone;
        public TheroeExamines.Examine Examineitem;

        public ChoseListAdapter(Context context, TheroeExamines.Examine items, ArrayList<ChoseBean> list, boolean one, int itemLayoutId, ChoseListAdapterOnItemClickListener clicklistener) {
            super(context, list, itemLayoutId);
            this.mcontext = context;
            // The same list object the holder edits for single choice.
            this.mDatas = list;
            this.isone = one;
            this.mOnItemClickListener = clicklistener;
            this.Examineitem = items;
        }

        /**
         * Replaces the list reference held here and asks for a full redraw.
         */
        public void updateData(ArrayList<ChoseBean> list) {
            this.mDatas = list;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id identifies an option only within this list.
            return position;
        }

        @Override
        public void convert(final BaseRecyclerHolder holder, final ChoseBean item, final int position) {
            holder.setText(R.id.id_tv_anwser_1, item.anwser_text);
            holder.setCheckBox(R.id.checkbox_anwser, item.ischoose);

            // Tapping the option text toggles the box, which reaches the same checked-change
            // listener as tapping the box itself.
            holder.getView(R.id.id_tv_anwser_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((CheckBox) holder.getView(R.id.checkbox_anwser)).setChecked(!((CheckBox) holder.getView(R.id.checkbox_anwser)).isChecked());
                }
            });
            ((CheckBox) holder.getView(R.id.checkbox_anwser)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The holder's list is updated before the answer is recorded. Single choice
                    // records only on check, since a box is unchecked when another option replaces
                    // it. Multiple choice passes both directions, and doAnswerQuestion toggles by
                    // whether the index is already stored.
                    mOnItemClickListener.onButtonClicked(position, b);
                    if (isone) {
                        if (b) {
                            doAnswerQuestionOne(Examineitem, position);
                        }
                    } else {
                        doAnswerQuestion(Examineitem, (CheckBox) holder.getView(R.id.checkbox_anwser), position);
                    }
                }
            });
        }
    }

    /**
     * Records a single-choice answer: the option's itemSn becomes the only answer and its index
     * the only selected index. Picking a new option replaces both, and picking the stored one
     * again changes nothing. Example: with "0" stored, choosing index 2 leaves the answer [itemSn
     * of option 2] and the indices ["2"].
     */
    public void doAnswerQuestionOne(TheroeExamines.Examine item, int index) {
        QuestionResultBean resultBean = questionResultMap.get(item.id);
        if (resultBean == null) {
            resultBean = new QuestionResultBean();
            resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
            resultBean.subquestionid = item.id;
            List<QuestionAnswerBean> answer = new ArrayList<>();
            QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
            questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
            answer.add(questionAnswerBean);
            resultBean.answer = answer;
            resultBean.questionid = item.questionIdl;
            // Type 1 is stored for every choice question, multiple choice and true/false included,
            // and for short answers; only fill-in uses 4.
            resultBean.type = 1;
            resultBean.mIndexsSelected.add("" + index);
            questionResultMap.put(item.id, resultBean);

        } else {
            List<String> selects = resultBean.mIndexsSelected;
            if (!selects.contains("" + index)) {
                //选择新的选项
                List<QuestionAnswerBean> answer = new ArrayList<>();
                QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
                answer.add(questionAnswerBean);
                resultBean.answer = answer;
                // Single choice keeps exactly one index, so removing element 0 drops the previous
                // choice.
                selects.remove(selects.get(0));
                selects.add("" + index);
            }
        }
    }

    /**
     * Records multiple-choice answers from a check box. The first choice creates the entry. Later
     * calls toggle the index when the question's types is 2; for any other types an existing entry
     * is left as it is. After each change the answer list is sorted by item name.
     */
    public void doAnswerQuestion(TheroeExamines.Examine item, CheckBox checkBox, int index) {

        QuestionResultBean resultBean = questionResultMap.get(item.id);
        if (resultBean == null) {
            resultBean = new QuestionResultBean();
            resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
            resultBean.subquestionid = item.id;
            List<QuestionAnswerBean> answer = new ArrayList<>();
            QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
            questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
            answer.add(questionAnswerBean);
            sort(answer);
            resultBean.answer = answer;
            resultBean.questionid = item.questionIdl;
            resultBean.type = 1;
            resultBean.mIndexsSelected.add("" + index);
            questionResultMap.put(item.id, resultBean);
            // setSelected changes the view's selected state, not its checked state, which the user
            // has already changed.
            checkBox.setSelected(true);
        } else {
            List<String> selects = resultBean.mIndexsSelected;
            if (item.types == 2) {//多选,在已选择中修改
                if (selects.contains("" + index)) {//已经包含了，取消选择
                    checkBox.setSelected(false);
                    selects.remove("" + index);
                    if (selects.size() == 0) {
                        // Dropping the entry makes the question count as unanswered for the commit
                        // check again.
                        questionResultMap.remove(item.id);//没有选择直接删除
                    } else {
                        // 取消选择时，从答案中移除该选项
                        List<QuestionAnswerBean> answer = resultBean.answer;
                        QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                        questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
                        // List.remove(Object) finds the match with QuestionAnswerBean.equals, so
                        // the stored option is removed only if that equals compares item names.
                        answer.remove(questionAnswerBean);
                        sort(answer);
                        resultBean.answer = answer;

                    }
                } else {
                    checkBox.setSelected(true);
                    selects.add("" + index);

                    List<QuestionAnswerBean> answer = resultBean.answer;
                    QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                    questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
                    answer.add(questionAnswerBean);
                    sort(answer);
                    resultBean.answer = answer;

                }
            }
        }
    }

    /**
     * Sorts in place by item name, placing "#" after every other name, and returns the same list.
     * Example: [C, #, A] becomes [A, C, #]. Equal names compare as 0.
     */
    public List<QuestionAnswerBean> sort(List<QuestionAnswerBean> contactList) {
        Collections.sort(contactList, new Comparator<QuestionAnswerBean>() {
            @Override
            public int compare(QuestionAnswerBean lhs, QuestionAnswerBean rhs) {
                if (lhs.getItemname().equals(rhs.getItemname())) {
                    return lhs.getItemname().compareTo(rhs.getItemname());
                } else {
                    if ("#".equals(lhs.getItemname())) {
                        return 1;
                    } else if ("#".equals(rhs.getItemname())) {
                        return -1;
                    }
                }
                return lhs.getItemname().compareTo(rhs.getItemname());
            }
        });
        return contactList;
    }


    /**
     * Two-option version used by true/false rows; the image array mirrors the stored indices. With
     * types 2 it toggles like the check-box version but does not sort. Any other type is handled
     * as single choice and moves the selection to the tapped image.
     */
    public void doAnswerQuestion(TheroeExamines.Examine item, ImageView[] imageViews, int index) {
        QuestionResultBean resultBean = questionResultMap.get(item.id);
        if (resultBean == null) {
            resultBean = new QuestionResultBean();
            resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
            resultBean.subquestionid = item.id;
            List<QuestionAnswerBean> answer = new ArrayList<>();
            QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
            questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
            answer.add(questionAnswerBean);
            resultBean.answer = answer;
            resultBean.questionid = item.questionIdl;
            resultBean.type = 1;
            resultBean.mIndexsSelected.add("" + index);
            questionResultMap.put(item.id, resultBean);
            imageViews[index].setSelected(true);
        } else {
            List<String> selects = resultBean.mIndexsSelected;
            if (item.types == 2) {//多选,在已选择中修改
                if (selects.contains("" + index)) {//已经包含了，取消选择
                    imageViews[index].setSelected(false);
                    selects.remove("" + index);
                    if (selects.size() == 0) {
                        questionResultMap.remove(item.id);//没有选择直接删除
                    } else {
                        List<QuestionAnswerBean> answer = resultBean.answer;
                        QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                        questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
                        answer.remove(questionAnswerBean);
                        resultBean.answer = answer;
                    }
                } else {
                    imageViews[index].setSelected(true);
                    selects.add("" + index);

                    List<QuestionAnswerBean> answer = resultBean.answer;
                    QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                    questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
                    answer.add(questionAnswerBean);
                    resultBean.answer = answer;
                }
            } else {//单选,直接替换
                if (!selects.contains("" + index)) {
                    List<QuestionAnswerBean> answer = new ArrayList<>();
                    QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                    questionAnswerBean.setItemname(item.anwsers.get(index).itemSn);
                    answer.add(questionAnswerBean);
                    //选择新的选项
                    resultBean.answer = answer;
                    // The one stored index names the image to clear. With "0" stored and index 1
                    // tapped, image 0 is cleared, image 1 is selected, and the indices become
                    // ["1"].
                    imageViews[Integer.parseInt(selects.get(0))].setSelected(false);
                    selects.remove(selects.get(0));
                    imageViews[index].setSelected(true);
                    selects.add("" + index);
                }
            }
        }
    }

    /**
     * Short-answer row (type 5): the whole text of one EditText is stored as the question's single
     * answer.
     */
    class MyExamineJdExceptionHolder extends RecyclerView.ViewHolder {
        QuestionResultBean resultBeanJd;
        private TextView mTvAnswerType;
        private TextView mIdTvQuestion;
        private EditText mEdGgText;
        /**
         * The watcher added on the previous bind. It is kept so it can be removed before this
         * holder is bound to another question.
         */
        private TextWatcher mTextWatcher;

        public MyExamineJdExceptionHolder(View itemView) {
            super(itemView);
            mTvAnswerType = itemView.findViewById(R.id.tv_answer_type);
            mIdTvQuestion = itemView.findViewById(R.id.id_tv_question);
            mEdGgText = itemView.findViewById(R.id.ed_gg_text);


        }


        public void udpate(TheroeExamines.Examine item) {
            mTvAnswerType.setText("简答题");
            mIdTvQuestion.setText(item.question);
            resultBeanJd = questionResultMap.get(item.id);
            if (resultBeanJd == null) {
                resultBeanJd = new QuestionResultBean();
                resultBeanJd.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
                resultBeanJd.subquestionid = item.id;
                resultBeanJd.questionid = item.questionIdl;
                resultBeanJd.type = 1;
            }
            // Removing the old watcher before setText stops the restored text from being written
            // through it into the previously bound question's bean.
            if (mTextWatcher != null) {
                mEdGgText.removeTextChangedListener(mTextWatcher);
            }
            // Restores the stored text, or clears text left over from a previous question.
            if (resultBeanJd.answer != null && !resultBeanJd.answer.isEmpty()) {
                mEdGgText.setText(resultBeanJd.answer.get(0).getItemname());
            } else {
                mEdGgText.setText("");
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Every change stores an entry, even when the text is cleared to empty, so an
                    // emptied answer still counts for the commit check.
                    List<QuestionAnswerBean> answer = new ArrayList<>();
                    QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                    questionAnswerBean.setItemname(s.toString());
                    answer.add(questionAnswerBean);
                    resultBeanJd.answer = answer;

                    questionResultMap.put(item.id, resultBeanJd);

                }
            };


            mTextWatcher = textWatcher;
            mEdGgText.addTextChangedListener(textWatcher);


        }
    }


    /**
     * At 0:00 the time-up dialog is shown. Its button submits whatever is in
     * questionResultMap, without the all-answered check that the commit button makes.
     */
    public void getText(int minute, int second) {
        // Called from handler on the main thread after each tick. It reaches 0:00 once, on the
        // tick where second falls from 1 to 0 with minute 0; the next tick only stops the timer.
        if (minute == 0 && second == 0) {
                baseDialog = new BaseTestDialog(TheoreExamineActivity.this, " 您的答题时间已到，系统将自动交卷", "好的", new BaseTestDialog.AlertDialogBtnClickListener() {
                    @Override
                    public void clickNegative(AlertDialog dialog, String yesno) {

                        mPresenter.submitPaper(questionResultMap.values());
                    }
                });
        } else {
            // Example: 5 minutes 7 seconds shows as 05:07.
            tvExamineLasttime.setText("倒计时   " + getTimeText(minute) + ":" + getTimeText(second));
        }

    }

    /**
     * Pads to two digits: 7 gives "07", and 12 gives "12".
     */
    public String getTimeText(int time) {

        if (time >= 10) {

            return time + "";
        }
        return "0" + time;

    }

    /**
     * Callback from ChoseListAdapter to the owning holder, giving the option's position and its
     * new checked state.
     */
    public interface ChoseListAdapterOnItemClickListener {
        void onButtonClicked(int position, boolean ischeck);
    }

    /**
     * Display state of one option: its text and whether its box is shown checked. It is built
     * fresh from questionResultMap on each bind.
     */
    public class ChoseBean {
        String anwser_text;
        boolean ischoose;
    }

    /**
     * Stops the timer so no new ticks are posted. With both counters at -1, a message already
     * queued cannot reach 0:00: the handler moves -1:-1 to -1:-2, and getText only sets the label,
     * so the time-up dialog does not open.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        minute = -1;
        second = -1;
        super.onDestroy();
    }
}
