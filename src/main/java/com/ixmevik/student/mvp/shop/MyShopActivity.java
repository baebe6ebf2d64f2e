/*
 * Shows the owner's shop screen: a header filled from a ShopBean passed in the intent, and a paged
 * list of goods fetched from the server. Each server call is built as an Observable switched to
 * the main thread by BaseModel.observableToMain, then subscribed in a handler that updates views
 * or toasts the reply message. The page counter mpage and the list goodBeanList are shared by
 * refresh, load-more, onResume and the list actions, and every change that succeeds reloads from
 * page 1. Editing the shop name or picture mutates shopBean first and then sends the whole bean as
 * a JSON body.
 */
package com.ixmevik.student.mvp.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.ShopBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.rooms.adapter.MineShopListAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.AddGoodSuccessDialog;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.ChangeShopNameDialog;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.TextConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen layout comes from getLayout; views are bound in initView, and initData wires the
 * listeners and the header.
 */
public class MyShopActivity extends BaseGActivity {


    private ImageView mIdTitleBack;
    private TextView mTvChangeShoptitle;
    private ImageView mIvMineshopUseravatar;
    private TextView mTvMyshopName;
    private ImageView mTvMyshopChangename;
    private TextView mTvMyshopContent;
    private SmartRefreshLayout mSmartrefresh;
    private RecyclerView mRecyclerView;
    private TextView mLinearAddGood;
    private ImageView mIvMineshopUrl;
    /**
     * Shop shown in the header. It is null when the intent has no "myshop" extra, and then the
     * header keeps its layout defaults.
     */
    ShopBean   shopBean;

    /**
     * Rows held by the adapter. A first-page reply replaces this reference, and a later page
     * appends to it.
     */
    List<GoodBean> goodBeanList = new ArrayList<>();
    private MineShopListAdapter mAdapter;

    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mTvChangeShoptitle = findViewById(R.id.tv_change_shoptitle);
        mIvMineshopUseravatar = findViewById(R.id.iv_mineshop_useravatar);
        mTvMyshopName = findViewById(R.id.tv_myshop_name);
        mTvMyshopChangename = findViewById(R.id.tv_myshop_changename);
        mTvMyshopContent = findViewById(R.id.tv_myshop_content);
        mSmartrefresh = findViewById(R.id.smartrefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLinearAddGood = findViewById(R.id.linear_add_good);
        mIvMineshopUrl = findViewById(R.id.iv_mineshop_url);

        // Built here so that the name, picture and upload handlers in initData can show and
        // dismiss it.
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
    }


