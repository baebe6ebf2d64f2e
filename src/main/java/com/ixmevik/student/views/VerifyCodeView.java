/*
 * A digits-only EditText capped at CODE_LENGTH characters, with centred and spaced text;
 * getPhoneCode returns what has been entered.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 短信验证码输入框：只收数字，最多 CODE_LENGTH 位
 */
public class VerifyCodeView extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces any filters set from XML; pasted text longer than 6 characters is cut to its
        // first 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
    }

    /** The digits typed so far, "" when none. */
    public String getPhoneCode() {
        // trim drops surrounding spaces; the result may be shorter than CODE_LENGTH, so callers
        // must check the length.
        return getText() == null ? "" : getText().toString().trim();
    }
}
