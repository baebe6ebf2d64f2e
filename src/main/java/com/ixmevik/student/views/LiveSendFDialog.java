/*
 * Collects the details of a prize giveaway and hands them to the caller as a LiveFDBean. Name,
 * price, count and comment word come from text fields. The duration comes from a two-column grid
 * backed by TimeList and DialogTimeAdapter, and the participation restriction from two mutually
 * exclusive checkboxes. The cover comes from a photo pick followed by an upload. The duration and
 * restriction are written as they change, while the upload stores the returned URL in
 * mCoverPicUrl, which the submit check requires, so a picture must upload successfully before
 * submit can pass.
 */
package com.ixmevik.student.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.adapter.DialogTimeAdapter;
import com.ixmevik.student.views.bean.DialogTimeBean;
import com.ixmevik.student.views.bean.LiveFDBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Constructing this shows a full-height bottom dialog held in the dialog field. Submit validates
 * the form and hands a filled LiveFDBean to the listener.
 */
public class LiveSendFDialog extends AlertDialog {

    /**
     * Four duration options shared with the adapter; exactly one has ischeck set after the
     * constructor and after each tap.
     */
    List<DialogTimeBean> TimeList = new ArrayList<>();
    AlertDialog dialog;
    private EditText edCjName, edCjPrice, edCjNum, edSendfdCommentWord;
    private TextView tvCjSu, tvSendfdNone, tvSendfdFollow, tvSendfdCancel, tvSendfdSure;
    private TextView idTitle;
    private ImageView idTitleBack, ivTitleRight, ivCjImg;
    private CheckBox cbSendfdFollow, cbSendfdNone;
    private RecyclerView rvCjTime;
    public File mFile;
    Context mContext;
    /**
     * Stays empty until an upload returns code 200, and submit refuses an empty value.
     */
    String mCoverPicUrl = "";
    String mtime = "";
    /**
     * A single bean reused across submits; each submit overwrites its fields and passes this same
     * object.
     */
    LiveFDBean mLiveFDBean = new LiveFDBean();
    /**
     * "1" for the follow option, "0" for none; starts at "1".
     */
    String participationRestrictions = "1";

    public interface CJClickListener {
        void clickNegative(LiveFDBean liveFDBean);
    }

    /**
     * Shown while a cover upload runs and dismissed on either its result or its error.
     */
    LoadProgressDialog loadProgressDialog;


    public LiveSendFDialog(Context context, int goodsid, final CJClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_live_anchor_sendcj, null);
        mContext=context;
        idTitleBack = view.findViewById(R.id.id_title_back);
        idTitle = view.findViewById(R.id.id_title);
        ivTitleRight = view.findViewById(R.id.iv_title_right);
        tvCjSu = view.findViewById(R.id.tv_cj_su);
        edCjName = view.findViewById(R.id.ed_cj_name);
        edCjPrice = view.findViewById(R.id.ed_cj_price);
        edCjNum = view.findViewById(R.id.ed_cj_num);
        rvCjTime = view.findViewById(R.id.rv_cj_time);
        cbSendfdFollow = view.findViewById(R.id.cb_sendfd_follow);
        tvSendfdFollow = view.findViewById(R.id.tv_sendfd_follow);
        cbSendfdNone = view.findViewById(R.id.cb_sendfd_none);
        tvSendfdNone = view.findViewById(R.id.tv_sendfd_none);
        edSendfdCommentWord = view.findViewById(R.id.ed_sendfd_commentWord);
        ivCjImg = view.findViewById(R.id.iv_cj_img);
        tvSendfdCancel = view.findViewById(R.id.tv_sendfd_cancel);
        tvSendfdCancel.setOnClickListener(view1 -> dialog.dismiss());
        tvSendfdSure = view.findViewById(R.id.tv_sendfd_sure);
        idTitleBack.setOnClickListener(view1 -> dialog.dismiss());
        idTitle.setText("福袋");
        // Each checkbox click forces both boxes into an exclusive pair, so a checked box stays
        // checked when tapped again.
        cbSendfdFollow.setOnClickListener(view1 -> {
            cbSendfdFollow.setChecked(true);
            cbSendfdNone.setChecked(false);
            participationRestrictions = "1";
        });
        cbSendfdNone.setOnClickListener(view1 -> {
            cbSendfdFollow.setChecked(false);
            cbSendfdNone.setChecked(true);
            participationRestrictions = "0";
        });
        // The text labels repeat the checkbox behaviour, so tapping the words works too.
        tvSendfdNone.setOnClickListener(view1 -> {
            cbSendfdFollow.setChecked(false);
            cbSendfdNone.setChecked(true);
            participationRestrictions = "0";
        });
        tvSendfdFollow.setOnClickListener(view1 -> {
            cbSendfdFollow.setChecked(true);
            cbSendfdNone.setChecked(false);
            participationRestrictions = "1";
        });
        loadProgressDialog = new LoadProgressDialog(context, "加载中……");
        // The four options are built in order, with only the first checked.
        DialogTimeBean dialogTimeBean = new DialogTimeBean();
        dialogTimeBean.setTime("5分钟");
        dialogTimeBean.setIscheck(true);
        TimeList.add(dialogTimeBean);

