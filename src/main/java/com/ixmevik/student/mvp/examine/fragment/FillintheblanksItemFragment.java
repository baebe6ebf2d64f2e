/*
 * Shows one fill-in-the-blank question as a pager page, using the question at its index in
 * ExamineMainActivity.questionlist and listing one EditText per expected answer in a RecyclerView.
 * Text in the fields is mirrored into etTextAry by position. Every edit rebuilds the answer list
 * and puts it into ExamineMainActivity.questionResultMap under the question id, and the fields are
 * refilled from there when the page is rebuilt. The previous and next buttons do not change pages
 * themselves; they send local broadcasts for another component to handle. One shared TextWatcher
 * is attached only to visible fields and relies on the last focused position to know which blank
 * changed.
 */
package com.ixmevik.student.mvp.examine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.QuestionAnswerBean;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;
import com.ixmevik.student.profiles.ProfileManager;

import java.util.ArrayList;
import java.util.List;

public class FillintheblanksItemFragment extends Fragment {


    LocalBroadcastManager mLocalBroadcastManager;
    int index;
    TheroeExamines.Examine questionBean;
    private LinearLayout mPagerItem;
    private TextView mTvAnswerType;
    private TextView mTvDescription;
    private RecyclerView mLvOptions;
    private TextView mTvSequence;
    private TextView mTvAnswerLast;
    private TextView mTvAnswerNext;

    /**
     * Answer record for this question: either the one already in questionResultMap, or a new one
     * that enters the map only on the first edit.
     */
    QuestionResultBean resultBean;
    public FillintheblanksItemFragment() {
    }

