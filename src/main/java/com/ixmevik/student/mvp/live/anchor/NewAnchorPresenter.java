/*
 * Runs an anchor's live-broadcast screen. It resolves the room: a resumed broadcast reuses the
 * passed room, and otherwise the room is created on the server. It then opens the room through
 * TRTCLiveRoom and starts publishing. After that it serves the view's requests for goods,
 * keywords, muting, assistants, red bags, votes, lucky draws, green curtain and room edits through
 * the model's Rx requests. Many successful server changes are followed by a room-wide custom
 * message whose numeric cmd string tells receivers what changed. As TRTCLiveRoomDelegate it takes
 * audience join and quit events, text and custom messages and room status changes, and forwards
 * them to the view. mRoomInfo is the shared state: initData sets it, create and load responses
 * replace it, and many requests read its id, so initData and sharedInstance must run before
 * room-based calls.
 */
package com.ixmevik.student.mvp.live.anchor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ChatEntity;
import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.beans.EndPushingInfo;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IMUserEntity;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.beans.MessageBeans;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.beans.UserBeans;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.PollingService;
import com.ixmevik.student.mvp.live.TRTCLiveRoom;
import com.ixmevik.student.mvp.live.TRTCLiveRoomCallback;
import com.ixmevik.student.mvp.live.TRTCLiveRoomCallback.ActionCallback;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDelegate;
import com.ixmevik.student.mvp.live.widget.video.TCVideoView;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.GoodNumWarningDialog;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveFDListBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserBean;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds NewAnchorActivity as the view and NewAnchorModel as the model. getView() and mModel are
 * inherited from BasePresenter rather than declared here.
 */
public class NewAnchorPresenter extends BasePresenter<NewAnchorActivity, NewAnchorModel> implements NewAnchorConstract.ITCAnchorPresenter, TRTCLiveRoomDelegate {
    private static final String           TAG             = NewAnchorPresenter.class.getSimpleName();
    /**
     * Assigned only by sharedInstance(). Most camera, messaging and room methods dereference it,
     * so sharedInstance() must be called before them.
     */
    protected            TRTCLiveRoom     mLiveRoom;

    /**
     * Starts as an empty instance and is replaced by initData and by several server responses
     * (create, load, cardPush). An id of 0 is what exitRoom, deleKeyword, cardPush and
     * loadSingleRoomInfo treat as having no room.
     */
    private IRedRoomInfo mRoomInfo     = new IRedRoomInfo();

    /**
     * These three values are filled only in initData, for a resumed room that is not an examine
     * room. Otherwise they stay null, and isPcAlive() then returns false.
     */
    protected String         xnzbAppStreamUrl;
    protected String         noticeFlg;
    protected String         liveLink;
    private Runnable         mGetAudienceRunnable;

    /**
     * Holds the last roomStatus seen in onRoomInfoChange. Only the value 3 is compared against: it
     * switches the PK view on and off, and it suppresses the loading indicator in startPlay.
     */
    private int mCurrentStatus = 0;

    /**
     * createRoom treats this server result code as success, the same as 200, so an
     * already-existing room id still proceeds to room setup.
     */
    public static final int ERROR_ROOM_ID_EXIT = -1301;
    /**
     * Toggled by setMirror(). It starts false, so the first call enables mirroring and the second
     * turns it off again.
     */
    private boolean isMirror = false;

    protected String mSelfAvatar;
    protected String mSelfNickname;
    protected String mSelfUserId;
    /**
     * Holds the in-flight create request, so that a repeated createRoom() can dispose the earlier
     * one before starting another.
     */
    private   Disposable mCreateRoomDis;
    private   Disposable mRoomOpDis;

    /**
     * Read from the intent extra "is_resume_live", which defaults to false. It decides whether
     * createRoom() loads the existing room directly or creates one on the server first.
     */
    private boolean isResumeLive = false;
    private Handler mHandler;

