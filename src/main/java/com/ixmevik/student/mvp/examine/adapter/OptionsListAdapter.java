package com.ixmevik.student.mvp.examine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.BaseAnwser;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.mvp.examine.activity.ExamineMainActivity;

import java.util.List;

/**
 * Options of one choice question, one row each: "itemSn. text" and a tick.
 * The ticks come from the answer stored for the question in ExamineMainActivity.questionResultMap,
 * so a page built again after paging away shows what was chosen: the last tapped option for single
 * choice, every selected one for multiple choice.
 */
public class OptionsListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BaseAnwser> options;
    private final ListView listView;
    private final int index;

    /**
     * index is the question's position in ExamineMainActivity.questionlist; the list view's choice
     * mode tells single from multiple choice.
     */
    public OptionsListAdapter(Context context, List<BaseAnwser> options, ListView listView, int index) {
        this.context = context;
        this.options = options;
        this.listView = listView;
        this.index = index;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public BaseAnwser getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_base_examine_item_chose, parent, false);
        }
        TextView text = convertView.findViewById(R.id.id_tv_anwser_1);
        CheckBox checkBox = convertView.findViewById(R.id.checkbox_anwser);
        // the row, not the box, takes the tap, so the list's item click runs
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        BaseAnwser option = getItem(position);
        text.setText(option.itemSn + ". " + option.anwser);
        checkBox.setChecked(isSelected(position));
        return convertView;
    }

    private boolean isSelected(int position) {
        QuestionResultBean result = ExamineMainActivity.questionResultMap.get(ExamineMainActivity.questionlist.get(index).id);
        if (result == null || result.mIndexsSelected.isEmpty()) {
            return false;
        }
        List<String> selected = result.mIndexsSelected;
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            return selected.get(selected.size() - 1).equals("" + position);
        }
        return selected.contains("" + position);
    }
}
