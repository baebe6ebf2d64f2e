/*
 * Shows live rooms in a two-column grid with pull-to-refresh and load-more paging. A tapped room
 * leads to a short clip, to the audience view, or back into the user's own broadcast as anchor.
 * getRoomList fetches one page and hands it to refreshRoomList, which replaces the list and
 * rebuilds the adapter for page 1, or appends to the list for later pages. mPage tracks the newest
 * requested page: it moves forward before a load-more request and steps back when that page fails
 * or comes back empty. The list reloads from page 1 on resume, when the fragment is shown again,
 * on pull-to-refresh and after the error dialog is dismissed.
 */
package com.ixmevik.student.mvp.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.draberex.permission.EPCallback;
import cn.draberex.permission.EPManager;

import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.IRedRoomInfos;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.fragment.BaseGkxFragment;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.mvp.live.audience.live.LiveDetailActivity;
import com.ixmevik.student.mvp.live.green.UtilsKt;
import com.ixmevik.student.mvp.rooms.adapter.RoomListAdapter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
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

/**
 * @描述: 直播广场
 */
public class LiveSquareFragments extends BaseGkxFragment {
  private RecyclerView mRecyclerRoomList;
  private SmartRefreshLayout mSwLayout;
  private LinearLayout mNoContentView;
  /**
   * The last page requested; starts at 1 and is kept in step with the load-more footer by
   * getRoomList.
   */
  private int mPage = 1;
  /**
   * The signed-in user's ID, compared with each room's anchorId to choose between anchor entry and
   * audience entry.
   */
  private String mSelfUserId;
  private RoomListAdapter mRoomListViewAdapter;
  private RelativeLayout mRootView;
  /**
   * Created on first use by showErrorAndQuit and reused after that.
   */
  public TextConfirmDialog mDialogError;



  @Override
  public void onResume() {
    super.onResume();
    UtilsKt.imLogin();
    // Each return to the foreground restarts paging, so pages appended earlier are dropped when
    // the next page-1 result arrives.
    mPage = 1;
    getRoomList(1);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reloads only when the fragment becomes visible; hiding it sends no request.
    if (!hidden) {
      mPage = 1;
      getRoomList(1);
    }

  }

