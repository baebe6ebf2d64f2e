package com.ixmevik.student.mvp.login;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AppBarActivity;

/**
 * 服务协议 / 隐私政策。The int extra "user_protocol_privacy" picks the document: 1 is the service
 * agreement, 2 the privacy policy. Both ship with the app as text files in assets.
 */
public class PrivacyActivity extends AppBarActivity<PrivacyPresenter> implements PrivacyConstract.IPrivacyView {

    @Override
    public PrivacyPresenter getPresenter() {
        return new PrivacyPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void initView() {
        boolean privacy = getIntent().getIntExtra("user_protocol_privacy", 1) == 2;
        setBaseTitle(privacy ? "隐私政策" : "服务协议");
        TextView content = findViewById(R.id.tv_privacy_content);
        content.setText(ResourceUtils.readAssets2String(privacy ? "privacy_policy.txt" : "user_protocol.txt"));
    }
}
