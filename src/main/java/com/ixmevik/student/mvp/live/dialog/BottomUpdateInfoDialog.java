/*
 * Shows a bottom menu of live-room actions: edit notice, change cover, change nickname and switch
 * camera. Each action row reports through the Callback3 with the dialog's tag, a BtnClickType and
 * a null third argument, so one caller can tell which menu and which action fired. An audience
 * instance, built with the boolean constructor, hides every row except nickname and close. It has
 * no callback, so its clicks only dismiss.
 */
package com.ixmevik.student.mvp.live.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback3;
import com.ixmevik.student.mvp.base.BottomBaseDialog;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class BottomUpdateInfoDialog extends BottomBaseDialog {
    private Button btnClose;
    private TextView tvUpdateNotice , tvUpdateCover, tvUpdateNickname, tvReverseCamera;
    private ClickListener listener = new ClickListener();
    /**
     * Null when the boolean constructor is used, which is why every call site checks it.
     */
    private Callback3<String, BtnClickType, Object> clickCallback;

    /**
     * Stays false unless the boolean constructor sets it, so instances built with a callback show
     * all rows.
     */
    private boolean isAudience;
    public BottomUpdateInfoDialog(Callback3<String, BtnClickType, Object> callback3){
        this.clickCallback = callback3;
    }

    public BottomUpdateInfoDialog(boolean isAudience){
        this.isAudience = isAudience;
    }
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup viewContainer) {
        return inflater.inflate(R.layout.bottom_update_dialog_layout,viewContainer);
    }

    @Override
    public void initView(View view) {
        btnClose = view.findViewById(R.id.btn_dialog_close);
        tvUpdateNotice = view.findViewById(R.id.id_tv_update_notice);
        tvUpdateCover = view.findViewById(R.id.id_tv_update_cover);
        tvUpdateNickname = view.findViewById(R.id.id_tv_update_nickname);
        tvReverseCamera = view.findViewById(R.id.id_tv_reverse_camera);
        btnClose.setOnClickListener(listener);
        tvUpdateNotice.setOnClickListener(listener);
        tvUpdateCover.setOnClickListener(listener);
        tvUpdateNickname.setOnClickListener(listener);
        tvReverseCamera.setOnClickListener(listener);
        // Listeners are already attached at this point; hiding the rows only stops them from being
        // shown.
        if (isAudience) {
            tvUpdateNotice.setVisibility(View.GONE);
            tvUpdateCover.setVisibility(View.GONE);
            tvReverseCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDialogHeight() {
        // 190 dp in pixels, for example 570 px at density 3.
        return SizeUtils.dp2px(190);
    }


    public class ClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()){
                // Close only dismisses and reports nothing to the callback.
                case R.id.btn_dialog_close:
                    dismiss();
                    break;
                case R.id.id_tv_update_notice:
                    // For the three edit actions, the dialog is dismissed before the callback
                    // runs.
                    dismiss();
                    if(clickCallback != null){
                        clickCallback.run(getTag(),BtnClickType.BTN_UPDATE_ANNOUNCE,null);
                    }
                    break;
                case R.id.id_tv_update_cover:
                    dismiss();
                    if(clickCallback != null){
                        clickCallback.run(getTag(),BtnClickType.BTN_UPDATE_COVER,null);
                    }
                    break;
                case R.id.id_tv_update_nickname:
                    dismiss();
                    if(clickCallback != null){
                        clickCallback.run(getTag(),BtnClickType.BTN_UPDATE_NICKNAME,null);
                    }
                    break;
                // Reverse camera reports without dismissing, so the menu stays open and can be
                // tapped again.
                case R.id.id_tv_reverse_camera:
                    if(clickCallback != null){
                        clickCallback.run(getTag(),BtnClickType.BTN_REVERSE_CAMERA,null);
                    }
                    break;
            }
        }
    }

    public enum BtnClickType {
        BTN_UPDATE_ANNOUNCE,
        BTN_UPDATE_COVER,
        BTN_UPDATE_NICKNAME,
        BTN_REVERSE_CAMERA;
        int value = 1;

        /**
         * Gives the same 1 to 4 mapping as the other dialogs' enums, and the result depends only
         * on the argument.
         */
        public int getValue(BtnClickType type) {

            switch (type) {
                case BTN_UPDATE_ANNOUNCE:
                    return 1;
                case BTN_UPDATE_COVER:
                    return 2;
                case BTN_UPDATE_NICKNAME:
                    return 3;
                case BTN_REVERSE_CAMERA:
                    return 4;
            }
            return 1;
        }
    }
}
