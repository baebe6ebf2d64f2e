/*
 * Runs the audience side of a live room. initData checks the room record it is given, caches
 * anchor and profile values, sets a delegate on the shared TRTCLiveRoom, starts the first server
 * requests through the model, and then enters the room. Server results come back through
 * subscription callbacks, and most of these are tied to the view's lifecycle by
 * bindReq2LifeCycler. Room events come back through mTRTCLiveRoomDelegate, which turns numeric
 * custom commands into reloads or view updates. Fields such as mRoomInfo, jjgoodBean and queryById
 * are written by one request and read by later ones, and release leaves the room.
 */
package com.ixmevik.student.mvp.live.audience;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.TRTCLiveRoom;
import com.ixmevik.student.mvp.live.TRTCLiveRoomCallback;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDelegate;
import com.ixmevik.student.mvp.live.widget.video.TCVideoView;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.UtilsKt;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserBean;
import com.ixmevik.student.views.bean.LiveUserListBean;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Presenter that sits between TCAudienceActivity as the view and TCAudienceModels as the model.
 * mModel, getView, handleResultData, handleEmptyData, doResultException and bindReq2LifeCycler are
 * not defined here, and every request below goes through them.
 */
public class TCAudiencePresenters extends BasePresenter<TCAudienceActivity,TCAudienceModels> implements TCAudienceConstract.ITCAudiencePresenter {
    private static final String    TAG                 = TCAudiencePresenters.class.getSimpleName();
    /**
     * Both handlers run on the main looper. release removes mGetAudienceRunnable and
     * mGetAudienceListRunnable from them when the screen is torn down.
     */
    private              Handler   mHandler            = new Handler(Looper.getMainLooper());
    private              Handler   mListHandler        = new Handler(Looper.getMainLooper());
    private              String    mSelfNickname;
    private              String    mSelfUserId;
    /**
     * When true, onRoomInfoChange still records the new status but returns before it touches the
     * PK views.
     */
    private              boolean   isUseCDNPlay         = false;
    private              String    mAnchorNickname;
    private              String    mAnchorAvatarUrl;
    private              boolean   mIsBeingLinkMic     = false;      // 是否正在连麦
    private              long      mLastLinkMicTime;
    /**
     * A value of 0 counts as invalid: initData stops with onRoomException, and modifyRoomInfo logs
     * and returns.
     */
    private              int       mRoomId             = 0;
    /**
     * Holds the roomStatus from the previous onRoomInfoChange, so a change from 3 to any other
     * status can be detected.
     */
    private              int       mCurrentStatus      = 0;
    private              String    mAnchorId;
    private              String    mSelfAvatar         = "";
    private              String    mCoverUrl           = "";
    /**
     * Like count. It starts from the room record, loadSingleRoomInfo overwrites it, and
     * increaseDzNum raises it after a type-1 report succeeds.
     */
    private              int       mDzNum;
    /**
     * Set only after enterRoom's callback reports code 0, and cleared by exitRoom. It stops a
     * second enter and stops an exit when the room was never entered.
     */
    private              boolean   isEnterRoom         = false;
    /**
     * Replaced as a whole on each no-argument loadGoodsListData, then searched for the good that
     * is being explained.
     */
    List<GoodBean> liveGoodBeanList = new ArrayList<>();
    /**
     * The good currently being explained, set from the first item that explainFlgGood returns.
     * loadGoodsListData matches it by goodId to decide whether the explained-good view must be
     * cleared.
     */
    GoodBean jjgoodBean = new GoodBean();
    /**
     * Replaced as a whole by getliveFanList with the server's fan list.
     */
    private         List<LiveUserBean> mVisitors = new ArrayList<>();
    private         Runnable mGetAudienceRunnable;
    private         Runnable mGetAudienceListRunnable;
    private         boolean  mShowLog;
    private TCLikeFrequencyControl mLikeFrequencyControl;
    private              TRTCLiveRoom mLiveRoom;
    /**
     * Starts as the initData argument and is replaced by the server copy in loadSingleRoomInfo.
     * Its id, lookNum and title are read later, so the latest copy wins.
     */
    private IRedRoomInfo mRoomInfo;
    private          Set set;
    /**
     * Reset to false by iredXnzbLuckgetLuckId and set to true after a successful
     * iredXnzbLuckuserDraw.
     */
    boolean isFdJoin = false;
    /**
     * Id of the current lucky-bag draw, written by the three getLuckDetails callers. It stays 0
     * until one of them gets a 200, and iredXnzbLuckqueryById sends whatever value it holds.
     */
    int queryById;

    public TCAudiencePresenters(TCAudienceActivity view) {
        super(view);
    }

    @Override
    public TCAudienceModels getModel() {
        // Makes a new model bound to this presenter each time it is called.
        return new TCAudienceModels(this);
    }

