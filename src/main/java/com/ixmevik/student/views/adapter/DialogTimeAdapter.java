/*
 * Lists DialogTimeBean time labels, each with a checkbox whose state comes from the bean's ischeck
 * flag. Tapping the label flips ischeck and sets the checkbox, which fires the checkbox listener.
 * Every checkbox change, from either path, goes to the allCheck callback with the row's position,
 * if a callback has been set.
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.views.bean.DialogTimeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogTimeAdapter extends RecyclerView.Adapter<DialogTimeAdapter.Holder> {

    private List<DialogTimeBean> list = new ArrayList<>();
    private Context context;



    Map<String, Boolean> map;

    public DialogTimeAdapter(Context context, List<DialogTimeBean> list) {
        this.list = list;
        this.context = context;
        map = new HashMap<>();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_time, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.itemTvSmartPanelScenceSetTopName.setText(list.get(position).getTime());
        // The listener from this holder's previous binding is detached first, so restoring the
        // state does not report through it with that earlier position.
        holder.itemCheckboxSmartPanelScenceSetTop.setOnCheckedChangeListener(null);
        holder.itemCheckboxSmartPanelScenceSetTop.setChecked(list.get(position).isIscheck());
        // A label tap writes the new state into the bean before setting the box, so the bean and
        // the box agree by the time the callback runs.
        holder.itemTvSmartPanelScenceSetTopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean ischose = list.get(position).isIscheck();
                list.get(position).setIscheck(!ischose);
                holder.itemCheckboxSmartPanelScenceSetTop.setChecked(!ischose);

            }
        });


        // The listener is attached only after setChecked, so restoring state at bind does not
        // reach the callback. A direct tap on the box is reported here but leaves ischeck as it
        // was, because the adapter changes ischeck only through the label tap.
        holder.itemCheckboxSmartPanelScenceSetTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCallBack != null) {
                    mCallBack.OnCheckListener(isChecked, position);
                }
            }
        });


    }

    /**
     * Optional; while it is null, checkbox changes are not reported.
     */
    private allCheck mCallBack;

    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }

    public interface allCheck {
        /**
         * The position passed is the one the row had when it was bound, captured by the listener.
         */
        void OnCheckListener(boolean isChecked, int position);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }


    public class Holder extends RecyclerView.ViewHolder {
        private TextView itemTvSmartPanelScenceSetTopName;
        private CheckBox itemCheckboxSmartPanelScenceSetTop;

        public Holder(View itemView) {
            super(itemView);
            itemTvSmartPanelScenceSetTopName = itemView.findViewById(R.id.item_checkbox_name);
            itemCheckboxSmartPanelScenceSetTop = itemView.findViewById(R.id.item_checkbox);

        }
    }


}
