/*
 * Shows one followed shop's header and a paged list of its goods, and lets each good open a web
 * purchase page. initData reads the shop from the "FollowBean" intent extra, fills the header,
 * wires the back and cart buttons and the pull-to-refresh controls, and requests page 1.
 * loadCourseListData fetches one page of 20 through getGoodsList and either replaces or extends
 * mList, which AddAdapter renders. mpage holds the last page asked for and is shared by the
 * refresh, load-more and error paths.
 */
package com.ixmevik.student.mvp.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseGActivity{

    private ImageView mLyEcShopPic;
    private ImageView mIdShopBack;
    private ImageView mIdIvShopcar;
    private ImageView mIvShopUseravatar;
    private TextView mIdIvShopcarName;
    private TextView mIdIvShopcarDesc;
    private SmartRefreshLayout mSwLayout;
    private RecyclerView mShopRecyclerView;
    private LinearLayout mIncludeNoContent;
    /**
     * Shop id copied from the FollowBean extra in initData; every page request is scoped to it.
     */
    String ecShopId;
    /**
     * Last page requested, starting at 1; refresh resets it, load-more advances it and a failed
     * load-more steps it back.
     */
    int mpage=1;
    private AddAdapter mAdapter;

    /**
     * Items shown so far; on page 1 it is replaced by the server's own list object, so later pages
     * append into that list.
     */
    private List<GoodBean> mList = new ArrayList<>();

    @Override
    protected void initView() {
        mLyEcShopPic = findViewById(R.id.ly_ecShopPic);
        mIdShopBack = findViewById(R.id.id_shop_back);
        mIdIvShopcar = findViewById(R.id.id_iv_shopcar);
        mIvShopUseravatar = findViewById(R.id.iv_shop_useravatar);
        mIdIvShopcarName = findViewById(R.id.id_iv_shopcar_name);
        mIdIvShopcarDesc = findViewById(R.id.id_iv_shopcar_desc);
        mSwLayout = findViewById(R.id.sw_layout);
        mShopRecyclerView = findViewById(R.id.shop_recyclerView);
        mIncludeNoContent = findViewById(R.id.include_no_content);
    }

    @Override
    protected void initData() {
        // context is not declared here; assigning it before the Glide calls gives them this
        // activity.
        context = this;
        // The extra is required: without a FollowBean the next line throws.
        FollowBean followBean = (FollowBean) getIntent().getSerializableExtra("FollowBean");
        ecShopId = followBean.ecShopId;
        Glide.with(context).load(followBean.ecShopPic).centerCrop().into(mLyEcShopPic);
        Glide.with(context).load(followBean.avatar).centerCrop().into(mIvShopUseravatar);
        mIdIvShopcarName.setText(followBean.ecShopName);
        mIdIvShopcarDesc.setText(followBean.ecShopRemarks);
        mIdShopBack.setOnClickListener(view -> finish());
        mIdIvShopcar.setOnClickListener(view -> {
            Intent intent = new Intent(ShopListActivity.this, MyShopCarActivity.class);
            startActivity(intent);
        });
        // The first page is requested here; its result arrives asynchronously and attaches the
        // adapter when it does.
        loadCourseListData(mpage);
        //Recyclerview的布局形式
        mShopRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                mpage = 1;
                loadCourseListData(mpage);
                // The refresh indicator is closed at once, before the reloaded page has arrived.
                refreshLayout.finishRefresh(true);
            }
        });

        mSwLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mpage++;
                loadCourseListData(mpage);
                // The load-more indicator closes after 2000 ms whether or not the request has
                // returned, so it does not follow the real result.
                refreshlayout.finishLoadMore(2000);
            }
        });

    }

    /**
     * Fetches one page and merges it into the list. Nothing changes when handleResultData yields
     * null or handleEmptyData flags the items as empty, so an empty later page leaves earlier
     * items in place. Page 1 replaces the list and attaches a fresh adapter; later pages append
     * and refresh the existing adapter, creating one only if none exists yet.
     */
    public void loadCourseListData(final int page) {
        getGoodsList(page,ecShopId)
                .subscribe(resultBean->{
                            //判断返回的数据
                            GoodBeans goodbean = handleResultData(resultBean);
                            if (goodbean!=null) {
                                if(!handleEmptyData(goodbean.items)){
                                    if (page == 1) {
                                        mList.clear();
                                        mList = goodbean.items;
                                        mAdapter = new AddAdapter(this,mList,R.layout.item_shop_layout);
                                        mShopRecyclerView.setAdapter(mAdapter);
                                    } else {
                                        mList.addAll(goodbean.items);
                                        if (mAdapter == null) {
                                            mAdapter = new AddAdapter(this,mList,R.layout.item_shop_layout);
                                            mShopRecyclerView.setAdapter(mAdapter);
                                        } else {
                                            mAdapter.updateData(mList);
                                        }
                                    }

                                    // The no-content view follows the size of the merged list, not
                                    // the size of this page.
                                    if (mList.size() > 0) {
                                        mIncludeNoContent.setVisibility(View.GONE);
                                    } else {
                                        mIncludeNoContent.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                }, throwable->{
                    // Undoes a failed load-more only if no newer request has moved mpage: if page
                    // 3 fails while mpage is 3, mpage drops to 2 so the next load-more asks for 3
                    // again; if a refresh set mpage to 1 meanwhile, it stays 1. A failure on page
                    // 1 never changes mpage.
                    if (page > 1 && mpage == page) {
                        mpage--;
                    }
                    doResultException(throwable.getMessage());
                });
    }


    /**
     * Builds the request for one page of 20 goods of the given shop and composes it with
     * BaseModel.observableToMain() before loadCourseListData subscribes and updates views.
     */
    public Observable<ResultBean<GoodBeans>> getGoodsList(int page, String ecShopId) {
        return RetrofitManager
                .getInstance()
                .createReq()
                .getGoodsList(page,20,ecShopId)
                .compose(BaseModel.observableToMain());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //跳转网页
    public void iredEcCartadd(String productId) {
        //商品id/productId 产品id
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("productId",productId);
        intent.putExtra("token", ProfileManager.getInstance().getToken());
        startActivity(intent);
    }

    /**
     * Binds GoodBean rows into item_shop_layout; item ids are positions, so an item's id changes
     * when rows shift.
     */
    public class AddAdapter extends BaseRecyclerAdapter<GoodBean> {
        private List<GoodBean> mDatas = new ArrayList<>();
        Context mcontext;

        public AddAdapter(Context context, List<GoodBean> listDatas, int layoutId) {
            super(context, listDatas, layoutId);
            this.mDatas = listDatas;
            mcontext=context;
        }

        /**
         * Only swaps the stored reference and redraws; the caller passes mList, which already
         * holds the appended items.
         */
        public void updateData(List<GoodBean> list) {
            this.mDatas = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(BaseRecyclerHolder holder, GoodBean item, int position) {
            holder.setText(R.id.good_price, item.productPrice+"");
            holder.setText(R.id.good_Name, item.productName);
            holder.setText(R.id.good_productDesc, item.productSellingPoints);

            // Null stock and sales counts are shown as zero rather than as the text null.
            if(item.stockNum==null){
                holder.setText(R.id.good_num,"库存 0 件");
            }else{
                holder.setText(R.id.good_num, "库存 "+item.stockNum+"件");
            }

            if(item.numberSold==null){
                holder.setText(R.id.good_numbersold, "销量 0 件");
            }else{
                holder.setText(R.id.good_numbersold, "销量 "+item.numberSold+"件");
            }

            holder.setImageByUrl(mcontext,R.id.good_Img, item.productImgUrl, 8);

            holder.getView(R.id.good_add_shop).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Opens the purchase page for this row's product; the listener is set again on
                    // each bind, so it uses the item currently bound to the row.
                    iredEcCartadd(item.productId);
                    notifyDataSetChanged();
                }
            });

        }
    }
}
