/*
 * Shows a fixed web page in a WebView under the title 申请注销, taking no input from the intent. It
 * shares the layout, in-view link handling and back-key behaviour of WebActivity but does not turn
 * on plugins.
 */
package com.ixmevik.student.mvp.shop;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class WebTopActivity extends BaseGActivity {

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private WebView mWvH5;
    String TAG = "WebActivity";

    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mWvH5 = findViewById(R.id.wv_h5);
    }

    @Override
    protected void initData() {
        mIdTitle.setText("申请注销");
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                WebTopActivity.this.finish();
            }
        });

        // The address is fixed and has no parameters, so every opening shows the same page.
        String paramsUrl = "http://mall.example/destruction";

        mWvH5.loadUrl(paramsUrl);
        mWvH5.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWvH5.getSettings();
        //WebView加载web资源
        //用于设置 webview 是否支持 JavaScript
        webSettings.setJavaScriptEnabled(true);
        //用于设置 DOM storage API 是否可用
        webSettings.setDomStorageEnabled(true);
        //不缓存 web 资源
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 关闭缩放
        webSettings.setSupportZoom(false);
        // 关闭内置的缩放控件。
        webSettings.setBuiltInZoomControls(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Log.i("WebNav", "是否有上一个页面:" + mWvH5.canGoBack());
        // 点击返回按钮的时候判断有没有上一页
        if (mWvH5.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWvH5.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }
}
