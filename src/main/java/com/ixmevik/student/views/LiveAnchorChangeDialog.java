/*
 * Builds and at once shows a full-width sheet pinned to the bottom of the screen, where the user
 * edits a title and replaces a cover image, then returns both through AlertDialogBtnClickListener.
 * Tapping the cover label opens PhotoUtils with the image view's size. A successful pick is sent
 * as multipart by uploadPhotos, and a 200 result swaps mcoverUrl and the shown image. The confirm
 * button closes the inner dialog and passes the trimmed title and whatever mcoverUrl holds at that
 * moment. The instance itself is never shown; every visible effect goes through the inner dialog
 * field.
 */
package com.ixmevik.student.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LiveAnchorChangeDialog extends AlertDialog {
    /**
     * Held per instance, so every dismiss in this class acts on the dialog this instance
     * built.
     */
    private AlertDialog dialog;
    private EditText mEdAnchorchangeTitle;
    private ImageView mIvAnchorchangeCoverUrl;
    private TextView mTvAnchorchangeCoverUrl;
    private TextView mTvAnchorchange;
    /**
     * Filled only when the confirm button is tapped.
     */
    String mtitle;
    /**
     * Starts as the constructor's coverUrl and changes only after an upload returns code 200, so a
     * failed or skipped upload leaves the original URL in place.
     */
    String mcoverUrl;
    /**
     * Kept so the upload callback, which runs after the constructor has returned, can load the new
     * cover.
     */
    Context Mcontext;

    public LiveAnchorChangeDialog(Context context,String title,String coverUrl, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_anchor_change_dialog, null);
        mEdAnchorchangeTitle = view.findViewById(R.id.ed_anchorchange_title);
        mIvAnchorchangeCoverUrl = view.findViewById(R.id.iv_anchorchange_coverUrl);
        mTvAnchorchangeCoverUrl = view.findViewById(R.id.tv_anchorchange_coverUrl);
        mTvAnchorchange = view.findViewById(R.id.tv_anchorchange);
        Mcontext = context;

        mEdAnchorchangeTitle.setText(title);
        mcoverUrl = coverUrl;
        ImageLoader.loadRoundImage(context, coverUrl, mIvAnchorchangeCoverUrl,10);
        mTvAnchorchangeCoverUrl.setOnClickListener(v -> {
            // The cast means the context passed to the constructor must be an Activity, or this
            // click throws ClassCastException.
            int[] size = PhotoUtils.getViewSize(mIvAnchorchangeCoverUrl, (Activity) context);
            PhotoUtils.start(size[0],size[1], (code, file, resource) -> {
                // Code 0 is handled as a good pick, which stores the file and starts the upload;
                // any other code clears mFile and leaves mcoverUrl unchanged.
                if (code == 0) {
                    mFile = file;
                    uploadPhoto(file);
                } else {
                    mFile = null;
                    ToastUtils.showShort("上传失败");
                }
            });
        });
        mTvAnchorchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The title is read when the button is tapped, so edits made up to that point are
                // included. An upload still in flight is not waited for, and the listener gets the
                // cover URL as it stands at the tap.
                dialog.dismiss();
                mtitle = mEdAnchorchangeTitle.getText().toString().trim();
                alertDialogBtnClickListener.anchorchange(mtitle,mcoverUrl);
            }
        });

        // Back or an outside tap closes the dialog without calling the listener.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView because AlertDialog installs its own layout on first
        // show, and that layout would replace a view set earlier.
        dialog.show();
        // These params are read from the shown dialog's window and applied to the shown dialog's
        // window below: bottom-aligned, full width, height wraps the content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置位置
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding lets the layout reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0,0);
        dialogWindow.setAttributes(params);
        // With a transparent window background, only the inflated layout's own background is
        // drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }



    /**
     * Holds the last picked file, or null after a failed pick; it is written in the picker
     * callback and never read in this class.
     */
    public File mFile;

    /**
     * Subscribes to uploadPhotos. A 200 code updates the cover, while a non-200 code and a thrown
     * error both show the same toast text as a failed pick.
     */
    public void uploadPhoto(File file) {
        uploadPhotos(file).
                subscribe(resultBean -> {
                    if (resultBean.getCode()==200){
                        // Only the first returned image URL is used, and it becomes the value the
                        // confirm button passes on.
                        mcoverUrl = resultBean.getData().items.get(0).imgUrl;
                        ImageLoader.loadRoundImage(Mcontext,mcoverUrl, mIvAnchorchangeCoverUrl,10);
                        ToastUtils.showShort("上传成功");
                    }else{
                        ToastUtils.showShort("上传失败");
                    }
                },throwable -> {
                    ToastUtils.showShort("上传失败");
                });
    }

    /**
     * Wraps the file in a form part named "file" that carries the file's own name. Nothing is sent
     * until the returned Observable is subscribed, as uploadPhoto does.
     */
    public Observable<ResultBean<PhotoBean>> uploadPhotos(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part partbody = MultipartBody.Part.createFormData("file",file.getName(),requestBody);
        return RetrofitManager.getInstance().createReq().uploadPhoto(partbody)
                .compose(BaseModel.observableToMain());
    }


    /**
     * anchorchange receives the trimmed title and the current cover URL.
     */
    public interface AlertDialogBtnClickListener {
        void anchorchange(String mtitle,String mcoverurl);

    }
}