    @Override
    protected void initData() {
        shopBean = (ShopBean) getIntent().getSerializableExtra("myshop");
        if (shopBean != null) {
            ImageLoader.loadBitmap(this,shopBean.getShopPic(),R.mipmap.my_shop_bg,mIvMineshopUrl);
            mTvMyshopName.setText(shopBean.getShopName());
            ImageLoader.loadCircleBitmap(this, shopBean.getShopOwnerAvatar(), R.mipmap.ic_default_photo, mIvMineshopUseravatar);
            mTvMyshopContent.setText(shopBean.getRemarks());
        }

        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Vertical list; items are set only once the first reply arrives in loadCourseListData.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);//设置竖向
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSmartrefresh.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefresh.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts at page 1. The header is closed at once, without waiting for
        // the reply.
        mSmartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mpage = 1;
                loadCourseListData(mpage);
                refreshLayout.finishRefresh(true);
            }
        });
        // Scrolling is left to the surrounding refresh layout rather than to the RecyclerView
        // itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // Load-more advances mpage before the request. loadCourseListData steps it back if that
        // page comes back empty or fails. The footer is closed after a 2000 ms delay.
        mSmartrefresh.setOnLoadMoreListener(refreshlayout -> {
            mpage++;
            loadCourseListData(mpage);
            refreshlayout.finishLoadMore(2000);
        });

        // Request code 2323 is shared by every launch of the add/edit screen; onActivityResult
        // decides only by the result code.
        mLinearAddGood.setOnClickListener(view -> {
            Intent intent = new Intent(context, AddNewCommondityActivity.class);
            startActivityForResult(intent, 2323);
        });

        mTvMyshopChangename.setOnClickListener(view -> {
            if (shopBean == null) {
                return;
            }
            // The dialog opens with the current name as its starting text and passes the entered
            // name to this callback.
            new ChangeShopNameDialog(context, shopBean.getShopName(), name -> {
                // Saved before editEcShopName runs, because that call writes the new name into
                // shopBean before the request is sent. A rejected reply or an error puts the old
                // name back.
                String oldName = shopBean.getShopName();
                loadProgressDialog.show();
                editEcShopName(name).subscribe(response -> {
                    loadProgressDialog.dismiss();
                    showMsg(response.getMsg());
                    if (response != null&&response.getCode()== 200) {
                        mTvMyshopName.setText(name);
                        shopBean.setShopName(name);
                    } else {
                        shopBean.setShopName(oldName);
                    }
                }, throwable -> {
                    loadProgressDialog.dismiss();
                    shopBean.setShopName(oldName);
                    doResultException(throwable.getMessage());
                });
            });
        });

        mTvChangeShoptitle.setOnClickListener(view -> {

            int[] size = PhotoUtils.getViewSize(mIvMineshopUrl,this);
            // Called with the first two entries of the background view's size array. Only callback
            // code 0 with a non-null file starts an upload; any other code clears mFile.
            PhotoUtils.start(size[0], size[1], (code, file, resource) -> {
                if (code == 0) {
                    mFile = file;
                    if (mFile ==null){
                        ToastUtils.showShort("请更换照片");
                    }
                    else
                    {

                      uploadPhoto(mFile);
                    }


                } else {
                    mFile = null;
                }
            });
        });

        ProfileManager.getInstance().getUserInfo();
    }


    /**
     * Two steps: upload the file, then save the returned URL as the shop picture. The progress
     * dialog is dismissed on each of the four ways the chain can end.
     */
    public   void uploadPhoto(File   mFile){
        loadProgressDialog.show();
        uploadPhotoObservable(mFile).subscribe(response -> {
            if (response.getCode()== 200){
               // The first returned item's URL is written to shopBean before the second request,
               // which sends the bean as a whole.
               shopBean.setShopPic( response.getData().items.get(0).imgUrl);
                editEcShopPic(shopBean.getShopPic()).subscribe(goodResultBean -> {
                    loadProgressDialog.dismiss();
                    if (goodResultBean.getCode() == 200) {
                        ImageLoader.loadBitmap(this,shopBean.getShopPic(),R.mipmap.my_shop_bg,mIvMineshopUrl);
                    } else {
                        showMsg(goodResultBean.getMsg());
                    }
                }, throwable -> {
                    loadProgressDialog.dismiss();
                    doResultException(throwable.getMessage());
                });
            } else {
                loadProgressDialog.dismiss();
                showMsg(response.getMsg());
            }
        }, throwable -> {
            loadProgressDialog.dismiss();
            doResultException(throwable.getMessage());
        });
    }

    /**
     * Sends the file as a multipart form part named "file", using the file's own name.
     */
    public Observable<ResultBean<PhotoBean>> uploadPhotoObservable(File mFile) {
        RequestBody mBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", mFile.getName(), mBody);
        return RetrofitManager.getInstance().createReq().uploadPhoto(part).compose(BaseModel.observableToMain());
    }

    /**
     * Reloads page 1 on every resume, which also covers returning from the add, edit and
     * specification screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mpage = 1;
        loadCourseListData(mpage);
    }

    /**
     * Highest page requested so far. It is reset to 1 by refresh, resume and successful edits, and
     * raised by load-more.
     */
    int mpage;

    /**
     * Fetches one page and places it by the page number it was requested for. The reply handler
     * also undoes a load-more that brought nothing.
     */
    public void loadCourseListData(int page) {
        getGoodsListonSaleFlag(page).subscribe(response -> {
            // A refresh has reset the counter below this page, so this reply is out of date.
            if (mpage < page) {
                return;
            }
            GoodBeans goodBeans = handleResultData(response);
            if (!handleEmptyData(goodBeans.items)) {
                // This reads the page parameter, so a reply is placed by the page it was
                // requested for. Without an adapter yet, as after an empty first page, the reply
                // builds it.
                if (page > 1 && mAdapter != null) {
                    goodBeanList.addAll(goodBeans.items);
                    mAdapter.updateData(goodBeanList);
                } else {
                    goodBeanList.clear();
                    goodBeanList = goodBeans.items;
                    // A new adapter is built for each first-page reply. Its callbacks connect the
                    // row buttons to the edit, specification, delete and on-sale actions below.
                    MineShopListAdapter adapter = mAdapter = new MineShopListAdapter(MyShopActivity.this, goodBeanList, R.layout.item_good_shop_layout, new MineShopListAdapter.DialogBtnClickListener() {

                        @Override
                        public void Edit(GoodBean item) {
                            needRefresh = true;
                            Intent intent = new Intent(MyShopActivity.this, AddNewCommondityActivity.class);
                            intent.putExtra("mRoomId", "");
                            intent.putExtra("mGood", item);
                            startActivityForResult(intent, 2323);
                        }

                        @Override
                        public void Change(GoodBean item) {
                            needRefresh = true;
                            Intent intent = new Intent(MyShopActivity.this, ChangeSpecificationsListActivity.class);
                            intent.putExtra("productImgUrl", item.productImgUrl);
                            intent.putExtra("productId", item.productId);
                            startActivity(intent);

                        }

                        @Override
                        public void Del(GoodBean item) {


                            // Deletion asks for confirmation first; only the right-hand button
                            // triggers delGood, and both buttons close the dialog.
                            new TextConfirmDialog(MyShopActivity.this, (btnType, dialog) -> {
                                dialog.closeDialog();
                                if (btnType == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                                    delGood(item.productId);
                                }
                            }).content("是否要删除？").type(BaseConfirmDialog.DialogType.TWO_BTN).left(getString(R.string.cancel)).right(getString(R.string.ok)).show();


                        }

                        @Override
                        public void SoldOut(GoodBean item) {
                            // Flips the flag between 0 and 1: an item with onSale 0 becomes 1, and
                            // one with 1 becomes 0. The bean is changed in place before the update
                            // is sent.
                            item.onSale = 1 - item.onSale;
                            updateGood(item);
                        }
                    });
                    mRecyclerView.setAdapter(adapter);
                }
            } else if (page > 1 && mpage == page) {
                mpage--;
            }

        }, throwable -> {
            // The same rollback applies when the request fails.
            if (page > 1 && mpage == page) {
                mpage--;
            }
            doResultException(throwable.getMessage());
        });

    }


    /**
     * Sends the whole bean as JSON to the edit endpoint keyed by its productId. On success the
     * list is reloaded from page 1 so the row shows the server's state.
     */
    public void updateGood(GoodBean good) {
        reqUpdateGoods(good).subscribe(goodResultBean -> {
            if (goodResultBean != null && goodResultBean.getCode() == 200) {
                showMsg("更新成功");
                mpage = 1;
                loadCourseListData(mpage);
            } else {
                showMsg(goodResultBean.getMsg());
            }
        }, throwable -> {
            doResultException(throwable.getMessage());
        });
    }

    /**
     * Deletes only when the profile manager returns user info; otherwise the call does nothing and
     * shows no message. Success reloads page 1.
     */
    public void delGood(String productId) {
        if (ProfileManager.getInstance().getUserInfo() != null) {
            delGoods(productId).subscribe(response -> {
                if (response != null && response.getCode() == 200) {
                    showMsg("删除成功");
                    mpage = 1;
                    loadCourseListData(mpage);
                } else {
                    showMsg(response.getMsg());
                }
            }, throwable -> {

                doResultException(throwable.getMessage());
            });
        }
    }

    public void showMsg(String msg) {
        ToastUtil.makeText(this, msg);

    }

    public Observable<ResultBean<GoodBeans>> delGoods(String productId) {
        return RetrofitManager.getInstance().createReq().deleteGood(productId).compose(BaseModel.observableToMain());
    }

    public Observable<ResultBean<GoodBean>> reqUpdateGoods(GoodBean mgood) {
        return RetrofitManager.getInstance().createReq().editGoodInfo(mgood.productId, RetrofitManager.getInstance().getJsonBody(mgood, GoodBean.class)).compose(BaseModel.observableToMain());
    }

    /**
     * Requests the given page; the other two arguments are fixed, so every page is asked for with
     * the same values.
     */
    public Observable<ResultBean<GoodBeans>> getGoodsListonSaleFlag(int page) {
        return RetrofitManager.getInstance().createReq().getGoodsListonSaleFlag(page, 20, 1).compose(BaseModel.observableToMain());
    }

    /**
     * Sets the name on shopBean before building the body, so the request carries the new name. The
     * caller is responsible for restoring it on failure.
     */
    public Observable<ResultBean> editEcShopName(String shopName) {
        shopBean.setShopName(shopName);
        return RetrofitManager.getInstance().createReq().editEcShopName(RetrofitManager.getInstance().getJsonBody(shopBean, ShopBean.class)).compose(BaseModel.observableToMain());
    }
    private boolean needRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to result code 400 from any launched screen. Answering "no" opens the add screen
        // again.
        if (resultCode == 400) {
            new AddGoodSuccessDialog(this, (dialog, yesno) -> {
                if (yesno.equals("no")) {
                    needRefresh = true;
                    Intent intent = new Intent(this, AddNewCommondityActivity.class);
                    startActivityForResult(intent, 2323);
                } else {
                    dialog.dismiss();
                }

            });
        }
    }

    /**
     * Last file returned by the photo picker; it is cleared when the picker reports a non-zero
     * code.
     */
    File mFile;
    LoadProgressDialog loadProgressDialog;


    /**
     * Sets picUrl (not shopPic) on shopBean and then sends the whole bean; uploadPhoto has already
     * stored the same URL in shopPic for redisplay.
     */
    public Observable<ResultBean> editEcShopPic(String shopUrl) {
        shopBean.setPicUrl(shopUrl);
        return RetrofitManager.getInstance().createReq().editEcShopPic(RetrofitManager.getInstance().getJsonBody(shopBean, ShopBean.class)).compose(BaseModel.observableToMain());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_shop_layout;
    }
}