    /**
     * The index travels in the arguments, so a page that the system recreates keeps it. The
     * question is looked up when the view is made, so questionlist must hold an entry at index by
     * then. Otherwise get throws IndexOutOfBoundsException.
     */
    public FillintheblanksItemFragment(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        index = getArguments().getInt("index");
        questionBean = ExamineMainActivity.questionlist.get(index);
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        View rootView = inflater.inflate(R.layout.pager_fillintheblanks_item, container, false);
        mPagerItem = rootView.findViewById(R.id.pager_item);
        mTvAnswerType = rootView.findViewById(R.id.tv_answer_type);
        mTvDescription = rootView.findViewById(R.id.tv_description);
        mLvOptions = rootView.findViewById(R.id.lv_options);
        mTvSequence = rootView.findViewById(R.id.tv_sequence);
        mTvAnswerLast = rootView.findViewById(R.id.tv_answer_last);
        mTvAnswerNext = rootView.findViewById(R.id.tv_answer_next);


        mTvAnswerType.setText("填空");
        // Position counter, e.g. index 2 of 10 questions shows 3/10.
        mTvSequence.setText((index+1) + "/" + ExamineMainActivity.questionlist.size());
        mTvDescription.setText(questionBean.question);
        // The first page has no previous question, so its previous button is hidden; the last page
        // relabels next with the submit text.
        if (index==0){
            mTvAnswerLast.setVisibility(View.GONE);
        }
        if (index== ExamineMainActivity.questionlist.size()-1){
            mTvAnswerNext.setText("提交考卷");
        }
        mTvAnswerLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks by broadcast for the page before this one; the target index travels in the
                // index extra.
                Intent intent = new Intent("com.leyikao.jumptopage");
                intent.putExtra("index", index-1);
                mLocalBroadcastManager.sendBroadcast(intent);

            }
        });
        mTvAnswerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last question the next button sends the submit broadcast instead, and the
                // return keeps it from also sending jump-next.
                if (index==ExamineMainActivity.questionlist.size()-1){
                    Intent intent = new Intent("com.leyikao.tijiaokaojuan");
                    mLocalBroadcastManager.sendBroadcast(intent);
                    return;
                }
                Intent intent = new Intent("com.leyikao.jumptonext");
               mLocalBroadcastManager.sendBroadcast(intent);

            }
        });
        // One empty slot per expected answer, so each blank has an entry in etTextAry at its
        // adapter position.
        List<String> etTextAry = new ArrayList<>();
        for (int b = 0; b <questionBean.obtainAnwsers().size(); b++) {
            etTextAry.add("");
        }
         resultBean = ExamineMainActivity.questionResultMap.get(questionBean.id);
        // No saved answer yet, so a fresh bean gets type 4 and the user id, which must parse as an
        // int or parseInt throws NumberFormatException.
        if (null == resultBean) {
             resultBean = new QuestionResultBean();
            resultBean.uid= Integer.parseInt(ProfileManager.getInstance().getUserId());
            resultBean.subquestionid= questionBean.id;
            resultBean.questionid=questionBean.questionIdl;
            resultBean.type = 4;

        } else {
            // Restores saved texts by position; answer lists written by this page have one entry
            // per blank, so set stays in range.
            List<QuestionAnswerBean> answer = resultBean.answer;
            for (int i = 0; i < answer.size(); i++) {
                etTextAry.set(i, answer.get(i).getItemname());
            }
        }
        mLvOptions.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView.Adapter adapter=new RecyclerView.Adapter() {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Adapter position of the field that last gained focus. afterTextChanged writes to
            // this slot, so a focus event must have set it before any edit.
            int etFocusPos = -1;//当前焦点位置
            TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    Log.e("tag", "index=" + etFocusPos + ",save=" + s.toString());
                    etTextAry.set(etFocusPos, s.toString());
                    List<QuestionAnswerBean> answer = new ArrayList<>();
                    for (int i = 0; i < etTextAry.size(); i++) {
                        QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
                        questionAnswerBean.setItemname(etTextAry.get(i));
                        answer.add(questionAnswerBean);
                    }
                    resultBean.answer=answer;
                    ExamineMainActivity.questionResultMap.put(questionBean.id,resultBean);
                }
            };

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemLayout= LayoutInflater.from(getContext()).inflate(R.layout.view_base_examine_item_edit,parent,false);
                return new ItemHolder(itemLayout);
            }

            @Override
            public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                Log.e("tag", "绑定Holder,index=" + i);
                // Copy of the position captured by the focus listener, so focusing this field
                // sends later edits to its slot.
                int index=i;
                ItemHolder viewHolder = (ItemHolder) holder;
                // The watcher is added only on attach and removed on detach, so setting a recycled
                // field's text here does not write into any slot.
                viewHolder.et.setText(etTextAry.get(index));
                viewHolder.et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        if (b) {
                            etFocusPos = index;
                            Log.e("tag", "etFocusPos焦点选中-" + etFocusPos);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Same count as etTextAry, one row per expected answer.
                return questionBean.obtainAnwsers().size();
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                // A row leaving the screen loses the watcher and its focus, and if it was the
                // focused row the keyboard is hidden, so off-screen fields never receive edits.
                super.onViewDetachedFromWindow(holder);
                Log.e("tag", "隐藏item=" + holder.getAdapterPosition());
                ItemHolder viewHolder = (ItemHolder) holder;
                viewHolder.et.removeTextChangedListener(textWatcher);
                viewHolder.et.clearFocus();//清除焦点
                if (etFocusPos == holder.getAdapterPosition()) {
                    inputMethodManager.hideSoftInputFromWindow(((ItemHolder) holder).et.getWindowToken(), 0);//隐藏键盘
                }
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                Log.e("tag", "显示item=" + holder.getAdapterPosition());
                ItemHolder viewHolder = (ItemHolder) holder;
                viewHolder.et.addTextChangedListener(textWatcher);
                // Only the row at the last focused position takes focus back, with the cursor
                // placed after its text.
                if (etFocusPos == holder.getAdapterPosition()) {
                    viewHolder.et.requestFocus();//获取焦点 光标出现
                    ((ItemHolder) holder).et.setSelection(viewHolder.et.getText().length());//设置光标位置
                }

            }
            class ItemHolder extends RecyclerView.ViewHolder{
                private EditText et;

                public ItemHolder(View itemView) {
                    super(itemView);
                    et=itemView.findViewById(R.id.ed_deittext_text);
                }
            }
        };
        mLvOptions.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    }
