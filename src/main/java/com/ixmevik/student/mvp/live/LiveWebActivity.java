/*
 * Shows a live session's result data as a web page. It builds a URL from the xnzbId and token
 * intent extras and loads it in a WebView. Followed links stay inside that WebView, and the back
 * key steps through the page history before leaving.
 */
package com.ixmevik.student.mvp.live;

import android.content.Intent;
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

/**
 * 直播结果数据页
 */
public class LiveWebActivity extends BaseGActivity {
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private WebView mWvH5;

    /**
     * Log tag for the Log.e call in initData.
     */
    String TAG = "WebActivity";

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mIdTitleBack = (ImageView) findViewById(R.id.id_title_back);
        mIdTitle = (TextView) findViewById(R.id.id_title);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mWvH5 = findViewById(R.id.wv_h5);
    }

    @Override
    protected void initData() {
        mIdTitle.setText("直播结果数据");
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // xnzbId is read as an int that defaults to 0, so a missing extra puts "0" in the URL. A
        // missing token becomes "null" through string concatenation.
        String xnzbId = String.valueOf(intent.getIntExtra("xnzbId", 0));
        String token = intent.getStringExtra("token");
        String url = "http://product.live-results.example/livingEndAI?xnzbId="+xnzbId+"&token="+token;
        Log.e(TAG, "initData: xnzbId = "+xnzbId);
        mWvH5.loadUrl(url);
        mWvH5.setWebViewClient(new WebViewClient() {
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWvH5.getSettings();
        // JavaScript and DOM storage are enabled for the page, and LOAD_NO_CACHE fetches it from
        // the network each time.
        webSettings.setJavaScriptEnabled(true);
        //设置支持本地文件存储,默认是不支持的
        webSettings.setDomStorageEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不缩放
        webSettings.setSupportZoom(false);
        //不可缩放
        webSettings.setBuiltInZoomControls(false);


    }

    /**
     * 返回键优先回退H5页面的上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webnav", "是否有上一个页面:" + mWvH5.canGoBack());
        // 点击返回按钮的时候判断有没有上一页
        if (mWvH5.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWvH5.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
