/*
 * Binds a CollectionProductBean to a card that shows the shop owner's avatar above a nested
 * vertical RecyclerView of that shop's collected products. Each bind builds a fresh
 * CareItemAdapter over collectionProductList. Of its callbacks only buy does anything: it opens
 * WebActivity for the chosen product with the current token. onClick hands the clicked view and
 * the bound bean to the click callback when one was given.
 */
package com.ixmevik.student.mvp.rooms.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.mvp.rooms.adapter.LiveCollectionAdapter;
import com.ixmevik.student.mvp.shop.WebActivity;
import com.ixmevik.student.mvp.shop.adapter.CareItemAdapter;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBean;
import com.ixmevik.student.mvp.shop.bean.CollectionProductListBean;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ImageLoader;

import java.util.List;

public class CareItemHolder extends BaseViewHolder<CollectionProductBean> implements View.OnClickListener {
    private ImageView mIvFollowShopOwnerAvatar;
    private RecyclerView mRvCollectionProductList;

    /**
     * Replaced on every initData, so it belongs to the bean last bound.
     */
    CareItemAdapter adapter;

    public CareItemHolder(Context context, ViewGroup root, Callback2<View, CollectionProductBean> clickCallback) {
        super(context, inflate(context, R.layout.item_care, root), clickCallback);
    }

    @Override
    public void initView() {
        mIvFollowShopOwnerAvatar= itemView.findViewById(R.id.iv_follow_shopOwnerAvatar);
        mRvCollectionProductList= itemView.findViewById(R.id.rv_collectionProductList);
    }

    @Override
    public void initData(CollectionProductBean data) {
        super.initData(data);

        ImageLoader.loadCircleBitmap(mContext,data.shopOwnerAvatar,mIvFollowShopOwnerAvatar) ;
        // A new adapter per bind keeps the child list in step with this bean, and the adapter
        // receives this card's position.
        adapter = new CareItemAdapter(mContext, data.collectionProductList, getAdapterPosition(), new LiveCollectionAdapter.AlertDialogBtnClickListener() {
            @Override
            public void buy(CollectionProductListBean item) {
                // The extras are keyed productId and token; the token is read from ProfileManager
                // at tap time, not at bind time.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("productId", item.productId);
                intent.putExtra("token", ProfileManager.getInstance().getToken());
                mContext.startActivity(intent);
            }

            @Override
            public void listcheck(List<CollectionProductBean> mDatas) {
            }

            @Override
            public void Itemcheck(List<CollectionProductListBean> mDatas, int listposition) {
            }
        }, R.layout.item_care_child);
        // A vertical LinearLayoutManager stacks the products one under another.
        mRvCollectionProductList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvCollectionProductList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            clickCallback.run(v, mData);
        }
    }
}
