/*
 * This stub always shows the picker in an AlertDialog, even when isDialog is false, and then only
 * moves its window to the bottom; Android-PickerView instead attaches a non-dialog picker to the
 * activity's decor view.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Stand-in for Android-PickerView's picker base (not served by Maven Central): a dialog that
 * holds a row of wheels with confirm and cancel buttons; confirm hands the picked value on.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private AlertDialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        wheels = new LinearLayout(options.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // The divider colour tints the wheel area lightly.
        if (options.dividerColor != 0) {
            wheels.setBackgroundColor(options.dividerColor & 0x22FFFFFF);
        }
    }

    /** Hands the values on the wheels to the app's listener. */
    protected abstract void returnData(View v);

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(options.context)
                    .setTitle(options.textContentTitle)
                    .setView(wheels)
                    .setPositiveButton(options.textContentConfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            returnData(wheels);
                        }
                    })
                    .setNegativeButton(options.textContentCancel, null)
                    .create();
            dialog.setCanceledOnTouchOutside(options.cancelable);
            if (!options.isDialog) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
        dialog.show();
        styleButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE), options.textColorConfirm);
        styleButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), options.textColorCancel);
    }

    private void styleButton(Button button, int color) {
        if (button == null) {
            return;
        }
        if (color != 0) {
            button.setTextColor(color);
        }
        if (options.textSizeSubmitCancel > 0) {
            button.setTextSize(options.textSizeSubmitCancel);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
