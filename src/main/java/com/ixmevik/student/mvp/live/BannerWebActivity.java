/*
 * Shows a web page whose address arrives in the "url" intent extra inside a WebView under a title
 * bar, and lets the user share that address through the share dialog. initView finds the views and
 * initData loads the page, wires the back and share buttons, and configures the WebView. The
 * hardware back key walks back through the WebView's history before leaving the screen. When
 * sharing, the title and description are read from intent extras at that moment, and the launcher
 * icon is used as the thumbnail.
 */
package com.ixmevik.student.mvp.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.WeChatShareUtils;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.ShareDialog;

public class BannerWebActivity extends BaseGActivity {

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private WebView mWvH5;
    /**
     * Set once from the intent in initData and reused by fun_handleShare, so the shared link is
     * always the page first opened, not a page the user has since navigated to inside the WebView.
     */
    String url;
    /**
     * This field initializer is replaced in initData by the instance from
     * WeChatShareUtils.getInstance.
     */
    WeChatShareUtils weChatShareUtils = new WeChatShareUtils();
    @Override
    protected int getLayout() {
        return R.layout.activity_banner_web;
    }

    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        // The right-hand title icon is made visible here because initData turns it into the share
        // button.
        mIvTitleRight.setVisibility(View.VISIBLE);
        mWvH5 = findViewById(R.id.wv_h5);

    }

    @Override
    protected void initData() {
        mIdTitle.setText("内容详情");

        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        url=getIntent().getStringExtra("url");

        mWvH5.loadUrl(url);

        weChatShareUtils=WeChatShareUtils.getInstance(BannerWebActivity.this);



        mIvTitleRight.setImageDrawable(getResources().getDrawable(R.mipmap.share_img));
        // Each tap builds a new ShareDialog whose callback maps "ShareWx" to scene 0 and
        // "ShareWxquan" to scene 1; any other key does nothing.
        mIvTitleRight.setOnClickListener(view ->
            new ShareDialog(this, TYPE -> {
                switch (TYPE) {
                    case "ShareWx":
                        fun_handleShare(0);
                        break;
                    case "ShareWxquan":
                        fun_handleShare(1);
                        break;
                }
            })
        );

        //设置WebViewClient
        mWvH5.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in the same view keeps every navigation in
            // this WebView's history, which is what lets onKeyDown step back through pages.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings mWebSettings = mWvH5.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存

        // Zoom is turned off entirely, both pinch support and the built-in zoom controls.
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ansen", "是否有上一个页面:" + mWvH5.canGoBack());
        // Back only steps back while the WebView has an earlier page; on the first page, and for
        // any other key, the event goes to the base activity.
        if (mWvH5.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWvH5.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }






    /**
     * scene is 0 or 1 as chosen in the share dialog; if the "shareTitle" or "shareContent" extras
     * are absent, the values passed on are whatever getStringExtra returns for a missing key.
     */
    private void fun_handleShare(int scene) {
        String title = "";
        String description = "";
        Bitmap thumb = null;




            // 先判断手机上的微信版本是否支持分享
            if (weChatShareUtils.isSupportWX()) {
                description=getIntent().getStringExtra("shareContent");
                title = getIntent().getStringExtra("shareTitle");

                // The thumbnail is decoded again on every share rather than being kept between
                // shares.
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                weChatShareUtils.shareUrl( url, title,thumb, description, scene);
            } else {
                // When the installed app cannot share, only a toast is shown and no share request
                // is made.
                ToastUtil.makeText(this, "手机上微信版本不支持分享功能");
            }

    }


}
