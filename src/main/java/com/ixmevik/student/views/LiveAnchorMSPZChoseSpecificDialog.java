/*
 * Lets the user pick one value in each of the first two specification groups of a good's category,
 * then resolves the matching product specification and hands it to a listener. The constructor
 * binds the good's image, name and prices and requests the category's groups. Once they arrive, it
 * fills two three-column grids whose click handlers record the picks in specificationsOne and
 * specificationsTwo. Confirming needs both picks: it closes the window, then Clickshow requests
 * the product's specifications and reports the entry matching both ids. All results come through
 * subscribe callbacks, so the grids and the listener call follow the showing of the window.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.beans.ProductSpecificationBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SpecificationBean;
import com.ixmevik.student.beans.SpecificationBeans;
import com.ixmevik.student.beans.UserSpecificationBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.shop.adapter.SpecificationAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one value from each of two specification groups of the good's category. It
 * then looks up the matching product specification and hands it to the listener. The window shown
 * is a separate AlertDialog held in the field.
 */
public class LiveAnchorMSPZChoseSpecificDialog extends AlertDialog {

    /**
     * Both button handlers dismiss through this field, so they act on the AlertDialog assigned
     * last in the constructor, which is the one shown.
     */
    private AlertDialog dialog;

    List<SpecificationBean> specificationBeanList = new ArrayList<>();

    SpecificationAdapter specificationAdapter, userspecificationAdapter;

    /**
     * Each list is the userSpecificationsList of one group. It serves both as adapter data and as
     * the selection state that the click handlers rewrite.
     */
    public List<UserSpecificationBean> specificationsListOne = new ArrayList<>();
    public List<UserSpecificationBean> specificationsListTwo = new ArrayList<>();

    /**
     * Each stays null until the user taps an unselected value in its grid, and the confirm button
     * checks both.
     */
    public UserSpecificationBean specificationsOne, specificationsTwo;

