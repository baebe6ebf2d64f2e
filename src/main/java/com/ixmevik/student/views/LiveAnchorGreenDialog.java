/*
 * Shows a bottom panel for picking green-screen backgrounds. It loads category tabs from the
 * server, then pages the selected tab's materials into a three-column grid: tab type "1" uses
 * DialogGreenAdapter with an extra blank first item for uploads, and every other tab uses
 * DialogGreenLikeAdapter. The fields tabType, categaryId and pageNo drive every list request, and
 * greenBeanList is the one list given to both adapters, so refresh, paging, upload, delete and
 * favourite actions all change it and then notify the current adapter. Tapping an item arms the
 * action button, whose confirm path passes the item to OnItemBtnClickListener; the host then calls
 * openGreenCurtainSuccess so the highlight follows greenCurtainId. The on/off icon flips isOpen
 * and reports it through changeGreenStatus.
 */
package com.ixmevik.student.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GreenBean;
import com.ixmevik.student.beans.GreenBeans;
import com.ixmevik.student.beans.GreenTab;
import com.ixmevik.student.beans.GreenTabs;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.LogUtils;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.adapter.DialogGreenAdapter;
import com.ixmevik.student.views.adapter.DialogGreenLikeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Dialog选绿幕
 */
public class LiveAnchorGreenDialog extends AlertDialog {

    /**
     * Request code sent with the storage permission request in verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write permissions are requested together, although only write permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The host activity, used both as a context and as the Activity that permission requests are
     * made against.
     */
    Activity mContext;

    /**
     * Sent as a string with every material-list request.
     */
    int xnzbId=0;
    /**
     * On/off state of the green screen. It starts from the constructor argument and changes only
     * inside the confirm callbacks of dialogGreenOpen.
     */
    boolean isOpen;
    /**
     * Each LiveAnchorGreenDialog keeps its own shown dialog here.
     * The empty-area tap dismisses it.
     */
    private AlertDialog dialog;

    /**
     * Category id of the selected tab. It is set from the first tab on load and again on every tab
     * change, then sent with each list request.
     */
    int categaryId;
    /**
     * Item last tapped outside delete mode. The action button applies it, and
     * openGreenCurtainSuccess reads its id, so an item must have been tapped before that method is
     * called.
     */
    GreenBean choseGreenBean;
    String TAG="LiveAnchorGreenDialog";
    /**
     * Delete mode for the library tab. The delete area toggles it, and selecting any tab other
     * than the first clears it.
     */
    Boolean isDelete=false;
    /**
     * The single list shown by whichever adapter is installed. Page 1 replaces its contents and
     * later pages append to it.
     */
    List<GreenBean> greenBeanList =new ArrayList<>();
    /**
     * Callbacks to the host. clickGreen runs after the user confirms a material, and
     * changeGreenStatus runs after the on/off state flips.
     */
    public interface  OnItemBtnClickListener{
        void clickGreen(GreenBean item,String tabType);
        void changeGreenStatus(Boolean isOpen);
    }
    /**
     * Type of the selected tab. "1" picks the library adapter with its upload item, any other
     * value picks the favourites-style adapter, and on "2" an item is also removed from the list
     * when it is unfavourited.
     */
    String tabType;
    OnItemBtnClickListener onItemBtnClickListener;
    /**
     * Page number starting at 1. Each request asks for 20 items.
     */
    int pageNo=1;
    DialogGreenAdapter dialogGreenAdapter;
    DialogGreenLikeAdapter dialogGreenLikeAdapter;
    private File imgFile;//上传的背景文件
    /**
     * Id of the applied material, or -1 for none. Adapters and setChoose compare item ids with it
     * to draw the red stroke.
     */
    int greenCurtainId=-1;
    LoadProgressDialog loadProgressDialog;
    /**
     * Binds the views and wires refresh, paging, the on/off icon and the delete controls, then
     * starts the tab request. It finishes by showing a separate inner AlertDialog at the bottom of
     * the screen with the inflated view as its content; the outer instance is not shown here. The
     * context must be an Activity because permission requests are made against it.
     */
    public LiveAnchorGreenDialog(@NonNull Activity context, int xnzbId, boolean isOpens, int greenCurtainId,OnItemBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_green,null);
        viewEmpty = view.findViewById(R.id.view_empty);
        mTabLayout = view.findViewById(R.id.tabLayout);
        dialogGreenOpen = view.findViewById(R.id.dialog_green_open);
        lyGreenDelete = view.findViewById(R.id.ly_green_delete);
        ivGreenDelete = view.findViewById(R.id.iv_green_delete);
        tvGreenDelete = view.findViewById(R.id.tv_green_delete);
        mSwGreen = view.findViewById(R.id.sw_green);
        rvGreenList = view.findViewById(R.id.rv_green_list);
        tvGreenDeleteYes = view.findViewById(R.id.tv_green_delete_yes);
        mContext=context;
        this.xnzbId=xnzbId;
        this.isOpen=isOpens;
        this.greenCurtainId=greenCurtainId;
        this.onItemBtnClickListener=alertDialogBtnClickListener;
        // Created once; its message is replaced before each upload.
        loadProgressDialog=new LoadProgressDialog(mContext,"上传中……",false);


