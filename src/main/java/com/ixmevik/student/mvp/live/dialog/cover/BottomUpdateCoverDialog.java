/*
 * Bottom dialog for changing a room's cover in three steps: pick an image, upload it, then save.
 * Picking goes through PhotoUtils and keeps the chosen file in mFile and its bitmap in the
 * preview. Upload hands mFile to the presenter, which stores the returned URL. Save asks the
 * presenter to write that URL to mRoomId; on success the presenter calls onModifyCoverSuccess,
 * which reports back through the callback and closes the dialog.
 */
package com.ixmevik.student.mvp.live.dialog.cover;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BottomMVPDialog;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;

import java.io.File;

public class BottomUpdateCoverDialog extends BottomMVPDialog<BottomUpdateCoverPresenter> implements BottomUpdateCoverConstracts.IBottomUpdateCoverView {
    private String mOldCover;
    private FrameLayout mFlUpdateCoverContainer;
    private CardView mRoomCover;
    private ImageView mIvUpdateCover;
    private TextView mTvUploading;
    private TextView mTvUpload;
    private ClickListener listener = new ClickListener();
    private File mFile;
    private int mRoomId;
    private Button btnClose;
    private TextView tvSave;
    private TextView tvCancel;
    private Callback2<Integer, String> callback;
    /**
     * roomId is passed unchecked here; the presenter rejects 0 when saving. The callback may be
     * null, in which case a successful save only dismisses the dialog.
     */
    public BottomUpdateCoverDialog(int roomId, String oldCover, Callback2<Integer, String> callback) {
        mRoomId = roomId;
        mOldCover = oldCover;
        this.callback = callback;
    }

    @Override
    public boolean isAsyncLoad() {
        return false;
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.bottom_update_cover_layout, container);
    }

    @Override
    public void initView(View view) {
        btnClose = view.findViewById(R.id.btn_dialog_close);
        tvSave = view.findViewById(R.id.id_tv_save);
        tvCancel = view.findViewById(R.id.id_tv_cancel);
        mFlUpdateCoverContainer = view.findViewById(R.id.id_fl_update_cover_container);
        mRoomCover = view.findViewById(R.id.id_cv_cover);
        mIvUpdateCover = view.findViewById(R.id.id_iv_update_cover);
        mTvUploading = view.findViewById(R.id.id_tv_uploading);
        mTvUpload = view.findViewById(R.id.id_tv_upload_cover);
        // An existing cover is shown in the preview card at start; with a null or empty oldCover
        // the card keeps its layout visibility until an image is picked.
        if (!TextUtils.isEmpty(mOldCover)) {
            mRoomCover.setVisibility(View.VISIBLE);
            ImageLoader.loadBitmap(getActivity(), mOldCover, R.drawable.bg_radius_0_gray_gradual, mIvUpdateCover);
        }
        initListener();
    }

    public void initListener() {
        btnClose.setOnClickListener(listener);
        tvSave.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        mFlUpdateCoverContainer.setOnClickListener(listener);
        mIvUpdateCover.setOnClickListener(listener);
        mTvUpload.setOnClickListener(listener);
    }

    @Override
    public int getDialogHeight() {
        return SizeUtils.dp2px(305);
    }

    @Override
    public BottomUpdateCoverPresenter getPresenter() {
        return new BottomUpdateCoverPresenter(this);
    }

    @Override
    public void uploading(boolean isUploading) {
        // Called by the presenter around the upload request; the pick callback below also hides
        // this label.
        mTvUploading.setVisibility(isUploading ? View.VISIBLE : View.GONE);
    }
    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_dialog_close:
                case R.id.id_tv_cancel:
                    dismiss();
                    break;
                case R.id.id_fl_update_cover_container:
                case R.id.id_iv_update_cover:
                    // The image view's size is passed to PhotoUtils.start, so the picked image is
                    // produced at the preview's dimensions.
                    int[] size = PhotoUtils.getViewSize(mIvUpdateCover, getActivity());
                    // Code 0 means a photo was picked; any other code clears mFile and hides the
                    // preview card, which also hides an old cover shown at start.
                    PhotoUtils.start(size[0], size[1], (code, file, resource) -> {
                        mTvUploading.setVisibility(View.GONE);
                        if (code == 0) {
                            mFile = file;
                            mRoomCover.setVisibility(View.VISIBLE);
                            // Posting to the view's message queue makes the bitmap update run on
                            // the UI thread, whatever thread the picker callback uses.
                            mIvUpdateCover.post(() -> {
                                mIvUpdateCover.setImageBitmap(resource);
                            });

                        } else {
                            mFile = null;
                            mRoomCover.setVisibility(View.GONE);
                        }
                    });
                    break;
                case R.id.id_tv_upload_cover:
                    // Upload needs a picked file; without one a toast is shown and nothing is
                    // sent.
                    if(mFile == null) {
                        ToastUtils.showShort("请选择封面");
                        return;
                    }
                    mPresenter.uploadCover(mFile);
                    break;
                case R.id.id_tv_save:
                    // Validation happens in the presenter: saving before any successful upload, or
                    // with room id 0, only shows a toast.
                    mPresenter.modifyCover(mRoomId);
                    break;
            }

        }
    }

    /**
     * Called by the presenter after the server returns code 200; the callback gets the room id and
     * the new URL before the dialog closes.
     */
    public void onModifyCoverSuccess(String coverUrl) {
        if (callback != null) {
            callback.run(mRoomId, coverUrl);
        }
        dismiss();
    }
}
