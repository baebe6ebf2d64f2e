/*
 * Removes the title bar in the constructor, before any content exists, so subclasses set their
 * content afterwards.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题栏的弹窗，子类自己设置内容和窗口位置
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