        mSwGreen.setRefreshHeader(new ClassicsHeader(context));
        mSwGreen.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh resets to page 1 so setmRvTablist replaces the list. finishRefresh is
        // called at once, without waiting for the request to return.
        mSwGreen.setOnRefreshListener(refreshLayout -> {
            pageNo=1;
            setmRvTablist();
            refreshLayout.finishRefresh(true);
        });
        // pageNo is advanced before the request so the server returns the next 20 items, which are
        // appended. For example, after page 1 one pull loads page 2. The footer is closed after a
        // fixed 2000 ms rather than when the data arrives.
        mSwGreen.setOnLoadMoreListener(refreshlayout -> {
            pageNo++;
            setmRvTablist();
            refreshlayout.finishLoadMore(2000);
        });
        // Nested scrolling is off, so the grid does not dispatch scroll deltas to nested-scrolling
        // parents.
        rvGreenList.setNestedScrollingEnabled(false);
        rvGreenList.setFocusable(false);
        RecyclerView.ItemAnimator itemAnimator = rvGreenList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {//关闭条目刷新动画
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Three columns. setChoose and setCollect cast the layout manager back to
        // GridLayoutManager, so this type must stay.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvGreenList.setLayoutManager(gridLayoutManager);
        // The first page of materials is requested only after the tabs arrive.
        setTabList();

        //设置是否打开或关闭绿幕
        if (isOpen){
            dialogGreenOpen.setImageDrawable(mContext.getDrawable(R.mipmap.green_open));
        }else {
            dialogGreenOpen.setImageDrawable(mContext.getDrawable(R.mipmap.green_close));
        }
        dialogGreenOpen.setOnClickListener(view1 -> {
            // Turning the feature off needs a two-button confirmation, and only the right button
            // changes the state.
            if (isOpen){
                // Inside these callbacks the parameter named dialog is the confirm dialog, and it
                // hides the field of the same name.
                new TextConfirmDialog(mContext, (button, dialog) -> {
                    switch (button) {
                        case BTN_RIGHT:
                            // isOpen was true to reach this branch, so the flip makes it false and
                            // the else branch runs.
                            isOpen=!isOpen;
                            if (isOpen) {
                                dialogGreenOpen.setImageDrawable(mContext.getDrawable(R.mipmap.green_open));
                            } else {
                                dialogGreenOpen.setImageDrawable(mContext.getDrawable(R.mipmap.green_close));
                                // With the feature off nothing is applied, so the id is cleared
                                // here and in both adapters, which removes the red stroke on
                                // redraw.
                                this.greenCurtainId=-1;
                                if (dialogGreenLikeAdapter != null) {
                                    dialogGreenLikeAdapter.greenCurtainId=-1;
                                    dialogGreenLikeAdapter.notifyDataSetChanged();
                                }
                                if (dialogGreenAdapter != null) {
                                    dialogGreenAdapter.greenCurtainId=-1;
                                    dialogGreenAdapter.notifyDataSetChanged();
                                }
                            }
                            dialog.closeDialog();
                            // Called after the state and icons are updated, so the host receives
                            // the new value.
                            alertDialogBtnClickListener.changeGreenStatus(isOpen);
                            break;
                        case BTN_LEFT:
                            dialog.closeDialog();
                            break;
                    }
                }).content("确认关闭绿幕功能吗？").title("关闭提示")
                        .type(BaseConfirmDialog.DialogType.TWO_BTN)
                        .left(mContext.getString(R.string.cancel))
                        .right(mContext.getString(R.string.ok)).show();
            }else {
                // Turning the feature on shows a single-button notice. Its callback flips the
                // state without checking which button was reported.
                new TextConfirmDialog(mContext, (button, dialog) -> {
                    isOpen=!isOpen;
                    if (isOpen) {
                        dialogGreenOpen.setImageDrawable(mContext.getDrawable(R.mipmap.green_open));
                    } else {
                        dialogGreenOpen.setImageDrawable(mContext.getDrawable(R.mipmap.green_close));
                        this.greenCurtainId=-1;
                        if (dialogGreenLikeAdapter != null) {
                            dialogGreenLikeAdapter.greenCurtainId=-1;
                            dialogGreenLikeAdapter.notifyDataSetChanged();
                        }
                        if (dialogGreenAdapter != null) {
                            dialogGreenAdapter.greenCurtainId=-1;
                            dialogGreenAdapter.notifyDataSetChanged();
                        }
                    }
                    dialog.closeDialog();
                    alertDialogBtnClickListener.changeGreenStatus(isOpen);
                }).content("1.使用绿幕功能需要搭配绿色幕布，否则无法实现虚拟背景的更换。\n" +
                                "2.开启绿幕功能后请确保镜头内物品如主播穿着、商品展示等避免出现绿色元素")
                        .title("功能提醒")
                        .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                        .single(mContext.getString(R.string.ok))
                         .show();
            }
        });

        // Entering delete mode shows the action button labelled for deletion; leaving hides it. In
        // both cases the library adapter redraws with the new mode and the shared list.
        lyGreenDelete.setOnClickListener(view1 -> {
            isDelete=!isDelete;
            if (isDelete){
                tvGreenDeleteYes.setVisibility(View.VISIBLE);
                tvGreenDeleteYes.setText("删除");
            }else {
                tvGreenDeleteYes.setVisibility(View.GONE);
                tvGreenDelete.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            }
            if (dialogGreenAdapter!=null){
                dialogGreenAdapter.updateData(isDelete, greenBeanList);
            }

        });
        // The same button has two roles: in delete mode it asks to delete the checked items,
        // otherwise it asks to apply choseGreenBean. With no chosen item outside delete mode it
        // does nothing.
        tvGreenDeleteYes.setOnClickListener(view1 -> {
            if (isDelete) {
                new TextConfirmDialog(mContext, (button, dialog) -> {
                    // The confirmation is closed for any button, and only the right button
                    // deletes.
                    dialog.closeDialog();
                    switch (button) {
                        case BTN_RIGHT:
                            deleteBatchList(greenBeanList);
                            break;
                    }
                }).content("确认删除？")
                        .type(BaseConfirmDialog.DialogType.TWO_BTN)
                        .left(mContext.getString(R.string.cancel))
                        .right(mContext.getString(R.string.ok)).show();
            } else if (choseGreenBean != null) {
                setGreen(choseGreenBean);
            }
        });


        // The field is read when the tap happens, after it has been assigned below, and dismisses
        // the inner dialog that is actually on screen.
        viewEmpty.setOnClickListener(view1 -> dialog.dismiss());
        // Cancelable and cancelled on an outside touch, so Back and taps outside the panel also
        // close it.
        dialog = new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The attributes are read from the shown dialog's window, changed to bottom gravity, width -1
        // (MATCH_PARENT) and height -2 (WRAP_CONTENT), then applied to the window of the dialog
        // that is actually shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        int width = -1;
        int height = -2;
        params.width = width;
        params.height = height;
        // Zero decor padding and a transparent background let the layout sit flush against the
        // full width of the bottom edge.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The inflated view is set after show(), replacing the default alert content of the shown
        // dialog.
        dialog.setContentView(view);
    }

