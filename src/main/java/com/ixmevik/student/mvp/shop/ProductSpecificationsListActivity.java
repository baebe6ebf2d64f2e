/*
 * Lets the user pick one value from each of two specification groups, combine the chosen pair into
 * product specification entries, and return both the groups and the entries to the calling screen.
 * Groups arrive in the "specificationBeans" extra and existing entries under
 * ProductSpecificationList; index 0 of the groups fills the upper grid and index 1 the lower grid.
 * Adding or deleting a group value goes to the server, whose returned groups replace
 * specificationBeanList before reSpecificationsList rebinds both grids. The selections
 * specificationsOne and specificationsTwo are shared between the grid listeners, the add button
 * and the reload step, and the confirm button sends everything back through setResult.
 */
package com.ixmevik.student.mvp.shop;

import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SpecificationBean;
import com.ixmevik.student.beans.SpecificationBeans;
import com.ixmevik.student.beans.UserSpecificationBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.shop.adapter.SpecificationAdapter;
import com.ixmevik.student.mvp.shop.adapter.SpecificationAddAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.AddSpecificationDialog;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.ChangeAllSpecificationDialog;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.TextConfirmDialog;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 规格
 * */
public class ProductSpecificationsListActivity extends BaseGActivity {

    /**
     * Bundle key under which the confirm button returns the full list of specification groups.
     */
    public static final String SpecificationList = "SpecificationList";
    /**
     * Key used both to read the incoming combination entries from the intent and to return the
     * edited entries on confirm.
     */
    public static final String ProductSpecificationList = "ProductSpecificationList";
    
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private RecyclerView mRvSpecification;
    private TextView mTvAddSpecification;

    LoadProgressDialog loadProgressDialog;

    /**
     * Specification groups; element 0 backs the upper grid and element 1 the lower grid, and the
     * whole list is replaced by the server response after each add or delete.
     */
    List<SpecificationBean> specificationBeanList = new ArrayList<>();

    SpecificationAdapter specificationAdapter;
    /**
     * Values of the first group shown in mRvSpecification; a value with state 1 is the one
     * currently chosen.
     */
    public List<UserSpecificationBean> specificationsListOne = new ArrayList<>();
    public List<UserSpecificationBean> specificationsListTwo = new ArrayList<>();

    /**
     * Adapter for the second group's grid, rvSpecificationUser.
     */
    SpecificationAdapter userspecificationAdapter;

    private TextView itemSpecificationText;
    private TextView itemSpecificationUsertext;
    private RecyclerView rvSpecificationUser;
    private RecyclerView rvAddSpecificate;
    private TextView tvChangeallSpecial;
    private TextView rvAddSpeDiss;
    private TextView rvAddSpeSure;

