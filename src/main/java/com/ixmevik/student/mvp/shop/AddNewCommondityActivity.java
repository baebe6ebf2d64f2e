/*
 * Runs the form that creates a new shop product or edits an existing one, and builds a GoodBean
 * that the presenter sends with createGood or updateGood. Images are uploaded one at a time
 * through the presenter, and onSaveSuccess copies each stored URL into its view and, for the three
 * attachment slots, into pictureUrlListBeanList. Choosing a category, or loading a product to
 * edit, fetches that category's specification groups. initDatas then builds single-choice grids
 * for the first two groups and a list of chosen value pairs, productSpecificationBeanList, whose
 * stock counts are summed on submit. Adding or deleting a user value re-fetches the groups, and
 * reSpecificationsList restores the selection by id. After a successful save the form is cleared,
 * and it either closes or stays open for the next entry.
 */
package com.ixmevik.student.mvp.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodTabBean;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.beans.ProfilePictureUrlListBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SpecificationBean;
import com.ixmevik.student.beans.SpecificationBeans;
import com.ixmevik.student.beans.UserSpecificationBean;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.live.Presenter.AddNewCommnodityPresenter;
import com.ixmevik.student.mvp.live.constract.AddNewCommondityConstracts;
import com.ixmevik.student.mvp.shop.adapter.SpecificationAdapter;
import com.ixmevik.student.mvp.shop.adapter.SpecificationAddAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.AddSpecificationDialog;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.ChangeAllSpecificationDialog;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.TextConfirmDialog;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the add-product contract. The presenter holds the image URLs
 * (productImgUrl and picUrl1 to picUrl3), and this activity both reads and overwrites them, so
 * those fields are shared state between the two.
 */
public class AddNewCommondityActivity extends AppBarActivity<AddNewCommnodityPresenter> implements AddNewCommondityConstracts.AddNewCommondityView {

    //-------------------------- fields start --------
    final int requestCode1 = 10087;  //requestCode1 ：标签列表请求码
    final int requestCode2 = 10088;
    /**
     * Passed to setResult when a save closes the activity. onActivityResult also accepts only the
     * same value, 400, from the category picker.
     */
    public static final int ResultresultCode = 400;

    /**
     * When non-null, update() sends updateGood with this product's id instead of createGood. Every
     * successful save sets it back to null.
     */
    private GoodBean oldGoodBean; //编辑时传入的商品数据

    /**
     * A single double-click-guarded listener is shared by all the form's clickable views and
     * dispatches on the view id.
     */
    private ClickListener listener = new ClickListener();

    /**
     * The file most recently picked by any of the four image pickers. It is set just before
     * uploadPhoto and set to null when a pick fails.
     */
    private File mFile;

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;

    private ImageView mIvAddnewcommImg;        // img
    private ImageView mIvAddnewcommChangeImg;  // now_change_img
    private EditText mEdAddnewcommProductName; // produce_name
    private RelativeLayout mRlAddnewcommProductCategoryId; // cat_select 点击相关
    private TextView mTvAddnewcommProductCategoryId; // cat_select
    /**
     * Category id from the tag picker or from the loaded product. update() refuses to submit while
     * it is empty, and it is the key passed to getspecificationslist.
     */
    String categoryId;



    private EditText mEdAddnewcommProductSellingPoints; // produce_sell_point
    private EditText mEdAddnewcommProductDesc; // produce_describe
    private ImageView mIvAddnewcommPicurl1; // produce_img_two_l iv_addnewcomm_picurl1
    private ImageView mIvAddnewcommPicurl2;
    private ImageView mIvAddnewcommPicurl3;
    private TextView mIdTvCreateCommondity;


    /**
     * Chosen specification pairs, each with its own stock count. Dialog callbacks and updateView
     * replace this field with another list object, so code must always read the field and never
     * keep an earlier reference.
     */
    List<ProductSpecificationBean> productSpecificationBeanList = new ArrayList<>(); //规格模型
    /**
     * In edit mode this becomes the loaded bean's own list. Attachment uploads add to or change
     * entries in it, and update() submits it as is.
     */
    List<ProfilePictureUrlListBean>pictureUrlListBeanList = new ArrayList<>(); //产品附图对象
    /**
     * Maps the three attachment slots to entries of pictureUrlListBeanList. Index 0 to 2 matches
     * upload types 1 to 3.
     */
    private ProfilePictureUrlListBean[] slotPictures = new ProfilePictureUrlListBean[3];
    /**
     * Specification groups returned by the server. Entries 0 and 1 feed the first and second
     * selection grids.
     */
    List<SpecificationBean> specificationBeanList = new ArrayList<>();
    private RecyclerView mRvSpecification;
    SpecificationAdapter specificationAdapter;
    private TextView mTvAddSpecification;
    private TextView itemSpecificationText;
    private TextView itemSpecificationUsertext;
    private RecyclerView rvSpecificationUser;
    private RecyclerView rvAddSpecificate;
    private TextView tvChangeallSpecial;
    private TextView idTvCreateCommondityKeepadd;
    SpecificationAddAdapter addspecificationAdapter;

