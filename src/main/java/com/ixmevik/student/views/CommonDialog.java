/*
 * Builds a dialog from the dialog_common layout in a window with a transparent background, so the
 * layout's own shape shows, and keeps the image, title, message and two button views. The image
 * and title start hidden; setImageResId, or setTitle with a non-empty text, shows them. When a
 * listener is set, button clicks go to it and the listener must close the dialog itself. Touches
 * outside the dialog do not close it.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;

/**
 * 通用提示弹窗：顶部图片、标题、内容，一个或两个按钮。
 * The texts and the image may be set before or after show(); each setter updates the views.
 */
public class CommonDialog extends Dialog {

    private final ImageView mIvImage;
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final TextView mTvNegtive;
    private final TextView mTvPositive;
    /**
     * Read at click time, so a listener set after show still takes effect.
     */
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView; a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        mIvImage = findViewById(R.id.iv_common_dialog_image);
        mTvTitle = findViewById(R.id.tv_common_dialog_title);
        mTvMessage = findViewById(R.id.tv_common_dialog_message);
        mTvNegtive = findViewById(R.id.tv_common_dialog_negtive);
        mTvPositive = findViewById(R.id.tv_common_dialog_positive);
        mIvImage.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        // Without a listener a button only closes the dialog.
        mTvPositive.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            } else {
                dismiss();
            }
        });
        mTvNegtive.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            } else {
                dismiss();
            }
        });
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    /** An empty title hides the title line. */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The message line is never hidden, even for an empty text.
     */
    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /** Picture shown above the texts. */
    public void setImageResId(int imageResId) {
        mIvImage.setImageResource(imageResId);
        // Once shown, the image stays visible; no call here hides it again.
        mIvImage.setVisibility(View.VISIBLE);
    }

    /** true shows the positive button alone. */
    public void setSingle(boolean single) {
        // Only the negative button is hidden; the positive button keeps its state.
        mTvNegtive.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public void setPositive(String positive) {
        mTvPositive.setText(positive);
    }

    public void setNegtive(String negtive) {
        mTvNegtive.setText(negtive);
    }
}
