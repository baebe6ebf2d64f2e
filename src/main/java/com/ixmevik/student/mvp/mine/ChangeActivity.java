/*
 * Lets the user edit one profile field, which is the name, age or address. The "change_num" extra
 * picks the field and "change_user" prefills the text box. initData reads both extras, applies
 * that field's input limits and wires the save button. The save button's styling follows whether
 * the box is empty. Saving sends a single-key JSON body through putInfo. If the server returns a
 * user with a userId, that user is stored with ProfileManager.login. The screen then closes and
 * hands the edited text back with the field number as result code.
 */
package com.ixmevik.student.mvp.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChangeActivity extends BaseGActivity {

    private ImageView idTitleBack;
    private TextView idTitle;
    private ImageView ivTitleRight;
    private EditText editChange;
    private TextView tvChange,tvSaveChange;
    /**
     * Field selector: 1 is name, 2 is age, 3 is address. Any other value (0 when the extra is
     * missing) keeps the default title, and tapping save sends nothing. It is also reused as the
     * result code.
     */
    private int CHANGE_NUM;
    /**
     * Only used to prefill the box and to choose the save button's first style. Later edits are
     * read straight from editChange.
     */
    private String CHANGE_Text;



    @Override
    protected void initView() {
        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);
        ivTitleRight = findViewById(R.id.iv_title_right);
        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);
        ivTitleRight = findViewById(R.id.iv_title_right);
        editChange = findViewById(R.id.edit_change);
        tvChange = findViewById(R.id.tv_change);
        tvSaveChange=findViewById(R.id.tv_save_change);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change;
    }

    @Override
    protected void initData() {

        Intent intent=getIntent();
        CHANGE_Text=intent.getStringExtra("change_user");
        editChange.setText(CHANGE_Text);
        CHANGE_NUM=intent.getIntExtra("change_num",0);
        // initData uses the views bound in initView, so those fields must already be set here.
        if (CHANGE_NUM==1){
            idTitle.setText("修改昵称");
            // Caps typing at 11 characters, the same limit the save handler checks for names.
            editChange.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            tvChange.setText(R.string.change_name);

        }else if(CHANGE_NUM==2){
            // Digits only, at most 3, so a parsed age stays in 0..999 before the 130 check on
            // save.
            editChange.setInputType(InputType.TYPE_CLASS_NUMBER);
            editChange.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            idTitle.setText("修改年龄");
            tvChange.setText(R.string.change_age);

        }else if (CHANGE_NUM==3){
            idTitle.setText("修改地址");
            editChange.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            // The address field gets no hint text, unlike name and age.
            tvChange.setVisibility(View.GONE);
        }

        // Null or empty text gets the grey style, and any text gets the red style. This changes
        // looks only: the button stays clickable, so an empty value can still be submitted.
        if (CHANGE_Text == null?true:CHANGE_Text.isEmpty()?true:false){
            tvSaveChange.setTextColor(getResources().getColor(R.color.color_FF7E7E7E));
            tvSaveChange.setBackgroundResource(R.drawable.bg_radius_8_f7f9fa);
        }else{
            tvSaveChange.setTextColor(getResources().getColor(R.color.white));
            tvSaveChange.setBackgroundResource(R.drawable.bg_radius_25_ed263d);
        }
        tvSaveChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CHANGE_NUM==1) {
                    if (editChange.getText().toString().length()>11){
                       ToastUtils.showShort("姓名超出支持范围");
                    }else {
                        saveInfo("names", editChange.getText().toString());
                    }
                }
                if (CHANGE_NUM==2)  {

                    // The parse only runs for non-empty text. For example "150" shows a toast and
                    // is not sent, "130" is saved, and "" is sent as an empty age.
                    if (!TextUtils.isEmpty(editChange.getText().toString()) && Integer.parseInt(editChange.getText().toString())>130){
                        ToastUtils.showShort("年龄超出支持范围");
                    }else {
                        saveInfo("age", editChange.getText().toString());
                    }
                }
                if(CHANGE_NUM==3) {
                    // Address goes out without checks, bounded only by the 50-character filter.
                    saveInfo("address", editChange.getText().toString());
                }

            }
        });

        // Redoes the same empty/non-empty styling as above on every edit, so the button tracks the
        // current content.
        editChange.addTextChangedListener(new TextWatcher() {
            String text = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
                if (text == null?true:text.isEmpty()?true:false){
                    tvSaveChange.setTextColor(getResources().getColor(R.color.color_FF7E7E7E));
                    tvSaveChange.setBackgroundResource(R.drawable.bg_radius_8_f7f9fa);
                }else{
                    tvSaveChange.setTextColor(getResources().getColor(R.color.white));
                    tvSaveChange.setBackgroundResource(R.drawable.bg_radius_25_ed263d);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Builds a one-entry map keyed by the server field name, for example {"age": "25"}.
     * getJsonBody turns it into the request body for putInfo. Nothing is sent until saveInfo
     * subscribes.
     */
    public Observable<ResultBean<UserInfo>> saveUserInfo(String textstring, Object object) {
        Map<String, Object> params = new HashMap<>();

        params.put(textstring, object);
        return RetrofitManager.getInstance().createReq().putInfo(RetrofitManager.getInstance().getJsonBody(params))
                .compose(BaseModel.observableToMain());
    }

    /**
     * Success means handleResultData yields a user with a non-empty userId. Then the returned data
     * is stored through ProfileManager.login, and the activity finishes right away without waiting
     * for the login callbacks. Any other response shows the server message, and a request error
     * shows the exception message.
     */
    public void saveInfo(String textstring, Object object) {
        saveUserInfo(textstring,object).subscribe(resultBean -> {
            UserInfo userInfo = handleResultData(resultBean);

            if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
                ProfileManager.getInstance().login(resultBean.getData(), new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });

                Intent intent = new Intent();
                intent.putExtra(  "change_user", editChange.getText().toString());
                // The result code is the field number rather than RESULT_OK. The calling screen
                // re-reads ProfileManager on any result.
                setResult(CHANGE_NUM, intent);
                finish();
            }else {
                onSaveFaild(resultBean.getMsg());
            }

        }, throwable -> {
            onSaveFaild(throwable.getMessage());
        });
    }


    public void onSaveFaild(String desc) {
        ToastUtil.makeText(ChangeActivity.this, desc);
    }





}