    public NewAnchorPresenter(NewAnchorActivity v) {
        super(v);
        // The main looper is used so that anything posted through this handler runs on the UI
        // thread. In the shown code its only use is removing mGetAudienceRunnable in exitRoom.
        mHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Set only for examine rooms, in initData. It is then passed to practicalLive when createRoom
     * builds an examine room.
     */
    protected String subquestionid;
    /**
     * Returns a fresh model bound to this presenter on every call.
     */
    @Override public NewAnchorModel getModel() {
        return new NewAnchorModel(this);
    }

    /**
     * Caches the current user's id, name and avatar from ProfileManager and adopts the passed room
     * as mRoomInfo. It records the resume flag and then tells the view whether to lay itself out
     * for a resumed broadcast.
     */
    @Override public void initData(IRedRoomInfo xueSheXiangtInfo, Intent intent) {
        mSelfUserId = ProfileManager.getInstance().getUserId();
        mSelfNickname = ProfileManager.getInstance().getUserName();
        // An empty profile name falls back to the user id, so the anchor label is never blank when
        // an id exists.
        if (TextUtils.isEmpty(ProfileManager.getInstance().getUserName())) {
            mSelfNickname = mSelfUserId + "";
        }
        mSelfAvatar = ProfileManager.getInstance().getAvatarUrl();
        getView().setAnchorNickname(mSelfNickname);

        new TRTCLiveRoomDef.TRTCLiveUserInfo();

        isResumeLive = intent.getBooleanExtra("is_resume_live", false);
        mRoomInfo = xueSheXiangtInfo;

        // Only non-examine rooms that are being resumed copy the stream URL, link and notice flag.
        // These fields later drive isPcAlive().
        if (!xueSheXiangtInfo.isExamine) {
            if (isResumeLive) {
                xnzbAppStreamUrl = mRoomInfo == null ? "" : mRoomInfo.xnzbAppStreamUrl;
                liveLink = mRoomInfo == null ? "" :
                      mRoomInfo.liveLink;
                noticeFlg = mRoomInfo == null ? "" : mRoomInfo.noticeFlg;
            }
        }
        // The view starts out as not entered. loadSingleRoomInfo() flips this to true once room
        // loading begins.
        getView().setIsEnterRoom(false);
        if (mRoomInfo.isExamine()) {
            subquestionid = mRoomInfo.getSubquestionid();
        }
        getView().updateView(isResumeLive);
    }
    /**
     * Must run before any call that touches mLiveRoom, because this is the only assignment of that
     * field.
     */
    @Override public void sharedInstance() {
        mLiveRoom = TRTCLiveRoom.sharedInstance(getView());
    }

    /**
     * There are three paths. A resumed room goes straight to loadSingleRoomInfo. An examine room
     * asks practicalLive for a room id, starts polling, creates the TRTC room, registers it with
     * the server and then loads it. A normal room registers its existing id with the server and
     * then loads it. Any non-success code or error shows a toast and finishes the screen.
     */
    @Override public void createRoom() {
        Log.d(TAG, "createRoom: ");
        getView().setIsCreatingRoom(true);
        if (isResumeLive) {
            loadSingleRoomInfo();
        } else {
            // Disposing the previous request means that only one create response can drive room
            // setup, even when createRoom() is called twice.
            if ((mCreateRoomDis != null) && !mCreateRoomDis.isDisposed()) {
                mCreateRoomDis.dispose();
            }
            if (mRoomInfo.isExamine) {
                mCreateRoomDis = mModel
                      .practicalLive(getCoverPicUrl(), subquestionid,mRoomInfo.title)
                      .subscribe(resultBean -> {
                              getView().setIsCreatingRoom(false);
                              // The code 200 and ERROR_ROOM_ID_EXIT are both accepted. Any other
                              // code shows the server message and closes the room.
                              if ((resultBean.getCode() == 200) || (resultBean.getCode() == ERROR_ROOM_ID_EXIT)) {
                                  // The id returned by practicalLive becomes the polling target
                                  // and the TRTC room name. For example, id 5021 gives roomName
                                  // "5021".
                                  final int roomId = resultBean.data.id;
                                  PollingService.start(getView(), roomId);
                                  TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
                                  param.roomName = String.valueOf(roomId);
                                  param.coverUrl = mRoomInfo.cover;
                                  mLiveRoom.createRoom(roomId, param, new TRTCLiveRoomCallback.ActionCallback() {
                                      @Override public void onCallback(int code, String msg) {
                                          if (code == 0) {
                                              // The nested request is stored back into
                                              // mCreateRoomDis, so a later createRoom() disposes
                                              // it instead of the finished outer request. It is
                                              // also bound to the lifecycle.
                                              bindReq2LifeCycler(mCreateRoomDis = mModel.createRoom(String.valueOf(roomId))
                                                    .subscribe(bean -> {
                                                  getView().setIsCreatingRoom(false);
                                                  if (bean.getCode() == 200 || (bean.getCode() == ERROR_ROOM_ID_EXIT)) {
                                                      // The server's room data replaces mRoomInfo here, so
                                                      // the stream id and announce used by
                                                      // loadSingleRoomInfo come from this response.
                                                      mRoomInfo = bean.getData();
                                                      mLiveRoom.createTestRoom(roomId);
                                                      loadSingleRoomInfo();
                                                  } else {
                                                      ToastUtils.showLong(bean.getMsg());
                                                      getView().finishRoom();
                                                  }
                                              }, throwable -> {
                                                  getView().setIsCreatingRoom(false);
                                                  ToastUtils.showLong(throwable.getMessage());
                                                  getView().finishRoom();
                                              }));
                                          } else {
                                              Log.w(TAG, String.format("创建直播间%s错误, code=%s,error=%s", roomId, code, msg));
                                              // When TRTC room creation fails, the local room is
                                              // torn down and the server room is destroyed with
                                              // its result ignored. Only after that does the view
                                              // show the error and quit.
                                              exitRoom();
                                              mModel.destroyRoom(roomId).subscribe(endPushingInfoResultBean -> {

                                              },throwable -> {

                                              });
                                              getView().showErrorAndQuit(code, msg);
                                          }
                                          // This runs after both branches. It clears the creating
                                          // flag even while the nested server request may still be
                                          // pending.
                                          getView().setIsCreatingRoom(false);
                                      }
                                  });
                              } else {
                                  ToastUtils.showLong(resultBean.getMsg());
                                  getView().finishRoom();
                              }
                      }, throwable -> {
                          getView().setIsCreatingRoom(false);
                          ToastUtils.showLong(throwable.getMessage());
                          getView().finishRoom();
                      });

            }else {
                // A normal room is registered with the server under its existing id. The response
                // replaces mRoomInfo before loading.
                mCreateRoomDis = mModel.createRoom(String.valueOf(mRoomInfo.id))
                    .subscribe(resultBean -> {
                            getView().setIsCreatingRoom(false);
                            if ((resultBean.getCode() == 200)||(resultBean.getCode() == ERROR_ROOM_ID_EXIT)) {
                                mRoomInfo = resultBean.getData();
                                loadSingleRoomInfo();
                            } else {
                                ToastUtils.showLong(resultBean.getMsg());
                                getView().finishRoom();
                            }
                    }, throwable -> {
                        getView().setIsCreatingRoom(false);
                        ToastUtils.showLong(throwable.getMessage());
                        getView().finishRoom();
                    });
            }

            // Binds whichever outer request this call started to the lifecycle.
            bindReq2LifeCycler(mCreateRoomDis);
        }
        // Runs for all three paths, including resume. It reads mRoomInfo.id at call time, which in
        // the create paths is still the id from before the server response.
        loadGoodsListData(false);
    }

    /**
     * Re-enters the room with the stored id and cover. enterRoom() then creates the TRTC room and
     * ends in createRoom().
     */
    @Override public void createRoomInException() {
        Log.d(TAG, "createRoomInException: ");
        enterRoom(mRoomInfo.id, mRoomInfo.cover);
    }

    @Override public void getNoKeyWord() {
        Log.d(TAG, "getNoKeyWord: ");
        bindReq2LifeCycler(mModel.iredXnzbKeyword(mRoomInfo.id)
              .subscribe(courseResultBean -> {
                      // handleResultData unwraps the response body, and its items are pushed to
                      // the view's keyword list.
                      KeyWordBeans courseBeans = handleResultData(courseResultBean);
                      getView().updateKeyListBean(courseBeans.items);
              }, throwable -> doResultException(throwable.getMessage())));
    }

    /**
     * Shows muted users whenever the data unwraps. A non-200 code shows the server message as a
     * separate check, so both can happen for one response.
     */
    @Override public void getNospeakUser() {
        Log.d(TAG, "getNospeakUser: ");
        bindReq2LifeCycler(mModel.iredXnzbNospeakUser_list(mRoomInfo.id)
              .subscribe(courseResultBean -> {
                      UserBeans courseBeans = handleResultData(courseResultBean);
                      if (courseBeans != null) {
                          getView().getjyUserBeanList(courseBeans.items);
                      }
                      if (courseResultBean.getCode() != 200) {
                          getView().showdialog(courseResultBean.getMsg());
                      }
              }, throwable -> doResultException(throwable.getMessage())));
    }

    /**
     * The field name in good chooses the broadcast, and a broadcast is sent only after a 200
     * response. "inShelves" sends cmd 13. "explainFlg" with status "1" sends cmd 10 carrying the
     * good as JSON. Any other status, or any other field, sends cmd 11. For example,
     * good="explainFlg" with stauts="0" sends cmd 11.
     */
    @Override public void changeGood(GoodBean goodBean, String good, String stauts) {
        Log.d(TAG, "changeGood: ");
        bindReq2LifeCycler(
              mModel.Goods_editModify(goodBean.xnzbGoodsId, good, stauts).subscribe(response -> {
                  if (response.getCode() == 200) {
                      getView().setchangeGood();
                      // good and stauts are dereferenced with equals(), so both must be non-null.
                      if (good.equals("inShelves")) {
                          sendRoomCustomMsg(String.valueOf(13), "直播时/上、下架宝贝", new ActionCallback() {
                              @Override public void onCallback(int code, String msg) {

                              }
                          });
                      }else if (good.equals("explainFlg")){
                          if (stauts.equals("1")){
                              sendRoomCustomMsg(String.valueOf(10), new Gson().toJson(goodBean),new ActionCallback() {
                                  @Override
                                  public void onCallback(int code, String msg) {

                                  }

                              });
                          }else {
                              sendRoomCustomMsg(String.valueOf(11), "结束讲解、删除讲解、设为爆品、取消爆品",new ActionCallback() {
                                  @Override public void onCallback(int code, String msg) {

                                  }
                              });
                          }
                      } else {
                          sendRoomCustomMsg(String.valueOf(11), "结束讲解、删除讲解、设为爆品、取消爆品", new ActionCallback() {
                              @Override public void onCallback(int code, String msg) {

                              }
                          });
                      }
                  } else {
                      getView().showdialog(response.getMsg());
                  }
              }, throwable -> LogUtils.e("throwable:" + throwable.getMessage())));
    }

    /**
     * Builds the request map under the server's field names, taking the goods id from the bean. On
     * 200 it shows a success dialog and broadcasts cmd 7.
     */
    @Override
    public void SetMSGood(GoodBean goodBean, String pricePush, String priceTime,
          int participationRestriction, String spikeNumber,String spikeProductSpecificationsId) {
        Log.d(TAG, "SetMSGood: goodBean"+new Gson().toJson(goodBean));
        HashMap<String,Object> params = new HashMap<>();
        params.put("xnzbGoodsId", goodBean.xnzbGoodsId);
        params.put("priceSpike", pricePush);
        params.put("priceTime", priceTime);
        params.put("participationRestriction", participationRestriction);
        params.put("spikeNumber", spikeNumber);
        params.put("spikeProductSpecificationsId", spikeProductSpecificationsId);
        Log.d(TAG, "SetMSGood: "+new Gson().toJson(params));
        bindReq2LifeCycler(mModel.Goods_editModify(params).subscribe(response -> {
            if (response.getCode() == 200) {
                getView().showdialog("配置成功");
                sendRoomCustomMsg(String.valueOf(7), "秒杀配置/编辑/删除", new ActionCallback() {
                    @Override public void onCallback(int code, String msg) {

                    }
                });
            } else {
                getView().showdialog(response.getMsg());
            }
        }, throwable -> LogUtils.e("throwable:" + throwable.getMessage())));
    }

    /**
     * Fetches the room's goods list and hands the whole GoodBeans to the view. When the body does
     * not unwrap, it shows the server message instead.
     */
    @Override public void liveSecKillGood() {
        Log.d(TAG, "liveSecKillGood: ");
        bindReq2LifeCycler(mModel.iredXnzbGoodsApplist("" + mRoomInfo.id).subscribe(courseResultBean -> {
                GoodBeans courseBeans = handleResultData(courseResultBean);
                if (courseBeans != null) {
                    getView().showMS(courseBeans);
                } else {
                    getView().showdialog(courseResultBean.getMsg());
                }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void iredXnzbRenovation_list() {
        Log.d(TAG, "iredXnzbRenovation_list: ");
        // The result items go to showMessageList. When no data comes back, the server message is
        // shown instead.
        mModel.iredXnzbRenovation_list().subscribe(courseResultBean -> {
                MessageBeans courseBeans = handleResultData(courseResultBean);
                if (courseBeans != null) {
                    getView().showMessageList(courseBeans.items);
                } else {
                    getView().showdialog(courseResultBean.getMsg());
                }
        }, throwable -> doResultException(throwable.getMessage()));
    }

    /**
     * Applies the chosen renovation on the server. After a 200 it fetches the room's current
     * renovation to show as a card and broadcasts cmd 17 with an empty message. The server message
     * is shown for every response code.
     */
    @Override
    public void renovationId(String renovationId) {
        Log.d(TAG, "renovationId: "+renovationId);
        mModel.renovationId(renovationId).subscribe(courseResultBean -> {
                if (courseResultBean.getCode() == 200){
                    bindReq2LifeCycler(mModel.getRenovation(mRoomInfo.id).subscribe(orderResultBean -> {
                        if (orderResultBean.getCode() == 200) {
                            getView().showMessageCard(orderResultBean.data);
                        }
                    }, throwable -> ToastUtils.showShort(throwable.getMessage())));
                    sendRoomCustomMsg(String.valueOf(17), "", new ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {

                        }
                    });
                }
                getView().showdialog(courseResultBean.getMsg());
        }, throwable -> doResultException(throwable.getMessage()));
    }

    /**
     * Writes pricePush "0" to the server. On success it mirrors that value onto the local bean, so
     * the local and server values agree, then broadcasts cmd 8 with the goods id and shows a
     * dialog.
     */
    @Override public void SetMSPushGood(GoodBean goodBean) {
        Log.d(TAG, "SetMSPushGood: "+ new Gson().toJson(goodBean));
        HashMap<String,Object> params = new HashMap<>();
        params.put("pricePush", "0");
        params.put("xnzbGoodsId", goodBean.xnzbGoodsId);
        bindReq2LifeCycler(mModel.Goods_editModify(params).subscribe(response -> {
            if (response.getCode() == 200) {
                 goodBean.pricePush = "0";
                sendRoomCustomMsg(String.valueOf(8), goodBean.xnzbGoodsId, new ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {

                    }
                });
                getView().showdialog("推送成功");
            } else {
                getView().showdialog(response.getMsg());
            }
        }, throwable -> LogUtils.e("throwable:" + throwable.getMessage())));

    }

    /**
     * The success handler runs for every response code. It refreshes only the goods count, because
     * loadGoodsListData(false) does not push the list, and then broadcasts cmd 13.
     */
    @Override
    public void addBaby(List<GoodBean> iredXnzbGoodsAppMap) {
        Log.d(TAG, "addBaby: "+new Gson().toJson(iredXnzbGoodsAppMap));
        mModel.iredXnzbGoodsApp_addBaby(mRoomInfo.id,iredXnzbGoodsAppMap).subscribe(objectCourseResultBean -> {
                    loadGoodsListData(false);
                    sendRoomCustomMsg(String.valueOf(13), "直播添加宝贝", new ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {

                        }
                    });
        },throwable -> doResultException(throwable.getMessage()));

    }

    @Override public void addVote(LiveAddGood addGood) {
        Log.d(TAG, "addVote: "+new Gson().toJson(addGood));
        // The room id is stamped into the bean before the request. This way the JSON broadcast
        // under cmd 12 also carries it.
        addGood.xnzbId = mRoomInfo.id;
        bindReq2LifeCycler(
              mModel.iredXnzbVote(addGood).subscribe(response -> {
                  if (response.getCode() == 200) {
                      ToastUtil.makeText(getView(), response.msg);

                      Gson gson = new Gson();
                      String sendInfo = gson.toJson(addGood);
                      getView().tpVis(addGood);

                      sendRoomCustomMsg(String.valueOf(12), sendInfo, new ActionCallback() {
                          @Override public void onCallback(int code, String msg) {


                          }
                      });
                  } else {
                      getView().showdialog(response.getMsg());
                  }
              }, throwable -> LogUtils.e("throwable:" + throwable.getMessage())));
    }

    /**
     * When the data unwraps, the goods count is always updated. The full list is pushed only when
     * ischange is true. A null items list counts as 0.
     */
    @Override public void loadGoodsListData(boolean ischange) {
        Log.d(TAG, "loadGoodsListData: "+ischange);
        bindReq2LifeCycler(mModel.rootList(String.valueOf(mRoomInfo.id))
              .subscribe(courseResultBean -> {
                      GoodBeans courseBeans = handleResultData(courseResultBean);
                      if (courseBeans != null) {
                          if (ischange) {
                             getView().updateGoodBean(courseBeans.items);
                          }
                          getView().updateGoodsNum(courseBeans.items == null ? 0 : courseBeans.items.size());
                      }
              }, throwable -> doResultException(throwable.getMessage())));
    }

    /**
     * Updates only the count. It is also triggered by an incoming cmd 13, so other clients' goods
     * changes refresh the count here.
     */
    @Override
    public void loadGoodsListDataNum() {
        Log.d(TAG, "loadGoodsListDataNum: ");
        bindReq2LifeCycler(mModel.rootList(String.valueOf(mRoomInfo.id))
            .subscribe(courseResultBean -> {
                    GoodBeans courseBeans = handleResultData(courseResultBean);
                    if (courseBeans != null) {
                        getView().updateGoodsNum(courseBeans.items == null ? 0 : courseBeans.items.size());
                    }
            }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void loadGoodsListDatainShelves() {
        Log.d(TAG, "loadGoodsListDatainShelves: ");
        // The items go to MsPzGoods only when the body unwraps. Errors go to doResultException.
        bindReq2LifeCycler(mModel.iredXnzbGoodsApplist_mspz(mRoomInfo.id)
              .subscribe(courseResultBean -> {
                      GoodBeans courseBeans = handleResultData(courseResultBean);
                      if (courseBeans != null) {
                         getView().MsPzGoods(courseBeans.items);
                      }
              }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override public void SJXnzbGoodsApplist() {
        Log.d(TAG, "SJXnzbGoodsApplist: ");
        // Pushes the goods list to good_sj. When the body does not unwrap, the server message is
        // shown instead.
        bindReq2LifeCycler(mModel.iredXnzbGoodsApplist(String.valueOf(mRoomInfo.id))
              .subscribe(courseResultBean -> {
                      GoodBeans courseBeans = handleResultData(courseResultBean);
                      if (courseBeans != null) {
                          getView().good_sj(courseBeans.items);
                      }else {
                          getView().showdialog(courseResultBean.getMsg());
                      }
              }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override public void getNoneGoodsList() {
        Log.d(TAG, "getNoneGoodsList: ");
        // Pushes the returned goods to updateNoGoodBean. When the body does not unwrap, the server
        // message is shown instead.
        bindReq2LifeCycler(mModel.liveNoneList(mRoomInfo.id).subscribe(courseResultBean -> {
                GoodBeans courseBeans = handleResultData(courseResultBean);
                if (courseBeans != null) {
                    getView().updateNoGoodBean((courseBeans.items));
                } else {
                    getView().showdialog(courseResultBean.getMsg());
                }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    /**
     * A nospeakFlg of "1" gives a duration of 60*60*24 = 86400, and any other flag passes 0. The
     * IM mute call runs first. Only when isCast is true is the server record then updated, and
     * that happens even if the IM call failed. The view's user entry is refreshed only on a server
     * 200.
     */
    @Override public void setUserBean(UserBean userBean,boolean isCast) {
        Log.d(TAG, "setUserBean: " + new Gson().toJson(userBean));
        int time = 0;
        // nospeakFlg must be non-null, because equals() is called on it.
        if (userBean.nospeakFlg.equals("1")) {
            time = 60 * 60 * 24;
        }
        mLiveRoom.muteGroupMember(userBean.userId + "", time, new ActionCallback() {
            @Override public void onCallback(final int code, final String msg) {
                if (code == 0) {
                    Log.d(TAG, "禁言成功");
                } else {
                    getView().showdialog(msg);
                    Log.e(TAG, "禁言失败" + msg);
                }
                if(isCast) {
                    mModel.iredXnzbNospeakUser_bannedUser(userBean.userId, mRoomInfo.id,
                          userBean.nospeakFlg).subscribe(response -> {
                            if (response.getCode() == 200) {
                                getView().updateUser(userBean);
                            }
                            getView().showdialog(response.getMsg());
                    }, throwable -> doResultException(throwable.getMessage()));
                }
            }
        });
    }

    @Override public void setiredXnzbAssitant(UserBean userBean) {
        Log.d(TAG, "setiredXnzbAssitant: "+ new Gson().toJson(userBean));
        // Adds the user as an assistant of this room. On 200 the view adds the user, and the
        // server message is shown for every code.
        mModel.iredXnzbAssitant_add(userBean.userId, mRoomInfo.id)
              .subscribe(response -> {
                      if (response.getCode() == 200) {
                          getView().setAssitant_add(userBean);
                      }
                      getView().showdialog(response.getMsg());
              }, throwable -> doResultException(throwable.getMessage()));
    }

    @Override public void getAssitantList() {
        Log.d(TAG, "getAssitantList: ");
        // Shows the assistant list whenever the data unwraps, and shows the server message for any
        // non-200 code.
        bindReq2LifeCycler(mModel.iredXnzbAssitant_list()
              .subscribe(courseResultBean -> {
                      UserBeans courseBeans = handleResultData(courseResultBean);
                      if (courseBeans != null) {
                          getView().getZlUserBeanList(courseBeans.items);
                      }
                      if (courseResultBean.getCode() != 200) {
                          getView().showdialog(courseResultBean.getMsg());
                      }
              }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override public void iredXnzbAssitantdelete(UserBean userBean) {
        Log.d(TAG, "iredXnzbAssitantdelete: "+ new Gson().toJson(userBean));
        bindReq2LifeCycler(
              mModel.iredXnzbAssitant_delete(userBean.iredXnzbAssitantId).subscribe(response -> {
                  getView().showdialog(response.getMsg());
              }, throwable -> getView().showerro(throwable.getMessage())));
    }

    /**
     * Only the keyword text and room id are sent. The view inserts the bean returned by the
     * server, which can carry server-side fields the input lacks.
     */
    @Override public void addKeyword(KeyWordBean bean) {
        Log.d(TAG, "addKeyword: "+ new Gson().toJson(bean));
        bindReq2LifeCycler(
              mModel.iredXnzbKeyword_add(bean.iredKeyword, mRoomInfo.id).subscribe(response -> {
                  if (response.getCode() == 200) {
                      KeyWordBean courseBeans = handleResultData(response);
                      if (courseBeans != null) {
                          getView().updateKeyBean(courseBeans);
                      }
                      getView().showdialog(response.getMsg());
                  } else {
                      getView().showdialog(response.getMsg());
                  }
              }, throwable -> LogUtils.e("throwable:" + throwable.getMessage())));
    }

    /**
     * The room guard returns early when there is no room, although the request itself is keyed by
     * the keyword's own id. The view removes the keyword only after a 200.
     */
    @Override public void deleKeyword(KeyWordBean bean) {
        Log.d(TAG, "deleKeyword: "+ new Gson().toJson(bean));
        if (mRoomInfo == null || mRoomInfo.id == 0) {
            return;
        }
        bindReq2LifeCycler(mModel.iredXnzbKeyword_delete(bean.id).subscribe(response -> {
            if (response.getCode() == 200) {
                getView().deleKeyBean(bean);
            } else {
                getView().showdialog(response.getMsg());
            }
        }, throwable -> getView().showerro(throwable.getMessage())));
    }

    /**
     * Stamps the room id as a string and saves the red bag on the server. On 200 it broadcasts a
     * JSON payload built by hand. For example, sendTime 30 becomes {"timeSecond":30}. The view's
     * countdown starts only when that broadcast succeeds with code 0.
     */
    @Override public void setHotBag(LiveRedBagBean redBagBean) {
        Log.d(TAG, "setHotBag: "+ new Gson().toJson(redBagBean));
        redBagBean.setXnzbId(String.valueOf(mRoomInfo.id));
        mModel.iredXnzbRedEnvelopes_add(redBagBean).subscribe(response -> {
                if (response.getCode() == 200) {
                    String sendInfo = "{\"timeSecond\":" + redBagBean.sendTime + "}";
                    sendRoomCustomMsg(String.valueOf(16), sendInfo,
                          new ActionCallback() {
                              @Override public void onCallback(int code, String msg) {
                                  if (code == 0){
                                      getView().redbag(redBagBean.sendTime);
                                  }
                              }
                          });
                }
                getView().showdialog(response.getMsg());
        },throwable -> getView().showerro(throwable.getMessage()));
    }

    /**
     * Makes no server request. It shows the draw locally, then broadcasts the bean's JSON as cmd
     * 14, so the draw must already have been saved by setCJ.
     */
    @Override
    public void pushCJ(LiveFDBean liveFDBean) {
        Log.d(TAG, "setCJ: "+ new Gson().toJson(liveFDBean));
        getView().pushfd(liveFDBean);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(liveFDBean);
        sendRoomCustomMsg(String.valueOf(14), jsonStr, new ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {

            }
        });
    }

    /**
     * Saves the lucky draw with this room's id. On 200 the unwrapped bean goes to getCj. Nothing
     * is broadcast here.
     */
    @Override public void setCJ(LiveFDBean liveFDBean) {
        Log.d(TAG, "setCJ: "+ new Gson().toJson(liveFDBean));
        liveFDBean.xnzbId = mRoomInfo.id;
        mModel.iredXnzbLuck_add(liveFDBean).subscribe(response -> {
                if (response.getCode() == 200) {
                    LiveFDBean resultData = handleResultData(response);
                    getView().getCj(resultData);
                } else {
                    getView().showdialog(response.getMsg());
                }
        }, throwable -> getView().showerro(throwable.getMessage()));
    }

    /**
     * Loads a draw's lottery list for display. A non-200 code or an error only shows a toast.
     */
    @Override public void iredXnzbLuckgetLuckDetails(String iredXnzbLuckId) {
        bindReq2LifeCycler(mModel.iredXnzbLuck_lotteryList(iredXnzbLuckId)
              .subscribe(orderResultBean -> {
                  if (orderResultBean.getCode() == 200) {
                      getView().showLiveFDBean(orderResultBean.data);
                  } else {
                      ToastUtils.showShort(orderResultBean.getMsg());
                  }
              }, throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    /**
     * On 200 the response replaces mRoomInfo entirely, and cmd 2 is broadcast.
     */
    @Override
    public void cardPush() {
        Log.d(TAG, "cardPush: ");
        if (mRoomInfo == null || mRoomInfo.id == 0) {
            return;
        }
        bindReq2LifeCycler(mModel.cardPush(mRoomInfo.id).subscribe(response -> {
            if (response.getCode() == 200) {
                mRoomInfo = response.getData();
                getView().showdialog("关注卡片推送成功");
                sendRoomCustomMsg(String.valueOf(2), "关注卡片", new ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {

                    }
                });
            } else {
                getView().showdialog(response.getMsg());
            }
        }, throwable -> getView().showerro(throwable.getMessage())));
    }

    /**
     * Does nothing when isPcAlive() is true. In that case the callback is not invoked either.
     */
    @Override public void startCameraPreview(boolean isFrontCamera, TXCloudVideoView videoView,
          TRTCLiveRoomCallback.ActionCallback callback) {
        if (isPcAlive()) {
            return;
        }
        mLiveRoom.startCameraPreview(isFrontCamera, videoView, callback);
    }

    /**
     * Returns true only when noticeFlg is exactly "1" and the stream URL is null or empty. For
     * example, a flag of "1" with an empty URL gives true, a non-empty URL gives false, and a flag
     * of "0" gives false.
     */
    @Override public boolean isPcAlive() {
        return "1".equals(noticeFlg) && TextUtils.isEmpty(xnzbAppStreamUrl);
    }
    /**
     * The cmd 203 broadcast with the goods id is sent immediately, without waiting for the list
     * request. The view's pushMSZTGood call runs only once the list response unwraps.
     */
    @Override
    public void pauseSecondsKill(GoodBean bean, int index) {
        Log.d(TAG, "pauseSecondsKill: "+new Gson().toJson(bean));
        bindReq2LifeCycler(mModel.iredXnzbGoodsApplist("" + mRoomInfo.id).subscribe(courseResultBean -> {
                GoodBeans goodBean = handleResultData(courseResultBean);
                if (goodBean != null) {
                    List<GoodBean> goodBeanList = new ArrayList<>();
                    for (int i = 0; i < goodBean.items.size(); i++) {
                        if (goodBean.items.get(i).pricePush.equals("0")) {
                            goodBeanList.add(goodBean.items.get(i));

                        }
                    }
                    getView().pushMSZTGood(mRoomInfo.id);
                }
        }, throwable -> doResultException(throwable.getMessage())));
        sendRoomCustomMsg(String.valueOf(203), bean.xnzbGoodsId,
              new ActionCallback() {
                  @Override public void onCallback(int code, String msg) {

                  }
              });
    }

    /**
     * Re-broadcasts cmd 8 with the goods id. This is the same command that SetMSPushGood sends,
     * but no server request is made here.
     */
    @Override public void continueToKill(GoodBean bean, int index) {
        Log.d(TAG, "continueToKill: "+new Gson().toJson(bean));
        sendRoomCustomMsg(String.valueOf(8), bean.xnzbGoodsId,
              new ActionCallback() {
                  @Override public void onCallback(int code, String msg) {

                  }
              });
    }

    /**
     * The local cover and title change only after a 200. Then the title is broadcast as cmd 19 and
     * shown, and the server message is shown for every code.
     */
    @Override public void editRoom(String coverurl, String title) {
        Log.d(TAG, "editRoom: coverUrl"+coverurl);
        bindReq2LifeCycler(mModel.editRoom(mRoomInfo.id, coverurl, title).subscribe(response -> {
            if (response.getCode() == 200) {
                mRoomInfo.cover = coverurl;
                mRoomInfo.title = title;

                sendRoomCustomMsg(String.valueOf(19), title, new ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {

                    }
                });
                getView().setTitle(title);
            }
            getView().showdialog(response.getMsg());
        }, throwable -> getView().showerro(throwable.getMessage())));
    }

    @Override
    public void getiredXnzbLucklist() {
        // On 200 the whole LiveFDListBean is passed through, and otherwise the server message is
        // shown.
        bindReq2LifeCycler(mModel.iredXnzbLuck_list(mRoomInfo.id)
            .subscribe(response -> {
                if (response.getCode() == 200) {
                    LiveFDListBean liveFDListBean = response.data;
                    getView().getiredXnzbLucklist(liveFDListBean);
                } else {
                    getView().showdialog(response.getMsg());
                }
            }, throwable -> getView().showerro(throwable.getMessage())));
    }

    @Override
    public void deleteBatch(List<String> batchIds) {
        Log.d(TAG, "deleteBatch: "+ new Gson().toJson(batchIds));
        // Shows only the server message. No local list is changed here.
        bindReq2LifeCycler(mModel.deleteBatch(batchIds).subscribe(response -> {
            getView().showdialog(response.getMsg());
        }, throwable -> getView().showerro(throwable.getMessage())));
    }

    @Override
    public void openGreenCurtain(Boolean liveSwitch) {
        // The view switch is applied only on 200, while the message is shown for every response.
        bindReq2LifeCycler(mModel.openGreenCurtain(liveSwitch,mRoomInfo.id)
            .subscribe(response -> {
                if (response.getCode() == 200) {
                    getView().changeGreenCurtainSuccess(liveSwitch);
                }
                getView().showdialog(response.getMsg());
            }, throwable -> getView().showerro(throwable.getMessage())));
    }

    @Override
    public void useGreenCurtainMaterial(int materialId, String materialCode) {
        // The room id is sent as a string. The view applies the material only after a 200.
        bindReq2LifeCycler(mModel.useGreenCurtainMaterial(materialId,materialCode,String.valueOf(mRoomInfo.id))
            .subscribe(response -> {
                if (response.getCode() == 200) {
                    getView().openGreenCurtainSuccess(materialId,materialCode);
                }
                getView().showdialog(response.getMsg());
            }, throwable -> getView().showerro(throwable.getMessage())));
    }

    @Override public void stopCameraPreview() {
        mLiveRoom.stopCameraPreview();
    }

    /**
     * Reads mRoomInfo without a null check, unlike setCoverPicUrl.
     */
    @Override public String getCoverPicUrl() {
        return mRoomInfo.cover;
    }

    @Override public void setCoverPicUrl(String imgUrl) {
        Log.d(TAG, "setCoverPicUrl: "+imgUrl);
        if (mRoomInfo != null) {
            mRoomInfo.cover = imgUrl;
        }
    }

    @Override
    public IRedRoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public String getRoomName() {
        return mRoomInfo.title;
    }

    @Override
    public int getRoomId() {
        return mRoomInfo.id;
    }

    @Override
    public String getSelfUserId() {
        return mSelfUserId;
    }

    @Override public String getSelfAvatar() {
        return mSelfAvatar;
    }
    /**
     * Holds the end-of-broadcast summary. It starts as an empty object and is replaced by the
     * destroy responses in reqDestroyRoomInfo and ImDestroyRoomInfo.
     */
    EndPushingInfo endPushingInfo = new EndPushingInfo();

    @Override
    public EndPushingInfo getEndPushingInfo() {
        return endPushingInfo;
    }

    @Override public TXBeautyManager getBeautyManager() {
        return mLiveRoom.getBeautyManager();
    }

    /**
     * Returns "" when no room info is set, so callers receive a string even before initData.
     */
    @Override public String getAnnounce() {
        return mRoomInfo == null ? "" : mRoomInfo.announce;
    }

    @Override public void showVideoDebugLog(boolean isShow) {
        mLiveRoom.showVideoDebugLog(isShow);
    }

    /**
     * Does nothing when there is no live room or when isPcAlive() is true.
     */
    @Override public void switchCamera() {
        Log.d(TAG, "switchCamera: ");
        if (mLiveRoom == null || isPcAlive()) {
            return;
        }
        mLiveRoom.switchCamera();
    }

    /**
     * Flips the stored flag before applying it, so each call alternates mirroring on and off.
     */
    @Override public void setMirror() {
        Log.d(TAG, "setMirror: ");
        if (mLiveRoom == null || isPcAlive()) {
            return;
        }
        isMirror = !isMirror;
        mLiveRoom.setMirror(isMirror);
    }

    @Override public void stopPK() {
        // Passes a null callback, so the result of leaving PK is not observed.
        mLiveRoom.quitRoomPK(null);
    }

    /**
     * Registers this presenter as the delegate before anything else, so that room callbacks reach
     * it. Examine rooms go straight to createRoom(), which creates their TRTC room itself. Other
     * rooms create the TRTC room here and call createRoom() on success.
     */
    @Override public void enterRoom(int roomId, String coverPicUrl) {
        Log.d(TAG, "enterRoom: roomId"+roomId);
        mLiveRoom.setDelegate(this);
        TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
        param.roomName = String.valueOf(roomId);
        param.coverUrl = coverPicUrl;
        if (mRoomInfo.isExamine) {
            createRoom();
        } else
        mLiveRoom.createRoom(roomId, param, new TRTCLiveRoomCallback.ActionCallback() {
            @Override public void onCallback(int code, String msg) {
                if (code == 0) {
                    createRoom();
                } else {
                    Log.w(TAG, String.format("创建直播间%s错误, code=%s,error=%s", roomId, code, msg));
                    exitRoom();
                    mModel.destroyRoom(roomId).subscribe(endPushingInfoResultBean -> {

                    },throwable -> {

                    });
                    getView().showErrorAndQuit(code, msg);
                }
                // Runs after both branches, clearing the creating flag whether creation succeeded
                // or failed.
                getView().setIsCreatingRoom(false);
            }
        });
    }


    /**
     * Returns early when there is no room id. Otherwise it asks TRTC to destroy the room without
     * waiting, stops the audience runnable and marks the view as not entered. It then broadcasts
     * cmd 15, clears the delegate so no further room callbacks arrive, and lets the view finish
     * pushing.
     */
    @Override public void exitRoom() {
        Log.d(TAG, "exitRoom: ");
        if (mRoomInfo == null || mRoomInfo.id == 0) {
            if (BuildConfig.DEBUG) {
                LogUtils.e(" roomId is invalide");
            }
            return;
        }
        mLiveRoom.destroyRoom(new TRTCLiveRoomCallback.ActionCallback() {
            @Override public void onCallback(int code, String msg) {
                if (code == 0) {
                    Log.d(TAG, "IM销毁房间成功");
                } else {
                    Log.d(TAG, "IM销毁房间失败:" + msg);
                }
            }
        });
        mHandler.removeCallbacks(mGetAudienceRunnable);
        getView().setIsEnterRoom(false);
        sendRoomCustomMsg(String.valueOf(15), "app结束直播", new ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {

            }
        });
        mLiveRoom.setDelegate(null);
        getView().finishPush();
    }

    /**
     * Polling is stopped only for a non-zero room id. After a server 200, the local room is exited
     * first, then the summary is stored and shown. Any other code or error quits with code 1 and a
     * formatted message.
     */
    @Override
    public void reqDestroyRoomInfo() {
        Log.d(TAG, "reqDestroyRoomInfo: ");
        if(mRoomInfo.id != 0 ) {
            PollingService.stop(getView());
        }
        bindReq2LifeCycler(mModel.destroyRoom(mRoomInfo.id).subscribe(bean -> {
            if (bean.getCode() == 200) {
                exitRoom();
                endPushingInfo = bean.getData();
                getView().showPublishFinishDetailsDialog(bean.getData());
            } else {
                Log.e(TAG, "reqDestroyRoomInfo: " + bean.getMsg());
                getView().showErrorAndQuit(1, getView().getString(R.string.trtcliveroom_error_destroy_live_room, bean.msg));
            }
        }, throwable -> {
            throwable.printStackTrace();
            getView().showErrorAndQuit(1, getView().getString(R.string.trtcliveroom_error_destroy_live_room, throwable.getMessage()));
        }));
    }

    /**
     * Follows the same flow as reqDestroyRoomInfo, but stores the summary before exiting and shows
     * no summary dialog.
     */
    @Override
    public void ImDestroyRoomInfo() {
        Log.d(TAG, "ImDestroyRoomInfo: ");
        if(mRoomInfo.id != 0 ) {
            PollingService.stop(getView());
        }
        bindReq2LifeCycler(mModel.destroyRoom(mRoomInfo.id).subscribe(bean -> {
            if (bean.getCode() == 200) {
                endPushingInfo = bean.getData();
                exitRoom();
            } else {
                Log.e(TAG, "ImDestroyRoomInfo: " + bean.getMsg());
                getView().showErrorAndQuit(1, getView().getString(R.string.trtcliveroom_error_destroy_live_room, bean.msg));
            }
        }, throwable -> {
            throwable.printStackTrace();
            getView().showErrorAndQuit(1, getView().getString(R.string.trtcliveroom_error_destroy_live_room, throwable.getMessage()));
        }));
    }

    /**
     * When the broadcast reports code 0, the room's coupon detail is reloaded and shown.
     */
    @Override public void sendRoomMsg(int type,String message) {
        Log.d(TAG, "sendRoomMsg:cmd "+type+"message"+message);
                sendRoomCustomMsg(String.valueOf(type), message, new ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code == 0){
                            getCouponDetail();
                        }
                    }
                });
    }

    /**
     * A non-200 code shows a toast. Errors are only logged.
     */
    private void getCouponDetail(){
        bindReq2LifeCycler(
            mModel.couponDetail(mRoomInfo.id)
                .subscribe(
                    resultBean -> {
                        if (resultBean.getCode() == 200) {
                            getView().showCoupon(resultBean.getData());
                        } else {
                            ToastUtils.showShort(resultBean.getMsg());
                        }
                    },
                    throwable -> {
                        LogUtils.e("上报信息异常:" + throwable.getMessage());
                    }));
    }

    @Override public void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback) {

    }

    /**
     * The single funnel that every broadcast in this presenter goes through. The cmd is a numeric
     * string that receivers parse in onRecvRoomCustomMsg.
     */
    @Override public void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback) {
        mLiveRoom.sendRoomCustomMsg(cmd, message, callback);
        Log.d(TAG, "sendRoomCustomMsg: cmd"+cmd+"message"+message);
    }

    /**
     * The message is JSON in ChatEntity form. Its text and fan flag, together with the sender's
     * name and id, become a chat entry of type 0.
     */
    protected void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        ChatUserEntity entity = new ChatUserEntity();
        entity.setSenderName(userInfo.userName);
        entity.setChar_userid(userInfo.userId);
        Gson gson = new Gson();
        //解析json数据
        ChatEntity bean = gson.fromJson(message, new TypeToken<ChatEntity>() {
        }.getType());
        entity.setContent(bean.getText());
        entity.setFans(bean.isFans());
        entity.setType(0);
        getView().notifyMsg(entity);
    }

    /**
     * Adds the joining user's avatar and an entry announcement that carries the fan flag, then
     * calls getAudienceList(), which in the shown code only logs.
     */
    public void handleMemberJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        Log.d(TAG, "handleMemberJoinMsg: ");
        getView().userAvatarAdd(userInfo);
        getView().userAdd(userInfo.userName,userInfo.isFans);
        getAudienceList();
    }

    @Override
    public void getAudienceList() {
        Log.d(TAG, "getAudienceList: ");
    }

    /**
     * Mirrors handleMemberJoinMsg by removing the avatar and posting a leave entry.
     */
    public void handleMemberQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        getView().userAvatarRemove(userInfo);
        getView().userCut(userInfo.userName,userInfo.isFans);
    }

    /**
     * Replaced wholesale by each getliveFanList response.
     */
    private List<LiveUserBean> mVisitors = new ArrayList<>();

    /**
     * Marks the view as entered before the room guard, so this happens even with no room.
     * createRoomSuccess() starts publishing with the current mRoomInfo before the fresh room info
     * arrives. A 200 then replaces mRoomInfo, updates the view and loads the fan avatars.
     */
    public void loadSingleRoomInfo() {
        Log.d(TAG, "loadSingleRoomInfo: ");
        getView().setIsEnterRoom(true);
        if (mRoomInfo == null || mRoomInfo.id == 0) {
            return;
        }
        createRoomSuccess();
        bindReq2LifeCycler(
              mModel.getSingleRoomInfo(mRoomInfo.id).subscribe(response -> {
                  if (response.getCode() == 200) {
                      mRoomInfo = response.getData();
                      getView().updateSingleRoom(mRoomInfo);
                      getliveFanList();
                  }
              }, throwable -> getView().showerro(throwable.getMessage())));
    }

    /**
     * Each visitor becomes a user info carrying only an avatar and an id, and is added to the
     * avatar row. Errors are ignored.
     */
    public void getliveFanList() {
        Log.d(TAG, "getliveFanList: ");
        bindReq2LifeCycler(mModel.liveFanList(mRoomInfo.id).subscribe(
              resultBean -> {
                      mVisitors = handleResultData(resultBean).items;
                      Log.d(TAG, "getliveFanList: mVisitors"+mVisitors.size());
                      for (int i = 0; i < mVisitors.size(); i++) {
                          TRTCLiveRoomDef.TRTCLiveUserInfo userInfo = new TRTCLiveRoomDef.TRTCLiveUserInfo();
                          userInfo.userAvatar = mVisitors.get(i).avatarUrl;
                          userInfo.userId = mVisitors.get(i).userId;
                          getView().userAvatarAdd(userInfo);
                      }
              }, throwable -> {

              }));
    }

    /**
     * Increases the view's heart count. A chat entity is built with a timestamp, sender, content
     * and type 3.
     */
    protected void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        ChatUserEntity entity = new ChatUserEntity();
        entity.setTimeStamps(System.currentTimeMillis());
        entity.setSenderName(userInfo.userName);
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(getView().getString(R.string.trtcliveroom_user_click_like, ""));
        } else {
            entity.setContent(getView().getString(R.string.trtcliveroom_user_click_like, ""));
        }
        getView().increaseHeartCount();
        entity.setType(3);
    }

    /**
     * The message "true" posts a follow notice and adds 1 to the fan count. Any other non-empty
     * message posts an unfollow notice and subtracts 1. An empty or null message does nothing. The
     * notice uses the user name, or the user id when the name is empty.
     */
    protected void handleFollowMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        ChatUserEntity entity = new ChatUserEntity();
        entity.setSenderName(getView().getString(R.string.trtcliveroom_notification));
        if (!TextUtils.isEmpty(message)) {
            if (message.equals("true")) {
                if (TextUtils.isEmpty(userInfo.userName)) {
                    entity.setContent(getView().getString(R.string.trtcliveroom_user_click_follow, userInfo.userId));
                } else {
                    entity.setContent(getView().getString(R.string.trtcliveroom_user_click_follow, userInfo.userName));
                }
                getView().updateFansCount(1);
            } else {
                if (TextUtils.isEmpty(userInfo.userName)) {
                    entity.setContent(getView().getString(R.string.trtcliveroom_user_click_cancel_follow, userInfo.userId));
                } else {
                    entity.setContent(getView().getString(R.string.trtcliveroom_user_click_cancel_follow, userInfo.userName));
                }
                getView().updateFansCount(-1);
            }
            entity.setType(4);
            getView().notifyMsg(entity);
        }
    }

    /**
     * Shows the security tips if needed and passes the announcement to the view. Unless
     * isPcAlive() is true, it starts publishing at audio quality 2.
     */
    @Override public void createRoomSuccess() {
        ProfileManager.getInstance().checkNeedShowSecurityTips(getView());
        getView().onCreateRoomSuccess(mRoomInfo.announce);
        if (!isPcAlive()) {
            setAudioQuality(2);
        }
    }

    /**
     * Sets the quality and then starts publishing mRoomInfo.streamId. Only after a successful
     * start is the room announcement pushed as the group notice, and a failure is only logged.
     */
    @Override public void setAudioQuality(int quality) {
        mLiveRoom.setAudioQuality(quality);
        mLiveRoom.startPublish(mRoomInfo.streamId, (code, msg) -> {
            if (code == 0) {
                //开播后更新群公告
                mLiveRoom.modifyGroupNotice(mRoomInfo.announce, (groupCode, groupMsg) -> {
                });
            } else {
                Log.e(TAG, "开播失败" + msg);
            }
        });
    }

    @Override public void onError(int errorCode, String errorMsg) {

    }

    @Override public void onWarning(int warningCode, String warningMsg) {

    }

    @Override public void onDebugLog(String s) {

    }

    /**
     * The anchor view is full unless the status is 3. Only transitions trigger PK changes: leaving
     * 3 calls turnOffPK and entering 3 calls turnOnPK. For example, 0 then 3 turns PK on, 3 then 3
     * does nothing, and 3 then 1 turns it off.
     */
    @Override public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        Log.d(TAG, "onRoomInfoChange: "+ roomInfo);
        final int previousStatus = mCurrentStatus;
        mCurrentStatus = roomInfo.roomStatus;
        getView().setAnchorViewFull(mCurrentStatus != 3);
        Log.d(TAG, "onRoomInfoChange: "+mCurrentStatus);
       if (previousStatus == 3){
            if (mCurrentStatus != 3){
                getView().turnOffPK();
            }
        }else {
            if (mCurrentStatus == 3){
            getView().turnOnPK();
            }
        }
    }

    @Override public void onRoomDestroy(String roomId) {
    }

    @Override public void startPlay(String userId, TCVideoView videoView, TRTCLiveRoomCallback.ActionCallback callback) {
        // The loading indicator is shown only when the status is not 3.
        if (mCurrentStatus != 3) {
            videoView.startLoading();
        }
        mLiveRoom.startPlay(userId, videoView.getPlayerVideo(), callback);

    }

    @Override public void onAnchorEnter(String userId) {

    }

    @Override public void onAnchorExit(String userId) {

    }

    /**
     * Audience events are forwarded to the join and quit handlers, which update avatars and chat.
     */
    @Override public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberJoinMsg(userInfo);
    }

    @Override public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberQuitMsg(userInfo);
    }

    /**
     * Join and PK requests are handed to the view's dialogs. The answers come back through
     * responseJoinAnchor and responseRoomPK.
     */
    @Override public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {
        getView().showRequestJoinDialog(userInfo, reason, timeout);
    }

    @Override public void onKickoutJoinAnchor() {

    }

    @Override public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout) {
        getView().showRequestPkDialog(userInfo, timeout);
    }

    @Override public void responseRoomPK(String user, boolean agree, String reason) {
        mLiveRoom.responseRoomPK(user, agree, reason);
    }

    @Override public void responseJoinAnchor(String userId, boolean agree, String reason) {
        mLiveRoom.responseJoinAnchor(userId, agree, reason);
    }

    @Override public void onQuitRoomPK() {
        getView().toastQuitPk();
    }

    @Override public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleTextMsg(userInfo, message);
    }

    /**
     * The JSON shape of the cmd 201 and 202 payloads. Ids arrive as strings and are parsed to ints
     * before use.
     */
    class JYUserBean {
        @SerializedName("userId")
        public String       userId;
        @SerializedName("groupId")
        public String       groupId;
        @SerializedName("userIds")
        public List<String> userIds;
    }

    /**
     * Dispatches on the integer value of cmd. A non-numeric cmd makes Integer.valueOf throw a
     * NumberFormatException. Commands that are not listed are ignored.
     */
    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        Log.e("Post", "onRecvRoomCustomMsg:cmd " + cmd + "message" + message);
        switch (Integer.valueOf(cmd)) {
            case 21:
                new GoodNumWarningDialog(getView());
                break;
            case 6:
                handleFollowMsg(userInfo,message);
                break;
            // A goods change broadcast by any client refreshes only the local goods count.
            case 13:
                loadGoodsListDataNum();
                break;
            case 301:
                getView().IMCMD_SEND_MESSAGE(message);
                break;
            case 302:
                getView().IMCMD_SEND_MESSAGE(message);
                break;
            // Mutes a single user with flag "1". isCast is false, so only the IM mute runs and the
            // server record is not touched.
            case 201:
                Gson gson = new Gson();
                //解析json数据
                JYUserBean bean = gson.fromJson(message, new TypeToken<JYUserBean>() {
                }.getType());
                UserBean userBean = new UserBean();
                userBean.nospeakFlg = "1";
                // Integer.parseInt throws on a non-numeric userId or groupId, which ends the
                // handling of this message.
                userBean.userId = Integer.parseInt(bean.userId);
                userBean.groupId = Integer.parseInt(bean.groupId);
                setUserBean(userBean,false);
                break;
            // Lifts the mute, with flag "0", for each id in userIds, one IM call per user. A null
            // userIds list would throw here.
            case 202:
                Gson gsonn = new Gson();
                //解析json数据
                JYUserBean beann = gsonn.fromJson(message, new TypeToken<JYUserBean>() {
                }.getType());
                for (int i = 0; i < beann.userIds.size(); i++) {
                    UserBean useBean = new UserBean();
                    useBean.nospeakFlg = "0";
                    useBean.userId = Integer.parseInt(beann.userIds.get(i));
                    useBean.groupId = Integer.parseInt(beann.groupId);
                    setUserBean(useBean,false);
                }
                break;
            case 304:
                getView().IMCMD_SEND_MESSAGE(message);
                break;
            case 305:
                getView().IMCMD_WORD(message);
                break;
            case 303:
                getView().IMCMD_SEND_WARN(message);
                break;
            case 306:

                getView().IMCMD_SEND_EXTI();

                break;
            // Builds a chat entry from the payload's aiName and approachSpeak, using sender id
            // "-1" in place of a real user id.
            case 307:
                ChatUserEntity entity = new ChatUserEntity();
                Gson  gsonAI = new Gson();
                //解析json数据
                IMUserEntity beanAi = gsonAI.fromJson(message, new TypeToken<IMUserEntity>() {
                }.getType());
                entity.setSenderName(beanAi.aiName);
                entity.setChar_userid("-1");
                entity.setContent(beanAi.approachSpeak);
                entity.setFans(beanAi.isFans());
                entity.setType(0);
                getView().notifyMsg(entity);
                break;
            case 666// 点赞
                :
                handlePraiseMsg(userInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Calls getView() again after the response arrives, so a view that has gone away stops the
     * update. Success requires code 200 and non-null data.
     */
    @Override public void getVoteDetail(boolean iscam) {
        bindReq2LifeCycler(mModel.getVoteDetail(mRoomInfo.id).subscribe(orderResultBean -> {
            if (getView() == null) {
                return;
            }
            if (orderResultBean != null && orderResultBean.getCode() == 200 && orderResultBean.getData() != null) {
                getView().updatetp(orderResultBean.getData(), iscam);
            } else {
                ToastUtils.showShort(orderResultBean.getMsg());
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    /**
     * Always passes true as the second flag, unlike getVoteDetail, which forwards its caller's
     * value.
     */
    @Override public void getVoteResult(String vote_id) {
        bindReq2LifeCycler(mModel.getVoteResult(vote_id)
              .subscribe(orderResultBean -> {
                  if (getView() == null) {
                      return;
                  }
                  if (orderResultBean != null && orderResultBean.getCode() == 200 && orderResultBean.getData() != null) {
                      getView().updatetp(orderResultBean.getData(), true);
                  } else {
                      ToastUtils.showShort(orderResultBean.getMsg());
                  }
              }, throwable -> ToastUtils.showShort(throwable.getMessage())));
    }
    /**
     * Relays the changed notice to the server as modifyType 1.
     */
    @Override public void onRoomNoticeChanged(String roomId,final String notice) {
        Log.d(TAG, "onRoomNoticeChanged: ");
        modifyRoomInfo(1, notice);
    }

    @Override
    public void modifyRoomInfo(int modifyType, String content) {
        // The result and any error are ignored, so a failed update leaves no trace here.
        mModel.modifyRoomInfo(mRoomInfo.id, modifyType, content).subscribe(resultBean -> {
        }, throwable -> {

        });
    }

    /**
     * Shows the uploading state with an empty URL first. On 200 it ends with the first returned
     * item's imgUrl, and on an error it ends with an empty URL.
     */
    @Override
    public void uploadPhoto(File f) {
        getView().onUploading(true, "");
        bindReq2LifeCycler(mModel.uploadPhoto(f).subscribe(response -> {
            if (response.getCode() == 200) {
                getView().onUploading(false, response.getData().items.get(0).imgUrl);
            }
        }, throwable -> getView().onUploading(false, "")));
    }
    /**
     * Only a successful IM nick change (code 0) updates the local nickname and the view. It then
     * broadcasts cmd 7 with the new nick, and once that send completes, with any code, stores it
     * on the server as modifyType 3. The IM message is toasted in every case.
     */
    @Override
    public void modifyNick(String newNick) {
        mLiveRoom.modifyGroupMemberNick(newNick, (code, msg) -> {
                if (code == 0) {
                    mSelfNickname = newNick;
                    getView().setAnchorNickname(newNick);
                    sendRoomCustomMsg(String.valueOf(7), newNick, (sendCode, sendMsg) -> modifyRoomInfo(3, newNick));
                }
                ToastUtils.showShort(msg);
        });
    }

    /**
     * Broadcasts the notice as cmd 1. The notice is shown locally as a type 6 entry whatever the
     * send result.
     */
    @Override public void modifyGroupNotice(String notice) {
        sendRoomCustomMsg(String.valueOf(1), notice, new ActionCallback() {
            @Override public void onCallback(int code, String msg) {
                ChatUserEntity entity = new ChatUserEntity();
                entity.setSenderName("主播公告");
                entity.setContent(notice);
                entity.setType(6);
                getView().notifyMsg(entity);
            }
        });
    }
}