    @Override
    public void initData( IRedRoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        if(roomInfo==null){
            getView().onRoomException();
            return;
        }
        // Any exception thrown while reading the id is reported as a room exception instead of
        // escaping.
        try {
            mRoomId = mRoomInfo.id;
        } catch (Exception e) {
            getView().onRoomException();
            return;
        }
        if(mRoomId == 0){
            getView().onRoomException();
            return;
        }
        isEnterRoom = false;
        mAnchorId = mRoomInfo.anchorId;
        mAnchorNickname = mRoomInfo.anchorNickName;
        mCoverUrl = mRoomInfo.cover;
        mAnchorAvatarUrl = mRoomInfo.anchorAvatar;
        mDzNum = mRoomInfo.dzNum;


        // Own profile values are read once here. Later only modifyNick changes mSelfNickname.
        mSelfNickname = ProfileManager.getInstance().getUserName();
        mSelfUserId = ProfileManager.getInstance().getUserId();
        mSelfAvatar = ProfileManager.getInstance().getAvatarUrl();
        // The delegate is set before enterRoom is called, so the join result and any room events
        // that follow reach this presenter.
        mLiveRoom = TRTCLiveRoom.sharedInstance(getView().getRootView().getContext());
        mLiveRoom.setDelegate(mTRTCLiveRoomDelegate);
        // These requests are started one after another without waiting, so their responses can
        // arrive in any order.
        loadSingleRoomInfo();
        report(2);
        getNoKeyWord();//获取关键字列表
        loadGoodsListData();//获取商品列表
        getRenovation();//消息卡片
        // The first flash-sale fetch passes false to pushMSGood. The same fetch started by custom
        // command 8 passes true.
        bindReq2LifeCycler(mModel.liveSecKillGood(mRoomId).subscribe(orderResultBean ->{
            if(handleResultData(orderResultBean) == null)return;
            getView().pushMSGood(orderResultBean.data,false);
        },throwable ->{

        }));
        // explainFlgGood and loadGoodsListData race each other. If the goods list arrives first,
        // it is compared against the initial empty jjgoodBean.
        explainFlgGood();//讲解商品
        iredgetStartLuck();//是否有福袋
        Log.e(TAG, "initData: 获取正在进行的福袋" );
        getView().updateView();
        // Entering the room comes last, after updateView, so the view already holds the cached
        // anchor data when join events arrive.
        enterRoom();

    }

    @Override
    public void loadGoodsListData(boolean showdialog) {
        // showdialog is passed to the view unchanged. On a null result or an empty list nothing is
        // pushed, so the view keeps its previous list.
        mModel.rootList(String.valueOf(mRoomInfo.id)).subscribe(courseResultBean -> {
            GoodBeans goodBeans = handleResultData(courseResultBean);
            if(goodBeans == null || handleEmptyData(goodBeans.items))return;
            getView().updateGoodBean(goodBeans.items,showdialog);
        },throwable -> doResultException(throwable.getMessage()));
    }

    @Override
    public void loadGoodsListData() {
        // Refreshes the goods count and checks whether the explained good is still listed. Errors
        // are swallowed.
        mModel.rootList(String.valueOf(mRoomInfo.id)).subscribe(courseResultBean ->{
            GoodBeans goodBeans = handleResultData(courseResultBean);
            liveGoodBeanList = goodBeans.items;
            // The count is 0 when items is null, otherwise the list size.
            if(goodBeans != null)getView().updateGoodNum(goodBeans.items==null?0:liveGoodBeanList.size());

            // Example: jjgoodBean.goodId is "A" and the list holds B and C. No match sets isjj, so
            // updateDelJGoode clears the explained good. If A is present, nothing changes.
            boolean isjj =false;
            if(jjgoodBean!=null){
                for(int i=0;i<liveGoodBeanList.size();i++){
                    if(TextUtils.equals(jjgoodBean.goodId,liveGoodBeanList.get(i).goodId)){
                        isjj =true;
                    }
                }
                if(!isjj){
                    getView().updateDelJGoode();
                }

            }

        },throwable -> {});
    }

