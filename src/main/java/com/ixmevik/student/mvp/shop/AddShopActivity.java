/*
 * Lets the user open a shop. A cover image is picked and uploaded at once, and the server's URL
 * for it is kept in mCoverPicUrl. The create button then checks the cover, name and description
 * and posts them as a JSON body. A dialog shown on entry only closes itself on either button.
 * Requests go through RetrofitManager with BaseModel's shared transformer, and results and errors
 * are shown as toasts, so a cover upload must succeed before a shop can be created.
 */
package com.ixmevik.student.mvp.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.ShopBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.CommonDialog;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.bean.LiveMyBean;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddShopActivity extends BaseGActivity {
    private EditText mEdShopText;
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private ImageView mIvLiveadvanceImg;
    private EditText mEdShopContext;
    private TextView mIdTvCreateShop;
    /**
     * One shared no-double-click listener serves the back button, the cover image and the create
     * button, and it dispatches on the view id.
     */
    private ClickListener listener = new ClickListener();
    /**
     * Set only by a successful upload, to the first returned item's imgUrl; while it is null or
     * empty, shop creation is refused.
     */
    String mCoverPicUrl;
    /**
     * Latest picked image file; it is set back to null when picking fails.
     */
    public File mFile;

    /**
     * Shared progress dialog, shown while a cover upload runs and dismissed on both upload
     * outcomes.
     */
    LoadProgressDialog loadProgressDialog;

    @Override
    public void initView() {
        mEdShopText = findViewById(R.id.ed_shop_text);
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mIdTitle.setText("开通店铺");
        mIvLiveadvanceImg = findViewById(R.id.iv_liveadvance_img);
        mEdShopContext = findViewById(R.id.ed_shop_context);
        mIdTvCreateShop = findViewById(R.id.id_tv_create_shop);

        loadProgressDialog = new LoadProgressDialog(this,"加载中……");

        mIdTitleBack.setOnClickListener(listener);
        mIdTvCreateShop.setOnClickListener(listener);
        mIvLiveadvanceImg.setOnClickListener(listener);
    }

    @Override
    protected void initData() {

        // Built and shown on every entry; both buttons only dismiss it, so the form underneath
        // stays usable whichever is pressed.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle("暂无店铺");
        commonDialog.setMessage("管理自己的店铺宝贝\n" +
                "退出直播仍可通过查看主播购买宝贝\n" +
                "                " );
        commonDialog.setImageResId(R.mipmap.shop_open_bg);
        commonDialog.setSingle(true);
        commonDialog.setPositive("开通店铺");
        commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                commonDialog.dismiss();

            }
        });
        commonDialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_shop;
    }

    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.id_title_back:
                    finish();
                    break;
                case R.id.iv_liveadvance_img:
                    // The picker gets the image view's size, width at index 0 and height at index
                    // 1, so the result matches the cover slot.
                    int[] viewSize = PhotoUtils.getViewSize(mIvLiveadvanceImg, AddShopActivity.this);
                    PhotoUtils.start(viewSize[0], viewSize[1], (integer, file, bitmap) -> {
                        // Result code 0 means an image was produced; any other code clears mFile,
                        // closes any open progress dialog and shows a failure toast without
                        // uploading.
                        if (integer == 0) {
                            mFile = file;
                            // post queues the bitmap update on the view's message queue, so it
                            // runs on the UI thread whatever thread delivers this callback.
                            mIvLiveadvanceImg.post(() -> mIvLiveadvanceImg.setImageBitmap(bitmap));
                            //上传照片
                            if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                                loadProgressDialog.setMessage("图片上传中");
                                loadProgressDialog.show();
                            }
                            // The upload starts right after picking; a new pick replaces
                            // mCoverPicUrl only if its own upload succeeds.
                            uploadPhoto(mFile);
                        } else {
                            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                            mFile = null;
                            ToastUtils.showShort("背景设置失败");
                        }
                    });
                    break;
                case R.id.id_tv_create_shop:
                    // Checks run cover, then name, then description, and the first missing value
                    // shows a toast and returns, so no request is sent. Name and description are
                    // trimmed, so input of only spaces counts as empty.
                    if (TextUtils.isEmpty(mCoverPicUrl)) {
                        ToastUtils.showShort("请添加封面");
                        return;
                    }
                    if (TextUtils.isEmpty(mEdShopText.getText().toString().trim())) {
                        ToastUtils.showShort("请填写店铺名称");
                        return;
                    }
                    if (TextUtils.isEmpty(mEdShopContext.getText().toString().trim())) {
                        ToastUtils.showShort("请填写店铺描述");
                        return;
                    }
                    iredXnzbGoodsApp(mEdShopText.getText().toString().trim(), mEdShopContext.getText().toString().trim(), mCoverPicUrl);
                    break;
            }
        }
    }

    /**
     * On code 200 the screen finishes. The server's message is shown as a toast for 200 and
     * non-200 codes alike, and a request error shows the throwable's message.
     */
    public void iredXnzbGoodsApp(String shopName, String remarks, String mCoverPicUrl) {
        iredEcShopadd(shopName, remarks, mCoverPicUrl)
                .subscribe(reslut -> {
                        if (reslut.getCode() == 200) {
                            finish();
                        }
                        upimgerro(reslut.getMsg());
                },
                        throwable -> upimgerro(throwable.getMessage()));
    }

    /**
     * Packs the three form values into a LiveMyBean, which getJsonBody turns into the JSON request
     * body.
     */
    public Observable<ResultBean<ShopBean>> iredEcShopadd(String shopName, String remarks, String shopPic) {
        LiveMyBean buddyBean = new LiveMyBean();
        buddyBean.setShopName(shopName);
        buddyBean.setRemarks(remarks);
        buddyBean.setShopPic(shopPic);
        return RetrofitManager.getInstance().createReq()
                .iredEcShopadd(RetrofitManager.getInstance().getJsonBody(buddyBean, LiveMyBean.class))
                .compose(BaseModel.observableToMain());
    }

    //上传图片
    public void uploadPhoto(File file) {
        // The progress dialog is dismissed first on both outcomes. On code 200 the first returned
        // item's imgUrl becomes the cover URL; on other codes nothing is shown and the earlier URL
        // stays.
        modeuploadPhoto(file)
                .subscribe(brandBreadBeanResultBean -> {
                            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                            if (brandBreadBeanResultBean.getCode() == 200) {
                                mCoverPicUrl = brandBreadBeanResultBean.getData().items.get(0).imgUrl;
                                ToastUtils.showShort("上传成功");
                            }
                        },
                        throwable -> {
                            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                            upimgerro("上传失败");
                        });
    }

    public Observable<ResultBean<PhotoBean>> modeuploadPhoto(File file) {
        // The file is sent as a single multipart part named "file" that carries the file's own
        // name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitManager.getInstance().createReq()
                .uploadPhoto(body)
                .compose(BaseModel.observableToMain());
    }

    /**
     * Common toast path for server messages and error texts.
     */
    public void upimgerro(String errormsg) {
        ToastUtil.makeText(this, errormsg);
    }
}
