/*
 * Asks the user to confirm giving a duration in seconds to the user in ClassUserBean, and sends
 * that transfer to the server. The confirm button subscribes to timeTransfer and dismisses this
 * dialog right away, without waiting for the response. A response code of 200 shows a RedDialog
 * success notice and calls reLogin. reLogin fetches user info again through autoLogin and passes
 * it to ProfileManager.login, so the stored profile is refreshed from the server. Any other code
 * shows the server message, and request errors from either call go to doResultException.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ClassUserBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;

import io.reactivex.Observable;

public class ChangeHourUserDialog extends AlertDialog{
    private AlertDialog dialog;
    private TextView mTxtTitle;
    private Button mBtnNeg;
    private ImageView mImgLine;
    private Button mBtnPos;
    String TAG = "LiveAudienceCJDialog";
    Context mcontent;

    /**
     * Times is the duration in seconds chosen in ChangeHourDialog; only Times and
     * classUserBean.userId are sent.
     */
    public ChangeHourUserDialog(Context context, int Times, ClassUserBean classUserBean) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.change_houruser_dialog, null);
        initView(view);
        mcontent=context;

        mBtnNeg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        // The title shows the receiving user's name, so the target can be checked before
        // confirming.
        mTxtTitle.setText(classUserBean.userName);
        mBtnPos.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The subscription is not kept, so dismissing this dialog at the end of the
                // handler does not cancel the request.
                timeTransfer(Times,classUserBean.userId)
                        .subscribe(voidResultBean -> {
                            if (voidResultBean.getCode()==200){
                                RedDialog redDialog=new RedDialog(context).setTitle("转赠成功!");
                                redDialog.setOnClickBottomListener(()->{
                                    redDialog.dismiss();
                                }).show();
                                // The profile is refreshed only on success; a failed transfer
                                // leaves the stored profile as it was.
                                reLogin();
                            }else {
                                ToastUtils.showShort(voidResultBean.getMsg());
                            }
                },throwable ->{
                    doResultException(throwable.getMessage());
                });
                // Runs right after subscribing, so this dialog closes whatever the request's
                // outcome.
                dialog.dismiss();
            }
        });

        dialog = new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity=Gravity.CENTER;
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(38, 0, 38, 0);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black_30);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
    }

    public void reLogin() {
        // With no stored token nothing is requested and the profile is left as is.
        if (!TextUtils.isEmpty(ProfileManager.getInstance().getToken())) {
            reLogins().subscribe(userInfoResultBean -> {
                // Both login callbacks are empty, so the outcome of storing the new user info is
                // not reported.
                ProfileManager.getInstance().login(userInfoResultBean.getData(), new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            },throwable -> {
                doResultException(throwable.getMessage());
            });
        }
    }

    /**
     * 自动登录
     */
    public Observable<ResultBean<UserInfo>> reLogins() {
        // Builds the auto-login request with the BaseModel.observableToMain() transform; nothing
        // is sent until reLogin subscribes.
        return RetrofitManager.getInstance().createReq()
                .autoLogin()
                .compose(BaseModel.observableToMain());
    }

    private void initView(View view) {
        mTxtTitle = view.findViewById(R.id.txt_title);
        mBtnNeg = view.findViewById(R.id.btn_neg);
        mImgLine = view.findViewById(R.id.img_line);
        mBtnPos = view.findViewById(R.id.btn_pos);
    }

    /**
     * Formats the string resource arg0 with arg1 and colors the first place arg1 occurs in red; a
     * resource "Sent %s" with "10" gives "Sent 10" with the span over indexes 5 to 7. Text
     * inserted right at the end of the span also turns red.
     */
    public SpannableStringBuilder setRed(Context context, int arg0, String arg1) {
        // 得到要显示的字符串
        String str = String.format(context.getResources().getString(arg0), arg1);
        // 需要改变颜色的文字
        String key = arg1;
        // 用于存储需要变色的文字的位置
        int[] index = { str.indexOf(key) };
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // 设置需要变颜色的文字效果
        ssb.setSpan(new ForegroundColorSpan(Color.RED), index[0],
                index[0] + key.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 时长转赠
     */
    public Observable<ResultBean<VoidBean>> timeTransfer(int time,int userId){
        // Nothing is sent until the confirm handler subscribes to the returned Observable.
        return RetrofitManager.getInstance().
                createReq()
                .timeTransfer(time,userId)
                .compose(BaseModel.observableToMain());
    }

    /**
     * errorMsg is not shown; debug builds show the same fixed timeout toast for every error, and
     * release builds show nothing.
     */
    public void doResultException(String errorMsg) {
        if (BuildConfig.DEBUG) {
            ToastUtils.showLong("网络请求超时");
        }
    }


}