    public void iredgetStartLuck() {
        bindReq2LifeCycler(mModel.iredXnzbLuck_getLuckDetails(String.valueOf(mRoomInfo.id))
                .subscribe(userBeanResultBean -> {
                    // Only code 200 updates queryById and shows the lucky bag with true. Other
                    // codes do nothing, and a throwable becomes a toast.
                    if (userBeanResultBean.getCode()==200) {
                        queryById = userBeanResultBean.getData().id;
                        getView().showCJ(userBeanResultBean.data,true);
                        Log.e(TAG, "iredgetStartLuck: iredgetStartLuck time="+String.valueOf(userBeanResultBean.data) );


                    }

                }, throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    @Override
    public void explainFlgGood( ) {
        // The first item returned is treated as the explained good. A null result leaves the view
        // as it was, while an empty list, as judged by handleEmptyData, clears the explained good.
        mModel.explainFlg(String.valueOf(mRoomInfo.id)).subscribe(courseResultBean -> {
            GoodBeans itemsBean = handleResultData(courseResultBean);
            if(itemsBean == null) return;
            if(!handleEmptyData(itemsBean.items)){
                if(itemsBean.items.size()>0){
                    jjgoodBean = itemsBean.items.get(0);
                    getView().updateJGoode(jjgoodBean);
                }else{
                    getView().updateDelJGoode();
                }

            }else {
                getView().updateDelJGoode();
            }
        },throwable -> doResultException(throwable.getMessage()));
    }


    @Override
    public String getSelfNickname() {
        return mSelfNickname;
    }

    @Override
    public String getSelfUserId() {
        return mSelfUserId;
    }

    public void  loadSingleRoomInfo() {
        // On code 200 with data, the server record replaces mRoomInfo and refreshes mDzNum and
        // mCoverUrl before the view is updated. Anchor id, nickname and avatar keep their initData
        // values.
        bindReq2LifeCycler(mModel.getSingleRoomInfo(mRoomId).subscribe(roomInfo -> {
            if(roomInfo.getCode() == 200 && roomInfo.getData() != null){
                mRoomInfo = roomInfo.getData();
                mDzNum = mRoomInfo.dzNum;
                mCoverUrl = mRoomInfo.cover;
                getView().updateSingleRoom(mRoomInfo);
                TRTCLiveRoomDef.TRTCLiveUserInfo userInfo = new TRTCLiveRoomDef.TRTCLiveUserInfo();
                userInfo.userAvatar = mRoomInfo.anchorAvatar;
                userInfo.userName = mRoomInfo.anchorNickName;
                // hasFollow equal to 1 is mapped to isFans; any other value, including 0, means
                // not a fan.
                if(mRoomInfo.hasFollow==1){
                    userInfo.isFans=true;
                }else {
                    userInfo.isFans=false;
                }
            }
        }, throwable -> LogUtils.e("throwable:"+throwable.getMessage())));
    }


    @Override
    public String getAnchorNickname() {
        return mAnchorNickname;
    }

    @Override
    public String getAnnounce() {
        // Returns an empty string before initData has stored a record.
        return mRoomInfo==null?"":mRoomInfo.announce;
    }

    @Override
    public String getAnchorAvatarUrl() {
        return mAnchorAvatarUrl;
    }

    @Override
    public String getCoverUrl() {
        return mCoverUrl;
    }

    @Override
    public String getAnchorId() {
        return mAnchorId;
    }
    @Override
    public int getDzNum() {
        return mDzNum;
    }

    public void setmDzNum(int mDzNum) {
        this.mDzNum = mDzNum;
    }

    @Override
    public void increaseDzNum() {
        // Changes the local count only. The server is told separately through report(1).
        ++mDzNum;
    }

    @Override
    public void report(int type) {
        // Sends an event of the given type for mRoomId. Only type 1 has a success action: it adds
        // one to the like count and calls onDzSuccess. Other types, such as the 2 sent from
        // initData, only notify the server.
        bindReq2LifeCycler(mModel.report(mRoomId,type).subscribe(resultBean -> {
            if(resultBean.getCode() == 200){
                switch (type){
                    case 1:
                        increaseDzNum();
                        getView().onDzSuccess();
                        break;
                }
            }
        }, throwable -> LogUtils.e("上报信息异常:"+throwable.getMessage())));
    }




    @Override
    public void dz(boolean issendim) {
        // The praise effect is shown at once when issendim is true, without waiting for report(1)
        // to succeed.
        report(1);
        if(issendim)
        getView().handlePraiseMy();
    }


    @Override
    public void enterRoom() {
        // A second call while already in the room does nothing.
        if(isEnterRoom)return;
        mLiveRoom.enterRoom(mRoomId, (code, msg) -> {
            Log.d(TAG, "onCallback: code:"+code+"msg"+msg);
            if (code == 0) {
                ToastUtils.showShort(R.string.trtcliveroom_tips_enter_room_success);
                isEnterRoom = true;
                // Example: lookNum 10 is reported as 11 here, and exitRoom later reports 9. Both
                // are computed from whatever mRoomInfo holds at that moment.
                report_looknum(mRoomId,mRoomInfo.lookNum+1);
                getliveFanList();
                // Shows this user's own join, using the follow state from the room record.
                getView().userAdd(mSelfNickname,mRoomInfo.hasFollowed());
            } else {
                ToastUtils.showShort(R.string.trtcliveroom_tips_enter_room_fail,code);
                exitRoom();
            }
        });
    }

    public  void getliveFanList(){
        Log.d(TAG, "getliveFanList: ");
        // The avatars are cleared before the request starts, so if it fails the avatar strip stays
        // empty.
        getView().UserAvatarRemoveAllView();
        bindReq2LifeCycler(mModel.liveFanList(mRoomId).subscribe(courseResultBean -> {
            if(courseResultBean.getCode()==200){
                LiveUserListBean liveUserListBeans = handleResultData(courseResultBean);
                // Each visitor becomes a user info that carries only avatarUrl, and it is added to
                // the avatar strip in server order.
                mVisitors=liveUserListBeans.items;
                Log.d(TAG, "getliveFanList: mVisitors" + new Gson().toJson(mVisitors));
                for(int i=0;i<mVisitors.size();i++){
                    TRTCLiveRoomDef.TRTCLiveUserInfo userInfo = new TRTCLiveRoomDef.TRTCLiveUserInfo();
                    userInfo.userAvatar = mVisitors.get(i).avatarUrl;
                    Log.d(TAG, "getliveFanList: userInfo"+new Gson().toJson(userInfo));
                    getView().userAvatarAdd(userInfo);
                }
            }
        },throwable -> {}));
    }


    @Override
    public void exitRoom() {
        // Acts only after a successful join and when the room object exists. isEnterRoom is reset,
        // so repeated calls from release or a failed enter leave once at most.
        if(isEnterRoom&&mLiveRoom!=null) {
            mLiveRoom.exitRoom(null);
            report_looknum(mRoomId,mRoomInfo.lookNum-1);
            isEnterRoom = false;
        }
    }

    @Override
    public void modifyNick(String nickName) {
        // The local nickname is updated, and modifyRoomInfo(6, ...) is called, only when code is
        // 0. The callback message is shown as a toast in every case.
        mLiveRoom.modifyGroupMemberNick(nickName, (code, s) -> {
            if (code == 0) {
                mSelfNickname = nickName;
                modifyRoomInfo(6, nickName);
            }
            ToastUtils.showShort(s);
        });
    }

    @Override
    public void modifyRoomInfo(int infoType, String info) {
        // Rejects the call when the room id was never set or was invalid.
        if (mRoomId == 0) {
            LogUtils.e("modifyRoomInfo fail，roomid is invalid");
            return;
        }

    }


    @Override
    public void  getNoKeyWord() {
        // A null result or an empty keyword list, as judged by handleEmptyData, leaves the keyword
        // list unchanged.
        bindReq2LifeCycler(mModel.iredXnzbKeyword(mRoomInfo.id).subscribe(courseResultBean -> {
            KeyWordBeans courseBeans = handleResultData(courseResultBean);
            if(courseBeans == null) return;
            if(handleEmptyData(courseBeans.items)) return;
            getView().updateKeyListBean(courseBeans.items);
        },throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void iredXnzbRedEnvelopes_getRedEnvelopeDetail() {
        bindReq2LifeCycler(mModel.iredXnzbRedEnvelopes_getRedEnvelopeDetail(mRoomInfo.id).subscribe(courseResultBean -> {
            LiveRedBagBean redBagBean =handleResultData(courseResultBean);
            if(redBagBean!=null){
               // A status of "0" moves straight on to snatching that envelope. Any other status
               // shows the server's message instead.
               if(redBagBean.status.equals("0")){
                   snatchEedEnvelopes(redBagBean.xnzbRedEnvelopesId);
               }else {
                   ToastUtils.showShort(courseResultBean.getMsg());
               }
            }else {
                ToastUtils.showShort(courseResultBean.getMsg());
            }
        },throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void snatchEedEnvelopes(String xnzbRedEnvelopesId) {
        bindReq2LifeCycler(mModel.snatchEedEnvelopes(xnzbRedEnvelopesId).subscribe(courseResultBean -> {
            LiveRedBagBean liveRedBagBean = handleResultData(courseResultBean);
            // The success dialog needs both a parsed bean and code 200. Otherwise showredbag gets
            // false, and the bean may be null.
            if(liveRedBagBean!=null&&courseResultBean.getCode()==200){
                getView().showredbag(liveRedBagBean, true);
            }else {
                getView().showredbag(liveRedBagBean,false);
            }
        },throwable -> doResultException(throwable.getMessage())));
    }


    @Override
    public void sendChatMsg(String content, String chatSendSuccess) {
        mLiveRoom.sendRoomTextMsg(content,  new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // Only code 0 gives the success toast. Failed sends show nothing.
                if (code == 0) {
                    ToastUtils.showShort(chatSendSuccess);
                }
            }
        });
    }

    @Override
    public int getRoomId() {
        return mRoomId;
    }

    @Override
    public void followUser(boolean followed) {
        // true follows the anchor and false unfollows. The view changes only when the server
        // returns 200.
        if(followed) {
            bindReq2LifeCycler(mModel.followUser(mAnchorId)
                   .subscribe(blankEntityResultBean -> {
                       if (blankEntityResultBean.getCode() == 200) getView().onFollowStatusChanged(followed);
                   },throwable -> LogUtils.e("throwable:"+throwable.getMessage())));
        }else{
            bindReq2LifeCycler(mModel.cancelFollowUser(mAnchorId)
                    .subscribe(blankEntityResultBean -> {
                        if (blankEntityResultBean.getCode() == 200) getView().onFollowStatusChanged(followed);
                    },throwable -> LogUtils.e("throwable:"+throwable.getMessage())));
        }
        // Custom command 6 is broadcast at once with "true" or "false", whatever the follow
        // request returns, and with no callback.
        mLiveRoom.sendRoomCustomMsg(String.valueOf(6), "" + followed, null);
    }

    @Override
    public void showVideoDebugLog(boolean isShow) {
        mLiveRoom.showVideoDebugLog(mShowLog);
    }

    @Override
    public void msbuyGood(String id, GoodBean goodBean ) {
        bindReq2LifeCycler(mModel.buyGood(id,goodBean).subscribe(orderResultBean -> {
            if(getView() == null)return;
            // Any missing piece (null response, a code other than 200, or null data) falls through
            // to showing the server message.
            if(orderResultBean!=null&&orderResultBean.getCode()==200&&orderResultBean.getData()!=null) {
                ToastUtils.showShort("购买成功");
            }else{
                ToastUtils.showShort(orderResultBean.getMsg());
            }

        },throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    @Override
    public void voteDetailAdd(String id) {
        bindReq2LifeCycler(mModel.voteDetailAdd(id).subscribe(orderResultBean -> {
            if(orderResultBean.getCode() == 200){
                // After the server accepts the vote, command 5 with payload "refreshOptions" is
                // sent to the room. Its send result is ignored.
                mLiveRoom.sendRoomCustomMsg(String.valueOf(5), "refreshOptions", new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {

                    }
                });
                ToastUtils.showShort("投票成功");
            }else{
                ToastUtils.showShort(orderResultBean.getMsg());
            }
        },throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    @Override
    public void sendGoodCountMsg(GoodBean bean) {
        // Broadcasts command 21 with a fixed text. Code 0 shows a confirmation toast, and anything
        // else shows the send error message.
        mLiveRoom.sendRoomCustomMsg(String.valueOf(21), "提示补货", new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if(code == 0){
                    ToastUtils.showShort("提示成功");
                }else{
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    @Override
    public void report_looknum(int id, int looknum) {
        // Sends the new viewer count for mRoomId. A success needs no action, and failures are only
        // logged.
        bindReq2LifeCycler(mModel.report_looknum(mRoomId,looknum).subscribe(resultBean -> {

        }, throwable -> LogUtils.e("上报信息异常:"+throwable.getMessage())));

    }

    @Override
    public void iredXnzbLuckqueryById() {
        // Uses the queryById last stored. If no details request has succeeded, this is 0.
        bindReq2LifeCycler(mModel.iredXnzbLuck_queryById(queryById).subscribe(luckQueryByIdBeanResultBean -> {
            if (luckQueryByIdBeanResultBean.getCode()==200) {
                // Code 200 with winningFlag shows the prize. Code 200 without it shows a not-won
                // toast, and other codes are ignored.
                if(luckQueryByIdBeanResultBean.data.winningFlag){
                    getView().CJqueryByIdBean(luckQueryByIdBeanResultBean.data);
                }else{
                    ToastUtils.showShort("很遗憾，此次您未中奖，感谢参与");
                }
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage())));


    }

    @Override
    public void iredXnzbLuckgetLuckDetails() {
        // Like iredgetStartLuck, but it calls showLiveFDBean and shows the server message when the
        // code is not 200.
        bindReq2LifeCycler(mModel.iredXnzbLuck_getLuckDetails(String.valueOf(mRoomInfo.id)).subscribe(luckDrawDetailsBeanResultBean -> {
            if (luckDrawDetailsBeanResultBean.getCode()==200) {
                getView().showLiveFDBean(luckDrawDetailsBeanResultBean.data);
                queryById = luckDrawDetailsBeanResultBean.getData().id;
            }else {
                ToastUtils.showShort(luckDrawDetailsBeanResultBean.getMsg());
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage())));

    }

    @Override
    public void iredXnzbLuckgetLuckId() {
        // Clears the joined flag first, then only refreshes queryById. The view is not touched.
        isFdJoin = false;
        bindReq2LifeCycler(mModel.iredXnzbLuck_getLuckDetails(String.valueOf(mRoomInfo.id)).subscribe(luckDrawDetailsBeanResultBean -> {
            if (luckDrawDetailsBeanResultBean.getCode()==200) {
                queryById =luckDrawDetailsBeanResultBean.getData().id;
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage())));

    }

    @Override
    public void report(String remark) {
        // Submits the remark text against the current room id and shows the outcome as a long
        // toast.
        bindReq2LifeCycler(mModel.report(remark,mRoomInfo.id).subscribe(screeningBeanResultBean -> {
            if(screeningBeanResultBean.getCode() == 200){
                ToastUtils.showLong("举报成功");
            }else{
                ToastUtils.showLong(screeningBeanResultBean.getMsg());
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void iredVideoDot_add(String remark) {
        // Same pattern as report(String), sent to a different endpoint.
        bindReq2LifeCycler(mModel.iredVideoDot_add(remark,mRoomInfo.id).subscribe(screeningBeanResultBean -> {
            if(screeningBeanResultBean.getCode() == 200){
                ToastUtils.showLong("打点成功");
            }else{
                ToastUtils.showLong(screeningBeanResultBean.getMsg());
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void getRenovation() {
        // Code 200 pushes the returned card data to the view. Other codes are ignored.
        bindReq2LifeCycler(mModel.getRenovation(mRoomInfo.id).subscribe(orderResultBean -> {
            if(orderResultBean.getCode() == 200){
                getView().showMessageCard(orderResultBean.data);
            }
        },throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    @Override
    public  void iredXnzbLuckuserDraw(final LiveFDBean liveFDBean) {
        // Builds a new request from the pushed bag: room id, the bag's xnzbLuckId as lottery id,
        // and the own user id and nickname.
        LiveFDBean fdBean = new LiveFDBean();
        fdBean.xnzbId = mRoomInfo.id;
        fdBean.setLotterId(liveFDBean.xnzbLuckId);
        // The user id is parsed as an int before the request is made, so a non-numeric id throws
        // NumberFormatException here.
        fdBean.setUserId(Integer.parseInt(mSelfUserId));
        fdBean.setUserName(mSelfNickname);
        bindReq2LifeCycler(mModel.iredXnzbLuck_userDraw(fdBean).subscribe(stringResultBean -> {
            if (stringResultBean.getCode()==200) {
                // After the draw is accepted, the bag's commentWord is sent through onTextSend.
                isFdJoin = true;
                getView().onTextSend(liveFDBean.commentWord,false, true);

            }else {
                ToastUtils.showShort(stringResultBean.getMsg());
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage())));
    }


    public void release() {
        // Cancels posted runnables, turns the debug log off, and then leaves the room through
        // exitRoom's own guard.
        mHandler.removeCallbacks(mGetAudienceRunnable);
        mListHandler.removeCallbacks(mGetAudienceListRunnable);
        if(mLiveRoom!=null){
            mLiveRoom.showVideoDebugLog(false);
            exitRoom();
        }
    }

    @Override
    public void getVoteDetail(boolean isshow) {
        bindReq2LifeCycler(mModel.getVoteDetail(mRoomId).subscribe(orderResultBean -> {
            if(getView() == null)return;
            // Any missing piece falls through to showing the server message. On success, isshow
            // decides whether the vote view is opened.
            if(orderResultBean!=null&&orderResultBean.getCode()==200&&orderResultBean.getData()!=null){
                getView().updatetp(orderResultBean.getData(),isshow);
            }else{
                ToastUtils.showShort(orderResultBean.getMsg());
            }
        },throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    @Override
    public void getVoteResult(String voteId) {
        // Same as getVoteDetail but always opens the vote view.
        bindReq2LifeCycler(mModel.getVoteResult(voteId).subscribe(orderResultBean -> {
            if(getView() == null)return;
            if(orderResultBean!=null&&orderResultBean.getCode()==200&&orderResultBean.getData()!=null){
                getView().updatetp(orderResultBean.getData(),true);
            }else{
                ToastUtils.showShort(orderResultBean.getMsg());
            }
        },throwable -> ToastUtils.showShort(throwable.getMessage())));
    }

    @Override
    public void stopLinkMic() {
        // Clears the link-mic flag, then stops the local preview and publishing.
        mIsBeingLinkMic = false;
        mLiveRoom.stopCameraPreview();
        mLiveRoom.stopPublish(null);
    }

    public void startLinkMic(){
    }

    public void getCoupon(){
        bindReq2LifeCycler(mModel.couponDetail(mRoomId).subscribe(resultBean -> {
            if(resultBean.getCode() == 200){
                getView().showCoupon(resultBean.getData());
            }else if(resultBean.getCode() == 500){
                Log.e(TAG, "getCoupon: 当前没有优惠券" );
                getView().couponDone();
            }else{
                ToastUtils.showShort(resultBean.getMsg());
            }
        }, throwable -> LogUtils.e("上报信息异常:"+throwable.getMessage())));
    }
    public void getMsGood(){
        bindReq2LifeCycler(mModel.getSecKillGood(mRoomId).subscribe(resultBean -> {
            if(resultBean.getCode() == 200){
                // A null or empty item list ends the flash sale at once through msDone.
                if(resultBean.data.items == null || resultBean.data.items.size() == 0){
                    getView().msDone();
                    return;
                }
                // Counts the items whose sale is over or about to end.
                int count = 0;//结束或者时间超过
                for (int i = 0; i < resultBean.data.items.size(); i++) {
                    Log.e(TAG, "getMsGood: endtime = "+UtilsKt.toTimeStamp(resultBean.data.items.get(i).priceEndTime));
                    Log.e(TAG, "getMsGood: currentTime = "+System.currentTimeMillis());
                    // An item counts when it has an end time and that timestamp minus 6000 is
                    // earlier than System.currentTimeMillis(). Items with an empty end time are
                    // never counted.
                    if(!TextUtils.isEmpty(resultBean.data.items.get(i).priceEndTime)&&(UtilsKt.toTimeStamp(resultBean.data.items.get(i).priceEndTime)-6000L)<System.currentTimeMillis()){
                        count++;
                    }
                }
                // Example: with 3 items where 2 have ended, count is 2, which is less than 3, so
                // showMsGood runs. Once all 3 count, msDone runs.
                if(count>=resultBean.data.items.size()){
                    getView().msDone();
                }else {
                    getView().showMsGood(resultBean.data);
                }
            }else if(resultBean.getCode() == 500){
                Log.e(TAG, "getCoupon: 当前没有秒杀商品" );
                getView().msDone();
            }else{
                ToastUtils.showShort(resultBean.getMsg());
            }
        }, throwable -> LogUtils.e("上报信息异常:"+throwable.getMessage())));
    }

    /**
     * Room event callbacks from TRTCLiveRoom, set in initData. They read and write this
     * presenter's fields directly.
     */
    private TRTCLiveRoomDelegate mTRTCLiveRoomDelegate = new TRTCLiveRoomDelegate() {
        @Override
        public void onError(int errorCode, String errorMsg) {

        }

        @Override
        public void onWarning(int warningCode, String warningMsg) {

        }

        @Override
        public void onDebugLog(String log) {

        }

        @Override
        public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
            // The old status is saved before it is overwritten, so a change away from 3 can still
            // be detected.
            int lastStatus = mCurrentStatus;
            mCurrentStatus = roomInfo.roomStatus;
            if(isUseCDNPlay){
                return;
            }
            // 状态 3 为 PK 中
            getView().setAnchorViewFull(mCurrentStatus != 3);

            Log.d(TAG, "onRoomInfoChange: "+mCurrentStatus);
            // Only a change from 3 to another value hides the PK view. Status 3 calls showPk again
            // on every update.
            if (lastStatus == 3 && mCurrentStatus != 3) {
                //结束PK
                getView().hidePk();
            } else if (mCurrentStatus == 3) {
                //开始PK
                getView().showPk();
            }
        }

        @Override
        public void onRoomDestroy(String roomId) {
            // Nothing is shown when the view is already gone.
            if(getView() == null){
                Log.e(TAG, "onRoomDestroy: 无法获取view");
                return;
            }
            getView().showErrorAndQuit(0,R.string.trtcliveroom_warning_room_disband);
        }

        @Override
        public void onAnchorEnter(final String userId) {
            // The main anchor plays into the view returned by updateAnchorEnter. If starting
            // playback fails, the code goes through onAnchorExit to undo the entry.
            if(userId.equals(mAnchorId)){
                TXCloudVideoView view =   getView().updateAnchorEnter(true);
                mLiveRoom.startPlay(userId, view, new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if(code != 0){
                            onAnchorExit(userId);
                        }
                    }
                });
            }else{
                // Any other publishing user plays into the per-user video view that the activity
                // supplies.
                TCVideoView view = getView().getTCVideoViewByUser(userId);
                mLiveRoom.startPlay(userId, view.getPlayerVideo(), null);
            }
        }

        @Override
        public void onAnchorExit(String userId) {
            // The main anchor's view is reset, while other users' views are recycled. Playback
            // stops in both cases.
            if(userId.equals(mAnchorId)){
                getView().updateAnchorExit();
                mLiveRoom.stopPlay(userId, null);
            }else{
                getView().recycleVideoView(userId);
                mLiveRoom.stopPlay(userId, null);
            }
        }

        @Override
        public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            handleAudienceJoinMsg(userInfo);

        }

        public void handleAudienceJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            Log.d(TAG, "handleAudienceJoinMsg: ");
            // Avatars are added only for other users, but the join is counted for everyone,
            // including this user.
            if(!userInfo.userId.equals(mSelfUserId)){
                getView().userAvatarAdd(userInfo);
            }
            getView().userAdd(userInfo.userName,userInfo.isFans);


        }

        @Override
        public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            Log.d(TAG, "onAudienceExit: "+userInfo);
            handleAudienceQuitMsg(userInfo);
        }

        public  void handleAudienceQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo){
            // Removes the avatar and lowers the count, using the leaving user's name and fan flag.
            getView().userAvatarRemove(userInfo);
            getView().userCut(userInfo.userName,userInfo.isFans);
        }

        @Override
        public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeOut) {
        }

        @Override
        public void onKickoutJoinAnchor() {
            // When the anchor kicks this user off the link, it shows a warning and stops
            // publishing.
            ToastUtils.showLong(R.string.trtcliveroom_warning_kick_out_by_anchor);
            stopLinkMic();
        }

        @Override
        public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeOut) {
        }

        @Override
        public void onQuitRoomPK() {
        }

        @Override
        public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            if(getView() == null){
                Log.e(TAG, "onRecvRoomTextMsg: 无法获取view");
                return;
            }
            getView().handleTextMsg(userInfo, message);

        }

        @Override

        public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
           // cmd must be a decimal number. Anything else throws NumberFormatException before the
           // switch runs.
           int cmdId =  Integer.valueOf(cmd);
            Log.d(TAG, "onRecvRoomCustomMsg: "+cmdId+message);
           // Each case either reloads data from the server or updates the view. A check that finds
           // no view returns from the whole method, not just from the switch.
           switch (cmdId){
               case 1:
                   //主播公告
                   ChatUserEntity chatUserEntity = new ChatUserEntity();
                   chatUserEntity.setSenderName("主播公告");
                   chatUserEntity.setContent(message);
                   chatUserEntity.setType(6);
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_GG 无法获取view");
                       return;
                   }
                   // Shown in the chat as a type-6 message with a fixed sender label.
                   getView().notifyMsg(chatUserEntity);
                   break;
               case 2:
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_GZKP 无法获取view");
                       return;
                   }
                   getView().showLiveFollow();
                   break;
               case 3:
                   //关键字列表
                   getNoKeyWord();
                   break;
               case 4:
                   //点赞消息
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_PRAISE 无法获取view");
                       return;
                   }
                   getView().handlePraiseMsg(userInfo);
                   break;
               case 7:
                   loadGoodsListData();
                   break;
               // Unlike the initData fetch, this passes true and sends the data without going
               // through handleResultData.
               case 8:
                   //秒杀商品推送

                   bindReq2LifeCycler(mModel.liveSecKillGood(mRoomId).subscribe(orderResultBean ->{
                       getView().pushMSGood(orderResultBean.data,true);
                   },throwable ->{
                       ToastUtils.showShort(throwable.getMessage());
                   }));
                   break;
               case 10:
                   //讲解商品
                   explainFlgGood();

                   break;
               // Reloads both the explained good and the goods list, which may return in either
               // order.
               case 11:
                   explainFlgGood();
                   loadGoodsListData();
                   break;
               case 12:
                   // The JSON is parsed before the view check, so badly formed JSON throws even
                   // when there is no view.
                   LiveAddGood liveAddGood = new Gson().fromJson(message, new TypeToken<LiveAddGood>() {
                   }.getType());
                   //添加投票
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_TJTP 无法获取view");
                       return;
                   }
                   getView().updateTP(liveAddGood);
                   break;
               case 13:
                   loadGoodsListData();
                   break;
               case 14:
                   // The pushed bag is shown with false, whereas the bag found at start-up is
                   // shown with true.
                   LiveFDBean msgLiveFDBean = new Gson().fromJson(message, new TypeToken<LiveFDBean>() {
                   }.getType());
                   //福袋抽奖推送
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_CJ 无法获取view");
                       return;
                   }
                   Log.e(TAG, "onRecvRoomCustomMsg: 获取房间消息福袋");
                   getView().showCJ( msgLiveFDBean, false);

                   break;
               case 16:
                   // Only timeSecond from the pushed envelope reaches the view.
                   LiveRedBagBean msgLiveRedBagBean = new Gson().fromJson(message, new TypeToken<LiveRedBagBean>() {
                   }.getType());
                   //红包
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_REDBAG 无法获取view");
                       return;
                   }
                   getView().redbag(msgLiveRedBagBean.timeSecond);

                   break;
               case 17:
                   //装修
                   getRenovation();
                   break;
               // Same as getCoupon, except that any code other than 200, including 500, shows the
               // server message.
               case 18:
                   //推送优惠券
                   bindReq2LifeCycler(mModel.couponDetail(mRoomId).subscribe(resultBean -> {
                       if(resultBean.getCode() == 200){
                           getView().showCoupon(resultBean.getData());
                       }else{
                           ToastUtils.showShort(resultBean.getMsg());
                       }
                   }, throwable -> LogUtils.e("上报信息异常:"+throwable.getMessage())));
                   break;
               // The title is stored in mRoomInfo before the view check, so it is kept even when
               // no view is present.
               case 19:
                   //修改直播标题
                   mRoomInfo.title = message;
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_TITLE 无法获取view");
                       return;
                   }
                   getView().setTitle(message);
                   break;
               case 203:
                   //秒杀商品推送
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_MSPUSH_ZT 无法获取view");
                       return;
                   }
                   // Passes only the room id; the view fetches the rest itself.
                   getView().pushMSZTGood(mRoomInfo.id);
                   break;
               case 666:
                   //点赞数
                   if(getView() == null){
                       Log.e(TAG, "onRecvRoomCustomMsg: Constants.IMCMD_NEW_DZ 无法获取view");
                       return;
                   }
                   // The message must be a decimal integer, otherwise parseInt throws.
                   getView().setDzNumText(Integer.parseInt(message));
                   break;
               default:
                   break;
           }
        }

        @Override
        public void onRoomNoticeChanged(String roomId,String notice) {
            if(getView() == null){
                Log.e(TAG, "onRoomNoticeChanged: 无法获取view");
                return;
            }
            getView().updateAnnounce(notice);
        }
    };



}
