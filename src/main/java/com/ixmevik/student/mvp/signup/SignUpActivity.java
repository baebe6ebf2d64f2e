/*
 * Sign-up screen that takes a name and an 11-digit phone number, then opens the code-entry screen
 * with both. gotoSignUpActivity passes the agreement checkbox state as the "checkPrivacy" extra,
 * and initView reads it back at its end. Two text watchers share initSignUpBtn to enable the
 * get-code button only while the phone has exactly 11 characters and the name has more than one. A
 * single click listener checks the fields again on tap and requires the checkbox before starting
 * SignCodeActivity. Its other branches open the login screen or one of the two agreement pages.
 */
package com.ixmevik.student.mvp.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.mvp.login.PrivacyActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;

public class SignUpActivity extends AppBarActivity<SignUpPresenter> implements SignUpConstract.ISignUpView{

    /**
     * Set in initView to the instance being created, so it holds the most recent one; nothing here
     * clears it.
     */
    public static SignUpActivity signUpActivity ;
    private ImageView mIdTitleBack;
    private TextView mIdTvTitle;
    private EditText mIdEtSignName;
    private EditText mIdEtSignPhone;
    private TextView mTvGetCode;
    private LinearLayout mLinearSign;
    private CheckBox mLoginCheckbox;
    private TextView mIdTvLoginTip;
    private TextView mIdTvProtocol;
    private TextView mIdTvAnd;
    private TextView mIdTvPrivacy;

    /**
     * One instance serves all four clickable views, branching on the view id in onNoDoubleClick.
     */
    private final ClickListener listener = new ClickListener();
    /**
     * The "checkPrivacy" key must match the one read in initView, or the checkbox always starts
     * unchecked.
     */
    public static void gotoSignUpActivity(Context context, boolean ischecked){

        Intent intent = new Intent(context,SignUpActivity.class);
        intent.putExtra("checkPrivacy",ischecked);
        context.startActivity(intent);
    }
    @Override
    public SignUpPresenter getPresenter() {
        return new SignUpPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();
        // Runs after super.onCreate because findViewById needs the layout in place; otherwise the
        // listener setup would throw on null views.
        initView();
    }

    @Override
    public void initView() {
        signUpActivity = this;
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTvTitle = findViewById(R.id.id_tv_title);
        mIdEtSignName = findViewById(R.id.id_et_sign_name);
        mIdEtSignPhone = findViewById(R.id.id_et_sign_phone);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mLinearSign = findViewById(R.id.linear_sign);
        mLoginCheckbox = findViewById(R.id.login_checkbox);
        mIdTvLoginTip = findViewById(R.id.id_tv_login_tip);
        mIdTvProtocol = findViewById(R.id.id_tv_protocol);
        mIdTvAnd = findViewById(R.id.id_tv_and);
        mIdTvPrivacy = findViewById(R.id.id_tv_privacy);

        mTvGetCode.setOnClickListener(listener);
        mLinearSign.setOnClickListener(listener);
        mIdTvProtocol.setOnClickListener(listener);
        mIdTvPrivacy.setOnClickListener(listener);

        // The back arrow bypasses the shared listener and simply closes this screen.
        mIdTitleBack.setOnClickListener(v -> finish());
        mIdEtSignPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Raw lengths, not trimmed: "13800138000" with name "Li" enables the button, but
                // name "L" disables it. The click handler trims instead, so the two checks can
                // disagree on spaces.
                if(editable.toString().length() == 11 && mIdEtSignName.getText().toString().length()>1){
                    initSignUpBtn(true);
                }else {
                    initSignUpBtn(false);
                }
            }
        });
        mIdEtSignName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher so that an edit in either field re-evaluates both
                // conditions.
                if(s.toString().length() > 1 && mIdEtSignPhone.getText().toString().length() == 11){
                    initSignUpBtn(true);
                }else {
                    initSignUpBtn(false);
                }
            }
        });
        // The checkbox defaults to unchecked when the extra is absent. It never affects the
        // button's enabled state; it is only checked on tap.
        mLoginCheckbox.setChecked(getIntent().getBooleanExtra("checkPrivacy",false));
    }

    /**
     * Switches the button between its enabled colours and background and its greyed, disabled
     * look. When already on the main thread, runOnUiThread runs the block at once.
     */
    private void initSignUpBtn(boolean flag){

        runOnUiThread(  () -> {
            if(flag){
                mTvGetCode.setTextColor(getResources().getColor(R.color.white));
                mTvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
                mTvGetCode.setEnabled(true);
            }else {
                mTvGetCode.setTextColor(getResources().getColor(R.color.color_FF7E7E7E));
                mTvGetCode.setBackground(getDrawable(R.drawable.bg_radius_8_f7f9fa));
                mTvGetCode.setEnabled(false);
            }
        });
    }

    public class ClickListener extends NoDoubleClickListener{


        @Override
        protected void onNoDoubleClick(View v) {
            super.onClick(v);
            switch(v.getId()){
                case R.id.linear_sign: {
                    // CLEAR_TASK with NEW_TASK clears the whole task, this screen included, so
                    // back from login does not return here.
                    Intent intentlogin = new Intent(SignUpActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentlogin);
                }
                break;
                case R.id.id_tv_protocol:
                {
                    Intent intent = new Intent(SignUpActivity.this, PrivacyActivity.class);
                    // The extra tells the two agreement links apart: 1 is sent from the protocol
                    // text and 2 from the privacy text.
                    intent.putExtra("user_protocol_privacy",1);
                    startActivity(intent);
                }
                break;
                case R.id.id_tv_privacy:
                {
                    Intent intent = new Intent(SignUpActivity.this, PrivacyActivity.class);
                    intent.putExtra("user_protocol_privacy",2);
                    startActivity(intent);
                }
                break;
                case R.id.tv_get_code:{

                    // The phone must be exactly 11 characters after trimming: " 13800138000 "
                    // passes, "1380013800" shows the error toast. Return leaves only this handler.
                    String mPhone = "";
                    if(mIdEtSignPhone.getText()!=null) mPhone = mIdEtSignPhone.getText().toString().trim();
                    if(TextUtils.isEmpty(mPhone) || mPhone.length()!=11) {
                        ToastUtils.showShort(getString(R.string.phone_error));
                        return;
                    }

                    String mName = "";
                    // Looser than the watcher: any non-blank name passes here, even a single
                    // character.
                    if(mIdEtSignName.getText()!=null) mName = mIdEtSignName.getText().toString().trim();
                    if(TextUtils.isEmpty(mName)) {
                        ToastUtils.showShort("请输入正确名字");
                        return;
                    }

                    if(mLoginCheckbox.isChecked()){
                        // The button is disabled before leaving. In the shown code, only a later
                        // edit in either field enables it again.
                        initSignUpBtn(false);
                        Intent intent = new Intent(SignUpActivity.this,SignCodeActivity.class);
                        intent.putExtra("Phone",mPhone);
                        intent.putExtra("name",mName);
                        startActivity(intent);
                    }else {
                        // When the box is unchecked, the button stays enabled and a toast asks the
                        // user to accept both agreements.
                        ToastUtils.showShort("请勾选《服务协议》和《隐私协议》~");
                    }

                }
                break;
            }

        }
    }
}
