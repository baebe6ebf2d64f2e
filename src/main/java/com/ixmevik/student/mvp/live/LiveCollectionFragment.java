/*
 * Shows the user's favourited products grouped into collections, with checkboxes per group and per
 * item, a select-all control and batch removal. onStart reloads the list every time the fragment
 * starts. getRoomList resets selection state, fetches up to 120 entries from page 1 and rebuilds
 * the adapter. The adapter reports checkbox changes through alertDialogBtnClickListener, and
 * changlist keeps the group flags and the select-all flag in step. changeCheck redraws the
 * select-all control and, when asked, writes one value into every group and item. Deleting gathers
 * the ids of checked items, sends them in one request, then reloads.
 */
package com.ixmevik.student.mvp.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.fragment.BaseGkxFragment;
import com.ixmevik.student.mvp.rooms.adapter.LiveCollectionAdapter;
import com.ixmevik.student.mvp.shop.WebActivity;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBean;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBeans;
import com.ixmevik.student.mvp.shop.bean.CollectionProductListBean;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class LiveCollectionFragment extends BaseGkxFragment {
    String TAG = "LiveCollectionFragment";

    private LinearLayout mRootView;
    private RecyclerView mRecyclerRoomList;
    private ImageView mCheckboxCare;
    private TextView mTvAllCare;
    private TextView mTvCareDiss;
    private LinearLayout mIncludeNoContent;
    /**
     * The single model list handed to every adapter; the check flags stored on its groups and
     * items are the selection state, and the list is cleared and refilled on each reload.
     */
    List<CollectionProductBean> CollectionProductBeans = new ArrayList<>();
    private LiveCollectionAdapter mRoomListViewAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_favorites, container, false);
        // Views must be bound here before initData and before onStart calls getRoomList, which
        // touches them.
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from WebActivity refetches the whole list and clears
        // any selection.
        getRoomList();

    }

    @Override
    public void initView(View view) {
        mRootView = view.findViewById(R.id.rootView);
        mRecyclerRoomList = view.findViewById(R.id.recyclerView);
        mCheckboxCare = view.findViewById(R.id.checkbox_care);
        mTvAllCare = view.findViewById(R.id.tv_all_care);
        mTvCareDiss = view.findViewById(R.id.tv_care_diss);
        mIncludeNoContent = view.findViewById(R.id.include_no_content);


        // A one-column grid, which lays out as a vertical list.
        GridLayoutManager gl = new GridLayoutManager(getContext(), 1);
        mRecyclerRoomList.setLayoutManager(gl);
        mRecyclerRoomList.setFocusable(false);

        //取消收藏
        mTvCareDiss.setOnClickListener(deleteView -> {
            // Only item-level ischeck flags are gathered, and the ids are sent as strings; if no
            // item is checked, the request still goes out with an empty list.
            if(CollectionProductBeans.size()>0) {
                List<String> idList = new ArrayList<>();

                for (int i = 0; i < CollectionProductBeans.size(); i++) {
                    for (int a = 0; a < CollectionProductBeans.get(i).collectionProductList.size(); a++) {
                        if (CollectionProductBeans.get(i).collectionProductList.get(a).isIscheck()) {
                            idList.add(CollectionProductBeans.get(i).collectionProductList.get(a).id + "");
                        }
                    }
                }
                bindReq2LifeCycler(deleteBatch(idList).subscribe(response -> {

                            if (response.getCode() == 200) {
                                // After a successful delete the list is emptied and
                                // changeCheck(false, true) attaches an empty adapter, so the old
                                // rows vanish before getRoomList refills them.
                                CollectionProductBeans.clear();
                                ischeckall=false;
                                changeCheck(false,true);
                                getRoomList();
                            } else {
                                ToastUtil.makeText(getContext(), response.getMsg());
                            }
                        }, throwable -> ToastUtil.makeText(getContext(), throwable.getLocalizedMessage())));

            }else{
                ToastUtil.makeText(getContext(), "收藏列表是空的，请先收藏宝贝");
            }

        });
        //全选
        mTvAllCare.setOnClickListener(allView -> {
            checkAll();

        });
        // Both the checkbox icon and its label toggle select-all the same way.
        mCheckboxCare.setOnClickListener(v -> checkAll());


    }

    /**
     * Mirrors whether every group is checked; checkAll flips it, changlist recomputes it, and a
     * reload or delete resets it to false.
     */
    boolean ischeckall = false;
    /**
     * Flipping to true checks every group and item and rebuilds the adapter; flipping to false
     * clears them all. On an empty list a toast is shown and the flag is left unchanged.
     */
    public void checkAll() {
        if(CollectionProductBeans.size()>0) {
            ischeckall = !ischeckall;
            changeCheck( ischeckall,true);
        }else{
            ToastUtil.makeText(getContext(), "收藏列表是空的，请先收藏宝贝");
        }

    }
    /**
     * A new adapter over the shared list is built on every call, so the notify that follows only
     * redraws the fresh adapter.
     */
    public  void refreshRoomList(){
        mRoomListViewAdapter = new LiveCollectionAdapter(getContext(), CollectionProductBeans, R.layout.item_care, alertDialogBtnClickListener);
        mRecyclerRoomList.setAdapter(mRoomListViewAdapter);
        mRoomListViewAdapter.notifyDataSetChanged();
    }
    /**
     * Recomputes select-all from the group flags only; for example, groups [checked, unchecked]
     * give false. When the value changes, changeCheck(…, false) redraws the control without
     * touching the data. It relies on refreshRoomList having set mRoomListViewAdapter.
     */
    public void changlist(){
        boolean allChecked=true;
        for(int a=0;a<CollectionProductBeans.size();a++){
            if(!CollectionProductBeans.get(a).ischeck){
                allChecked=false;
                break;
            }
        }
        if(ischeckall!=allChecked){
            ischeckall=allChecked;
            changeCheck( ischeckall,false);
        }
        mRoomListViewAdapter.notifyDataSetChanged();
    }



    LiveCollectionAdapter.AlertDialogBtnClickListener alertDialogBtnClickListener = new LiveCollectionAdapter.AlertDialogBtnClickListener() {
        @Override
        public void buy(CollectionProductListBean item) {
            // Opens the product page with its id and the current login token as extras.
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("productId",item.productId);
            intent.putExtra("token",ProfileManager.getInstance().getToken());
            getContext().startActivity(intent);
        }

        @Override
        public void listcheck(List<CollectionProductBean> list) {
            // A group checkbox changed in the adapter, so only select-all needs recomputing.
            changlist();
        }


        @Override
        public void Itemcheck(List<CollectionProductListBean> collectionProductListBeans,final int position) {
            boolean allItemsChecked = true;
            for (int a = 0; a < collectionProductListBeans.size(); a++) {
                if (!collectionProductListBeans.get(a).ischeck) {
                    allItemsChecked = false;

                }
            }
            CollectionProductBeans.get(position).setIscheck(allItemsChecked);

            changlist();
        }
    };

    public void getRoomList() {
        // The list is hidden while loading, and the select-all control is reset with changeData
        // false because the data was just cleared.
        showNoContent();
        CollectionProductBeans.clear();
        ischeckall=false;
        changeCheck(false,false);
        // Without logged-in user info no request is made and the empty layout stays.
        if(ProfileManager.getInstance().getUserInfo() != null) {
            // A single request for page 1 with limit 120, so at most 120 entries are ever shown.
            bindReq2LifeCycler(userCollectionProductlist(1, 120).subscribe(response -> {
                CollectionProductBeans roomInfos = handleResultData(response);
                // A null payload, null items or zero items all fall through to the empty layout.
                if (roomInfos != null && roomInfos.items != null && roomInfos.items.size() > 0) {
                    Log.d(TAG, "getRoomList: mRootView.setVisibility(View.VISIBLE)");
                    CollectionProductBeans.addAll(roomInfos.items);
                    refreshRoomList();
                    mRootView.setVisibility(View.VISIBLE);
                    mIncludeNoContent.setVisibility(View.GONE);
                } else {
                    showNoContent();
                }
            }, throwable -> {
                showNoContent();
                doResultException(throwable.getMessage());
            }));
        }else{
            showNoContent();
        }
    }
    public void showNoContent(){
        Log.d(TAG, "getRoomList: mRootView.setVisibility(View.GONE)");
        mRootView.setVisibility(View.GONE);
        mIncludeNoContent.setVisibility(View.VISIBLE);
    }
    public Observable<ResultBean<CollectionProductBeans>> userCollectionProductlist(int page, int limit) {
        return RetrofitManager.getInstance().createReq().userCollectionProductlist(String.valueOf(page), String.valueOf(limit))
                .compose(BaseModel.observableToMain());
    }

    /**
     * The ids are put in a map under "idList" and turned into the request body by
     * RetrofitManager.getJsonBody.
     */
    public Observable<ResultBean> deleteBatch(List<String> idList) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("idList", idList);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq().userCollectionProduct_deleteBatch(body)
                .compose(BaseModel.observableToMain());
    }
    /**
     * The parameter shadows the field of the same name; only the parameter is read here. With
     * changeData false, only the icon and label change. With true, the value is written into every
     * group and item, and a new adapter is set so every row redraws from the updated flags.
     */
    public void changeCheck(boolean ischeckall,boolean changeData){
        if (ischeckall) {
            mCheckboxCare.setImageDrawable(getResources().getDrawable(R.mipmap.option_btn_single_checked));
            mTvAllCare.setText("取消全选");
        } else {
            mCheckboxCare.setImageDrawable(getResources().getDrawable(R.mipmap.option_btn_single_normal));
            mTvAllCare.setText("全选");
        }
        if(changeData) {

            for (int i = 0; i < CollectionProductBeans.size(); i++) {
                CollectionProductBeans.get(i).ischeck = ischeckall;
                for (int a = 0; a < CollectionProductBeans.get(i).collectionProductList.size(); a++) {
                    CollectionProductBeans.get(i).collectionProductList.get(a).ischeck = ischeckall;
                }
            }
            mRoomListViewAdapter = new LiveCollectionAdapter(getContext(), CollectionProductBeans, R.layout.item_care, alertDialogBtnClickListener);
            mRecyclerRoomList.setAdapter(mRoomListViewAdapter);
        }
    }

}
