/*
 * Provides a reusable full-width confirm dialog whose body is filled by subclasses and whose
 * buttons report back through a callback. The constructor sets up the window and looks up the
 * title, the button groups and the content stub. It then inflates the subclass layout from
 * getContentLayoutId into the stub and hands the inflated view to initSubView. Callers configure
 * text, colors and which button group shows through chained setters, each returning this. Clicks
 * only forward a BtnClickType to the callback, and the dialog closes through closeDialog, which
 * runs the onDestory hook before dismiss.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.Group;

import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback2;

public abstract class BaseConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Guards inflate so the ViewStub, which can be inflated only once, is never inflated a second
     * time.
     */
    private boolean isInflate = false;
    private View mRootView;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private TextView mSingleBtn;
    private Group mSingleGroup;
    private Group mTwoGroup;
    private TextView mDialogTitle;
    public ViewStub mViewStub;
    /**
     * Receives each button click together with the dialog itself; when null, clicks do nothing.
     */
    private Callback2<BtnClickType, BaseConfirmDialog> callback;

    public BaseConfirmDialog(Context context, Callback2<BtnClickType, BaseConfirmDialog> callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_confirm);
        // The translucent color becomes the window background, and with dimAmount set to 0 below,
        // the system dim behind the dialog is turned off so only this tint shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.translucent_black_15)));
        // Measured before the dialog is shown, so the visible frame may still be empty; a height
        // of 0 falls back to -1, MATCH_PARENT, so the window fills the screen either way.
        int contextRect = getContextRect();
        getWindow().setLayout(-1, contextRect == 0 ? -1 : contextRect);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.0f;
        getWindow().setAttributes(layoutParams);
        this.callback = callback;
        // initView calls the abstract getContentLayoutId and initSubView from inside this
        // constructor, before any subclass field initializers have run, so those overrides must
        // not rely on subclass fields.
        initView();
    }

    /**
     * 获取窗口可见区域的高度
     */
    private int getContextRect() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Neither outside touches nor back cancel the dialog; back is handled in onBackPressed
        // instead.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mSingleGroup = (Group) findViewById(R.id.id_group_single_btn);
        mTwoGroup = (Group) findViewById(R.id.id_group_two_btn);
        mDialogTitle = (TextView) findViewById(R.id.id_tv_dialog_title);
        mViewStub = (ViewStub) findViewById(R.id.id_ll_content_container);
        mSingleBtn = (TextView) findViewById(R.id.id_tv_dialog_single);
        mLeftBtn = (TextView) findViewById(R.id.id_tv_dialog_left);
        mRightBtn = (TextView) findViewById(R.id.id_tv_dialog_right);
        mSingleBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        inflate();
    }

    private void inflate() {
        if (isInflate) {
            return;
        }
        if (mViewStub != null) {
            int contentId = getContentLayoutId();
            mViewStub.setLayoutResource(contentId);
            // inflate replaces the stub in the hierarchy and returns the new root, so mViewStub
            // afterwards refers to a detached stub.
            mRootView = mViewStub.inflate();
            isInflate = true;
        }
        // initSubView runs only when inflation produced a view, so a missing stub skips subclass
        // setup entirely.
        if (mRootView != null) {
            initSubView(mRootView);
        }
    }

    public abstract int getContentLayoutId();

    /**
     * 进行初始化子布局
     */
    public abstract void initSubView(View view);

    public enum DialogType {
        SINGLE_BTN,
        TWO_BTN;

        int value = 2;

        /**
         * The number comes from the argument passed in: SINGLE_BTN gives 1, TWO_BTN gives 2.
         */
        public int getValue(DialogType value) {
            switch (value) {
                case SINGLE_BTN:
                    return 1;
                case TWO_BTN:
                    return 2;
                default:
                    return 2;
            }
        }
    }

    public enum BtnClickType {
        BTN_LEFT, BTN_RIGHT, BTN_SINGLE;

        int value = 1;

        /**
         * The number comes from the argument passed in: BTN_SINGLE gives 1, BTN_LEFT 2, BTN_RIGHT
         * 3.
         */
        public int getValue(BtnClickType value) {
            switch (value) {
                case BTN_SINGLE:
                    return 1;
                case BTN_LEFT:
                    return 2;
                case BTN_RIGHT:
                    return 3;
                default:
                    return 1;
            }
        }
    }

    /**
     * Besides setting the text, forces the title visible, so one call is enough to show it.
     */
    public BaseConfirmDialog title(String title) {
        mDialogTitle.setText(title);
        mDialogTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null type matches neither branch and hides both button groups.
     */
    public BaseConfirmDialog type(DialogType type) {
        if (type == DialogType.SINGLE_BTN) {
            mSingleGroup.setVisibility(View.VISIBLE);
            mTwoGroup.setVisibility(View.GONE);
        } else if (type == DialogType.TWO_BTN) {
            mSingleGroup.setVisibility(View.GONE);
            mTwoGroup.setVisibility(View.VISIBLE);
        } else {
            mSingleGroup.setVisibility(View.GONE);
            mTwoGroup.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseConfirmDialog single(String content) {
        mSingleBtn.setText(content);
        return this;
    }

    public BaseConfirmDialog left(String content) {
        mLeftBtn.setText(content);
        return this;
    }

    public BaseConfirmDialog right(String content) {
        mRightBtn.setText(content);
        return this;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the dialog context.
     */
    public BaseConfirmDialog leftColor(@ColorRes int id) {
        mLeftBtn.setTextColor(getContext().getResources().getColor(id));
        return this;
    }

    public BaseConfirmDialog rightColor(@ColorRes int id) {
        mRightBtn.setTextColor(getContext().getResources().getColor(id));
        return this;
    }

    public BaseConfirmDialog singleColor(@ColorRes int id) {
        mSingleBtn.setTextColor(getContext().getResources().getColor(id));
        return this;
    }

    /**
     * Showing the left button hides the single-button group; hiding it makes the single group copy
     * the two-button group's current visibility, so a VISIBLE two group makes the single group
     * VISIBLE too.
     */
    public BaseConfirmDialog leftVisible(boolean visibility) {
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        if (mSingleGroup != null) {
            mSingleGroup.setVisibility(visibility ?
                    View.GONE : mTwoGroup.getVisibility());
        }
        return this;
    }

    public BaseConfirmDialog rightVisible(boolean visibility) {
        if (mRightBtn != null) {
            mRightBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        if (mSingleGroup != null) {
            mSingleGroup.setVisibility(visibility ?
                    View.GONE : mTwoGroup.getVisibility());
        }
        return this;
    }

    /**
     * true shows the single group and hides the two-button group; false hides the single group and
     * leaves the two-button group as it was.
     */
    public BaseConfirmDialog single(boolean visibility) {
        if (mSingleGroup != null) {
            mSingleGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        if (mTwoGroup != null) {
            mTwoGroup.setVisibility(visibility ?
                    View.GONE : mTwoGroup.getVisibility());
        }
        return this;
    }

    /**
     * Use this rather than dismiss directly so subclasses get onDestory before the window goes
     * away.
     */
    public void closeDialog() {
        onDestory();
        dismiss();
    }

    public void onDestory() {
        // 子类可重写，在对话框关闭前调用
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.id_tv_dialog_left) {
            if (callback != null) {
                callback.run(BtnClickType.BTN_LEFT, this);
            }
        } else if (i == R.id.id_tv_dialog_right) {
            if (callback != null) {
                callback.run(BtnClickType.BTN_RIGHT, this);
            }
        } else if (i == R.id.id_tv_dialog_single) {
            if (callback != null) {
                callback.run(BtnClickType.BTN_SINGLE, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the superclass call does not cancel it, so
        // closeDialog is what actually runs the hook and dismisses.
        super.onBackPressed();
        closeDialog();
    }
}
