/*
 * Shows a bottom-anchored list of a room's visitors with pull-to-refresh. The constructor inflates
 * the layout, attaches a vertical RecyclerView with its adapter, requests page 0, wires refresh,
 * and then creates, shows and styles a separate full-width AlertDialog before giving it the
 * inflated view. liveFanList builds the network request and getliveFanList subscribes to it,
 * appends the results to mVisitors and pushes them to the count label and the adapter. Dismissing
 * the shown dialog clears the pending subscriptions.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.views.adapter.LiveUserAvatarListAdapter;
import com.ixmevik.student.views.bean.LiveUserBean;
import com.ixmevik.student.views.bean.LiveUserListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class BottomVisitorsDialog extends AlertDialog {

    private RecyclerView mRecyclerView;
    private LiveUserAvatarListAdapter mUserAvatarListAdapter;

    private AlertDialog dialog;

    /**
     * Holds every request subscription so that dismissing the dialog can drop them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private TextView mTvVisitorsTitleNum;
    private SmartRefreshLayout mSwLayout;

    /**
     * The list accumulates across pages; a response for page 0 empties it first.
     */
    private List<LiveUserBean> mVisitors=new ArrayList<>();
    private int mPage=0;

    public BottomVisitorsDialog(Context context, int roomid) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.bottom_visitors_dialog_layout, null);

        mSwLayout = view.findViewById(R.id.sw_layout);
        mTvVisitorsTitleNum = view.findViewById(R.id.tv_visitors_title_num);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mUserAvatarListAdapter = new LiveUserAvatarListAdapter(context);
        mRecyclerView.setAdapter(mUserAvatarListAdapter);
        // The first request starts before the dialog is shown; its result arrives later through
        // the subscription.
        getliveFanList(mPage,roomid);

        mSwLayout.setRefreshHeader(new ClassicsHeader(context));
        mSwLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage=0;
                getliveFanList(mPage,roomid);
                // The refresh indicator is finished straight away, not when the response arrives.
                refreshLayout.finishRefresh(true);
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);//使scroview指向顶部

        // The content is shown in a separate AlertDialog stored in the field, not in this
        // instance.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        // clear() disposes the pending subscriptions but leaves the container usable, so a later
        // refresh could still add new ones.
        dialog.setOnDismissListener(d -> mDisposables.clear());
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The bottom gravity, full width and wrap height are applied to the window only after
        // show(), once the window's attributes can be read.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.setContentView(view);
    }

    public void getliveFanList(int page, int roomid) {
        mDisposables.add(liveFanList(roomid,page).subscribe((response) -> {
            // Only a code of 200 with non-null data changes anything; other codes, a null payload
            // and errors leave the list unchanged.
            if (response.getCode() == 200) {
                if (response.getData()!=null) {
                    List<LiveUserBean> itemsAll = new ArrayList<>();
                    List<LiveUserBean> items = response.getData().items;
                    if (page == 0) {
                        mVisitors.clear();
                    }
                    for (int i = 0; i < items.size(); i++) {
                        mVisitors.add(items.get(i));
                    }
                    // Shows how many visitors have been loaded so far, not a server-side total.
                    mTvVisitorsTitleNum.setText(mVisitors.size()+"");
                    mUserAvatarListAdapter.setData(mVisitors);
                }
            }
        }, (throwable) -> {
        }));
    }

    public Observable<ResultBean<LiveUserListBean>> liveFanList(int room_id, int page) {
        // Requests pages of 50; note the argument order here is room, then page, while
        // getliveFanList takes page first.
        return RetrofitManager.getInstance().createReq().liveFanList(room_id,page,50).compose(BaseModel.observableToMain());
    }
}
