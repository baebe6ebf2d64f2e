/*
 * Shows a bottom sheet listing the silenced users of a room, lets the host remove users from it,
 * and searches the server by name. The list passed in is kept by reference and shared with the
 * adapter, so removals and search results also change the caller's list. Removing a user through
 * the adapter drops it locally, refreshes the empty state and the RecyclerView, and then hands the
 * user to the listener. A search replaces the list contents with the server's result. View changes
 * are posted to the main looper, so they run in the order they were posted.
 */
package com.ixmevik.student.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.beans.UserBeans;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.fragment.BaseGkxFragment;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.views.adapter.DialogJYUserAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorUserJYListDialog extends AlertDialog {


    /**
     * This inner dialog is the one actually shown; this code does not show the outer instance
     * created by super(context).
     */
    private AlertDialog dialog;
    List<UserBean> jyUserBeanList = new ArrayList<>();
    private RecyclerView rvLivelist;
    private LinearLayoutManager mLinearLayoutManager;
    DialogJYUserAdapter adapter;
    private EditText mEdJyuserFind;
    private TextView mTvJyuserFind;
    private TextView mNoLicense;

    public LiveAnchorUserJYListDialog(@NonNull Context context, int roomId, List<UserBean> userBeanList, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_silence_users, null);
        rvLivelist = inflate.findViewById(R.id.rv_livelist);
        mEdJyuserFind = inflate.findViewById(R.id.ed_jyuser_find);
        mTvJyuserFind = inflate.findViewById(R.id.tv_jyuser_find);
        mNoLicense = inflate.findViewById(R.id.no_license_tv);
        // This is the same reference as the caller's list, not a copy, so every clear, addAll and
        // remove below also applies to it.
        jyUserBeanList = userBeanList;
        setViewState();
        // Called by the adapter when a row's action is used. The item is removed before the
        // listener is notified, so the listener already sees the list without that user.
        adapter = new DialogJYUserAdapter(context, jyUserBeanList, (item, type) -> {
            jyUserBeanList.remove(item);
            setViewState();
            UpdateRecyclerView();
            alertDialogBtnClickListener.clickNegative(item);
        });

        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLivelist.setLayoutManager(mLinearLayoutManager);
        rvLivelist.setAdapter(adapter);

        mTvJyuserFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast; the text is not trimmed, so a single space
                // still triggers a search.
                if (mEdJyuserFind.getText().toString().isEmpty()){
                    ToastUtils.showShort("请输入搜索内容");
                }else {
                    getNospeakUser(roomId,mEdJyuserFind.getText().toString());
                }

            }
        });

        // Unlike the top sheets, the layout is set on the builder before create(), so the content
        // exists before show() and no setContentView call is needed afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        //必须先show再设置，要不然控制不了高度
        dialog.show();
        //控制弹窗的位置
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void UpdateRecyclerView() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> {
            //在主线程中刷新UI的代码
            adapter.notifyDataSetChanged();
        };
        mainHandler.post(myRunnable);  //myRunnable是你更新UI的操作内容
    }

    /**
     * Searches the room's silenced users by name and refreshes the sheet with the result; the
     * returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    public void getNospeakUser(int roomid,String name) {
        // Success replaces the whole list with the returned items; on failure a toast is shown and
        // the list and views stay as they were.
        iredXnzbNospeakUser_list(roomid,name).subscribe(courseResultBean -> {
            UserBeans courseBeans = BaseGkxFragment.handleResultData(courseResultBean);
            jyUserBeanList.clear();
            jyUserBeanList.addAll(courseBeans.items);
            setViewState();
            UpdateRecyclerView();
        }, throwable -> {
            ToastUtils.showShort("搜索失败，请稍后重试");
        });
    }

    private void setViewState() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> {
            // A null or empty list shows the no-users message and hides the RecyclerView; any item
            // reverses this.
            if (jyUserBeanList!=null&&jyUserBeanList.size()>0) {
                mNoLicense.setVisibility(View.GONE);
                rvLivelist.setVisibility(View.VISIBLE);
            } else {
                mNoLicense.setVisibility(View.VISIBLE);
                rvLivelist.setVisibility(View.GONE);
            }
        };
        mainHandler.post(myRunnable);  //myRunnable是你更新UI的操作内容
    }

    public Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_list(int xnzbId,String name) {
        // The fixed arguments 1 and 200 are passed unchanged with every search; only the room id
        // and the name vary.
        return RetrofitManager.getInstance().createReq().iredXnzbNospeakUser_list(1, 200,xnzbId,name).compose(BaseModel.observableToMain());
    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(UserBean userBean);
    }

}
