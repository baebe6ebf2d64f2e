/*
 * Shows one true/false question as a pager page, taken from ExamineMainActivity.questionlist at
 * its index. Tapping either option row restyles both rows and stores a one-item answer in
 * ExamineMainActivity.questionResultMap under the question id. When the page is rebuilt, a saved
 * answer restores the highlight. Navigation works by local broadcasts: previous sends the index
 * before this one, next sends jump-next, and next on the last question sends submit.
 */
package com.ixmevik.student.mvp.examine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.QuestionAnswerBean;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;
import com.ixmevik.student.profiles.ProfileManager;

import java.util.ArrayList;
import java.util.List;

public class JudgmentQuestionItemFragment extends Fragment {

    int index;
    LocalBroadcastManager mLocalBroadcastManager;
    TheroeExamines.Examine questionBean;
    private StringBuffer sb;
    private LinearLayout mPagerItem;
    private TextView mTvDescription;
    private LinearLayout mLyChoseTrue;
    private CheckedTextView mCtvTrue;
    private LinearLayout mLyChoseFalse;
    private CheckedTextView mCtvFalse;
    private TextView mTvSequence;
    private TextView mTvAnswerLast;
    private TextView mTvAnswerNext;

    public JudgmentQuestionItemFragment() {
    }

    /**
     * The index travels in the arguments, so a page that the system recreates keeps it. The
     * question is read when the view is made, so questionlist must contain index by then.
     */
    public JudgmentQuestionItemFragment(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        index = getArguments().getInt("index");
        questionBean = ExamineMainActivity.questionlist.get(index);
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        View rootView = inflater.inflate(R.layout.pager_judgmentquestion_item, container, false);
        mPagerItem = rootView.findViewById(R.id.pager_item);
        mTvDescription = rootView.findViewById(R.id.tv_description);
        mLyChoseTrue = rootView.findViewById(R.id.ly_chose_true);
        mCtvTrue = rootView.findViewById(R.id.ctv_true);
        mLyChoseFalse = rootView.findViewById(R.id.ly_chose_false);
        mCtvFalse = rootView.findViewById(R.id.ctv_false);
        mLyChoseTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 0 is the true row and 1 the false row; doAnswerQuestion uses the same
                // numbering.
                doAnswerQuestion(questionBean,0);
            }
        });
        mLyChoseFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAnswerQuestion(questionBean,1);
            }
        });

        mTvSequence = rootView.findViewById(R.id.tv_sequence);
        mTvAnswerLast = rootView.findViewById(R.id.tv_answer_last);
        mTvAnswerNext = rootView.findViewById(R.id.tv_answer_next);

        QuestionResultBean resultBean = ExamineMainActivity.questionResultMap.get(questionBean.id);
        // Restores a saved choice: only the first answer is checked, and any text other than the
        // label written for option 0 highlights the false row.
        if (null != resultBean) {
            List<QuestionAnswerBean> answer = resultBean.answer;
            if (answer.get(0).getItemname().equals("正确")) {
                mLyChoseTrue.setBackground(getResources().getDrawable(R.drawable.bg_radius_line_d7af74));
                mCtvTrue.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_checked));
                mLyChoseFalse.setBackground(getResources().getDrawable(R.drawable.bg_radius_line));
                mCtvFalse.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_normal));
            } else {
                mLyChoseFalse.setBackground(getResources().getDrawable(R.drawable.bg_radius_line_d7af74));
                mCtvFalse.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_checked));
                mLyChoseTrue.setBackground(getResources().getDrawable(R.drawable.bg_radius_line));
                mCtvTrue.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_normal));
            }
        }

        mTvDescription.setText(questionBean.question);
        // E.g. index 0 of 5 questions shows 1/5, and that page also hides the previous button.
        mTvSequence.setText((index+1) + "/" + ExamineMainActivity.questionlist.size());
        if (index==0){
            mTvAnswerLast.setVisibility(View.GONE);
        }
        // The last page relabels next with the submit text; the click handler below checks the
        // same condition to send submit.
        if (index== ExamineMainActivity.questionlist.size()-1){
            mTvAnswerNext.setText("提交考卷");
        }
        mTvAnswerLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.leyikao.jumptopage");
                // The target page is index minus one. The previous button is hidden on page 0, so
                // a visible button never sends -1.
                intent.putExtra("index", index-1);
               mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
        mTvAnswerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return stops the last page from sending jump-next after submit.
                if (index==ExamineMainActivity.questionlist.size()-1){
                    Intent intent = new Intent("com.leyikao.tijiaokaojuan");
                    mLocalBroadcastManager.sendBroadcast(intent);
                    return;
                }
                Intent intent = new Intent("com.leyikao.jumptonext");
                mLocalBroadcastManager.sendBroadcast(intent);

            }
        });
        return rootView;
    }

    /**
     * Here index is the chosen option (0 true, 1 false), not the page index field it shadows. The
     * chosen row gets the highlighted border and checked icon while the other is reset. The result
     * bean is then reused or created, its answer replaced by a single item, its type set to 3, and
     * put back into the map.
     */
    public void doAnswerQuestion(TheroeExamines.Examine item, int index) {
        List<QuestionAnswerBean> answer = new ArrayList<>();
        QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();


        if (index == 0) {
            mLyChoseTrue.setBackground(getResources().getDrawable(R.drawable.bg_radius_line_d7af74));
            mCtvTrue.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_checked));
            mLyChoseFalse.setBackground(getResources().getDrawable(R.drawable.bg_radius_line));
            mCtvFalse.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_normal));
            questionAnswerBean.setItemname("正确");

        } else {
            mLyChoseFalse.setBackground(getResources().getDrawable(R.drawable.bg_radius_line_d7af74));
            mCtvFalse.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_checked));
            mLyChoseTrue.setBackground(getResources().getDrawable(R.drawable.bg_radius_line));
            mCtvTrue.setBackground(getResources().getDrawable(R.mipmap.option_btn_single_normal));
            questionAnswerBean.setItemname("错误");
        }

        // Reusing an existing bean keeps the uid and subquestionid set on the first answer. Only a
        // new bean parses the user id, which must be numeric.
        QuestionResultBean resultBean = ExamineMainActivity.questionResultMap.get(item.id);
        if (null == resultBean) {
            resultBean = new QuestionResultBean();
            resultBean.uid= Integer.parseInt(ProfileManager.getInstance().getUserId());
            resultBean.subquestionid= item.id;
        }
        // The answer list is replaced each time, so only the latest choice is kept there.
        answer.add(questionAnswerBean);
        resultBean.answer = answer;
        resultBean.questionid = item.questionIdl;
        resultBean.type = 3;
        // mIndexsSelected is appended on every tap rather than replaced, so tapping true, false,
        // true leaves 0, 1, 0 in it.
        resultBean.mIndexsSelected.add(index+"");
        ExamineMainActivity.questionResultMap.put(item.id, resultBean);

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