        DialogTimeBean dialogTime = new DialogTimeBean();
        dialogTime.setTime("10分钟");
        dialogTime.setIscheck(false);
        TimeList.add(dialogTime);

        DialogTimeBean dialogTime1 = new DialogTimeBean();
        dialogTime1.setTime("15分钟");
        dialogTime1.setIscheck(false);
        TimeList.add(dialogTime1);

        DialogTimeBean dialogTime2 = new DialogTimeBean();
        dialogTime2.setTime("20分钟");
        dialogTime2.setIscheck(false);
        // Defaults match the first option: 5 minutes is 5 * 60 = 300 seconds. timeType is set only
        // here.
        mtime = "5分钟";
        mLiveFDBean.timeType = "1";
        mLiveFDBean.setTimeSecond("300");
        TimeList.add(dialogTime2);
        // Two columns, so the four options fill two rows.
        rvCjTime.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new DialogTimeAdapter(context, TimeList);
        // Clears every flag, then marks only the tapped position; isSelected is ignored.
        adapter.setCallBack((isSelected, pos) -> {
            for (int i = 0; i < TimeList.size(); i++) {
                TimeList.get(i).setIscheck(false);
            }
            // the label is "<minutes>分钟", converted to seconds
            mtime = TimeList.get(pos).getTime();
            // For example "15分钟" becomes "15", so timeSecond is "900".
            String replace = mtime.replace("分钟", "");
            mLiveFDBean.setTimeSecond("" + (Integer.parseInt(replace) * 60));
            TimeList.get(pos).setIscheck(true);
            UpdateRecyclerView();
        });
        rvCjTime.setAdapter(adapter);
        ivCjImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The cast requires the dialog to be built with an Activity context; any other
                // Context throws ClassCastException.
                int[] viewSize = PhotoUtils.getViewSize(ivCjImg, (Activity) context);
                // Code 0 means a picked file and bitmap; other codes clear mFile and leave
                // mCoverPicUrl as it was.
                PhotoUtils.start(viewSize[0], viewSize[1], (code, file, resource) -> {
                    if (code == 0) {
                        mFile = file;
                        // Posted to the view, so the bitmap is set through the view's message
                        // queue.
                        ivCjImg.post(() -> {
                            ivCjImg.setImageBitmap(resource);
                        });
                        // Only shows the progress dialog if it is not already up.
                        if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                            loadProgressDialog.setMessage("图片上传中");
                            loadProgressDialog.show();
                        }
                        // mCoverPicUrl keeps its earlier value until this upload succeeds.
                        uploadPhoto(mFile);
                    } else {
                        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                            loadProgressDialog.dismiss();
                        }
                        mFile = null;
                        ToastUtils.showShort("上传失败");
                    }
                });
            }
        });
        tvSendfdSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {


                // Checks run in order: price, count, cover, name, comment word; the first failure
                // shows a toast and returns, leaving the dialog open.
                if (TextUtils.isEmpty(edCjPrice.getText().toString().trim())) {
                    ToastUtils.showShort("请填写价值");
                    return;
                } else {
                    try {
                        // Price must lie in (0, 5000]: "5000" passes, "5000.01" fails, and text
                        // that does not parse reaches the catch.
                        if (Float.parseFloat(edCjPrice.getText().toString().trim()) <= 0) {
                            ToastUtils.showShort("福袋金额需要大于0哦");
                            return;
                        }
                        if (Float.parseFloat(edCjPrice.getText().toString().trim()) > 5000) {
                            ToastUtils.showShort("福袋金额不能大于5000哦");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("请填写价值");
                        return;
                    }
                }
                if (TextUtils.isEmpty(edCjNum.getText().toString().trim())) {
                    ToastUtils.showShort("需要填写福袋个数哦");
                    return;
                } else {
                    try {
                        // Count must parse as a whole number above 0; "1.5" throws and gets the
                        // same toast as an empty field.
                        if (Integer.parseInt(edCjNum.getText().toString().trim()) <= 0) {
                            ToastUtils.showShort("福袋个数需要大于0哦");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("需要填写福袋个数哦");
                        return;
                    }
                }
                if (TextUtils.isEmpty(mCoverPicUrl)) {
                    ToastUtils.showShort("请添加封面");
                    return;
                }
                if (TextUtils.isEmpty(edCjName.getText().toString().trim())) {
                    ToastUtils.showShort("请填写名称");
                    return;
                }
                if (TextUtils.isEmpty(edSendfdCommentWord.getText().toString().trim())) {
                    ToastUtils.showShort("请填写评论词");
                    return;
                }
                // Fields are written only after every check passes; the count stays text while the
                // price is parsed again to a float.
                mLiveFDBean.commentWord = edSendfdCommentWord.getText().toString().trim();
                mLiveFDBean.goodsName = edCjName.getText().toString().trim();
                mLiveFDBean.goodsCount = edCjNum.getText().toString().trim();
                mLiveFDBean.participationRestrictions = participationRestrictions;
                mLiveFDBean.goodsPrice = Float.parseFloat(edCjPrice.getText().toString().trim());
                mLiveFDBean.imgUrl = mCoverPicUrl;
                // The listener is called before the dialog closes.
                alertDialogBtnClickListener.clickNegative(mLiveFDBean);
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full height, so the form fills the screen from the bottom edge.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The view is set after show and the window changes, replacing the builder's content.
        dialog.setContentView(view);

    }

    /**
     * Assigned in the constructor; the time callback and UpdateRecyclerView rely on it.
     */
    DialogTimeAdapter adapter;

    /**
     * Wraps the file as a multipart part named "file" with its own file name, sends it through
     * RetrofitManager's uploadPhoto call, and applies BaseModel.observableToMain before returning.
     */
    public Observable<ResultBean<PhotoBean>> modeuploadPhoto(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitManager.getInstance().createReq().uploadPhoto(body)
                .compose(BaseModel.observableToMain());
    }

    /**
     * Subscribes to modeuploadPhoto; both the result path and the error path dismiss the progress
     * dialog first.
     */
    public void uploadPhoto(File file) {
        modeuploadPhoto(file).subscribe(photoBeanResultBean -> {
            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
            // Any code other than 200 is treated as failure and leaves mCoverPicUrl unchanged.
            if (photoBeanResultBean.getCode() == 200) {
                // Only the first returned item's imgUrl is kept.
                mCoverPicUrl = photoBeanResultBean.getData().items.get(0).imgUrl;
                ToastUtils.showShort("上传成功");
            } else {
                upimgerro("上传失败");
            }
        }, throwable -> {
            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
            upimgerro("上传失败");
        });

    }

    /**
     * Shows the message with ToastUtil against the stored context.
     */
    public void upimgerro(String message) {
        ToastUtil.makeText(mContext, message);
    }

    /**
     * A new Handler with no arguments binds to the calling thread's Looper, so the refresh runs
     * after the current callback returns.
     */
    private void UpdateRecyclerView() {
        Handler handler =
                new Handler();
        Runnable runnable =
                () -> {
                    adapter.notifyDataSetChanged();
                };
        handler.post(runnable);
    }

}