    public LiveAnchorMSPZChoseSpecificDialog(Context context, GoodBean goodBean, MSPZChoseAlertDialogClickListener alertDialogBtnClickListener) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_mschose_dialog, null);
        // 填充对话框的布局

        itemAnchorMsdialogImg = view.findViewById(R.id.item_anchor_msdialog_img);
        itemAnchorMsdialogName = view.findViewById(R.id.item_anchor_msdialog_name);
        itemAnchorMsdialogSaleprice = view.findViewById(R.id.item_anchor_msdialog_saleprice);
        itemAnchorMsdialogPrice = view.findViewById(R.id.item_anchor_msdialog_price);
        lyAddSpecial = view.findViewById(R.id.ly_add_special);
        itemSpecificationText = view.findViewById(R.id.item_specification_text);
        rvSpecification = view.findViewById(R.id.rv_specification);
        itemSpecificationUsertext = view.findViewById(R.id.item_specification_usertext);
        rvSpecificationUser = view.findViewById(R.id.rv_specification_user);
        tvMspzYes = view.findViewById(R.id.tv_mspz_chose_yes);
        tvMspzChoseDiss = view.findViewById(R.id.tv_mspz_chose_diss);

        // The header shows the good as passed in, before any request returns, with image corners
        // rounded by radius 5.
        ImageLoader.loadRoundImage(context, goodBean.productImgUrl, itemAnchorMsdialogImg, 5);
        itemAnchorMsdialogName.setText(goodBean.productName);
        itemAnchorMsdialogPrice.setText(goodBean.productPrice);
        itemAnchorMsdialogSaleprice.setText(goodBean.originalPrice);

        specificationslist(goodBean.productCategoryId)
                .subscribe(goodResultBean -> {
                    if (goodResultBean != null && goodResultBean.getCode() == 200) {
                        specificationBeanList = goodResultBean.getData().items;
                        // Grids are built only when at least two groups come back. With more than
                        // two, only the first two are shown. With zero or one, both grids stay
                        // empty, so the picks stay null and confirm can never pass its check.
                        if (specificationBeanList != null && specificationBeanList.size() > 1) {
                            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 3);
                            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 3);
                            specificationsListOne = specificationBeanList.get(0).userSpecificationsList;
                            itemSpecificationText.setText(specificationBeanList.get(0).specificationsName);
                            specificationsListTwo = specificationBeanList.get(1).userSpecificationsList;
                            itemSpecificationUsertext.setText(specificationBeanList.get(1).specificationsName);
                            rvSpecification.setLayoutManager(gridLayoutManager1);
                            specificationAdapter = new SpecificationAdapter(context, true, specificationsListOne, new SpecificationAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(int pos, UserSpecificationBean userSpecificationBean) {
                                    // Tapping a value that is already selected does nothing, so a
                                    // group cannot be cleared. Otherwise the tapped position gets
                                    // state 1 and every other entry 0; for example, tapping
                                    // position 2 of four gives states 0,0,1,0. The adapter is then
                                    // refreshed with the same list.
                                    if (userSpecificationBean.getStates() == 0) {
                                        for (int i = 0; i < specificationsListOne.size(); i++) {
                                            if (i == pos) {
                                                specificationsListOne.get(i).setStates(1);
                                                specificationsOne = userSpecificationBean;
                                            } else {
                                                specificationsListOne.get(i).setStates(0);
                                            }
                                        }
                                        specificationAdapter.update(specificationsListOne);
                                    }
                                }

                                @Override
                                public void OnItemDele(int pos, UserSpecificationBean specifications) {
                                }

                                @Override
                                public void OnItemAdd() {

                                }
                            });

                            rvSpecification.setAdapter(specificationAdapter);

                            rvSpecificationUser.setLayoutManager(gridLayoutManager2);
                            userspecificationAdapter = new SpecificationAdapter(context, true, specificationsListTwo, new SpecificationAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(int pos, UserSpecificationBean userSpecificationBean) {
                                    // Same single-choice rule as the first grid, but the pick is
                                    // recorded in specificationsTwo.
                                    if (userSpecificationBean.getStates() == 0) {
                                        for (int i = 0; i < specificationsListTwo.size(); i++) {
                                            if (i == pos) {
                                                specificationsListTwo.get(i).setStates(1);
                                                specificationsTwo = userSpecificationBean;
                                            } else {
                                                specificationsListTwo.get(i).setStates(0);
                                            }
                                        }
                                        userspecificationAdapter.update(specificationsListTwo);
                                    }
                                }

                                @Override
                                public void OnItemDele(int pos, UserSpecificationBean specifications) {
                                }

                                @Override
                                public void OnItemAdd() {

                                }
                            });
                            rvSpecificationUser.setAdapter(userspecificationAdapter);
                        }
                    } else {
                        // A non-200 response shows the server message. A failed request shows the
                        // exception message instead.
                        ToastUtil.makeText(context, goodResultBean.getMsg());
                    }
                }, throwable -> {
                    ToastUtil.makeText(context, throwable.getMessage());
                });

        tvMspzChoseDiss.setOnClickListener(v -> {
            // Dismisses the window stored in the field, which is the one shown below.
            dialog.dismiss();
        });
        tvMspzYes.setOnClickListener(v -> {
            // Both groups must have a pick. Otherwise a toast asks for a specification and the
            // window stays open.
            if (specificationsOne == null || specificationsTwo == null) {
                ToastUtil.makeText(context, "请选择规格~");
            } else {
                // The window closes before the lookup starts. The listener is therefore called
                // after the window is gone, and only if the lookup succeeds.
                dialog.dismiss();
                Clickshow(goodBean, specificationsOne, specificationsTwo, alertDialogBtnClickListener);
            }

        });

        // 创建Builder
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        // 加载布局
        localBuilder.setView(view);
        localBuilder.setCancelable(true);//可取消
        dialog = localBuilder.create();


        // 创建窗口
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        // 设置 点击外部区域 消失
        dialog.setCanceledOnTouchOutside(true);

        // 显示窗口
        dialog.show();

        //1-设置弹出窗口的宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // As with the list dialogs, these params are read from the shown dialog's window and applied
        // to the shown dialog.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 去掉窗口内边距
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //2-设置弹出窗口的宽高
        dialog.getWindow().setAttributes(params);
        //背景透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 设置窗口布局
        dialog.setContentView(view);

    }

    public void show(Context context, String productCategoryId) {

    }

    /**
     * Fetches the specification groups for a category. The result reaches the constructor's
     * callback after passing through BaseModel.observableToMain.
     */
    public Observable<ResultBean<SpecificationBeans>> specificationslist(String productCategoryId) {
        return RetrofitManager.getInstance().createReq().specificationslist(productCategoryId)
                .compose(BaseModel.observableToMain());
    }

    private ImageView itemAnchorMsdialogImg;
    private TextView itemAnchorMsdialogName;
    private TextView itemAnchorMsdialogSaleprice;
    private TextView itemAnchorMsdialogPrice;
    private LinearLayout lyAddSpecial;
    private TextView itemSpecificationText;
    private RecyclerView rvSpecification;
    private TextView itemSpecificationUsertext;
    private RecyclerView rvSpecificationUser;
    private TextView tvMspzYes;
    private TextView tvMspzChoseDiss;


    /**
     * Receives the good together with the specification that Clickshow matched for it.
     */
    public interface MSPZChoseAlertDialogClickListener {
        void clickNegative(GoodBean goodBean, ProductSpecificationBean item);
    }


    /**
     * Resolves the two picks into one product specification and passes it to the listener when the
     * response has code 200. Other codes produce nothing. Errors show the exception message using
     * this dialog's own context.
     */
    public void Clickshow(GoodBean goodBean, UserSpecificationBean specificationsOne, UserSpecificationBean specificationsTwo, MSPZChoseAlertDialogClickListener alertDialogBtnClickListener) {
        String OneuserSpecificationsId = specificationsOne.userSpecificationsId;
        String TWOuserSpecificationsId = specificationsTwo.userSpecificationsId;
        iredProductqueryById(goodBean.goodId).subscribe(goodResultBean -> {
            if (goodResultBean != null && goodResultBean.getCode() == 200) {
                //   按两级规格id匹配商品规格
                List<ProductSpecificationBean> productSpecificationBeanList = goodResultBean.getData().items;
                ProductSpecificationBean productSpecificationBean = new ProductSpecificationBean();
                for (int i = 0; i < productSpecificationBeanList.size(); i++) {
                    // An entry matches when its parentSpecId equals the first pick's id and its
                    // userSpecificationsId equals the second's; for example, picks "7" and "12"
                    // match the entry with parentSpecId "7" and userSpecificationsId "12". The
                    // loop keeps the last match, and with no match the listener receives the empty
                    // bean created above.
                    if (productSpecificationBeanList.get(i).parentSpecId.equals(OneuserSpecificationsId) &&
                            productSpecificationBeanList.get(i).userSpecificationsId.equals(TWOuserSpecificationsId)) {
                        productSpecificationBean = productSpecificationBeanList.get(i);
                    }
                }
                alertDialogBtnClickListener.clickNegative(goodBean, productSpecificationBean);
            }
        }, throwable -> ToastUtil.makeText(getContext(), throwable.getMessage()));
    }


    public Observable<ResultBean<ProductSpecificationBeans>> iredProductqueryById(String productid) {
        // Requests the good's specifications with the fixed arguments "1" and "100", so the match
        // only sees the entries in that one response.
        return RetrofitManager.getInstance().createReq().productSpecificationsList(productid, "1", "100")
                .compose(BaseModel.observableToMain());
    }

}