    private void setTabList() {
        // Runs once. On success with at least one tab it takes the first tab's type and category,
        // loads page 1, builds one custom tab per entry and then registers the selection listener.
        greenCurtainTabsList().subscribe(courseResultBean -> {
            GreenTabs greenTabs = handleResultData(courseResultBean);
            List<GreenTab> green_tabList = greenTabs.items;

            // With zero tabs, tabType stays unset, no material request is made and no tabs are
            // built.
            if (green_tabList.size()>0){
                tabType= green_tabList.get(0).tabType;
                categaryId=green_tabList.get(0).id;
                lyGreenDelete.setVisibility(View.VISIBLE);
                // The request is asynchronous, but tabType and categaryId are already set for it
                // because they are assigned just above.
                setmRvTablist();
                mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.tab_line));
                for (int i = 0; i < green_tabList.size(); i++) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(green_tabList.get(i).name));
                }

                // Each tab gets layout_tab as its custom view. holder is reassigned for each tab,
                // and only its text and colour are set.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    tab.setCustomView(R.layout.layout_tab);
                    holder = new ViewHolder(tab.getCustomView());
                    holder.mTabItemName.setText(mTabLayout.getTabAt(i).getText());
                    if (i == 0) {
                        holder.mTabItemName.setSelected(true);//选中状态
                        holder.mTabItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        holder.mTabItemName.setSelected(false);//未选中状态
                        holder.mTabItemName.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));
                    }
                }
                // Tab 0 is selected before the listener is added, so this selection does not start
                // a second request.
                mTabLayout.getTabAt(0).select();
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A switch resets to page 1 and retargets tabType and categaryId by tab
                        // position, which follows the order of the server list. Only the first tab
                        // keeps the delete area; other tabs leave delete mode and hide it, so
                        // delete mode does not carry over.
                        holder = new ViewHolder(tab.getCustomView());
                        holder.mTabItemName.setSelected(true);//选中状态
                        holder.mTabItemName.setTextColor(mContext.getResources().getColor(R.color.black));
                        tabType= green_tabList.get(tab.getPosition()).tabType;
                        categaryId=green_tabList.get(tab.getPosition()).id;
                        pageNo=1;
                        tvGreenDeleteYes.setVisibility(View.GONE);
                        if (tab.getPosition()==0){
                            lyGreenDelete.setVisibility(View.VISIBLE);
                        }else {
                            isDelete=false;
                            if (dialogGreenAdapter != null) {
                                dialogGreenAdapter.updateDelete(isDelete);
                            }
                            tvGreenDeleteYes.setVisibility(View.GONE);
                            lyGreenDelete.setVisibility(View.GONE);
                        }
                        setmRvTablist();
                    }
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // The tab being left returns to the grey text colour.
                        holder = new ViewHolder(tab.getCustomView());
                        holder.mTabItemName.setSelected(false);//未选中状态
                        holder.mTabItemName.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));

                    }
                });
            }
        }, throwable -> {
            // Request or parse failures are only logged and reported; the tab bar stays empty.
            doResultException(throwable.getMessage());
            Log.e(TAG, "setTabList: " + throwable.getMessage());
        });
    }
    /**
     * Wraps the text view inside a tab's custom view. A new holder is built each time a tab's look
     * changes.
     */
    class ViewHolder {
        TextView mTabItemName;

        ViewHolder(View tabView) {
            mTabItemName = tabView.findViewById(R.id.tab_item_textview);
        }
    }
    /**
     * The request runs only on subscribe, and it is composed with the same BaseModel transformer
     * used by every request in this class.
     */
    public Observable<ResultBean<GreenTabs>> greenCurtainTabsList() {
                return  RetrofitManager.getInstance().createReq()
                .greenCurtainTabsList()
                .compose(BaseModel.observableToMain());
    }
    /**
     * Last tab holder built; setTabList and the tab listener both overwrite it.
     */
    ViewHolder holder;
    ImageView dialogGreenOpen;
    private  ConstraintLayout lyGreenDelete;
    private   ImageView ivGreenDelete;
    private   TextView  tvGreenDelete;
    private  SmartRefreshLayout mSwGreen;
    private  RecyclerView rvGreenList;
    private  TextView tvGreenDeleteYes;
    private View viewEmpty;
    private TabLayout mTabLayout;
    public void setmRvTablist(){
        // Fetches the current page for tabType and categaryId and merges it into greenBeanList.
        // For example, on the library tab, page 1 with 20 items gives 21 entries because the blank
        // upload item sits at index 0, and page 2 appends 20 more for 41.
        greenCurtainMaterialList().subscribe(courseResultBean -> {
            GreenBeans greenBeans = handleResultData(courseResultBean);
            if (pageNo>1){
                greenBeanList.addAll(greenBeans.items);
            }else {
                // On page 1 the list is cleared and rebuilt, so positions restart from 0.
                greenBeanList.clear();
                if (tabType.equals("1")) {//背景库页面
                    // The blank entry with an empty materialName is index 0 on the library tab, so
                    // server items start at index 1 there.
                    GreenBean bean = new GreenBean();//添加一个空的item用来添加用户自定义背景
                    bean.materialName = "";
                    greenBeanList.add(bean);
                }
                greenBeanList.addAll(greenBeans.items);
            }
            // Every tab reuses its existing adapter when appending, and builds a new one only for
            // the first page or when none exists.
            if (tabType.equals("1")) {//背景库页面
                if (pageNo>1 && dialogGreenAdapter!=null) {
                    dialogGreenAdapter.updateData(isDelete, greenBeanList);
                } else {
                    setGreenList();
                }
            } else {
                if (pageNo>1){
                    if (dialogGreenLikeAdapter!=null) {
                        dialogGreenLikeAdapter.setData(greenBeanList);
                        // The range starts at the old size. For example, with 20 items and 20 more
                        // appended, the size is 40 and positions 20 to 39 are reported as
                        // inserted.
                        dialogGreenLikeAdapter.notifyItemRangeInserted(greenBeanList.size() - greenBeans.items.size(), greenBeans.items.size());
                        Log.e(TAG, "setmRvTablist: 2222");
                        // After an append the adapter's stored click position is reset.
                        dialogGreenLikeAdapter.resetClick();//重置点击position值
                    }else {
                        setGreenLikeList();
                    }
                }else {
                    setGreenLikeList();

                }
            }

        }, throwable -> {
            doResultException(throwable.getMessage());
            Log.e(TAG, "setmRvTablist: " + throwable.getMessage());
        });
    }
    public void setGreenList(){
        // Builds a new library adapter over greenBeanList with the current delete mode and
        // installs it. Any click position held by the previous adapter is lost.
        Log.e(TAG, "setGreenList: " );
        dialogGreenAdapter=new DialogGreenAdapter(mContext, isDelete, greenBeanList, new DialogGreenAdapter.OnIteBtnClickListener() {
            @Override
            public void clickNegative(GreenBean item) {//点击的item，设置工具类按钮
                // In delete mode a tap only toggles the check mark, so the use button is not armed
                // and the chosen item is unchanged.
                if (!isDelete){
                    tvGreenDeleteYes.setVisibility(View.VISIBLE);
                    tvGreenDeleteYes.setText("立即使用");
                    choseGreenBean=item;
                    setChoose(dialogGreenAdapter);
                }
            }

            @Override
            public void deleteChoseChange(GreenBean item, int pos) {
                // pos indexes greenBeanList directly, including the blank item at 0, so adapter
                // positions and list indices must stay aligned.
                greenBeanList.get(pos).isDeleteChose=item.isDeleteChose;//同步删除选中状态
            }

            @Override
            public void addGreen(View view) {
                new TextConfirmDialog(mContext, (button, dialog) -> {
                    // Without write permission the system request is started and nothing else
                    // happens; this notice is not closed, and the user has to tap again after
                    // granting.
                    if (verifyStoragePermissions()) {
                        int[] size = PhotoUtils.getViewSize(view, mContext);
                        PhotoUtils.start(size[0], size[1],(code, file, resource) -> {
                            // Code 0 means a file was produced and the upload starts. Any other
                            // code clears imgFile, closes the progress dialog and shows the
                            // failure toast.
                            if (code==0) {
                                imgFile = file;
                                if (loadProgressDialog != null) {
                                    if (!loadProgressDialog.isShowing()) {
                                        loadProgressDialog.setMessage("图片上传中");
                                        loadProgressDialog.show();
                                    }
                                }
                                uploadPhoto(imgFile);
                            } else {
                                if (loadProgressDialog != null) {
                                    if (loadProgressDialog.isShowing()) {
                                        loadProgressDialog.dismiss();
                                    }
                                }
                                imgFile = null;
                                ToastUtils.showShort("背景上传失败");
                            }
                        });
                        // The notice is closed right after the picker starts, without waiting for
                        // its result.
                        dialog.closeDialog();
                    }
                }).content(" 为保障绿幕效果\n请勿上传带有过多绿色元素的背景图片")
                        .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                        .single(mContext.getString(R.string.ok)).show();
            }
        });
        rvGreenList.setAdapter(dialogGreenAdapter);
    }
    public void setGreenLikeList(){
        // Built with the current greenCurtainId so the applied material is highlighted from the
        // first bind.
        Log.e(TAG, "setGreenLikeList: ");
        dialogGreenLikeAdapter = new DialogGreenLikeAdapter(mContext,greenCurtainId, greenBeanList, new DialogGreenLikeAdapter.OnItemBtnClickListener() {
            @Override
            public void greenCollect(List<GreenBean> vlist,int position) {
                // vlist and greenBeanList are indexed with the same position, so both must hold
                // the same items in the same order.
                GreenBean item = vlist.get(position);
                // "0" marks a favourite and "1" marks a non-favourite. Unfavouriting sets "1" and
                // favouriting sets "0".
                if (item.isCollect.equals("0")) {//已经收藏
                    new TextConfirmDialog(mContext, (button, dialog) -> {
                        dialog.closeDialog();
                        switch (button) {
                            case BTN_RIGHT:
                                // Local state changes only after the server returns 200. Any other
                                // code shows the server message and leaves the item unchanged.
                                cancelCollection(String.valueOf(item.id)).subscribe(response -> {
                                    if (response.getCode()!=200) {
                                        ToastUtil.makeText(mContext,response.getMsg());
                                        return;
                                    }
                                    greenBeanList.get(position).isCollect = "1";//取消收藏
                                    // Both the adapter data and any visible cell are updated;
                                    // setCollect swaps the heart icon directly when the cell is on
                                    // screen.
                                    dialogGreenLikeAdapter.updateDatePosition(position, greenCurtainId,false);
                                    setCollect(dialogGreenLikeAdapter,position,false);
                                    if ("2".equals(tabType)) {
                                        Log.e(TAG, "greenCollect: 当前处于收藏页面");
                                        // Notifications come before the list removal. For example,
                                        // removing position 3 from 10 items reports a removal at 3
                                        // and a change for the 7 items from 3 on.
                                        dialogGreenLikeAdapter.notifyItemRemoved(position);
                                        dialogGreenLikeAdapter.notifyItemRangeChanged(position, greenBeanList.size() - position);
                                        greenBeanList.remove(position);
                                    }
                                }, throwable -> doResultException(throwable.getMessage()));
                                break;
                        }
                    }).content("是否取消收藏？")
                            .type(BaseConfirmDialog.DialogType.TWO_BTN)
                            .left(mContext.getString(R.string.cancel))
                            .right(mContext.getString(R.string.ok)).show();
                } else {
                    addCollectInfo(String.valueOf(item.id)).subscribe(response -> {
                                if (response.getCode()!=200) {
                                    ToastUtil.makeText(mContext,response.getMsg());
                                    return;
                                }
                                greenBeanList.get(position).isCollect = "0";
                                dialogGreenLikeAdapter.updateDatePosition(position, greenCurtainId,true);
                                setCollect(dialogGreenLikeAdapter,position,true);
                            }, throwable -> doResultException(throwable.getMessage()));
                }
            }

            @Override
            public void clickNegative(GreenBean item) {
                // This adapter has no delete mode, so a tap always arms the use button.
                tvGreenDeleteYes.setVisibility(View.VISIBLE);
                tvGreenDeleteYes.setText("立即使用");
                choseGreenBean=item;
                setChoose(dialogGreenLikeAdapter);
            }
        });
        rvGreenList.setAdapter(dialogGreenLikeAdapter);
    }
    public void setGreen(GreenBean item){
        // Only the right button passes the item and the current tabType to the host. The highlight
        // is not changed here; the host must call openGreenCurtainSuccess after the item is
        // applied.
        new TextConfirmDialog(mContext, (button, dialog) -> {
            switch (button) {
                case BTN_RIGHT:
                    onItemBtnClickListener.clickGreen(item,tabType);
                    dialog.closeDialog();
                    break;
                case BTN_LEFT:
                    dialog.closeDialog();
                    break;
            }
        }).content("设置绿幕？")
                .type(BaseConfirmDialog.DialogType.TWO_BTN)
                .left(mContext.getString(R.string.cancel))
                .right(mContext.getString(R.string.ok)).show();
    }
    public Observable<ResultBean<GreenBeans>> greenCurtainMaterialList() {
        // Reads tabType, xnzbId, categaryId and pageNo at call time, so they must be set before
        // this is called. The page size is fixed at 20.
        return  RetrofitManager.getInstance().createReq()
                .greenCurtainMaterialList(tabType,String.valueOf(xnzbId),categaryId,pageNo,20)
                .compose(BaseModel.observableToMain());
    }

    public void uploadPhoto(File file) {
        // Works in two steps: the file upload, then registering the first returned imgUrl as a
        // user background, then a reload. The progress dialog is closed after the first step in
        // every outcome.
        uploadPhotoS(file).subscribe(response -> {
            if (response.getCode()==200){
                if (loadProgressDialog != null) {
                    if (loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }
                }
               // Only the first uploaded item's URL is registered.
               iredXnzbGreenCurtain_addUploadInfo(response.getData().items.get(0).imgUrl).subscribe(courseResultBean -> {
                    // The reload restarts from page 1, which replaces the list.
                    pageNo=1;
                 setmRvTablist();
                    ToastUtils.showShort("上传成功");
                },throwable -> {
                   doResultException(throwable.getMessage());
                   Log.e(TAG, "uploadPhoto: " + throwable.getMessage());
               });
            }else {
                if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                    loadProgressDialog.dismiss();
                }
                ToastUtils.showShort(response.msg);
            }

        }, throwable -> {
            if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                loadProgressDialog.dismiss();
            }
            doResultException(throwable.getMessage());
        });
    }
    //选中背景打开成功后刷新列表的选中状态
    public void  openGreenCurtainSuccess(){
        // choseGreenBean must be non-null. After the stored id is updated, only the adapter of the
        // current tab type is refreshed.
        greenCurtainId=choseGreenBean.id;
        Log.e(TAG, "openGreenCurtainSuccess: " );
        if (tabType.equals("1")) {
            if (dialogGreenAdapter != null) {
                dialogGreenAdapter.updateData(greenBeanList, greenCurtainId);
            }
        }else {
            if (dialogGreenLikeAdapter != null) {
                dialogGreenLikeAdapter.updateData(greenBeanList, greenCurtainId);
            }
        }

    }
    public void deleteBatchList(List<GreenBean> greenBeanList){
        // The parameter hides the field of the same name; it is called with that field. Ids of
        // checked items are collected in list order.
        List<String> idList=new ArrayList<>();
        for (int i=0;i<greenBeanList.size();i++){
            GreenBean greenBean = greenBeanList.get(i);
            if (greenBean.isDeleteChose){
                idList.add(String.valueOf(greenBean.id));
            }
        }
        // With nothing checked, a toast is shown and no request is sent.
        if (idList.size()>0){
            deleteBatch(idList).subscribe(response -> {
                // On 200, page 1 is reloaded and the library adapter is told to drop the deleted
                // ids.
                if (response.getCode()==200){
                    pageNo=1;
                    setmRvTablist();
                    dialogGreenAdapter.deleteBackground(idList);
                    ToastUtil.makeText(mContext,"删除成功");
                }else {
                    ToastUtil.makeText(mContext,response.getMsg());
                }
            }, throwable -> ToastUtil.makeText(mContext,throwable.getLocalizedMessage()));
        }else {
            ToastUtil.makeText(mContext,"请选择要删除的绿幕");
        }
    }
    public Observable<ResultBean> deleteBatch(List<String> idList){
        // The body is built from a map holding the single key idList.
        HashMap<String, Object> map = new HashMap<>();
        map.put("idList", idList);
        RequestBody body =  RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq().iredXnzbGreenCurtain_deleteBatch(body)
                .compose(BaseModel.observableToMain());
    }
    public Observable<ResultBean<PhotoBean>> uploadPhotoS(File file) {
        // The file is sent as a multipart part named "file" with its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitManager.getInstance().createReq()
                .uploadPhoto(body)
                .compose(BaseModel.observableToMain());
    }
    //上传用户自己的背景
    public Observable<ResultBean> iredXnzbGreenCurtain_addUploadInfo(String materialUrl){
        return RetrofitManager.getInstance().createReq()
                .iredXnzbGreenCurtain_addUploadInfo(materialUrl)
                .compose(BaseModel.observableToMain());
    }
    /**
     * Marks a material as a favourite; the id is sent as a string.
     */
    public Observable<ResultBean> addCollectInfo(String materialId) {
        return RetrofitManager.getInstance().createReq()
                .addCollectInfo(materialId)
                .compose(BaseModel.observableToMain());
    }
    public Observable<ResultBean> cancelCollection(String materialId) {
        return RetrofitManager.getInstance().createReq()
                .cancelCollection(materialId)
                .compose(BaseModel.observableToMain());
    }
    /**
     * Returns the data only for code 200. Any other code toasts a non-empty message and returns
     * null, and a 200 response with no data also returns null.
     */
    public static <T> T handleResultData(ResultBean<T> resultBean) {
        if (resultBean.getCode() == 200) {
            if (resultBean.getData() == null) {
                return null;
            }
            return resultBean.getData();
        } else{
            if (resultBean.getMsg() != null && !resultBean.msg.isEmpty()){
                ToastUtils.showShort(resultBean.getMsg());
            }
            return null;
        }
    }
    /**
     * Returns true when write permission is already granted, and also when the check throws.
     * Otherwise it starts the system request and returns false without waiting for the user's
     * answer.
     */
    public  boolean verifyStoragePermissions() {
        try {
            int permission = ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Logs the message. Only debug builds show a toast, and that toast shows a fixed timeout text
     * whatever the error was.
     */
    public void doResultException(String errorMsg){
        LogUtils.Companion.err(errorMsg);
        Log.d(TAG, "doResultException: " + errorMsg);
        if(BuildConfig.DEBUG) ToastUtils.showLong("网络请求超时");
    }

    //设置点击的点
    public  void setChoose(RecyclerView.Adapter dialogGreenAdapter){
        // Repaints the highlight on visible cells. The tapped position gets a red stroke if it is
        // the applied material and a black one otherwise; the previous position gets red if
        // applied and no background otherwise. Cells not on screen are rebound instead. If the
        // same unapplied item is tapped twice, the second pass clears its background.
        GridLayoutManager layoutManager=(GridLayoutManager)rvGreenList.getLayoutManager();
        int lastPosition=-1;
        int position=-1;
        // Only these two adapter types are handled; any other adapter returns without changes.
        if (dialogGreenAdapter instanceof DialogGreenAdapter){
            lastPosition=((DialogGreenAdapter) dialogGreenAdapter).getLastClickPosition();
            position=((DialogGreenAdapter) dialogGreenAdapter).getPosition();
        }else if (dialogGreenAdapter instanceof DialogGreenLikeAdapter){
            lastPosition=((DialogGreenLikeAdapter) dialogGreenAdapter).getLastClickPosition();
            position=((DialogGreenLikeAdapter) dialogGreenAdapter).getPosition();
        }else {
            return;
        }
        // -1 means the adapter reported no position, so that cell is skipped.
        if (position!=-1) {
            //获取点击的条目view
            View view=layoutManager.findViewByPosition(position);
            Log.e(TAG,"setChoose: position="+position+"view="+view);
            //判断是不是可是见的条目
            if (view!=null){
                //获取到该条目，并设置选中该条目，用到的方法：getChildViewHolder(@NonNull View view)
                RecyclerView.ViewHolder childViewHolder = rvGreenList.getChildViewHolder(view);
                if (childViewHolder instanceof DialogGreenAdapter.Holder){
                    DialogGreenAdapter.Holder adapterHolder= (DialogGreenAdapter.Holder) childViewHolder;
                    // position indexes greenBeanList, the list the adapter shows.
                    if ((greenCurtainId==greenBeanList.get(position).id)){
                        adapterHolder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    }else {
                        adapterHolder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1);
                        Log.e(TAG, "111111111111111111");
                    }
                }else if (childViewHolder instanceof DialogGreenLikeAdapter.Holder){
                    DialogGreenLikeAdapter.Holder adapterHolder= (DialogGreenLikeAdapter.Holder) childViewHolder;
                    if ((greenCurtainId==greenBeanList.get(position).id)){
                        adapterHolder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    }else {
                        adapterHolder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_black_stroke_1);
                        Log.e(TAG, "222222222222222222");
                    }
                }
            }else{//如果没有找到，则刷新这条
                // The cell is off screen, so it is rebound from the data.
                dialogGreenAdapter.notifyItemChanged(position);
                Log.e(TAG, "setChoose: "+greenBeanList.get(position).isChose);
            }

        }

        if (lastPosition!=-1){
            //获取点击的条目view
            View view=layoutManager.findViewByPosition(lastPosition);
            Log.e(TAG,"setChoose:lastposotion ="+lastPosition+"view="+view);
            if (view!=null){
                //获取到该条目 getChildViewHolder(@NonNull View view)
                RecyclerView.ViewHolder childViewHolder = rvGreenList.getChildViewHolder(view);
                if (childViewHolder instanceof DialogGreenAdapter.Holder){
                    DialogGreenAdapter.Holder adapterHolder= (DialogGreenAdapter.Holder) childViewHolder;

                    if ((greenCurtainId==greenBeanList.get(lastPosition).id)) {
                        adapterHolder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    }else {
                        adapterHolder.ivItemGreen.setBackground(null);
                    }
                }else if (childViewHolder instanceof DialogGreenLikeAdapter.Holder){
                    DialogGreenLikeAdapter.Holder adapterHolder= (DialogGreenLikeAdapter.Holder) childViewHolder;
                    Log.e(TAG, "setChoose: greenCurtainId = " + greenCurtainId);
                    if ((greenCurtainId==greenBeanList.get(lastPosition).id)) {
                        adapterHolder.ivItemGreen.setBackgroundResource(R.drawable.bg_radius_red_stroke_1);
                    }else {
                        adapterHolder.ivItemGreen.setBackground(null);
                    }
                }

            }else{//如果没有找到，则刷新这条
                dialogGreenAdapter.notifyItemChanged(lastPosition);
                Log.e(TAG, "setChoose: "+greenBeanList.get(lastPosition).isChose);
            }

        }
        // The current position is stored after repainting so the next tap can clear this cell.
        if(dialogGreenAdapter instanceof DialogGreenAdapter) {
            ((DialogGreenAdapter) dialogGreenAdapter).setLastClickPosition(position);
        }else if (dialogGreenAdapter instanceof DialogGreenLikeAdapter){
            ((DialogGreenLikeAdapter) dialogGreenAdapter).setLastClickPosition(position);
        }
    }
    //收藏
    public  void setCollect(RecyclerView.Adapter dialogGreenAdapter,int position,boolean isCollect){
        // Swaps the heart icon on the visible cell at position: green_like when isCollect is true,
        // green_unlike otherwise. An off-screen cell is rebound instead.
        GridLayoutManager layoutManager=(GridLayoutManager)rvGreenList.getLayoutManager();
        if (position!=-1) {
            //获取点击的条目view
            View view=layoutManager.findViewByPosition(position);
            Log.e(TAG,"setChoose: position="+position+"view="+view);
            //判断是不是可是见的条目
            if (view!=null){
                //获取到该条目，并设置选中该条目，用到的方法：getChildViewHolder(@NonNull View view)
                RecyclerView.ViewHolder childViewHolder = rvGreenList.getChildViewHolder(view);
                if (childViewHolder instanceof DialogGreenAdapter.Holder){
                    DialogGreenAdapter.Holder adapterHolder= (DialogGreenAdapter.Holder) childViewHolder;
                    if (isCollect) {
                        adapterHolder.ivItemGreenChose.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.green_like));
                    }else {
                        adapterHolder.ivItemGreenChose.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.green_unlike));
                    }
                }else if (childViewHolder instanceof DialogGreenLikeAdapter.Holder){
                    DialogGreenLikeAdapter.Holder adapterHolder= (DialogGreenLikeAdapter.Holder) childViewHolder;
                    if (isCollect) {
                        adapterHolder.ivItemGreenChose.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.green_like));
                    }else {
                        adapterHolder.ivItemGreenChose.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.green_unlike));
                    }
                }
            }else{//如果没有找到，则刷新这条
                // The cell is off screen, so the adapter rebinds it from the updated list.
                dialogGreenAdapter.notifyItemChanged(position);
            }
        }

    }
}