  public void loadSingleData(int roomid) {
    // Skipped entirely when no user info is loaded, and no feedback is shown in that case.
    if (ProfileManager.getInstance().getUserInfo() != null) {
      RetrofitManager.getInstance().createReq().getSingleRoomInfo(roomid).compose(BaseModel.observableToMain()).subscribe(response -> {
        // A code other than 200 and a request error both end in the same retry toast.
        if (response.getCode() == 200) {
          IRedRoomInfo mRoomInfo = response.getData();
         gotoRoom(mRoomInfo);
        } else {
          showRoomError();
        }
      }, throwable -> {
        showRoomError();
      });
    }

  }
  public void gotoRoom(IRedRoomInfo mRoomInfo) {
    // Opens the room as its anchor with the examine flag cleared, without the permission check
    // that createRoom performs.
    mRoomInfo.setExamine(false);
//以主播身份进入直播间
    NewAnchorActivity.start(getActivity(), true,
                mRoomInfo);
  }
  public void showRoomError() {
    ToastUtil.makeText(getActivity(),"获取信息失败,请重试");
  }
  /**
   * 刷新列表
   */
  public void refreshRoomList(int page, List<IRedRoomInfo> newmList) {
    // Later pages are appended to the shared list; the empty view is hidden when rows exist but is
    // never shown again on this path.
    if (page > 1) {//分页显示
      IRedRoomInfos.addAll(newmList);
      if (IRedRoomInfos.size() > 0) {
        mNoContentView.setVisibility(View.GONE);
      }
      mRoomListViewAdapter.updateData(IRedRoomInfos);

    } else {
      if (null != IRedRoomInfos) {
        // The old list is cleared and then replaced by the response's list object, so later
        // appends add to that object.
        IRedRoomInfos.clear();
        IRedRoomInfos = newmList;
        if (IRedRoomInfos.size() > 0) {
          mNoContentView.setVisibility(View.GONE);
        } else {
          mNoContentView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for every page-1 result, so the click handler is replaced along
        // with the data.
        mRoomListViewAdapter = new RoomListAdapter(getContext(), IRedRoomInfos, R.layout.trtcliveroom_item_room_list, new RoomListAdapter.AlertDialogBtnClickListener() {
          @Override
          public void click(IRedRoomInfo data) {
            // noticeFlg "0" plays the room's short clip in VedioActivity when one is set, passing
            // its URL and title; flags other than "0" and "1" do nothing.
            if (data.noticeFlg.equals("0")) {
              if (null!=data.shortClipUrl&&!data.shortClipUrl.isEmpty()){
              Intent intent =   new Intent(getContext(),VedioActivity.class);
              intent.putExtra("setUrl",data.shortClipUrl);
              intent.putExtra("name",data.title);
              startActivity(intent);
            }} else if (data.noticeFlg.equals("1")) {

              // When a stream URL is set, the user's own room goes to getExceptionRoom to recover
              // the broadcast; without one, it is fetched by id and reopened as anchor. Anyone
              // else's room is entered as audience in both cases.
              if (null!=data.xnzbAppStreamUrl&&!data.xnzbAppStreamUrl.isEmpty()){
                if (data.anchorId.equals( mSelfUserId)){
                  getExceptionRoom();// 有异常  优先处理

                }else{
                  enterRoom(data);

                }
              }else{

                if (data.anchorId.equals( mSelfUserId)) {
                  loadSingleData(data.id);
                }else{
                  enterRoom(data);
                }

              }
            }
          }
        });
        mRecyclerRoomList.setAdapter(mRoomListViewAdapter);
        mRoomListViewAdapter.notifyDataSetChanged();
      }
    }

  }

  /**
   * 加载列表数据
   */
  public void getRoomList(int page) {
    if (ProfileManager.getInstance().getUserInfo() != null) {
     bindReq2LifeCycler(getRoomLists(page, CommonConfig.PAGE_SIZE).subscribe(response -> {
        IRedRoomInfos mList = handleResultData(response);
        // Responses for pages other than 1 and the current mPage are dropped; for example, if the
        // user has moved on to page 4, a late reply for page 3 is ignored.
        if (page == 1 || page == mPage) {
          // Page 1 is applied even when empty so the empty view can show; a later page is applied
          // only when it has rooms.
          if (mList != null && mList.rooms != null && (page == 1 || !mList.rooms.isEmpty())) {
            //列表显示
            refreshRoomList(page, mList.rooms);
          } else if (page > 1) {
            // An empty or unreadable later page steps mPage back, so the next load-more asks for
            // the same page again; for example, an empty page 3 leaves mPage at 2.
            mPage--;
          }
        }
      }, throwable -> {
        // Only the current load-more page is rolled back on error; a failed page 1 keeps mPage at
        // 1.
        if (page > 1 && page == mPage) {
          mPage--;
        }
        doResultException(throwable.getMessage());
      }));
    }
  }
  public Observable<ResultBean<IRedRoomInfos>>
  getRoomLists(int page, int limit) {
    // Shared by paging and by the room-existence check in enterRoom.
    return
     RetrofitManager.getInstance().createReq().getRoomList(page, limit).compose(BaseModel.observableToMain());
  }

  public Observable<ResultBean<IRedRoomInfo>>
  getExceptionRooms() {
    return
            RetrofitManager.getInstance().createReq().getExceptionRoom().compose(BaseModel.observableToMain());
  }
  public void getExceptionRoom() {
      getExceptionRooms().subscribe(response -> {
        // Only a 200 response that carries a room leads to resuming it; otherwise nothing happens.
        if (response.getCode() == 200&&response.getData()!=null) {
          createRoom(response.getData());
        }
      }, throwable -> {
        doResultException(throwable.getMessage());
      });
    }
  /**
   * 申请权限后以主播身份恢复直播间
   */

  public void createRoom(IRedRoomInfo roomInfo) {

    // Same permission flow as LiveManager.resumeLive, but using this fragment's activity.
    if (EPManager.hasPermission(IREDApplication.getApplication(), Manifest.permission.CAMERA) &&
            EPManager.hasPermission(IREDApplication.getApplication(), Manifest.permission.RECORD_AUDIO)) {
      roomInfo.setExamine(false);
      NewAnchorActivity.start(getActivity(), true, roomInfo);
    } else {
      EPManager.with(getActivity()).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).callback(new EPCallback() {
        @Override
        public void onSuccess(List<String> grantedP, List<String> unGrantedP) {
          if (!grantedP.contains(Manifest.permission.CAMERA)) {
            ToastUtil.makeText(getActivity(), "直播请开启摄像头权限");
            return;
          }

          if (!grantedP.contains(Manifest.permission.RECORD_AUDIO)) {
            ToastUtil.makeText(getActivity(), "直播请开启录音权限");
            return;
          }

          if (grantedP.size() == 2) {
            roomInfo.setExamine(false);
            NewAnchorActivity.start(getActivity(), true, roomInfo);
          }
        }
      }).request();
    }
  }
  public void enterRoom(IRedRoomInfo info) {

    // Fetches page 0 with a limit of 100 and treats the room as live only if its id appears there;
    // rooms outside that batch count as gone.
    bindReq2LifeCycler(getRoomLists(0, 100).subscribe(response -> {
      if (response.getCode() == 200&&response.getData()!=null) {
        List<IRedRoomInfo> newmList = new ArrayList<>();
        newmList = response.getData().rooms;
        boolean roomExists = false;
        if(newmList!=null&&newmList.size()>0) {
          for (int i = 0; i < newmList.size(); i++) {
            // Matches by numeric id; for example, if room 17 is found, LiveDetailActivity opens
            // with "17" and 0.
            if (newmList.get(i).id == info.id) {
              roomExists = true;
            }
          }
        }
        if (roomExists) {
          //进房间
          LiveDetailActivity.start(getActivity(),String.valueOf(info.id),0);
        } else {
          showErrorAndQuit(getActivity(), R.string.trtcliveroom_warning_room_disband);
        }
      } else {
        // A non-200 code, missing data and a request error all show the same disbanded-room
        // dialog.
        showErrorAndQuit(getActivity(), R.string.trtcliveroom_warning_room_disband);
      }
    }, throwable -> {
      showErrorAndQuit(getActivity(), R.string.trtcliveroom_warning_room_disband);
    }));
  }
  public void showErrorAndQuit(Context mContext, int errResId) {

    if (mDialogError == null) {
      // The single button closes the dialog and reloads from page 1, so a room that no longer
      // exists drops out of the grid.
      mDialogError = new TextConfirmDialog(mContext, (btnType, confirmDialog) -> {
        confirmDialog.closeDialog();
        mPage = 1;
        getRoomList(1);

      });
    }
    // When the host activity is missing or finishing, a showing dialog is dismissed and nothing
    // is shown. Otherwise the same dialog is refilled and shown again.
    if (getActivity() == null || getActivity().isFinishing()) {
      if (mDialogError.isShowing()) {
        mDialogError.dismiss();
      }
      return;
    }
    // The reused dialog is refilled each time with the given message and set to single-button mode
    // before it shows.
    mDialogError.content(mContext.getString(errResId)).type(BaseConfirmDialog.DialogType.SINGLE_BTN).title(mContext.getString(R.string.warm_tips)).
            single(mContext.getString(R.string.trtcliveroom_get_it)).show();
  }
  /**
   * The rows behind the grid; refreshRoomList replaces this reference on page 1 and appends to it
   * on later pages.
   */
  List<IRedRoomInfo> IRedRoomInfos = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.trtcliveroom_fragment_room_lists, container, false);
    initView(rootView);
    initData();
    return rootView;
  }


  @Override
  public void initView(View view) {
    // The root layout reference is kept from the first call only.
    if (mRootView == null) {
      mRootView = view.findViewById(R.id.rootView);
    }
    mSwLayout = view.findViewById(R.id.sw_layout);
    mRecyclerRoomList = view.findViewById(R.id.id_rv_lives);
    mNoContentView = view.findViewById(R.id.include_no_content);
    // Two rooms per row.
    GridLayoutManager gl = new GridLayoutManager(getContext(), 2);
    mRecyclerRoomList.setLayoutManager(gl);
    mSwLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    mSwLayout.setRefreshFooter(new ClassicsFooter(getContext()));
    mSwLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the rows and notifies the adapter first, so the grid empties before page 1
        // arrives.
        mPage = 1;
        IRedRoomInfos.clear();
        if (mRoomListViewAdapter != null) {
          mRoomListViewAdapter.notifyDataSetChanged();
        }
        getRoomList(mPage);
        // The header finishes at once rather than when the response arrives.
        refreshLayout.finishRefresh(true);
      }

    });
    mSwLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // mPage moves forward before the request, and getRoomList steps it back if the page fails
        // or is empty.
        mPage++;
        getRoomList(mPage);
        // The footer closes after a fixed 2000 ms delay, whatever the response.
        refreshlayout.finishLoadMore(2000);
      }
    });
    mRecyclerRoomList.setNestedScrollingEnabled(false);
    mRecyclerRoomList.setFocusable(false);
    // Read only here, so it reflects the user who was signed in when the view was created.
    mSelfUserId = ProfileManager.getInstance().getUserId();
    // mPage is 1 when the view is first created, so this is a page-1 load.
    getRoomList(mPage);
  }
}
