/*
 * Shows the signed-in user's own live sessions in a paged, pull-to-refresh list and routes row
 * actions to edit, start, replay, enter or delete a session. Every request goes through
 * RetrofitManager, is composed with BaseModel.observableToMain() and has its subscription handed
 * to bindReq2LifeCycler. getMyLiveList feeds the shared list field and the adapter: page 1
 * rebuilds both and later pages append, while onResume, pull-to-refresh and the empty-state view
 * all restart at page 1. The adapter callbacks fetch the room again before acting. Deletion runs a
 * confirm dialog, then deleItem, then onCancelFollowSuccess to drop the row. reLogin refreshes the
 * cached profile so the remaining-time label can be redrawn.
 */
package com.ixmevik.student.mvp.live;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.CallService;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.AdvanceRoomInfo;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.IRedRoomInfos;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.ShopBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.CourseTableListActivity;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.rooms.adapter.MyLiveListAdapter;
import com.ixmevik.student.mvp.shop.AddShopActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.TextConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The layout comes from getLayout. initView wires views and listeners, and initData is empty, so
 * the list first loads in onResume.
 */
public class MyLiveActivity extends BaseGActivity {

    private SmartRefreshLayout mSwLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIvStartLive;
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private TextView mTvLiveChangetime;
    private LinearLayout mIncludeNoContent;
    private TextView mBtnRetry;
    private MyLiveListAdapter mAdapter;//RecyclerView的适配器
    private int mPage = 1;//默认的起始页
    private static int PAGE_COUNT = 10;
    private TextView mTvLiveLasttime;
    private LinearLayout includeNoContent;
    /**
     * Backing list for the adapter. Page 1 swaps in the response's list and later pages add to it,
     * so it holds every row fetched since the last page-1 load.
     */
    List<IRedRoomInfo> IRedRoomInfos= new ArrayList<>();
    /**
     * Used by the start-live button's handler. The adapter callbacks use their own field of the
     * same name.
     */
    Intent intent;
    /**
     * Each use checks it for null and for its showing state before showing or dismissing it, so
     * without a dialog these steps are skipped.
     */
    LoadProgressDialog loadProgressDialog;

