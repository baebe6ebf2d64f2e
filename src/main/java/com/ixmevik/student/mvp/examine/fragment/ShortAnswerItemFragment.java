/*
 * Shows one short-answer question from the exam pager and saves the typed text into
 * ExamineMainActivity.questionResultMap under the question id. onCreateView loads the question
 * from the static questionlist by the index in the arguments and restores any earlier answer into
 * the text box. It then attaches a watcher that rewrites the stored result after every edit. The
 * previous and next buttons send the same local broadcasts as the choice page, and on the last
 * page the next button sends the submit action instead.
 */
package com.ixmevik.student.mvp.examine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class  ShortAnswerItemFragment extends Fragment {
	private LinearLayout mPagerItem;
	private TextView mTvAnswerType;
	private TextView mTvDescription;
	private TextView mTvSequence;
	private TextView mTvAnswerLast;
	private TextView mTvAnswerNext;

	EditText ex_shorttext;
	int index;
	TheroeExamines.Examine questionBean;
	LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Result for this question, either reused from the map or built in onCreateView; the text
	 * watcher writes into it on each edit.
	 */
	QuestionResultBean resultBeanJd;
	public ShortAnswerItemFragment() {
	}

	/**
	 * The index travels in the arguments, so a page that the system recreates keeps it. It must
	 * be valid for questionlist when the view is made.
	 */
	public ShortAnswerItemFragment(int index) {
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		index = getArguments().getInt("index");
		questionBean = ExamineMainActivity.questionlist.get(index);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		View rootView = inflater.inflate(R.layout.pager_shortanswer_item, container,
				false);
		mPagerItem= rootView.findViewById(R.id.pager_item);
		mTvAnswerType = rootView.findViewById(R.id.tv_answer_type);
		mTvDescription = rootView.findViewById(R.id.tv_description);
		ex_shorttext= rootView
				.findViewById(R.id.ex_shorttext);
		mTvSequence = rootView.findViewById(R.id.tv_sequence);

		mTvAnswerLast = rootView
				.findViewById(R.id.tv_answer_last);
		mTvAnswerNext = rootView
				.findViewById(R.id.tv_answer_next);
		mTvAnswerType.setText("简答");
		mTvSequence.setText((index + 1) + "/"
				+ ExamineMainActivity.questionlist.size());
		mTvDescription.setText(questionBean.question);

		// Previous is hidden on the first page, so its broadcast never carries -1. On the last
		// page Next becomes the submit button, which matches the check in its handler.
		if(0 == index){
			mTvAnswerLast.setVisibility(View.GONE);
		}
		if(index == ExamineMainActivity.questionlist.size() - 1)
		{
			mTvAnswerNext.setText("提交考卷");
		}
		//上一题
		mTvAnswerLast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.leyikao.jumptopage");
				intent.putExtra("index", index-1);
				mLocalBroadcastManager.sendBroadcast(intent);

			}
		});
		//下一题
		mTvAnswerNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(index == ExamineMainActivity.questionlist.size() - 1)
				{
					Intent intent = new Intent("com.leyikao.tijiaokaojuan");
					mLocalBroadcastManager.sendBroadcast(intent);
					return;
				}
				//发送下一题广播
				Intent intent = new Intent("com.leyikao.jumptonext");
				mLocalBroadcastManager.sendBroadcast(intent);

			}
		});

		// A newly built bean is not put into the map here, so an untouched question has no entry
		// until its first edit.
		resultBeanJd = ExamineMainActivity.questionResultMap.get(questionBean.id);


		if(null == resultBeanJd){
			resultBeanJd = new QuestionResultBean();
			resultBeanJd.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
			resultBeanJd.subquestionid = questionBean.id;
			resultBeanJd.questionid = questionBean.questionIdl;
			resultBeanJd.type = 5;
		}else {
			// The text is restored before the watcher is attached, so restoring does not write the
			// answer back. The stored answer must hold at least one entry.
			ex_shorttext.setText(resultBeanJd.answer.get(0).getItemname());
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
				// Each edit replaces the answer with one entry holding the whole text. Clearing
				// the box still stores an entry with an empty string and does not remove the map
				// entry.
				List<QuestionAnswerBean> answer = new ArrayList<QuestionAnswerBean>();
				QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
				questionAnswerBean.setItemname(s.toString());
				answer.add(questionAnswerBean);
				resultBeanJd.answer =answer;
				ExamineMainActivity.questionResultMap.put(questionBean.id,resultBeanJd);
			}
		};
		ex_shorttext.addTextChangedListener(textWatcher);
		return rootView;
	}


@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
}
}