    /**
     * Combination entries, each pairing a first-group value (parentSpecId) with a second-group
     * value (userSpecificationsId), shown one per row in rvAddSpecificate.
     */
    List<ProductSpecificationBean> productSpecificationBeanList = new ArrayList<>();
    SpecificationAddAdapter addspecificationAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_specification;
    }

    @Override
    protected void initView() {
        //----------------- header
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);

        mIdTitle.setText("规格");
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        mRvSpecification = findViewById(R.id.rv_specification);
        mTvAddSpecification = findViewById(R.id.tv_add_specification);

       itemSpecificationText = findViewById(R.id.item_specification_text);
       itemSpecificationUsertext = findViewById(R.id.item_specification_usertext);
       rvSpecificationUser = findViewById(R.id.rv_specification_user);
       rvAddSpecificate = findViewById(R.id.rv_add_specificate);
       tvChangeallSpecial = findViewById(R.id.tv_changeall_special);
       rvAddSpeDiss = findViewById(R.id.rv_add_spe_diss);
       rvAddSpeSure = findViewById(R.id.rv_add_spe_sure);
    }

    @Override
    protected void initData() {
        SpecificationBeans specificationBeans = (SpecificationBeans) getIntent().getSerializableExtra("specificationBeans");

        // The two group grids use three columns and the combination list uses a single column.
        GridLayoutManager layoutManageOne = new GridLayoutManager(this,3);
        GridLayoutManager layoutManageTwo = new GridLayoutManager(this,3);
        GridLayoutManager layoutManageTri = new GridLayoutManager(this,1);

        productSpecificationBeanList=(List<ProductSpecificationBean>)getIntent().getSerializableExtra(ProductSpecificationList);

        // The two group grids only get their data and adapters when the intent carries groups;
        // both index 0 and index 1 are read once the list is non-empty.
        if (specificationBeans != null){
            specificationBeanList = specificationBeans.getItems();
            if (specificationBeanList.size() > 0){

                String productname= getIntent().getStringExtra("productname");
                specificationsListOne = specificationBeanList.get(0).userSpecificationsList;
                itemSpecificationText.setText(specificationBeanList.get(0).specificationsName);
                specificationsListTwo = specificationBeanList.get(1).userSpecificationsList;
                itemSpecificationUsertext.setText(specificationBeanList.get(1).specificationsName);


                mRvSpecification.setLayoutManager(layoutManageOne);
                specificationAdapter = new SpecificationAdapter(this,false, specificationsListOne, new SpecificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, UserSpecificationBean userSpecificationBean) {
                        // Single choice: a tap on an unselected value sets state 1 at that
                        // position and 0 everywhere else, so only one value is marked; tapping the
                        // already marked value does nothing, so there is no deselect. Example: A,
                        // B, C with B marked, tap C gives A=0, B=0, C=1 and specificationsOne
                        // becomes C.
                        if(userSpecificationBean.getStates()==0){
                            for (int i = 0; i < specificationsListOne.size(); i++) {
                                if(i==position){
                                    specificationsListOne.get(i).setStates(1);
                                    specificationsOne=userSpecificationBean;
                                }else {
                                    specificationsListOne.get(i).setStates(0);
                                }
                            }
                            specificationAdapter.update(specificationsListOne);
                        }
                    }

                    @Override
                    public void OnItemDele(int position, UserSpecificationBean userSpecificationBean) {
                        // Deletion is not immediate; userSpecifications_deletes first asks for
                        // confirmation.
                        userSpecifications_deletes(userSpecificationBean.userSpecificationsId);
                    }

                    @Override
                    public void OnItemAdd() {
                        // Opens the add dialog for the first group's id; the name entered there is
                        // posted through userSpecificationsadd, which reloads both grids on
                        // success.
                        new AddSpecificationDialog(MyShopActivity.context, specificationBeanList.get(0).specificationsId, (specificationsId, userSpecificationsName) ->
                           userSpecificationsadd(specificationsId,userSpecificationsName));
                    }
                });
                mRvSpecification.setAdapter(specificationAdapter);

                rvSpecificationUser.setLayoutManager(layoutManageTwo);
                userspecificationAdapter = new SpecificationAdapter(this,false,specificationsListTwo, new SpecificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, UserSpecificationBean userSpecificationBean) {
                        // Same single-choice rule as the first grid, recording the chosen value in
                        // specificationsTwo instead.
                        if(userSpecificationBean.getStates()==0){
                            for (int i = 0; i < specificationsListTwo.size(); i++) {
                                if(i==position){
                                    specificationsListTwo.get(i).setStates(1);
                                    specificationsTwo=userSpecificationBean;
                                }else {
                                    specificationsListTwo.get(i).setStates(0);
                                }
                            }
                            userspecificationAdapter.update(specificationsListTwo);
                        }
                    }

                    @Override
                    public void OnItemDele(int position, UserSpecificationBean userSpecificationBean) {
                        userSpecifications_deletes(userSpecificationBean.userSpecificationsId);
                    }

                    @Override
                    public void OnItemAdd() {
                        // Same as the first grid's add, but for the second group's id.
                        new AddSpecificationDialog(MyShopActivity.context, specificationBeanList.get(1).specificationsId, (specificationsId, userSpecificationsName) ->
                                userSpecificationsadd(specificationsId, userSpecificationsName));
                    }

                });

            }

        }

        rvSpecificationUser.setAdapter(userspecificationAdapter);

        //最下面
        rvAddSpecificate.setLayoutManager(layoutManageTri);
        String productImgUrl = getIntent().getStringExtra("productImgUrl");
        // The row adapter gets the product image URL from the intent along with the combination
        // entries.
        addspecificationAdapter= new SpecificationAddAdapter(this,false,productImgUrl,productSpecificationBeanList, new SpecificationAddAdapter.OnItemClickListener() {
            @Override
            public void onItemdeleClickListener(int position, ProductSpecificationBean productSpecificationBean) {
                // The row is removed from the list by its adapter position and the adapter is
                // refreshed with the same list.
                productSpecificationBeanList.remove(position);
                addspecificationAdapter.update(productSpecificationBeanList);
            }

            @Override
            public void onItemClickListener(int position, ProductSpecificationBean productSpecificationBean) {
              // The dialog edits the entry at this position; its callback hands back a list that
              // replaces productSpecificationBeanList, so later adds and the confirm result use
              // the returned list.
              new ChangeAllSpecificationDialog(MyShopActivity.context,false, position,productImgUrl, productSpecificationBeanList, productSpecificationBeanLists -> {
                        productSpecificationBeanList=productSpecificationBeanLists;
                        addspecificationAdapter.update(productSpecificationBeanLists);
                });
            }
        });
        rvAddSpecificate.setAdapter(addspecificationAdapter);

        mTvAddSpecification.setOnClickListener(v -> {
            // A combination can only be added when a value has been chosen in both grids;
            // otherwise a prompt asks the user to pick a specification.
            if(specificationsOne!=null&&specificationsTwo!=null){
                boolean isnew=true;
                // Duplicate check: an entry is new only if no existing row matches both ids of the
                // current pair. Example: first choice id "a", second choice id "x", and a row with
                // parentSpecId "a" and userSpecificationsId "x" already present gives isnew false,
                // so nothing is added.
                for (int i=0;i<productSpecificationBeanList.size();i++){
                    if(TextUtils.equals(productSpecificationBeanList.get(i).userSpecificationsId,specificationsTwo.userSpecificationsId)&&TextUtils.equals(productSpecificationBeanList.get(i).parentSpecId,specificationsOne.userSpecificationsId)){
                        isnew=false;
                    }
                }
                if(isnew){
                    // The new entry copies only ids and names from the two selections; other
                    // fields keep their defaults until edited in the dialog.
                    ProductSpecificationBean productSpecificationBean=new ProductSpecificationBean();
                    productSpecificationBean.parentSpecId=specificationsOne.userSpecificationsId;
                    productSpecificationBean.parentSpecSpecificationsName=specificationsOne.userSpecificationsName;
                    productSpecificationBean.userSpecificationsId=specificationsTwo.userSpecificationsId;
                    productSpecificationBean.productSpecificationsName=specificationsTwo.userSpecificationsName;
                    productSpecificationBeanList.add(productSpecificationBean);
                    addspecificationAdapter.update(productSpecificationBeanList);
                }

            }else {
                ToastUtil.makeText(this,"请选择规格~");
            }

        });

        // The same dialog is opened with true and position 0 to edit all entries at once; its
        // result replaces the list as for single-row edits.
        tvChangeallSpecial.setOnClickListener(view -> {
            new ChangeAllSpecificationDialog(MyShopActivity.context,true, 0,productImgUrl, productSpecificationBeanList, productSpecificationBeanLists -> {
                productSpecificationBeanList=productSpecificationBeanLists;
                addspecificationAdapter.update(productSpecificationBeanLists);
            });
        });

        rvAddSpeDiss.setOnClickListener(view -> {
            finish();
        });

        // Returns both the current groups and the combination entries to the caller under the two
        // key constants, with result code 400.
        rvAddSpeSure.setOnClickListener(view -> {
            Intent intent=new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(SpecificationList, (Serializable)specificationBeanList);
            bundle.putSerializable(ProductSpecificationList, (Serializable)productSpecificationBeanList);
            intent.putExtras(bundle);
            setResult(400,intent);
            finish();
        });
    }

    /**
     * Chosen value of each grid; null until the user taps one, and kept across server reloads so
     * reSpecificationsList can mark it again.
     */
    UserSpecificationBean specificationsOne=null;
    UserSpecificationBean specificationsTwo=null;


    /**
     * Called after the server returns new groups: takes the fresh value lists from index 0 and 1,
     * sets state 1 on the value whose id matches the remembered selection so the choice survives
     * the reload, and pushes each list to its adapter. It depends on both adapters having been
     * built in initData.
     */
    public void reSpecificationsList(){
        specificationsListOne = specificationBeanList.get(0).userSpecificationsList;
        if(specificationsOne!=null){
           for (int i=0;i < specificationsListOne.size();i++){
               if(TextUtils.equals(specificationsOne.userSpecificationsId,specificationsListOne.get(i).userSpecificationsId)){
                   specificationsListOne.get(i).setStates(1);
               }
           }
        }
        specificationAdapter.update(specificationsListOne);


        specificationsListTwo = specificationBeanList.get(1).userSpecificationsList;
        if(specificationsTwo!=null){
            for (int i=0;i < specificationsListTwo.size();i++){
                if(TextUtils.equals(specificationsTwo.userSpecificationsId,specificationsListTwo.get(i).userSpecificationsId)){
                    specificationsListTwo.get(i).setStates(1);
                }
            }
        }
        userspecificationAdapter.update(specificationsListTwo);
    }

    /**
     * 添加规格
     * */
    public void userSpecificationsadd(String specificationsId,String userSpecificationsName) {
        // A new progress dialog is created on each call and shown before the request starts; it is
        // dismissed after any server response.
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
        if (!loadProgressDialog.isShowing()) {
            loadProgressDialog.show();
        }
        userSpecificationsadds(specificationsId,userSpecificationsName).subscribe(resultBean -> {
            // Code 200 means the response carries the updated groups; any other code shows the
            // server message as the title of a single-button dialog.
            if (resultBean.getCode() == 200) {

                specificationBeanList = handleResultData(resultBean).items;
                reSpecificationsList();

            } else {
                TextConfirmDialog textConfirmDialog = new TextConfirmDialog(this, (btnType, dialog) -> {
                    dialog.closeDialog();
                });
                textConfirmDialog.content("").type(BaseConfirmDialog.DialogType.SINGLE_BTN).single(getString(R.string.ok)).title(resultBean.getMsg()).show();
            }
            if(loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
        }, throwable -> {
            ToastUtil.makeText(this, "");
        });
    }

    /**
     * 删除规格
     * */
    public void userSpecifications_deletes(String userSpecificationsId) {
        // The confirmation dialog has cancel on the left and OK on the right; only the right
        // button sends the delete request.
        TextConfirmDialog textConfirmDialog = new TextConfirmDialog(this, (btnType, dialog) -> {
            dialog.closeDialog();
            if (btnType == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                loadProgressDialog = new LoadProgressDialog(this, "加载中……");
                if (!loadProgressDialog.isShowing()) {
                    loadProgressDialog.show();
                }
                userSpecifications_delete(userSpecificationsId).subscribe(resultBean -> {
                    if (resultBean.getCode() == 200) {
                        // On success the returned groups replace the local ones and both grids are
                        // rebound, as after an add.
                        specificationBeanList = handleResultData(resultBean).items;
                        reSpecificationsList();
                    } else {
                        TextConfirmDialog textConfirmDialog1 = new TextConfirmDialog(this, (btnType1, dialog1) -> {
                            dialog1.closeDialog();
                        });
                        textConfirmDialog1.content("").type(BaseConfirmDialog.DialogType.SINGLE_BTN).single(getString(R.string.ok)).title(resultBean.getMsg()).show();
                    }
                    if(loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }
                }, throwable -> {
                    ToastUtil.makeText(this, "");
                });
            }
        });
        textConfirmDialog.content("是否要规格删除？").type(BaseConfirmDialog.DialogType.TWO_BTN).left(getString(R.string.cancel)).right(getString(R.string.ok)).show();

    }


    /**
     * Request body for adding a value; getJsonBody turns it into JSON with these two fields.
     */
    class AppUserSpecificationsAddDtBean {
        String specificationsId;
        String userSpecificationsName;
    }

    /**
     * Builds the add request and composes it with BaseModel.observableToMain(); nothing is sent
     * until the caller subscribes.
     */
    public Observable<ResultBean<SpecificationBeans>> userSpecificationsadds( String specificationsId,String userSpecificationsName) {
        AppUserSpecificationsAddDtBean userSpecificationsAddDtBean = new AppUserSpecificationsAddDtBean();
        userSpecificationsAddDtBean.specificationsId=specificationsId;
        userSpecificationsAddDtBean.userSpecificationsName=userSpecificationsName;

        return RetrofitManager.getInstance().createReq().userSpecificationsadd(
                RetrofitManager.getInstance().getJsonBody(userSpecificationsAddDtBean, AppUserSpecificationsAddDtBean.class)).compose(BaseModel.observableToMain());
    }

    /**
     * The delete request passes the value id directly, with no body object.
     */
    public Observable<ResultBean<SpecificationBeans>> userSpecifications_delete( String userSpecificationsId) {

        return RetrofitManager.getInstance().createReq().userSpecifications_delete(
                userSpecificationsId).compose(BaseModel.observableToMain());
    }

}