    /**
     * Looks up the views, then attaches the listeners. It starts no request itself.
     */
    @Override
    public void initView() {
        mSwLayout = (SmartRefreshLayout) findViewById(R.id.sw_layout);
        mTvLiveLasttime = findViewById(R.id.tv_live_lasttime);
        mRecyclerView = findViewById(R.id.recyclerView);
        mIvStartLive = findViewById(R.id.iv_start_live);
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        includeNoContent = findViewById(R.id.include_no_content);
        mTvLiveChangetime = findViewById(R.id.tv_live_changetime);
        mIncludeNoContent = findViewById(R.id.include_no_content);
        mBtnRetry = findViewById(R.id.btn_retry);
        // The change-time label opens ChangeHourListActivity without passing any extras.
        mTvLiveChangetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyLiveActivity.this, ChangeHourListActivity.class);
                startActivity(intent);
            }
        });

        // The right title icon is hidden here, although a click listener for it is attached
        // further down.
        mIvTitleRight.setVisibility(View.GONE);
        mIdTitle.setText("我的实训");
        //返回监听
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwLayout.setRefreshFooter(new ClassicsFooter(this));
        // Reloads page 1 and the profile together. finishRefresh(true) closes the header at once,
        // so the list changes later, whenever the response arrives.
        mSwLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                //刷新时,页码置为1,然后请求列表数据,
                mPage = 1;
                getMyLiveList(mPage);
                reLogin();
                refreshLayout.finishRefresh(true);
            }
        });
        mSwLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多会先自增一的页数,否则直接请求会得到与刚刚一样的结果,
                mPage++;
                getMyLiveList(mPage);
                // The footer closes after a fixed 2000 ms delay, not when the page response lands.
                refreshlayout.finishLoadMore(2000);
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        //实训计划
        mIvTitleRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyLiveActivity.this, CourseTableListActivity.class);
                startActivity(intent);
            }
        });
        //设置直播时长
        mTvLiveLasttime.setText("当前可用直播时长："+ DateUtils.GetMinutes(ProfileManager.getInstance().getUserInfo().remainTime));

        mIvStartLive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The shop query picks the target screen. With no shop data the user goes to
                // AddShopActivity; otherwise to LiveAdvanceActivity with LIVEFROM "video". A
                // failed request goes to doResultException instead.
                bindReq2LifeCycler(iredEcShopqueryByUser().subscribe(courseResultBean -> {
                    if (courseResultBean.data == null) {
                        intent = new Intent(MyLiveActivity.this, AddShopActivity.class);
                        startActivity(intent);
                    } else {

                        intent = new Intent(MyLiveActivity.this, LiveAdvanceActivity.class);
                        intent.putExtra("LIVEFROM", "video");
                        startActivity(intent);
                    }
                }, throwable -> {
                    doResultException(throwable.getMessage());
                }));
            }
        });
        // Tapping the empty-state view retries from page 1.
        includeNoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 1;
                getMyLiveList(mPage);
            }
        });

    }


    /**
     * 获取用户下拥有的店铺
     */
    public Observable<ResultBean<ShopBean>> iredEcShopqueryByUser() {
        // The request is cold: nothing is sent until the start-live handler subscribes to it.
        return RetrofitManager.getInstance().createReq().iredEcShopqueryByUser().compose(BaseModel.observableToMain());
    }

    /**
     * 重新登陆
     */
    public void reLogin() {
        // Skipped when no token is stored, so a signed-out user makes no auto-login call.
        if (!TextUtils.isEmpty(ProfileManager.getInstance().getToken())) {
            bindReq2LifeCycler(reLogins().subscribe(response -> {
                        UserInfo userInfo = handleResultData(response);
                        // The profile is replaced only when the response carries a user with a
                        // non-empty userId. ProfileManager.login then stores the data, and only
                        // its success path redraws the remaining-time label. Failures reported by
                        // login are ignored.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
                            ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    //设置直播时长
                                    mTvLiveLasttime.setText("当前可用直播时长："+ DateUtils.GetMinutes(ProfileManager.getInstance().getUserInfo().remainTime));
                                }
                                @Override
                                public void onFailed(int code, String msg) {

                                }
                            });
                        }
                    },
                    throwable -> {
                        doResultException(throwable.getMessage());
                    }));
        }

    }

    /**
     * Auto-login request; reLogin is its only caller here.
     */
    public Observable<ResultBean<UserInfo>> reLogins() {
        return RetrofitManager.getInstance().createReq().autoLogin().compose(BaseModel.observableToMain());
    }
    /**
     * Empty, so loading waits for onResume.
     */
    @Override
    protected void initData(){

    }
    /**
     * 获取我的直播列表
     *
     * @param page 页码
     */
    public void getMyLiveList(int page) {
        if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
            loadProgressDialog.setMessage("删除中");
            loadProgressDialog.show();
        }

        // With no cached user the method does nothing and the list keeps its previous rows.
        // CallService.start runs before every list request.
        if(ProfileManager.getInstance().getUserInfo() != null){
            CallService.start(this);

            // Each page asks for 20 rows.
            Observable<ResultBean<IRedRoomInfos>> observable = getMyLiveLists(page, 20);

            bindReq2LifeCycler(observable.subscribe(response -> {
                IRedRoomInfos iRedRoomInfos = handleResultData(response);
                // The branch reads the page argument this request was made for. Any
                // later page appends to the shared list and updates the current adapter. Page 1
                // replaces the list and builds a fresh adapter.
                if (page > 1) {
                    // Adds to the same list object the adapter was built with on page 1, then
                    // passes it back through updateData. The empty-state view is left unchanged on
                    // these pages.
                    IRedRoomInfos.addAll(iRedRoomInfos.rooms);
                    mAdapter.updateData(IRedRoomInfos);
                } else {
                    // The empty-state view is decided only on page 1. It is shown when the
                    // response is null or has no rooms.
                    if (iRedRoomInfos != null && iRedRoomInfos.rooms.size()>= 1) {
                        includeNoContent.setVisibility(View.GONE);
                    } else {
                        includeNoContent.setVisibility(View.VISIBLE);
                    }

                    IRedRoomInfos.clear();
                    // From here the field is the response's own rooms list (or an empty one when no
                    // data came), and later pages append
                    // into it. The clear() above empties the previous list, which the previous
                    // adapter was still holding.
                    IRedRoomInfos = iRedRoomInfos != null ? iRedRoomInfos.rooms : new ArrayList<>();
                    // A new adapter is built on every page-1 load. Its click, next and dele
                    // callbacks decide what each row action does.
                    mAdapter = new MyLiveListAdapter(this, IRedRoomInfos, false, R.layout.view_mylive_item, new MyLiveListAdapter.AlertDialogBtnClickListener() {
                        // Inside every callback below, this field shadows the activity's intent
                        // field.
                        Intent intent;
                        @Override
                        public void click(com.ixmevik.student.beans.IRedRoomInfo IRedRoomInfo) {

                            // Copies the row's fields into an AdvanceRoomInfo and opens
                            // LiveAdvanceActivity with LIVEFROM "my_live". The next callback makes
                            // the same copy for flag "3".
                            intent = new Intent(MyLiveActivity.this, LiveAdvanceActivity.class);
                            intent.putExtra("LIVEFROM", "my_live");
                            AdvanceRoomInfo advanceRoomInfo = new AdvanceRoomInfo();
                            advanceRoomInfo.id = IRedRoomInfo.id;
                            advanceRoomInfo.title = IRedRoomInfo.title;
                            advanceRoomInfo.announce = IRedRoomInfo.announce;
                            advanceRoomInfo.cover = IRedRoomInfo.cover;
                            advanceRoomInfo.noticeTime = IRedRoomInfo.noticeTime;
                            advanceRoomInfo.xnzbDuration = IRedRoomInfo.xnzbDuration;
                            advanceRoomInfo.shortClipUrl = IRedRoomInfo.shortClipUrl;
                            advanceRoomInfo.fileId = IRedRoomInfo.fileId;
                            advanceRoomInfo.columnId = IRedRoomInfo.columnId;
                            advanceRoomInfo.columnName = IRedRoomInfo.columnName;
                            advanceRoomInfo.goodsAppList = IRedRoomInfo.goodsAppList;

                            intent.putExtra("RoomInfo", advanceRoomInfo);
                            startActivity(intent);
                        }

                        @Override
                        public void next(IRedRoomInfo roomInfo) {
                            // Holds the parsed duration. A captured local must be effectively
                            // final, so the lambda below sets the value through this holder.
                            AtomicInteger xnzbDuration = new AtomicInteger();
                            roomInfo.setExamine(false);

                                // Fetches the room again, but only the response code is read.
                                // Every branch below acts on the row object taken from the list.
                                bindReq2LifeCycler(RetrofitManager.getInstance().createReq().getSingleRoomInfo(roomInfo.id)
                                        .compose(BaseModel.observableToMain())
                                        .subscribe(response -> {
                                            // A non-200 code does nothing and shows no message.
                                            if (response.getCode() == 200) {

                                                //0预告1正在播放2回放3草稿
                                                if (roomInfo.noticeFlg.equals("0")) {
                                                    // Integer.parseInt throws for a non-numeric
                                                    // duration. RxJava then passes that exception to the
                                                    // error consumer below, which shows the load-failure
                                                    // toast.
                                                    xnzbDuration.set(Integer.parseInt(roomInfo.xnzbDuration));

                                                    // A flag "0" row with a duration of 0 or less does
                                                    // nothing.
                                                    if (xnzbDuration.get() > 0) {
                                                        // Needs a remainTime of at least 60 per duration
                                                        // unit. For example, a duration of 30 needs 1800: a
                                                        // remainTime of 1500 shows the shortage toast, while
                                                        // 1800 opens the confirm dialog.
                                                        if (ProfileManager.getInstance().getUserInfo().remainTime >= Integer.parseInt(roomInfo.xnzbDuration) * 60) {
                                                            // Only the right button starts the anchor screen,
                                                            // passing false and the list row. The left button
                                                            // just closes the dialog.
                                                            new TextConfirmDialog(MyLiveActivity.this, (item, item1) -> {
                                                                item1.closeDialog();
                                                                switch (item) {
                                                                    case BTN_RIGHT:
                                                                        if (roomInfo != null) {
                                                                            roomInfo.setExamine(false);
                                                                            NewAnchorActivity.start(MyLiveActivity.this, false, roomInfo);
                                                                        }
                                                                        break;
                                                                }
                                                            }).content("是否要开始直播？")
                                                                    .type(BaseConfirmDialog.DialogType.TWO_BTN)
                                                                    .left(getString(R.string.cancel))
                                                                    .right(getString(R.string.ok))
                                                                    .show();
                                                        } else {
                                                            ToastUtil.makeText(MyLiveActivity.this, "您的剩余直播时间不足");
                                                        }
                                                    }

                                                } else if (roomInfo.noticeFlg.equals("3")) {
                                                    // Draft rows (flag "3") take the same editor path as
                                                    // click, using the callback's own intent field.
                                                    intent = new Intent(MyLiveActivity.this, LiveAdvanceActivity.class);
                                                    intent.putExtra("LIVEFROM", "my_live");
                                                    AdvanceRoomInfo advanceRoomInfo = new AdvanceRoomInfo();
                                                    advanceRoomInfo.id = roomInfo.id;
                                                    advanceRoomInfo.title = roomInfo.title;
                                                    advanceRoomInfo.announce = roomInfo.announce;
                                                    advanceRoomInfo.cover = roomInfo.cover;
                                                    advanceRoomInfo.noticeTime = roomInfo.noticeTime;
                                                    advanceRoomInfo.xnzbDuration = roomInfo.xnzbDuration;
                                                    advanceRoomInfo.shortClipUrl = roomInfo.shortClipUrl;
                                                    advanceRoomInfo.fileId = roomInfo.fileId;
                                                    advanceRoomInfo.columnId = roomInfo.columnId;
                                                    advanceRoomInfo.columnName = roomInfo.columnName;
                                                    advanceRoomInfo.goodsAppList = roomInfo.goodsAppList;

                                                    intent.putExtra("RoomInfo", advanceRoomInfo);
                                                    startActivity(intent);
                                                } else if (roomInfo.noticeFlg.equals("2")) {
                                                    // Flag "2" plays playbackUrl in VedioActivity, with
                                                    // the title as its name. A null or empty URL shows a
                                                    // please-wait toast instead.
                                                    if (roomInfo.playbackUrl != null && !roomInfo.playbackUrl.isEmpty()) {
                                                        intent = new Intent(MyLiveActivity.this, VedioActivity.class);
                                                        intent.putExtra("setUrl", roomInfo.playbackUrl);
                                                        intent.putExtra("name", roomInfo.title);
                                                        startActivity(intent);
                                                    } else {
                                                        ToastUtil.makeText(MyLiveActivity.this, "回放生成中，请稍后");
                                                    }
                                                } else if (roomInfo.noticeFlg.equals("1")) {
                                                    // For flag "1", a row with a stream URL is entered
                                                    // only when anchorId matches the current user id;
                                                    // otherwise nothing happens. A row with no stream
                                                    // URL is entered for any user. Both paths load the
                                                    // room again through loadSingleData.
                                                    if (roomInfo.xnzbAppStreamUrl != null && !roomInfo.xnzbAppStreamUrl.isEmpty()) {
                                                        if (roomInfo.anchorId.equals(ProfileManager.getInstance().getUserId())) {
                                                            //自己开始的直播
                                                            if (roomInfo != null) {
                                                                loadSingleData(roomInfo.id);
                                                            }
                                                        }
                                                    } else {
                                                        if (roomInfo != null) {
                                                            loadSingleData(roomInfo.id);
                                                        }
                                                    }
                                                }

                                            }
                                        }, throwable -> {
                                            // Network errors and exceptions thrown in the success
                                            // consumer both end up here.
                                            ToastUtil.makeText(MyLiveActivity.this, "加载信息失败");
                                        }));

                        }

                        @Override
                        public void dele(IRedRoomInfo roomInfo) {
                            // Only the right button deletes: it shows the progress dialog when one
                            // exists, then calls deleItem. The left button just closes the dialog.
                            new TextConfirmDialog(MyLiveActivity.this, new Callback2<BaseConfirmDialog.BtnClickType, BaseConfirmDialog>() {
                                @Override
                                public void run(BaseConfirmDialog.BtnClickType item, BaseConfirmDialog item1) {
                                    item1.closeDialog();
                                    switch (item) {
                                        case BTN_RIGHT:
                                            if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
                                                loadProgressDialog.setMessage("删除中");
                                                loadProgressDialog.show();
                                            }
                                            if (roomInfo != null) {
                                                deleItem(roomInfo);
                                            }
                                            break;
                                    }
                                }
                            })
                                    .content("是否要删除改直播预告？")
                                    .type(BaseConfirmDialog.DialogType.TWO_BTN)
                                    .left(getString(R.string.cancel))
                                    .right(getString(R.string.ok))
                                    .show();
                        }
                    });

                    mRecyclerView.setAdapter(mAdapter);//给RecyclerView填充适配器
                    mAdapter.notifyDataSetChanged();//刷新重新加载的数据

                    // Only page-1 responses dismiss the progress dialog here; later pages leave it
                    // as it is.
                    if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }
                }

            }, throwable -> {
                doResultException(throwable.getMessage());
            }));
        }
    }

    /**
     * Gets the room's current data and, on code 200, opens it through gotoRoom. A failed request
     * shows the retry toast, and a non-200 code does nothing. No request is made without a cached
     * user.
     */
    public void loadSingleData(int roomId) {

        if(ProfileManager.getInstance().getUserInfo() != null){
            bindReq2LifeCycler(RetrofitManager.getInstance().createReq().getSingleRoomInfo(roomId)
                    .compose(BaseModel.observableToMain())
                    .subscribe(response -> {
                        if (response.getCode() == 200) {

                            IRedRoomInfo mRoomInfo = response.getData();
                            gotoRoom(mRoomInfo);
                        }
                    }, throwable -> {
                        showRoomError();
                    }));
        }

    }

    /**
     * Opens the anchor screen with true and the freshly fetched room, unlike the flag "0" path,
     * which passes false and the list row.
     */
    public void gotoRoom(IRedRoomInfo mRoomInfo) {
        //直播间
        mRoomInfo.setExamine(false);
        NewAnchorActivity.start(MyLiveActivity.this, true, mRoomInfo);
    }
    public void showRoomError() {
        ToastUtil.makeText(MyLiveActivity.this, "获取信息失败,请重试");
    }

    public void deleItem(IRedRoomInfo IRedRoomInfo){
        // Only the error consumer logs a failure. Only a response with code 200 is treated as
        // success and removes the row; any other code closes the progress dialog and shows the
        // server message.
        bindReq2LifeCycler(dele(IRedRoomInfo.id).subscribe(
                resultBean -> {
                    if (resultBean.getCode() == 200) {
                        onCancelFollowSuccess(IRedRoomInfo);
                    } else {
                        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                            loadProgressDialog.dismiss();
                        }
                        ToastUtil.makeText(this, resultBean.getMsg());
                    }
                },throwable -> {
                    LogUtils.e("throwable:" + throwable.getMessage());
                }
        ));
    }

    // 删除成功，从列表中移除
    public void onCancelFollowSuccess(IRedRoomInfo IRedRoomInfo) {
        // After the removal, the empty-state view follows the adapter's count: removing the last
        // row shows it, and any remaining row hides it.
        mAdapter.removeItem(IRedRoomInfo);
        if (mAdapter.getItemCount() == 0) {
            includeNoContent.setVisibility(View.VISIBLE);
        } else {
            includeNoContent.setVisibility(View.GONE);
        }
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        ToastUtil.makeText(this,"删除成功~");
    }

    public Observable<ResultBean<IRedRoomInfos>> getMyLiveLists(int page, int limit) {
        // Builds the paged list request; getMyLiveList always passes a limit of 20.
        return RetrofitManager.getInstance().createReq().getMyLiveList(page, limit).compose(BaseModel.observableToMain());
    }

    public Observable<ResultBean> dele(int liveId) {
        // Delete request for one session by its id. deleItem reads the code from its result.
        return RetrofitManager.getInstance().createReq().iredXnzb_delete(liveId).compose(BaseModel.observableToMain());
    }
    @Override
    protected int getLayout()
    {
        // The layout holding every view looked up in initView.
        return R.layout.my_live_list_layout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart ---> ExamineMainActivity");
    }
    /**
     * The list first loads here, because neither initView nor initData starts a fetch. This also
     * reloads the list and the profile after returning from any screen opened from this one.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        //请求最新的数据,所以清空page,然后重新加载
        mPage = 1;
        reLogin();
        getMyLiveList(mPage);
        LogUtils.e("onResume ---> ExamineMainActivity");
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
