/*
 * Edits the price and stock of an existing product's specifications. initData loads the product by
 * the productId intent extra, then updateView gives its specification list to a
 * SpecificationAddAdapter and wires delete, per-row edit, edit-all, cancel and confirm. Each edit
 * replaces the productSpecificationBeanList field and refreshes the adapter. Confirm writes that
 * list back into the loaded GoodBean and sends the whole bean as an update, finishing on code 200.
 * The add-specification area and the spec title stay hidden on this screen.
 */
package com.ixmevik.student.mvp.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.shop.adapter.SpecificationAddAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.ChangeAllSpecificationDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格列表
 */
public class ChangeSpecificationsListActivity extends BaseGActivity {
    private ImageView idTitleBack;
    private TextView idTitle;
    private ImageView ivTitleRight;
    private LinearLayout lyAddSpecial;
    private TextView itemSpecificationText;
    private RecyclerView rvSpecification;
    private TextView itemSpecificationUsertext;
    private RecyclerView rvSpecificationUser;
    private TextView tvAddSpecification;
    private TextView tvChangeallSpecial;
    private RecyclerView rvAddSpecificate;
    private TextView rvAddSpeDiss;
    private TextView rvAddSpeSure;


    SpecificationAddAdapter addspecificationAdapter;


    /**
     * Starts empty but is replaced by the loaded product's list and by each dialog result; the
     * lambdas read the field through the activity, so they always see the latest list.
     */
    List<ProductSpecificationBean> productSpecificationBeanList = new ArrayList<>();
    private TextView mTvTitleGg;

    @Override
    protected int getLayout() {
        return R.layout.activity_specification;
    }

    @Override
    protected void initView() {
        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);
        idTitle.setText("修改价格库存");
        ivTitleRight = findViewById(R.id.iv_title_right);
        idTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        lyAddSpecial = findViewById(R.id.ly_add_special);
        // Hidden so the screen only lists the specifications the product already has.
        lyAddSpecial.setVisibility(View.GONE);
        //一级属性
        itemSpecificationText = findViewById(R.id.item_specification_text);
        rvSpecification = findViewById(R.id.rv_specification);
        //二级属性
        itemSpecificationUsertext = findViewById(R.id.item_specification_usertext);
        rvSpecificationUser = findViewById(R.id.rv_specification_user);

        tvAddSpecification = findViewById(R.id.tv_add_specification);
        tvChangeallSpecial = findViewById(R.id.tv_changeall_special);
        //选中规格
        rvAddSpecificate = findViewById(R.id.rv_add_specificate);
        //取消
        rvAddSpeDiss = findViewById(R.id.rv_add_spe_diss);
        //确定
        rvAddSpeSure = findViewById(R.id.rv_add_spe_sure);
        mTvTitleGg = findViewById(R.id.tv_title_gg);
            mTvTitleGg.setVisibility(View.GONE);
    }


    @Override
    protected void initData() {
        // The caller must supply this productId extra, and also the productImgUrl extra that
        // updateView reads.
        String productId = getIntent().getStringExtra("productId");
        iredProductqueryById(productId).subscribe(goodBeanResultBean -> {
            if (goodBeanResultBean != null && goodBeanResultBean.getCode() == 200) {
                GoodBean goodBean = goodBeanResultBean.getData();
                updateView(goodBean);
            } else {
                ToastUtil.makeText(this, goodBeanResultBean.getMsg());
            }
        }, throwable -> ToastUtil.makeText(this, throwable.getMessage()));

    }

    public void updateView(GoodBean goodBean) {
        // If the product has no specification list, nothing below is wired, so the cancel and
        // confirm buttons do nothing.
        productSpecificationBeanList = goodBean.productSpecificationsList;
        if (productSpecificationBeanList != null) {
            // A grid with one column, which lays the rows out like a vertical list.
            rvAddSpecificate.setLayoutManager(new GridLayoutManager(this, 1));
            String productImgUrl = getIntent().getStringExtra("productImgUrl");
            addspecificationAdapter = new SpecificationAddAdapter(this, true, productImgUrl, productSpecificationBeanList, new SpecificationAddAdapter.OnItemClickListener() {
                @Override
                public void onItemdeleClickListener(int pos, ProductSpecificationBean ProductSpecificationBean) {
                    // Removes the row by its adapter position, then passes the same list back so
                    // the adapter redraws.
                    productSpecificationBeanList.remove(pos);
                    addspecificationAdapter.update(productSpecificationBeanList);
                }

                @Override
                public void onItemClickListener(int pos, ProductSpecificationBean ProductSpecificationBean) {
                    // Opened with false and the tapped position for a single row; the list from
                    // the callback replaces the field and the adapter.
                    new ChangeAllSpecificationDialog(ChangeSpecificationsListActivity.this, false, pos, productImgUrl, productSpecificationBeanList, productSpecificationBeans -> {
                        productSpecificationBeanList = productSpecificationBeans;
                        addspecificationAdapter.update(productSpecificationBeans);
                    });
                }
            });
            rvAddSpecificate.setAdapter(addspecificationAdapter);

            tvChangeallSpecial.setOnClickListener(v -> {

                // Same dialog with true and index 0 instead of false and a row position; its
                // result also replaces the list and refreshes the adapter.
                new ChangeAllSpecificationDialog(ChangeSpecificationsListActivity.this, true, 0, productImgUrl, productSpecificationBeanList, productSpecificationBeans -> {
                    productSpecificationBeanList = productSpecificationBeans;
                    addspecificationAdapter.update(productSpecificationBeans);
                });


            });

            rvAddSpeDiss.setOnClickListener(v -> {
                finish();
            });

            rvAddSpeSure.setOnClickListener(v -> {
                // The edited list is copied into the bean loaded in initData, so every other
                // product field is sent back as it was loaded.
                goodBean.productSpecificationsList = productSpecificationBeanList;
                reqUpdateGood(goodBean).subscribe(updateResult -> {
                    if (updateResult != null && updateResult.getCode() == 200) {
                        finish();
                    } else {
                        ToastUtil.makeText(this, updateResult.getMsg());
                    }
                }, throwable -> ToastUtil.makeText(this, throwable.getMessage()));
            });

        }
    }


    public Observable<ResultBean<GoodBean>> iredProductqueryById(String productId) {
        return RetrofitManager.getInstance().createReq()
                .iredProductqueryById(productId)
                .compose(BaseModel.observableToMain());
    }

    public Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean buddyBean) {
        // The product id is passed as its own argument and the full bean as the JSON body.
        return RetrofitManager.getInstance().createReq()
                .editGoodInfo(buddyBean.productId, RetrofitManager.getInstance().getJsonBody(buddyBean, GoodBean.class))
                .compose(BaseModel.observableToMain());
    }
}
