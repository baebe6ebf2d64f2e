/*
 * Shows a goods category picker with up to four levels: rootList fills the first list, and each
 * tap requests the children of the tapped item's categoryId into the next list through
 * iredXnzbColumnqueryById. Each level keeps its items in its own list field and gets a new
 * GoodTagChildAdapter whose click listener marks one item checked, shows loadProgressDialog and
 * starts the next request. The dialog is shown on a tap and dismissed when that request's list is
 * bound, when the activity finishes, or on error. Selection ends with setResult(400) carrying the
 * chosen GoodTabBean under GoodTagList, then finish(): either on a tap in the fourth list, or when
 * the third or fourth level's request passes handleEmptyData but the list is null or empty.
 */
package com.ixmevik.student.mvp.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodTabBean;
import com.ixmevik.student.beans.GoodTabBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.adapter.GoodTagAdapter;
import com.ixmevik.student.mvp.course.adapter.GoodTagChildAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.LoadProgressDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GoodTagListActivity extends BaseGActivity {

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private RecyclerView mRvTablist1;
    private RecyclerView mRvTablistChild, mRvTablistChild1,mRvTablistChild2;


    /**
     * Top-level categories; replaced with the server list in loadCourseListData, and read by the
     * top adapter's click listener.
     */
    private List<GoodTabBean> Tablist = new ArrayList<>();
    /**
     * Second-level items for the selected top category; replaced on every setmRvTablist1 response.
     */
    private List<GoodTabBean> TabListBeanlist = new ArrayList<>();
    GoodTagAdapter goodTagAdapter;
    GoodTagChildAdapter goodTagChildAdapter;
    GoodTagChildAdapter liveTagchild1Adapter;
    GoodTagChildAdapter liveTagchild2Adapter;
    LoadProgressDialog loadProgressDialog;
    /**
     * Extra key for the selected GoodTabBean in the result Intent; putSerializable needs
     * GoodTabBean to be Serializable.
     */
    public static final String GoodTagList="GoodTagListActivity";

    @Override
    protected void initView() {
        mRvTablist1 = findViewById(R.id.rv_tablist1);
        mRvTablistChild = findViewById(R.id.rv_tablist_child);
        mRvTablistChild1 = findViewById(R.id.rv_tablist_child1);
        mRvTablistChild2 = findViewById(R.id.rv_tablist_child2);
        // Each of the four lists scrolls vertically with its own layout manager, so each level can
        // be rebound on its own.
        mRvTablist1.setLayoutManager(new LinearLayoutManager(this));
        mRvTablistChild.setLayoutManager(new LinearLayoutManager(this));
        mRvTablistChild1.setLayoutManager(new LinearLayoutManager(this));
        mRvTablistChild2.setLayoutManager(new LinearLayoutManager(this));
        // One dialog is shared by all levels; click listeners show it and the response handlers
        // dismiss it.
        loadProgressDialog=new LoadProgressDialog(this,"加载中……");
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mIdTitle.setText("商品分类");

        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_livetablist;
    }

    @Override
    protected void initData() {
        loadCourseListData();
    }


    /**
     * Third and fourth level items; setmRvTablistChild1 and setmRvTablistChild2 replace them on
     * each response.
     */
    List<GoodTabBean> TabListBeanlist1 = new ArrayList<>();
    List<GoodTabBean> TabListBeanlist2 = new ArrayList<>();

    @SuppressLint("CheckResult")
    public void loadCourseListData() {
        // The success lambda only binds data when handleResultData gives a non-null bean and
        // handleEmptyData accepts its items; errors go to doResultException.
        bindReq2LifeCycler(rootList().subscribe(resultBean -> {
            GoodTabBeans tabBeans = handleResultData(resultBean);
            if (tabBeans != null) {
                if (!handleEmptyData(tabBeans.items)) {
                    Tablist = tabBeans.items;
                    if (Tablist != null && Tablist.size() > 0) {
                        // Pre-checks the first category so it is highlighted, matching the
                        // children requested for it a few lines below.
                        Tablist.get(0).setChecked(true);
                    }
                    goodTagAdapter = new GoodTagAdapter(this, Tablist, R.layout.item_tab_text, new GoodTagAdapter.OnIteBtnClickListener() {
                        @Override
                        public void clickNegative(GoodTabBean item) {
                            if (loadProgressDialog != null) {
                                if (!loadProgressDialog.isShowing()) {
                                    loadProgressDialog.show();
                                }
                            }
                            // Single selection: only the entry whose categoryId equals the tapped
                            // one stays checked. equals is called on each stored categoryId, so
                            // none may be null.
                            for (GoodTabBean itemBean : Tablist) {
                                if (itemBean.categoryId.equals(item.categoryId)) {
                                    itemBean.setChecked(true);
                                } else {
                                    itemBean.setChecked(false);
                                }
                            }
                            // The top adapter is refreshed before the child request starts, so the
                            // highlight moves at once.
                            goodTagAdapter.updateData(Tablist);
                            // String concatenation turns the id into text; a null id would become
                            // "null".
                            setmRvTablist1(item.categoryId + "");
                        }
                    });
                    mRvTablist1.setAdapter(goodTagAdapter);
                    // Loads the second level for the first category right after binding, so the
                    // screen opens with two levels filled.
                    setmRvTablist1(Tablist.get(0).categoryId + "");
                }
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }


    /**
     * Loads the children of a top category into mRvTablistChild and wires taps to
     * setmRvTablistChild1.
     */
    @SuppressLint("CheckResult")
    public void setmRvTablist1(String id) {
        bindReq2LifeCycler(iredXnzbColumnqueryById(id).subscribe(resultBean -> {
            GoodTabBeans tabBeans = handleResultData(resultBean);
            if (tabBeans != null) {
                if (!handleEmptyData(tabBeans.items)) {
                    TabListBeanlist = tabBeans.items;
                    // Clears any checked state from the server data so no second-level entry
                    // starts highlighted.
                    for (GoodTabBean item : TabListBeanlist) {
                        item.setChecked(false);
                    }
                    goodTagChildAdapter = new GoodTagChildAdapter(this, TabListBeanlist, R.layout.item_tab_text, new GoodTagChildAdapter.OnIteBtnClickListener() {
                        @Override
                        public void clickNegative(GoodTabBean item) {
                            for (GoodTabBean itemBean : TabListBeanlist) {
                                if (itemBean.categoryId.equals(item.categoryId)) {
                                    itemBean.setChecked(true);
                                } else {
                                    itemBean.setChecked(false);
                                }
                            }
                            // The dialog appears only after the checked flags are set; it stays up
                            // until setmRvTablistChild1 gets a response or fails.
                            if (loadProgressDialog != null) {
                                if (!loadProgressDialog.isShowing()) {
                                    loadProgressDialog.show();
                                }
                            }
                            goodTagChildAdapter.updateData(TabListBeanlist);
                            // notifyDataSetChanged follows updateData so the list redraws even
                            // when updateData received the same list instance.
                            goodTagChildAdapter.notifyDataSetChanged();
                            setmRvTablistChild1(item);
                        }
                    });
                    // Closes the dialog that a top-level tap opened before this request.
                    if (loadProgressDialog != null) {
                        if (loadProgressDialog.isShowing()) {
                            loadProgressDialog.dismiss();
                        }
                    }
                    // A new adapter is set on every response, so old listeners and old items drop
                    // out of this list.
                    mRvTablistChild.setAdapter(goodTagChildAdapter);
                    goodTagChildAdapter.notifyDataSetChanged();

                }
            }
        }, throwable -> {
            // On failure the dialog is closed first so the error handling runs without the spinner
            // still showing.
            dismissLoading();
            doResultException(throwable.getMessage());
        }));
    }

    /**
     * Loads the third level for the tapped second-level tab. If the response passes
     * handleEmptyData but holds no items, the tab itself is the final choice and is returned to
     * the caller.
     */
    public void setmRvTablistChild1(GoodTabBean tab) {
        bindReq2LifeCycler(iredXnzbColumnqueryById(tab.categoryId).subscribe(resultBean -> {
            GoodTabBeans tabBeans = handleResultData(resultBean);
            if (tabBeans != null) {
                // Clears the old list's contents before the field may point at the new response
                // list.
                TabListBeanlist1.clear();
                if (!handleEmptyData(tabBeans.items)) {
                    TabListBeanlist1 = tabBeans.items;
                    // Non-empty, e.g. three items: all are unchecked, bound to mRvTablistChild1,
                    // and a tap requests the fourth level.
                    if (TabListBeanlist1 != null && TabListBeanlist1.size() > 0) {
                        for (GoodTabBean item : TabListBeanlist1) {
                            item.setChecked(false);
                        }
                        liveTagchild1Adapter = new GoodTagChildAdapter(this, TabListBeanlist1, R.layout.item_tab_text, new GoodTagChildAdapter.OnIteBtnClickListener() {
                            @Override
                            public void clickNegative(GoodTabBean item) {
                                for (GoodTabBean itemBean : TabListBeanlist1) {
                                    if (itemBean.categoryId.equals(item.categoryId)) {
                                        itemBean.setChecked(true);
                                    } else {
                                        itemBean.setChecked(false);
                                    }
                                }

                                if (loadProgressDialog != null) {
                                    if (!loadProgressDialog.isShowing()) {
                                        loadProgressDialog.show();
                                    }
                                }
                                liveTagchild1Adapter.updateData(TabListBeanlist1);
                                liveTagchild1Adapter.notifyDataSetChanged();
                                setmRvTablistChild2(item);
                            }
                        });
                        if (loadProgressDialog != null) {
                            if (loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                        }
                        mRvTablistChild1.setAdapter(liveTagchild1Adapter);
                        liveTagchild1Adapter.notifyDataSetChanged();
                    } else {
                        if (loadProgressDialog != null) {
                            if (loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                        }
                        // Result Intent: the Bundle holds the tab under GoodTagList, and result
                        // code 400 goes back to the starting activity.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(GoodTagList, tab);
                        intent.putExtras(bundle);
                        //设置返回数据
                        setResult(400, intent);
                        //关闭Activity
                        finish();
                    }

                }
            }
        }, throwable -> {
            dismissLoading();
            doResultException(throwable.getMessage());
        }));
    }

    /**
     * Loads the fourth level for the tapped third-level tab; this is the deepest list, so a tap
     * here always returns a result.
     */
    public void setmRvTablistChild2(GoodTabBean tab) {
        bindReq2LifeCycler(iredXnzbColumnqueryById(tab.categoryId).subscribe(resultBean -> {
            GoodTabBeans tabBeans = handleResultData(resultBean);
            if (tabBeans != null) {
                if (!handleEmptyData(tabBeans.items)) {
                    TabListBeanlist2 = tabBeans.items;
                    if (TabListBeanlist2 != null && TabListBeanlist2.size() > 0) {
                        // Unchecked like the other levels, though taps here return at once and
                        // never set a checked flag.
                        for (GoodTabBean item : TabListBeanlist2) {
                            item.setChecked(false);
                        }
                        liveTagchild2Adapter = new GoodTagChildAdapter(this, TabListBeanlist2, R.layout.item_tab_text, new GoodTagChildAdapter.OnIteBtnClickListener() {
                            @Override
                            public void clickNegative(GoodTabBean item) {
                                // No further request: the tapped fourth-level item becomes the
                                // result under GoodTagList with code 400.
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(GoodTagList, item);
                                intent.putExtras(bundle);
                                //设置返回数据
                                setResult(400, intent);
                                //关闭Activity
                                finish();
                            }
                        });

                        if (loadProgressDialog != null) {
                            if (loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                        }

                        mRvTablistChild2.setAdapter(liveTagchild2Adapter);
                        liveTagchild2Adapter.notifyDataSetChanged();
                    } else {
                        if (loadProgressDialog != null) {
                            if (loadProgressDialog.isShowing()) {
                                loadProgressDialog.dismiss();
                            }
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(GoodTagList, tab);
                        intent.putExtras(bundle);
                        //设置返回数据
                        setResult(400, intent);
                        //关闭Activity
                        finish();
                    }

                }
            }


        }, throwable -> {
            dismissLoading();
            doResultException(throwable.getMessage());
        }));
    }

    /**
     * Shared error-path helper; the null and isShowing checks make it harmless when no dialog is
     * showing.
     */
    private void dismissLoading() {
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
    }

    /**
     * Builds a new request for the children of a category id through RetrofitManager's instance,
     * composed with BaseModel.observableToMain, and the callbacks above touch views directly.
     */
    public Observable<ResultBean<GoodTabBeans>> iredXnzbColumnqueryById(String id) {
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsAppqueryById(id)
                .compose(BaseModel.observableToMain());
    }
    /**
     * Same service method as the child requests, but with the fixed value 10000 to fetch the top
     * level.
     */
    public Observable<ResultBean<GoodTabBeans>> rootList() {
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsAppqueryById(10000)
                .compose(BaseModel.observableToMain());
    }
}