    /**
     * Values of the first group. setStates(1) marks the one selected value and 0 marks the others.
     */
    public List<com.ixmevik.student.beans.UserSpecificationBean> specificationsListOne = new ArrayList<>();
    public List<com.ixmevik.student.beans.UserSpecificationBean> specificationsListTwo = new ArrayList<>();
    SpecificationAdapter userspecificationAdapter;

    /**
     * Result of the last specification fetch. While it is null, onResume fetches again, and the
     * add-value buttons only show a toast.
     */
    SpecificationBeans specifBeans;
    /**
     * Currently selected value of each group. Both must be set before a pair can be added.
     */
    UserSpecificationBean specificationsOne= null ;
    UserSpecificationBean specificationsTwo= null ;

    /**
     * A new progress dialog is created for each add or delete request and dismissed in every
     * outcome of that request.
     */
    LoadProgressDialog loadProgressDialog;
    /**
     * Read from the intent extra "mRoomId", with -1 when that extra is absent.
     */
    int mRoomId;

    /**
     * True when the "keep adding" button started the save. showCreatedSucceedView then leaves the
     * activity open with a cleared form.
     */
    boolean isrefesh = false;
    //-------------------------- fields end --------
    //--------生命周期回调 start --------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied first, and then the default action bar is hidden so the
        // layout's own title bar takes its place.
        StatusBarUtils.makeStatusBar(this,true, true, 0);
        hideBaseActionBar();    //隐藏默认的工具条
        // Views must be bound before loadData runs. initView also starts loading a passed-in
        // product in edit mode.
        initView();
        loadData();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // The room id comes from the launching intent.
        mRoomId = getIntent().getIntExtra("mRoomId", -1);
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);

        // The back arrow closes the form without saving. Nothing entered so far is kept.
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        mIvAddnewcommImg = findViewById(R.id.iv_addnewcomm_img);
        mIvAddnewcommChangeImg = findViewById(R.id.iv_addnewcomm_change_img);
        mEdAddnewcommProductName = findViewById(R.id.ed_addnewcomm_productName);
        mRlAddnewcommProductCategoryId = findViewById(R.id.rl_addnewcomm_productCategoryId);
        mTvAddnewcommProductCategoryId = findViewById(R.id.tv_addnewcomm_productCategoryId);
        mEdAddnewcommProductSellingPoints = findViewById(R.id.ed_addnewcomm_productSellingPoints);
        mEdAddnewcommProductDesc = findViewById(R.id.ed_addnewcomm_productDesc);
        mIvAddnewcommPicurl1 = findViewById(R.id.iv_addnewcomm_picurl1);
        mIvAddnewcommPicurl2 = findViewById(R.id.iv_addnewcomm_picurl2);
        mIvAddnewcommPicurl3 = findViewById(R.id.iv_addnewcomm_picurl3);
        mIdTvCreateCommondity = findViewById(R.id.id_tv_create_commondity);
        mRvSpecification = findViewById(R.id.rv_specification);// 规格一选择
        mTvAddSpecification = findViewById(R.id.tv_add_specification);
        itemSpecificationText = findViewById(R.id.item_specification_text);
        itemSpecificationUsertext = findViewById(R.id.item_specification_usertext);
        rvSpecificationUser = findViewById(R.id.rv_specification_user);//规格二选择
        rvAddSpecificate = findViewById(R.id.rv_add_specificate); //已配置完成得特殊规格
        tvChangeallSpecial = findViewById(R.id.tv_changeall_special);
        idTvCreateCommondityKeepadd = findViewById(R.id.id_tv_create_commondity_keepadd);//继续添加

        // The add-pair and edit-all buttons are wired later in initDatas, once the specification
        // data has arrived.
        mIvAddnewcommImg.setOnClickListener(listener);
        mIvAddnewcommChangeImg.setOnClickListener(listener);
        mRlAddnewcommProductCategoryId.setOnClickListener(listener);
        mTvAddnewcommProductCategoryId.setOnClickListener(listener);
        mIvAddnewcommPicurl1.setOnClickListener(listener);
        mIvAddnewcommPicurl2.setOnClickListener(listener);
        mIvAddnewcommPicurl3.setOnClickListener(listener);
        mIdTvCreateCommondity.setOnClickListener(listener);
        idTvCreateCommondityKeepadd.setOnClickListener(listener);

        //检查是否存在传递值
        oldGoodBean = (GoodBean) getIntent().getSerializableExtra("mGood");
        // Edit mode: the form is filled at once from the passed bean, and the presenter is also
        // asked to query the product by its id.
        if (oldGoodBean!=null){
            updateView(oldGoodBean);
            mPresenter.iredProductqueryById(oldGoodBean.productId);
        }else {
            // New-product mode keeps the default titles, which showCreatedSucceedView also
            // restores.
            mIdTitle.setText("添加宝贝");
            mIdTvCreateCommondity.setText("立即上架");
        }
    }

    /**
     * Routes the form clicks: the two save buttons, the main and attachment image pickers, the
     * image reset and the category picker.
     */
    public class ClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.id_tv_create_commondity:

                    // Set before update() so that, after a save, the success callback knows
                    // whether to close or to stay for another entry.
                    isrefesh = false;
                    update();
                    break;
                case R.id.id_tv_create_commondity_keepadd:

                    isrefesh = true;
                    update();
                    break;
                case R.id.iv_addnewcomm_img: //主图片上传
                    // The picker is sized to the target ImageView. Result code 0 means success,
                    // and upload type 0 marks the main image.
                    int[] size = PhotoUtils.getViewSize(mIvAddnewcommImg, AddNewCommondityActivity.this);
                    PhotoUtils.start(size[0], size[1], (code, file, resource) -> {
                        if (code == 0) {
                            mFile = file;
                            mPresenter.uploadPhoto(0, mFile);
                        } else {
                            mFile = null;
                            ToastUtils.showShort("设置失败");
                        }
                    });
                    break;
                case R.id.iv_addnewcomm_change_img://主图片更改
                    // Removing the main image empties the URL, which blocks submission until a new
                    // one is uploaded, and loads an empty path into the view.
                    mPresenter.productImgUrl ="";
                    ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.productImgUrl, mIvAddnewcommImg);
                    mIvAddnewcommChangeImg.setVisibility(View.GONE);
                    break;
                // Attachment types 1, 2 and 3 are handled in onSaveSuccess as slots 0, 1 and 2.
                case R.id.iv_addnewcomm_picurl1: //第一个附图上传
                    int[] size1 = PhotoUtils.getViewSize(mIvAddnewcommPicurl1, AddNewCommondityActivity.this);
                    PhotoUtils.start(size1[0], size1[1], (code, file, resource) -> {
                        if (code == 0) {
                            mFile = file;
                            mPresenter.uploadPhoto(1, mFile);
                        } else {
                            mFile = null;
                            ToastUtils.showShort("上传失败");
                        }
                    });
                    break;
                case R.id.iv_addnewcomm_picurl2: //第二个附图上传
                    int[] size2 = PhotoUtils.getViewSize(mIvAddnewcommPicurl2, AddNewCommondityActivity.this);
                    PhotoUtils.start(size2[0], size2[1], (code, file, resource) -> {
                        if (code == 0) {
                            mFile = file;
                            mPresenter.uploadPhoto(2, mFile);
                        } else {
                            mFile = null;
                            ToastUtils.showShort("上传失败");
                        }
                    });
                    break;
                case R.id.iv_addnewcomm_picurl3: //第三个附图上传
                    int[] size3 = PhotoUtils.getViewSize(mIvAddnewcommPicurl3, AddNewCommondityActivity.this);
                    PhotoUtils.start(size3[0], size3[1], (code, file, resource) -> {
                        if (code == 0) {
                            mFile = file;
                            mPresenter.uploadPhoto(3, mFile);
                        } else {
                            mFile = null;
                            ToastUtils.showShort("上传失败");
                        }
                    });
                    break;
                case R.id.rl_addnewcomm_productCategoryId: //产品分类id
                case R.id.tv_addnewcomm_productCategoryId:
                    // The picked category comes back in onActivityResult under requestCode1.
                    Intent intent = new Intent(AddNewCommondityActivity.this,GoodTagListActivity.class);
                    startActivityForResult(intent,requestCode1);
                    break;
            }
        }
    }

    /**
     * Checks the form in order and stops at the first problem with a toast. If all checks pass, it
     * builds a GoodBean and sends it as an update or as a creation, depending on oldGoodBean.
     */
    public void update(){
        //检查提交信息
        if (TextUtils.isEmpty(mPresenter.productImgUrl)){
            ToastUtils.showShort("请添加商品图片");
            return;
        }
        if (TextUtils.isEmpty(categoryId)){
            ToastUtils.showShort("请重新选择宝贝分类");
            return;
        }
        if (TextUtils.isEmpty(mEdAddnewcommProductName.getText().toString())){
            ToastUtils.showShort("请填写宝贝名称");
            return;
        }
        // This check uses the displayed category name, while the one above uses the stored id.
        if (TextUtils.isEmpty(mTvAddnewcommProductCategoryId.getText().toString())){
            ToastUtils.showShort("请选择宝贝分类");
            return;
        }
        // Total stock is the sum over all pairs. For example, pairs with stock 3 and 0 give 3,
        // which passes and is sent as the string "3". An empty pair list gives 0, so the stock
        // message appears before the "add specification" message.
        int num = 0;
        for (int i = 0; i < productSpecificationBeanList.size(); i++) {
            num += productSpecificationBeanList.get(i).productSpecificationsStockNum;
        }
        if (num < 1){
            ToastUtils.showShort("请填写库存数量");
            return;
        }
        if (productSpecificationBeanList.size() < 1){
            ToastUtils.showShort("请添加规格");
            return;
        }
        if (TextUtils.isEmpty(mEdAddnewcommProductSellingPoints.getText().toString())){
            ToastUtils.showShort("请填写产品卖点");
            return;
        }

        //配置产品数据
        GoodBean goodBean = new GoodBean();
        goodBean.productImgUrl = mPresenter.productImgUrl;
        goodBean.profilePictureUrlList = pictureUrlListBeanList;

        goodBean.productName = mEdAddnewcommProductName.getText().toString();
        goodBean.productCategoryId =  categoryId;
        goodBean.stockNum = String.valueOf(num);
        goodBean.productSellingPoints = mEdAddnewcommProductSellingPoints.getText().toString();
        goodBean.productSpecificationsList = productSpecificationBeanList;
        goodBean.productDesc = mEdAddnewcommProductDesc.getText().toString();

        //检测是否存在宝贝，存在则更改上架，不存在则新建
        if (oldGoodBean!=null){
            // An edit keeps the original productId so the server updates that product rather than
            // creating a new one.
            goodBean.productId = oldGoodBean.productId;
            mPresenter.updateGood(goodBean);
        }else {
            mPresenter.createGood(goodBean);
        }


    }

    /**
     * 当创建商品成功后显示的视图.
     * 保存成功后，清空表单。
     */
    @Override
    public void showCreatedSucceedView(String productId) {

        // The toast wording depends on whether this was an edit, so it must be chosen before
        // oldGoodBean is cleared on the next line.
        if (oldGoodBean!=null){
            ToastUtils.showShort("更新商品信息成功");
        }else {
            ToastUtils.showShort("创建商品成功");
        }
        oldGoodBean = null;
        mPresenter.productImgUrl = "";
        mIvAddnewcommChangeImg.setVisibility(View.GONE);
        ImageLoader.loadBitmap(AddNewCommondityActivity.this, "", mIvAddnewcommImg);
        // The attachment list is cleared, but slotPictures is not. putPicture's contains check
        // then treats the old slot entries as gone and appends new ones.
        pictureUrlListBeanList.clear();
        ImageLoader.loadBitmap(AddNewCommondityActivity.this, "", mIvAddnewcommPicurl1);
        ImageLoader.loadBitmap(AddNewCommondityActivity.this, "", mIvAddnewcommPicurl2);
        ImageLoader.loadBitmap(AddNewCommondityActivity.this, "", mIvAddnewcommPicurl3);

        // With the specification data cleared, the next category choice or product load fetches
        // the groups again and rebuilds the grids.
        specifBeans = null;
        specificationsOne= null ;
        specificationsTwo= null ;
        itemSpecificationText.setText("");
        itemSpecificationUsertext.setText("");
        specificationBeanList.clear();

        mEdAddnewcommProductDesc.setText("");
        mEdAddnewcommProductName.setText("");
        categoryId ="";
        mTvAddnewcommProductCategoryId.setText("");
        mEdAddnewcommProductSellingPoints.setText("");
        productSpecificationBeanList.clear();
        // addspecificationAdapter is created in initDatas, so this relies on at least one
        // specification fetch having completed.
        addspecificationAdapter.update(productSpecificationBeanList);

        mIdTitle.setText("添加宝贝");
        mIdTvCreateCommondity.setText("立即上架");
        specificationsListOne.clear();
        // The two grid adapters exist only if a fetched category had at least two groups, hence
        // the null checks.
        if (specificationAdapter != null) {
            specificationAdapter.update(specificationsListOne);
        }
        specificationsListTwo.clear();
        if (userspecificationAdapter != null) {
            userspecificationAdapter.update(specificationsListTwo);
        }

        // When the save was not "keep adding", an empty result bundle is set with ResultresultCode
        // while oldGoodBean is null, and the activity closes.
        if (!isrefesh){
            if (oldGoodBean==null){
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mIntent.putExtras(mBundle);
                setResult(ResultresultCode, mIntent);
            }

            finish();
        }
    }

    @Override
    public void showCreatedFailedView(String errorMsg) {
    // Shows the server's error text. The form is left as it was, so the user can correct it and
    // submit again.
    ToastUtils.showShort("失败，错误信息:"+errorMsg);
    }

    @Override
    public void updateView(GoodBean mGoodBean) {
        // Fills the form from a product and switches to edit mode, so later saves call updateGood.
        oldGoodBean = mGoodBean;
        mIdTitle.setText("编辑宝贝");
        mIdTvCreateCommondity.setText("保存修改");
        mPresenter.productImgUrl =  mGoodBean.productImgUrl;
        mIvAddnewcommChangeImg.setVisibility(View.GONE);
        ImageLoader.loadBitmap(AddNewCommondityActivity.this, mGoodBean.productImgUrl, mIvAddnewcommImg);
        // The form keeps the bean's own list, not a copy. Attachments uploaded later replace their
        // slot's entry in mGoodBean.profilePictureUrlList, or are appended to it. Only the first
        // three entries are shown in the three slots.
        pictureUrlListBeanList =mGoodBean.profilePictureUrlList;
        // Slots are rebuilt from the first three entries. For example, with five entries, slots 0
        // to 2 point at entries 0 to 2, and entries 3 and 4 stay in the list and are still
        // submitted.
        slotPictures = new ProfilePictureUrlListBean[3];
        for (int i = 0; i < pictureUrlListBeanList.size() && i < 3; i++) {
            slotPictures[i] = pictureUrlListBeanList.get(i);
        }
        if (pictureUrlListBeanList.size()>0){
            // The presenter's attachment URL fields are seeded from the loaded entries.
            mPresenter.picUrl1 =  pictureUrlListBeanList.get(0).picUrl;
            ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.picUrl1, mIvAddnewcommPicurl1);
            if (pictureUrlListBeanList.size()>1){
                mPresenter.picUrl2 = pictureUrlListBeanList.get(1).picUrl;
                ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.picUrl2, mIvAddnewcommPicurl2);
            }
            if (pictureUrlListBeanList.size()>2){
            mPresenter.picUrl3 =   pictureUrlListBeanList.get(2).picUrl;
                ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.picUrl3, mIvAddnewcommPicurl3);
            }
        }

        mEdAddnewcommProductName.setText(mGoodBean.productName);
        categoryId =  mGoodBean.productCategoryId;
        mTvAddnewcommProductCategoryId.setText(mGoodBean.productCategoryName);
        mEdAddnewcommProductSellingPoints.setText(mGoodBean.productSellingPoints);

        // A null specification list from the bean leaves the current pairs in place.
        if (mGoodBean.productSpecificationsList!= null){
            productSpecificationBeanList = mGoodBean.productSpecificationsList;
        }


        // Fetches the groups for the product's category. initDatas then rebuilds the grids around
        // the pairs loaded above.
        getspecificationslist(categoryId);

        mEdAddnewcommProductDesc.setText(mGoodBean.productDesc);

    }

    @Override
    public void onUploading(boolean ing) {

    }

    @Override
    public void onSaveFaild(String msg) {

    }

    /**
     * 图片上传成功
     *
     * @param type 0 主图片，1-3 附图
     */
    @Override
    public void onSaveSuccess(int type) {
        // The presenter has already stored the new URL in the field that matches the type. This
        // method only shows it and records attachments in the list.
        switch (type) {
            case 0: //主图片
                ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.productImgUrl, mIvAddnewcommImg);
                mIvAddnewcommChangeImg.setVisibility(View.GONE);

                break;
            case 1: //第一个附图
                ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.picUrl1, mIvAddnewcommPicurl1);
                // A successful attachment upload replaces the slot's entry, or appends one when
                // the slot is empty. The main image (type 0) only replaces productImgUrl.
                putPicture(0, mPresenter.picUrl1);

                break;
            case 2: //第二个附图
                ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.picUrl2, mIvAddnewcommPicurl2);
                putPicture(1, mPresenter.picUrl2);

                break;
            case 3: //第三个附图
                ImageLoader.loadBitmap(AddNewCommondityActivity.this, mPresenter.picUrl3, mIvAddnewcommPicurl3);
                putPicture(2, mPresenter.picUrl3);
                break;
        }
    }

    private void putPicture(int slot, String url) {
        // Reuses the slot's entry only while it is still in the list. For example, after an edit
        // load with one attachment, uploading to slot 1 finds null, appends a new entry and grows
        // the list to two. A second upload to the same slot then only changes that entry's picUrl.
        ProfilePictureUrlListBean bean = slotPictures[slot];
        if (bean == null || !pictureUrlListBeanList.contains(bean)) {
            bean = new ProfilePictureUrlListBean();
            pictureUrlListBeanList.add(bean);
            slotPictures[slot] = bean;
        }
        bean.picUrl = url;
    }


    /**
     * 选择宝贝标签回掉
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 400 is handled. For the category picker, it stores the new id and name,
        // re-fetches that category's groups and drops every chosen pair.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 400) {
            //获取Bundle
            Bundle mBundle = data.getExtras();
            switch (requestCode) {
                case requestCode1:
                    //获取Bundle中的数据，注意类型和key
                  GoodTabBean item = (GoodTabBean) mBundle.getSerializable("GoodTagListActivity");
                  categoryId = item.categoryId;
                  mTvAddnewcommProductCategoryId.setText(item.name);

                  // The fetch is asynchronous, so the pairs are cleared before initDatas runs for
                  // the new category.
                  getspecificationslist(categoryId);
                    productSpecificationBeanList.clear();

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 初始化数据
     */
    public void initDatas() {

        // The two value grids use three columns, and the list of chosen pairs uses a single
        // column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager userlayoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager productlayoutManager = new GridLayoutManager(this, 1);
        // Value grids are built only when a fetch returned more than one group. Otherwise the grid
        // adapters keep whatever they held before.
        if (specifBeans!=null){ // 存在specifBeans

            specificationBeanList = specifBeans.getItems();
            if (specificationBeanList.size()>1){//存在2条数据

                specificationsListOne = specificationBeanList.get(0).userSpecificationsList;
                for (int i = 0; i <specificationsListOne.size(); i++) {
                    // The first value of each group is marked as selected by default and becomes
                    // the current choice. For example, with values S, M and L, S is selected. Each
                    // fetch resets the selection this way.
                    if (i==0){
                        specificationsListOne.get(i).setStates(1);
                        specificationsOne = specificationsListOne.get(0);
                    }

                }
                itemSpecificationText.setText(specificationBeanList.get(0).specificationsName);

                specificationsListTwo = specificationBeanList.get(1).userSpecificationsList;
                for (int i = 0; i <specificationsListTwo.size(); i++) {
                    if (i==0){
                        specificationsListTwo.get(i).setStates(1);
                        specificationsTwo = specificationsListTwo.get(0);
                    }
                }

                itemSpecificationUsertext.setText(specificationBeanList.get(1).specificationsName);

                mRvSpecification.setLayoutManager(layoutManager);
                specificationAdapter = new SpecificationAdapter(this, false, specificationsListOne, new SpecificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int pos, UserSpecificationBean mUserSpecificationBean) {
                        // Single choice within the group. Tapping an unselected value marks it and
                        // unmarks all others, and tapping the selected value does nothing.
                        if (mUserSpecificationBean.getStates()==0){
                            //第一个适配器，只能选一个规格。
                            for (int i = 0; i < specificationsListOne.size(); i++) {
                                if(i == pos){
                                    specificationsListOne.get(i).setStates(1);
                                    specificationsOne = mUserSpecificationBean;
                                }else {
                                    specificationsListOne.get(i).setStates(0);
                                }
                            }
                            specificationAdapter.update(specificationsListOne);
                        }
                    }
                    @Override
                    public void OnItemDele(int pos, UserSpecificationBean mUserSpecificationBean) {
                        //true 有新建过商品关联。false ：无关联
                        boolean isAdd = false;
                        for (int k = 0; k < productSpecificationBeanList.size(); k++) {
                            if(productSpecificationBeanList.get(k).parentSpecId.equals(mUserSpecificationBean.userSpecificationsId)){
                                isAdd = true;
                            }
                        }
                        if (!isAdd){
                            userSpecifications_deletes(mUserSpecificationBean.userSpecificationsId);
                        }else {
                            new TextConfirmDialog(AddNewCommondityActivity.this, (btnType, dialog) -> dialog.closeDialog())
                                    .content("")
                                    .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                    .single(getString(R.string.ok))
                                    .title("存在已关联宝贝无法删除")
                                    .show();
                        }

                    }
                    @Override
                    public void OnItemAdd() {
                        // A new value is added to the first group by its specificationsId. The
                        // dialog hands the entered name to userSpecificationsadd.
                        if (specifBeans!=null){
                            specificationBeanList = specifBeans.getItems();
                            if (specificationBeanList.size()>0){
                                new AddSpecificationDialog(AddNewCommondityActivity.this, specificationBeanList.get(0).specificationsId, (specificationsId, userSpecificationsName) -> userSpecificationsadd(specificationsId, userSpecificationsName));
                            }
                        }else {
                            ToastUtil.makeText(AddNewCommondityActivity.this,"请选择规格~");
                        }
                    }
                });
                mRvSpecification.setAdapter(specificationAdapter);

                //用户自定义规格2
                rvSpecificationUser.setLayoutManager(userlayoutManager);
                userspecificationAdapter = new SpecificationAdapter(this, false, specificationsListTwo, new SpecificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int pos,UserSpecificationBean mUserSpecificationBean) {
                        if (mUserSpecificationBean.getStates()==0){

                            for (int i = 0; i < specificationsListTwo.size(); i++) {
                                if(i == pos){
                                    specificationsListTwo.get(i).setStates(1);
                                    specificationsTwo = mUserSpecificationBean;
                                }else {
                                    specificationsListTwo.get(i).setStates(0);
                                }
                            }
                            userspecificationAdapter.update(specificationsListTwo);
                        }
                    }
                    @Override
                    public void OnItemDele(int pos, UserSpecificationBean mUserSpecificationBean) {
                        // For the second group, the usage check compares each pair's own
                        // userSpecificationsId instead of its parent.
                        boolean isAdd = false;
                        for (int k = 0; k < productSpecificationBeanList.size(); k++) {
                            if(productSpecificationBeanList.get(k).userSpecificationsId.equals(mUserSpecificationBean.userSpecificationsId)){
                                isAdd = true;
                            }
                        }

                        if (!isAdd){
                            userSpecifications_deletes(mUserSpecificationBean.userSpecificationsId);
                        }else {
                            new TextConfirmDialog(AddNewCommondityActivity.this, (btnType, dialog) -> dialog.closeDialog())
                                    .content("")
                                    .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                    .single(getString(R.string.ok))
                                    .title("存在已关联宝贝无法删除")
                                    .show();
                        }

                    }
                    @Override
                    public void OnItemAdd() {

                        if (specifBeans!=null){
                            specificationBeanList = specifBeans.getItems();
                            if (specificationBeanList.size()>1){
                                // A value added here goes to the second group, using the id of
                                // group index 1.
                                new AddSpecificationDialog(AddNewCommondityActivity.this, specificationBeanList.get(1).specificationsId, (specificationsId, userSpecificationsName) -> userSpecificationsadd(specificationsId, userSpecificationsName));
                            }
                        }else {
                            ToastUtil.makeText(AddNewCommondityActivity.this,"请选择规格~");
                        }


                    }
                });
            }
        }

        // Runs even when no grids were built, and then attaches whatever userspecificationAdapter
        // currently holds, which may be null.
        rvSpecificationUser.setAdapter(userspecificationAdapter);

        rvAddSpecificate.setLayoutManager(productlayoutManager);

        // The pair adapter is rebuilt on every fetch and receives the main image URL as it stands
        // at that moment.
        addspecificationAdapter = new SpecificationAddAdapter(this, false, mPresenter.productImgUrl, productSpecificationBeanList, new SpecificationAddAdapter.OnItemClickListener() {
            @Override
            public void onItemdeleClickListener(int pos, ProductSpecificationBean mProductSpecificationBean) {
                // Removes the pair at the tapped position from the current list.
                productSpecificationBeanList.remove(pos);
                addspecificationAdapter.update(productSpecificationBeanList);
            }

            @Override
            public void onItemClickListener(int pos, ProductSpecificationBean mProductSpecificationBean) {

                // Opens the editor for one row, at the tapped position. The callback may return a
                // different list object, so the field is reassigned to it.
                new ChangeAllSpecificationDialog(AddNewCommondityActivity.this, false, pos, mPresenter.productImgUrl, productSpecificationBeanList, productSpecificationBeans -> {
                    productSpecificationBeanList = productSpecificationBeans;
                    addspecificationAdapter.update(productSpecificationBeans);
                });
            }

        });

        rvAddSpecificate.setAdapter(addspecificationAdapter);

        addspecificationAdapter.update(productSpecificationBeanList);

        // Adds a pair from the two current selections and rejects duplicates by comparing both
        // ids. For example, with Red chosen in the first grid and L in the second, an existing
        // pair holding Red's id as parentSpecId and L's id as userSpecificationsId triggers the
        // duplicate toast.
        mTvAddSpecification.setOnClickListener(v -> {
            if (!(specificationsOne==null)&&!(specificationsTwo==null)){
                boolean isnew = true;
                for (int i = 0; i < productSpecificationBeanList.size(); i++) {
                    if (productSpecificationBeanList.get(i).userSpecificationsId.equals(specificationsTwo.userSpecificationsId)&&productSpecificationBeanList.get(i).parentSpecId.equals(specificationsOne.userSpecificationsId)){
                        isnew = false;
                    }
                }
                if ( isnew){
                    ProductSpecificationBean productSpecificationBean =new ProductSpecificationBean();
                    productSpecificationBean.parentSpecId =  specificationsOne.userSpecificationsId;
                    productSpecificationBean.parentSpecSpecificationsName =  specificationsOne.userSpecificationsName;
                    productSpecificationBean.userSpecificationsId =  specificationsTwo.userSpecificationsId;
                    productSpecificationBean.productSpecificationsName =  specificationsTwo.userSpecificationsName;
                    productSpecificationBeanList.add(productSpecificationBean);
                    addspecificationAdapter.update(productSpecificationBeanList);
                }else {
                    ToastUtils.showShort("请不要重复添加");
                }

            }else {
                ToastUtil.makeText(this,"请选择规格~");
            }

        });

        // Opens the same editor in all-rows mode, starting at position 0. The returned list
        // replaces the field.
        tvChangeallSpecial.setOnClickListener(v -> {
            new ChangeAllSpecificationDialog(AddNewCommondityActivity.this, true, 0, mPresenter.productImgUrl, productSpecificationBeanList, productSpecificationBeans -> {
                productSpecificationBeanList = productSpecificationBeans;
                addspecificationAdapter.update(productSpecificationBeans);
                addspecificationAdapter.notifyDataSetChanged();
            });
        });

    }


    /**
     * 规格列表刷新后，恢复已选中的规格
     */
    public void reSpecificationsList(){
        // After an add or delete, the server returns fresh value lists. Selection is reapplied by
        // matching userSpecificationsId. If the selected value is gone, nothing in that grid is
        // marked, and specificationsOne or specificationsTwo is cleared. This
        // needs at least two entries in specificationBeanList and adapters already built by
        // initDatas.
        specificationsListOne = specificationBeanList.get(0).userSpecificationsList;
        if (!(specificationsOne==null)){
            String selectedOneId = specificationsOne.userSpecificationsId;
            specificationsOne = null;
            for (int i = 0; i < specificationsListOne.size(); i++) {
                if (TextUtils.equals(selectedOneId, specificationsListOne.get(i).userSpecificationsId)){
                    specificationsListOne.get(i).setStates(1);
                    specificationsOne = specificationsListOne.get(i);
                }
            }

        }

        // The adapter is given the fresh list so that the marks set above are shown.
        specificationAdapter.update(specificationsListOne);

        specificationsListTwo = specificationBeanList.get(1).userSpecificationsList;
        if (!(specificationsTwo==null)){
            String selectedTwoId = specificationsTwo.userSpecificationsId;
            specificationsTwo = null;
            for (int i = 0; i < specificationsListTwo.size(); i++) {
                if (TextUtils.equals(selectedTwoId, specificationsListTwo.get(i).userSpecificationsId)){
                    specificationsListTwo.get(i).setStates(1);
                    specificationsTwo = specificationsListTwo.get(i);
                }
            }
        }
        // Group two is handled the same way as group one, so both grids reflect the new server
        // data.
        userspecificationAdapter.update(specificationsListTwo);

    }
    /**
     *  userspecification_Add
     */
    public void userSpecificationsadd(String specificationsId,String userSpecificationsName) {

        // Sends the new value to the server. With code 200, the returned groups replace
        // specificationBeanList and the selection is restored by id. Any other code shows the
        // server message. The progress dialog is dismissed on success, on an error code and on an
        // exception.
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
        if (!loadProgressDialog.isShowing()) {
            loadProgressDialog.show();
        }
        userSpecificationsadds(specificationsId, userSpecificationsName)
                .subscribe(specificationsResult -> {
                    if (specificationsResult.getCode() == 200) {
                        specificationBeanList = BaseGActivity.handleResultData(specificationsResult).items;
                        reSpecificationsList();
                    } else {
                        new TextConfirmDialog(this, (btnType, dialog) -> dialog.closeDialog())
                                .content("")
                                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                .single(getString(R.string.ok))
                                .title(specificationsResult.getMsg())
                                .show();
                    }
                    if(loadProgressDialog != null && loadProgressDialog.isShowing()){
                        loadProgressDialog.dismiss();
                    }
                }, throwable ->{
                    if(loadProgressDialog != null && loadProgressDialog.isShowing()){
                        loadProgressDialog.dismiss();
                    }
                    doResultException(throwable.getMessage());
                });
    }

    public void userSpecifications_deletes(String userSpecificationsId) {
        // Asks for confirmation first. Only the right button sends the delete, and the response is
        // handled the same way as an add.
        new TextConfirmDialog(this, (btnType, dialog) -> {
            dialog.closeDialog();
            if (btnType == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                loadProgressDialog = new LoadProgressDialog(this, "加载中……");
                if (!loadProgressDialog.isShowing()) {
                    loadProgressDialog.show();
                }
                userSpecifications_delete(userSpecificationsId)
                        .subscribe(specificationsResult -> {
                            if (specificationsResult.getCode() == 200) {
                                specificationBeanList = BaseGActivity.handleResultData(specificationsResult).items;
                                reSpecificationsList();
                            } else {
                                new TextConfirmDialog(this, (item2, s) -> s.closeDialog())
                                        .content("")
                                        .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                        .single(getString(R.string.ok))
                                        .title(specificationsResult.getMsg())
                                        .show();
                            }
                            if(loadProgressDialog != null && loadProgressDialog.isShowing()){
                                loadProgressDialog.dismiss();
                            }
                        }, throwable ->{
                            if(loadProgressDialog != null && loadProgressDialog.isShowing()){
                                loadProgressDialog.dismiss();
                            }
                            doResultException(throwable.getMessage());
                        });
            }
        })
                .content("是否要规格删除？")
                .type(BaseConfirmDialog.DialogType.TWO_BTN)
                .left(getString(R.string.cancel))
                .right(getString(R.string.ok))
                .show();
    }
    /**
     * Request body for adding a value. It is passed to getJsonBody together with its class to
     * build the JSON body.
     */
    class AppUserSpecificationsAddDtBean {
        String specificationsId;
        String userSpecificationsName;
    }
    /**
     * Nothing is sent until the caller subscribes. Both callers subscribe and update the view in
     * their callbacks.
     */
    public Observable<ResultBean<SpecificationBeans>> userSpecificationsadds(String specificationsId,String userSpecificationsName) {
        AppUserSpecificationsAddDtBean dt = new AppUserSpecificationsAddDtBean();
        dt.specificationsId = specificationsId;
        dt.userSpecificationsName = userSpecificationsName;
        return RetrofitManager.getInstance()
                .createReq()
                .userSpecificationsadd(RetrofitManager.getInstance().getJsonBody(dt, AppUserSpecificationsAddDtBean.class))
                .compose(BaseModel.observableToMain());
    }

    public Observable<ResultBean<SpecificationBeans>> userSpecifications_delete(String userSpecificationsId) {
        return RetrofitManager.getInstance()
                .createReq()
                .userSpecifications_delete(userSpecificationsId)
                .compose(BaseModel.observableToMain());
    }

    /**
     * getspecificationslist
     */
    public void getspecificationslist(String productCategoryId) {
        // Every successful fetch replaces specifBeans and runs initDatas, which rebuilds all
        // adapters and resets both selections to each group's first value.
        specificationslist(productCategoryId)
                .subscribe(specificationsResult -> {
                    specifBeans = BaseGActivity.handleResultData(specificationsResult);
                    initDatas();
                }, throwable ->{
                    doResultException(throwable.getMessage());
                });
    }

    /**
     * Fetches the specification groups for one category id, wrapped as a ResultBean.
     */
    public Observable<ResultBean<SpecificationBeans>> specificationslist(String productCategoryId) {
        return RetrofitManager.getInstance()
                .createReq()
                .specificationslist(productCategoryId)
                .compose(BaseModel.observableToMain());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Logs each start of the activity.
        LogUtils.e("onStart --> AddNewCommondityActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The specifications are fetched on resume only while none are loaded. For a new product
        // categoryId is still unset at this point. In edit mode this can happen alongside the
        // fetch that updateView starts.
        if (specifBeans == null) {
            getspecificationslist(categoryId);
        }
        LogUtils.e("onResume ---> AddNewCommondityActivity");
    }

    //--------生命周期回调 end --------
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource for this form.
        return R.layout.activity_add_newcommondity_layout;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public AddNewCommnodityPresenter getPresenter() {
        // Creates the presenter with this activity as its view.
        return new AddNewCommnodityPresenter(this);
    }



}
