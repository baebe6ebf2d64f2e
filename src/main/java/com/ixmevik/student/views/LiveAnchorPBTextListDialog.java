/*
 * Shows a bottom sheet for managing blocked keywords: adding one, removing one, or selecting
 * several and deleting them in one request. Adding and single removal are handed to the caller
 * through AlertDialogBtnClickListener with an "add" or "dele" action. Batch deletion calls
 * deleteBatch itself and edits the list only on code 200. The keyword list is the caller's own
 * object, so every removal here also changes the caller's list. Row refreshes go through
 * UpdateRecyclerView, which posts the adapter update through a Handler.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class LiveAnchorPBTextListDialog extends AlertDialog {

    /**
     * Replaced by the caller's list in the constructor. Single removals and the batch rewrite act
     * on that shared object.
     */
    List<KeyWordBean> keyWordBeanList = new ArrayList<>();
    AdapterBlockKeywords adapter;
    private RecyclerView mRvLivelist;
    private EditText mEdTpText;
    private TextView mTvLivetopAddtp;
    private TextView mTvText;
    private TextView tvBulkDeletion, tvCancel, tvSelectAll, tvDel;
    private LinearLayoutManager mLinearLayoutManager;
    private RelativeLayout relativeShow;

    /**
     * The sheet this instance shows; the add handler dismisses it.
     */
    private AlertDialog dialog;


    /**
     * The header count starts from the list size as passed; for example, three keywords give a
     * count of 3.
     */
    public LiveAnchorPBTextListDialog(Context context, List<KeyWordBean> keyWordBeanLists, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_textlist_dialog, null);
        mEdTpText = view.findViewById(R.id.ed_tp_text);
        mTvLivetopAddtp = view.findViewById(R.id.tv_livetop_addtp);
        mTvText = view.findViewById(R.id.tv_text);
        mRvLivelist = view.findViewById(R.id.rv_livelist);
        tvBulkDeletion = view.findViewById(R.id.tv_bulk_deletion);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSelectAll = view.findViewById(R.id.tv_select_all);
        tvDel = view.findViewById(R.id.tv_del);
        relativeShow = view.findViewById(R.id.relative_show);
        keyWordBeanList = keyWordBeanLists;
        mTvText.setText("已屏蔽（" + keyWordBeanList.size() + "）");

        adapter = new AdapterBlockKeywords(context, keyWordBeanList, true);
        // NoDoubleClickListener filters repeated taps, and empty or whitespace-only input only
        // gets a toast. Otherwise the sheet closes, the trimmed text goes to the caller in a new
        // KeyWordBean with action "add", and the field is cleared. The local list is not changed
        // here.
        mTvLivetopAddtp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mEdTpText.getText().toString().trim().isEmpty()) {
                    ToastUtil.makeText(context,"请输入您要屏蔽的关键词");
                } else {

                    dialog.dismiss();
                    KeyWordBean keyWordBean = new KeyWordBean();
                    keyWordBean.iredKeyword = mEdTpText.getText().toString().trim();
                    alertDialogBtnClickListener.clickNegative(keyWordBean, "add");
                    mEdTpText.setText("");
                }
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLivelist.setLayoutManager(mLinearLayoutManager);
        mRvLivelist.setAdapter(adapter);

        adapter.setOnDelete(new AdapterBlockKeywords.onDelete() {
            @Override
            public void onImg(KeyWordBean item) {

                // remove(Object) drops the first element equal to item, so this depends on
                // KeyWordBean's equals. The caller then receives the bean with action "dele".
                keyWordBeanList.remove(item);
                UpdateRecyclerView(keyWordBeanList);
                mTvText.setText("已屏蔽（" + keyWordBeanList.size() + "）");
                alertDialogBtnClickListener.clickNegative(item, "dele");
            }
        });

        // Entering batch mode passes false to the adapter and shows the action bar. The cancel
        // handler reverses each of these steps.
        tvBulkDeletion.setOnClickListener(v -> {
            adapter.setproduction(false);
            relativeShow.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvBulkDeletion.setVisibility(View.GONE);
        });

        tvCancel.setOnClickListener(v -> {
            adapter.setproduction(true);
            relativeShow.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.GONE);
            tvBulkDeletion.setVisibility(View.VISIBLE);
        });

        // Marks every keyword as checked. The local flags change at once, before any server call.
        tvSelectAll.setOnClickListener(v -> {
            for (int i = 0; i < keyWordBeanList.size(); i++) {
                keyWordBeanList.get(i).setIscheck(true);
            }
            UpdateRecyclerView(keyWordBeanList);
            adapter.notifyDataSetChanged();
        });

        tvDel.setOnClickListener(v -> {
            // Splits the list in one pass: checked ids go into the request and unchecked beans are
            // kept. Example: five keywords with two checked send two ids and keep three.
            List<KeyWordBean> unchosekeyWordBeanList = new ArrayList<>();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < keyWordBeanList.size(); i++) {

                if (keyWordBeanList.get(i).isIscheck()) {
                    idList.add(keyWordBeanList.get(i).iredXnzbKeywordId);
                } else {
                    unchosekeyWordBeanList.add(keyWordBeanList.get(i));
                }
            }
            // If nothing is checked, an empty idList is still sent. The list is updated only on
            // code 200.
            deleteBatch(idList).subscribe(response-> {
                // The list is cleared and refilled in place so the caller's reference stays valid.
                // On failure the check flags stay set.
                if (response.getCode() == 200){
                    keyWordBeanList.clear();
                    keyWordBeanList.addAll(unchosekeyWordBeanList);
                    UpdateRecyclerView(unchosekeyWordBeanList);
                    mTvText.setText("已屏蔽（" + keyWordBeanList.size() + "）");
                }
                ToastUtil.makeText(context,response.getMsg());
            },throwable -> {
                ToastUtil.makeText(context, throwable.getLocalizedMessage());
            });
            // The action bar closes at once, before the response arrives, whatever the outcome.
            relativeShow.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.GONE);
            adapter.setproduction(true);
            tvBulkDeletion.setVisibility(View.VISIBLE);
        });


        dialog = new Builder(context)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    public void UpdateRecyclerView(List<KeyWordBean> vlist) {
        // Handler() binds to the calling thread's Looper, so the update runs after the current
        // callback returns. As a result its header text replaces any setText made in the same
        // callback, such as the one right after UpdateRecyclerView in the batch delete.
        Handler handler = new Handler();
        Runnable r = () -> {
            mTvText.setText("已屏蔽关键词（" + vlist.size() + "）");
            adapter.update(vlist);
            adapter.notifyDataSetChanged();
        };
        handler.post(r);

    }


    /**
     * The ids are put under the key "idList", and RetrofitManager.getJsonBody turns that map into
     * the request body.
     */
    public Observable<ResultBean> deleteBatch(List<String> idList) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("idList", idList);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq()
                .deleteBatch(body)
                .compose(BaseModel.observableToMain());
    }

    /**
     * action is "add" for a new keyword and "dele" for one removed from a row.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(KeyWordBean item, String action);
    }

}
