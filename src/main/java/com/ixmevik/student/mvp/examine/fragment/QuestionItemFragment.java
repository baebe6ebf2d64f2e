/*
 * Shows one choice question from an exam pager and stores the student's picks in shared static
 * state. onCreateView reads its position from the arguments, takes the question from
 * ExamineMainActivity.questionlist, fills the header and option list, and wires option clicks
 * according to the question type. Option taps go to doAnswerQuestionOne for single choice or
 * doAnswerQuestion for multiple choice. Each writes a QuestionResultBean into
 * ExamineMainActivity.questionResultMap under the question id, and the adapter is then refreshed.
 * The previous and next buttons only send local broadcasts, so the receiver of those broadcasts
 * does the actual paging and submission.
 */
package com.ixmevik.student.mvp.examine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.QuestionAnswerBean;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;
import com.ixmevik.student.mvp.examine.adapter.OptionsListAdapter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.views.NoScrollListview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class  QuestionItemFragment extends Fragment {
	private LinearLayout mPagerItem;
	private TextView mTvAnswerType;
	private TextView mTvDescription;
	private NoScrollListview mLvOptions;
	private TextView mTvSequence;
	private TextView mTvAnswerLast;
	private TextView mTvAnswerNext;

	private OptionsListAdapter adapter;
	
	int index;
	TheroeExamines.Examine questionBean;
	LocalBroadcastManager mLocalBroadcastManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public QuestionItemFragment() {
	}

	/**
	 * The index travels in the arguments, so a page that the system recreates keeps it. It must
	 * be valid for questionlist when the view is made, or get throws IndexOutOfBoundsException.
	 */
	public QuestionItemFragment(int index) {
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		index = getArguments().getInt("index");
		// questionlist is static on the activity, so it must already hold the questions when the
		// pager builds this page.
		questionBean = ExamineMainActivity.questionlist.get(index);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

		View rootView = inflater.inflate(R.layout.pager_chose_item, container,
				false);
		mPagerItem = rootView.findViewById(R.id.pager_item);
		mTvAnswerType = rootView.findViewById(R.id.tv_answer_type);
		mTvDescription = rootView.findViewById(R.id.tv_description);
		mLvOptions = rootView
				.findViewById(R.id.lv_options);
		mTvSequence = rootView.findViewById(R.id.tv_sequence);

		mTvAnswerLast = rootView
				.findViewById(R.id.tv_answer_last);
		mTvAnswerNext = rootView
				.findViewById(R.id.tv_answer_next);
		 adapter = new OptionsListAdapter(getActivity(),
				questionBean.obtainAnwsers(), mLvOptions, index);
		mLvOptions.setAdapter(adapter);

		// The counter is 1-based, so index 0 of 20 questions shows 1/20.
		mTvSequence.setText((index + 1) + "/"
				+ ExamineMainActivity.questionlist.size());
		mTvDescription.setText(questionBean.question);
		// Only types 1 and 2 are handled; any other type leaves the type label unset and the
		// options without a click listener.
		switch (questionBean.types) {
		case 1:
			mTvAnswerType.setText("单选");
			mLvOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mLvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					doAnswerQuestionOne(questionBean,position);
					adapter.notifyDataSetChanged();
				}
			});
			break;
		case  2:
			mTvAnswerType.setText("多选");
			mLvOptions.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			mLvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					doAnswerQuestion(questionBean,position);
					adapter.notifyDataSetChanged();
				}
			});
			break;
		}

		// The first page hides Previous, so its broadcast never carries -1. The last page relabels
		// Next as submit, and the Next handler checks the same condition.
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
				//最后一道题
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
		return rootView;
	}

	/**
	 * Records a single-choice pick. Here index is the tapped option position, and it shadows the
	 * page field. An existing result is reused, but its answer list is replaced by the tapped
	 * option's itemSn alone, so each new tap overrides the last. The user id must parse as an int,
	 * or NumberFormatException is thrown.
	 */
	public void doAnswerQuestionOne(TheroeExamines.Examine 	examine,int index){
		QuestionResultBean resultBean = ExamineMainActivity.questionResultMap.get(examine.id);
		if (null == resultBean) {
			resultBean = new QuestionResultBean();
			resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
			resultBean.subquestionid =examine.id;
		}

		List<QuestionAnswerBean> answer = new ArrayList<QuestionAnswerBean>();
		QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
		questionAnswerBean.setItemname(examine.obtainAnwsers().get(index).itemSn);
		answer.add(questionAnswerBean);
		resultBean.answer = answer;
		resultBean.questionid = examine.questionIdl;
		resultBean.type = 1;
		resultBean.mIndexsSelected.add(""+index);
		ExamineMainActivity.questionResultMap.put(examine.id,resultBean);
	}

	/**
	 * Toggles one option of a multiple-choice question. The first pick creates the result with a
	 * one-item answer. Later taps on type 2 add or remove the option both in mIndexsSelected,
	 * which holds positions as strings, and in the answer list, which is kept sorted by item name.
	 * Taps on positions 2, 0, 2 leave selects as ["0"].
	 */
	public void doAnswerQuestion(TheroeExamines.Examine 	examine,int index){
		QuestionResultBean resultBean = ExamineMainActivity.questionResultMap.get(examine.id);
		if (null == resultBean){
			resultBean = new QuestionResultBean();
			resultBean.uid = Integer.parseInt(ProfileManager.getInstance().getUserId());
			resultBean.subquestionid =examine.id;
			List<QuestionAnswerBean> answer = new ArrayList<QuestionAnswerBean>();
			QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
			questionAnswerBean.setItemname(examine.obtainAnwsers().get(index).itemSn);
			answer.add(questionAnswerBean);
			resultBean.answer = sort(answer);
			resultBean.questionid = examine.questionIdl;
			resultBean.type = 1;
			resultBean.mIndexsSelected.add("" + index);
			ExamineMainActivity.questionResultMap.put(examine.id, resultBean);;
		}else{
			List<String> selects = resultBean.mIndexsSelected;
			switch (examine.types){
				case 2:
					// Positions are held as strings, so remove resolves to remove(Object) and not
					// to removal by list position.
					if (selects.contains(""+index)){
						selects.remove(""+index);
						// Deselecting the last option drops the whole entry, so the question
						// counts as unanswered and no empty answer is kept.
						if (selects.size() == 0){
							ExamineMainActivity.questionResultMap.remove(examine.id);
						}else {
							List<QuestionAnswerBean> answer = resultBean.answer;
							QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
							questionAnswerBean.setItemname(examine.obtainAnwsers().get(index).itemSn);
							// A fresh bean with the same itemSn serves as the key here, because
							// List.remove matches by equals.
							answer.remove(questionAnswerBean);
							resultBean.answer = sort(answer);
						}

					}else {
						selects.add(""+index);
						List<QuestionAnswerBean> answer = resultBean.answer;
						QuestionAnswerBean questionAnswerBean = new QuestionAnswerBean();
						questionAnswerBean.setItemname(examine.obtainAnwsers().get(index).itemSn);
						answer.add(questionAnswerBean);
						resultBean.answer = sort(answer);
					}
				break;
			}
		}
	}
	
	/**
	 * 排序：升序排列
	 */
	public List<QuestionAnswerBean> sort(List<QuestionAnswerBean> contactList){
		//对实体类集合中的姓名字段进行排序
		Collections.sort(contactList, new Comparator<QuestionAnswerBean>() {

			@Override
			public int compare(QuestionAnswerBean lhs, QuestionAnswerBean rhs) {
				// Equal names return 0, which also means two "#" entries are never ordered against
				// each other.
				if(lhs.getItemname().equals(rhs.getItemname())){
					return lhs.getItemname().compareTo(rhs.getItemname());
				}
				if("#".equals(lhs.getItemname())){
					return 1;
				}
				if("#".equals(rhs.getItemname())){
					return -1;
				}
				return lhs.getItemname().compareTo(rhs
						.getItemname());
			}
		});
		return contactList;
	}

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
}
}
