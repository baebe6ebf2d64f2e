/*
 * Declares the contract for the live host screen in a model-view-presenter split. The contract has
 * three nested interfaces: a presenter the screen calls for room lifecycle, camera and audio,
 * goods, keywords, draws, votes, red bags, assistants and muted users; a model whose requests
 * return RxJava Observables of ResultBean; and a view the presenter reports results and state
 * changes to. The interfaces share no state and reference none of each other, so the
 * implementations are what wire them together. Room identity is an int in getRoomId but a String
 * in some model calls and callbacks, so implementations convert between the two forms.
 */
package com.ixmevik.student.mvp.live.anchor;

import android.content.Intent;

import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.beans.EndPushingInfo;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.MessageBeans;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.beans.UserBeans;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.mvp.live.TRTCLiveRoomCallback;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.widget.video.TCVideoView;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveFDListBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserListBean;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 主播页面逻辑接口类，方便管理
 *
 */

public interface NewAnchorConstract {
    /**
     * 直播主面板相关逻辑接口，其中的逻辑 Presenter 层需要进行实现
     */
    public interface ITCAnchorPresenter extends IBasePresenter {
        /**
         * Takes no room id, so the implementation has to keep the current room itself, the same
         * state that getRoomId and getRoomInfo read back.
         */
        void exitRoom();

        /**
         * The numeric room id and the user signature string both come from the caller rather than
         * from stored room state.
         */
        void enterRoom(int roomId, String userSig);

        /**
         * The final modifiers here bind nothing for implementers, since Java does not carry
         * parameter finality into overriding methods; the outcome arrives through the
         * ActionCallback, not a return value.
         */
        void startPlay(final String url, final TCVideoView videoView, final TRTCLiveRoomCallback.ActionCallback callback);

        /**
         * frontCamera picks the lens only when the preview starts; switchCamera and setMirror
         * change it later without passing the view again.
         */
        void startCameraPreview(boolean frontCamera, TXCloudVideoView videoView, TRTCLiveRoomCallback.ActionCallback callback);

        void stopCameraPreview();

        void switchCamera();

        void setMirror();

        /**
         * Takes the same LiveFDBean type that pushCJ publishes and that the model's
         * iredXnzbLuck_add sends.
         */
        void setCJ(LiveFDBean luck);

        /**
         * The int type flag has no named constants here; continueToKill takes the same
         * GoodBean-and-int pair, so both calls should agree on its values.
         */
        void pauseSecondsKill(GoodBean goodBean,int type);  //暂停秒杀

        void cardPush();

        void setAudioQuality(int type);

        void sharedInstance();

        void showVideoDebugLog(boolean isShow);

        /**
         * Hands out the LiteAV beauty manager itself, so beauty settings are changed on it
         * directly rather than through presenter methods.
         */
        TXBeautyManager getBeautyManager();

        /**
         * Answers the request the view raised through showRequestJoinDialog, using the same
         * userId.
         */
        void responseJoinAnchor(String userId,boolean agree,String reason);

        /**
         * Answers the request the view raised through showRequestPkDialog, with the same userId,
         * agree and reason shape as responseJoinAnchor.
         */
        void responseRoomPK(String userId,boolean agree,String reason);

        void reqDestroyRoomInfo();


        void setUserBean(UserBean message,boolean isAdd);

        void getAudienceList();

        boolean isPcAlive();

        void stopPK();

        void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback);

        /**
         * Unlike the other send methods it takes no callback, so a failed send cannot be reported
         * to the caller through this call.
         */
        void sendRoomMsg(int userNum, String announce);

        void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback);

        /**
         * 设置封面地址
         */
        void setCoverPicUrl(String coverPicUrl);

        /**
         * 获取封面地址
         */
        String getCoverPicUrl();


        /**
         * 上传图片
         */
        void uploadPhoto(File file);

        /**
         * 添加关键词
         */
        void addKeyword(KeyWordBean keyWordBean);       //关键词添加

        void getNoKeyWord();

        /**
         * Receives both the room info object and the launching Intent, so setup data can be taken
         * from either.
         */
        void initData(IRedRoomInfo roomInfo, Intent intent);

        /**
         * The text and content strings match in shape the type and content arguments of the
         * model's three-string Goods_editModify overload.
         */
        void changeGood(GoodBean good, String text, String content);



        void SJXnzbGoodsApplist();     //商品上次

        /**
         * Prices, times and spikeNumber arrive as Strings and only participationRestriction is an
         * int, so any numeric checks fall to the implementation.
         */
        void SetMSGood(GoodBean goodBean,String pricePush,String priceTime,int participationRestriction,String spikeNumber,String spikeProductSpecificationsId);     //商品秒杀信息



        void SetMSPushGood(GoodBean goodBean);

        /**
         * 删除关键词
         */
        void deleKeyword(KeyWordBean keyWordBean);

        /**
         * The id list is in the same shape the model's deleteBatch accepts.
         */
        void deleteBatch(List<String> ids);

        /**
         * 获取房间信息
         *
         * @return 房间信息
         */
        IRedRoomInfo getRoomInfo();

        String getSelfUserId();

        String getSelfAvatar();

        /**
         * 获取房间名称
         *
         * @return 房间名
         */
        String getRoomName();

        /**
         * 获取房间 id
         *
         * @return 房间 id
         */
        int getRoomId();

        /**
         * 修改昵称
         *
         */
        void modifyNick(String nickName);

        void modifyGroupNotice(String s);

        /**
         * The model's modifyRoomInfo also needs the room id, which is not a parameter here, so it
         * comes from presenter state; item is an int selector with no named values.
         */
        void modifyRoomInfo(int item, String content);

        /**
         * 创建房间
         *
         */
        void createRoom();

        /**
         * 异常情况下（如断网）下重新创建房间
         */
        void createRoomInException();              //创建房间

        /**
         * 销毁房间
         */
        void ImDestroyRoomInfo();
        /**
         * The final modifier has no effect on implementers; isFresh is the only input that varies
         * the load.
         */
        void loadGoodsListData(final boolean isFresh);

        void loadGoodsListDatainShelves();

        void loadGoodsListDataNum();    //查询直播间商品数量

        void getiredXnzbLucklist();       //抽奖列表

        /**
         * The luckId string matches the argument of the model's iredXnzbLuck_lotteryList.
         */
        void iredXnzbLuckgetLuckDetails(String luckId);       //抽奖信息详情

        void getNoneGoodsList();

        /**
         * The model's editRoom also needs the numeric room id, which the presenter must supply
         * from its own state.
         */
        void editRoom(String roomName, String coverPicUrl);

        /**
         * 创建房间成功，后续任务
         */
        void createRoomSuccess();                //创建房间

        void pushCJ(LiveFDBean luck);             //发布抽奖信息

        /**
         * The same LiveAddGood type goes to the model's iredXnzbVote and back out to the view's
         * tpVis.
         */
        void addVote(LiveAddGood tp);

        String getAnnounce();

        void getVoteResult(String voteId);

        /**
         * isCreate matches the second argument of the view's updatetp, while the model's
         * getVoteDetail takes only an int id, so the flag stays on the presenter and view side.
         */
        void getVoteDetail(boolean isCreate);

        /**
         * The LiveRedBagBean is the type the model's iredXnzbRedEnvelopes_add sends and returns.
         */
        void setHotBag(LiveRedBagBean redBag);

        /**
         * 获取退出直播间后展示的页面信息
         *
         * @return 退出页面信息
         */
        EndPushingInfo getEndPushingInfo();


        /**
         * The model's add takes an int id and type, but its delete takes the id as a String, so
         * the two paths convert ids differently.
         */
        void setiredXnzbAssitant(UserBean userBean);

        void getAssitantList();

        void getNospeakUser();

        void iredXnzbRenovation_list();

        void renovationId(String id);

        /**
         * Boxed Boolean, as in the model's openGreenCurtain, so null is a legal argument by type.
         */
        void openGreenCurtain(Boolean openCurtainMaterial);

        void iredXnzbAssitantdelete(UserBean item);

        /**
         * shape is an int here but a String in the model call, which also takes an int id, so the
         * implementation converts shape and adds that id.
         */
        void useGreenCurtainMaterial(int shape, String copyColor);

        /**
         * The model's iredXnzbGoodsApp_addBaby also takes the room id alongside the same list
         * type.
         */
        void addBaby(List<GoodBean> babyList);            //添加宝贝

        void liveSecKillGood();

        void continueToKill(GoodBean goodBean,int type);
    }

    /**
     * 直播主面板相关逻辑接口，其中的逻辑 Model 层需要进行实现
     */
    public interface ITCAnchorModel extends IBaseModel {

        /**
         * Each model method returns an RxJava Observable, which by default does no work until
         * subscribed, so a request runs only once a caller subscribes.
         */
        Observable<ResultBean<IRedRoomInfo>> getSingleRoomInfo(int roomId);

        /**
         * 创建房间
         */
        Observable<ResultBean<IRedRoomInfo>> createRoom(String roomId);

        /**
         * Takes an int id while the presenter's cardPush takes none, so the id comes from
         * presenter state.
         */
        Observable<ResultBean<IRedRoomInfo>> cardPush(int id);          //讲卡推送

        /**
         * 实操课直播
         */
        Observable<ResultBean<IRedRoomInfo>> practicalLive(String classId,String photoId,String liveCourseId);

        /**
         * 销毁房间
         *
         */
        Observable<ResultBean<EndPushingInfo>> destroyRoom(int id);

        /**
         * The PhotoBean result is the counterpart of the presenter's uploadPhoto, and progress
         * reaches the view through onUploading.
         */
        Observable<ResultBean<PhotoBean>> uploadPhoto(File file);

        /**
         * 编辑房间
         *
         */
        Observable<ResultBean> editRoom(int id, String title, String url);   //修改直播间

        Observable<ResultBean> iredXnzbGoodsApp_addBaby(int roomId,List<GoodBean> list);

        /**
         * 添加关键字
         *
         */
        Observable<ResultBean<KeyWordBean>> iredXnzbKeyword_add(String keyword,int id);

        Observable<ResultBean<MessageBeans>> iredXnzbRenovation_list();          //装修id查询

        Observable<ResultBean<KeyWordBeans>> iredXnzbKeyword(int id);

        /**
         * 删除关键字
         *
         */
        Observable<ResultBean<KeyWordBean>> iredXnzbKeyword_delete(int id);

        /**
         * Same signature as iredXnzbGoodsApplist_mspz; only the request each one makes differs,
         * and the view takes their results through showMS and MsPzGoods.
         */
        Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_ms(int xnzbId);

        Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_mspz(int xnzbId);            //促销商品

        Observable<ResultBean<UserBeans>> iredXnzbAssitant_list();

        Observable<ResultBean<VoidBean>> iredXnzbAssitant_delete(String id);

        Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_list(int xnzbId);

        /**
         * Like several calls here it returns a raw ResultBean with no type argument, so any
         * payload needs a cast to be read.
         */
        Observable<ResultBean> useGreenCurtainMaterial(int id,String shape,String copyColorTitle);

        Observable<ResultBean> openGreenCurtain(Boolean openCurtainMaterial,int xnzbId);

        Observable<ResultBean<GoodBeans>> rootList(String id);

        Observable<ResultBean> iredXnzbVote(LiveAddGood tp);

        Observable<ResultBean<TPBean>> getVoteDetail(int id);

        Observable<ResultBean> deleteBatch(List<String> ids);

        Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist(String room_id);

        Observable<ResultBean<LiveFDBean>> iredXnzbLuck_add(LiveFDBean cj);

        Observable<ResultBean<LiveFDListBean>> iredXnzbLuck_list(int xnzbId);             //抽奖列表

        Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_lotteryList(String luckId);               //抽奖用户列表

        Observable<ResultBean<GoodBean>> Goods_editModify(String xnzbGoodsId, String type, String content);

        /**
         * Open key-value overload of the three-string Goods_editModify, letting a caller send any
         * set of fields in one request.
         */
        Observable<ResultBean<GoodBean>> Goods_editModify(HashMap<String, Object> map);

        Observable<ResultBean<LiveRedBagBean>> iredXnzbRedEnvelopes_add(LiveRedBagBean redBag);

        Observable<ResultBean<LiveUserListBean>> liveFanList(int roomId);

        Observable<ResultBean<Object>> iredXnzbAssitant_add(int id,int type);       //设置助教

        /**
         * mute is passed as an int rather than a boolean, and reason goes with it.
         */
        Observable<ResultBean<Object>> iredXnzbNospeakUser_bannedUser(int id,int mute,String reason);

        Observable<ResultBean> modifyRoomInfo(int roomId, int item, String gonggao);

        Observable<ResultBean> renovationId(String id);

        Observable<ResultBean<TPBean>> getVoteResult(String xnzbVoteId);

        Observable<ResultBean<CouponBean>> couponDetail(int id);

        Observable<ResultBean<GoodBeans>> liveNoneList(int xnzbId);

        Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_bannedCount(String userID);       //聊天人数

    }

    /**
     * 直播主面板相关展示接口，其中的 View 回调 Activity 需要进行实现
     */
    public interface ITCAnchorView extends IBaseView {
        /**
         * The shape that the model's getSingleRoomInfo returns inside its ResultBean.
         */
        void updateSingleRoom(IRedRoomInfo roomInfo);

        void MsPzGoods(List<GoodBean> data);

        void setAssitant_add(UserBean userBean);

        void setAnchorNickname(String anchorName);

        void setAnchorViewFull(boolean isFull);

        /**
         * Returns a boolean, unlike userAvatarRemove, so the caller can learn whether the avatar
         * was added.
         */
        boolean userAvatarAdd(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

        void getZlUserBeanList(List<UserBean> data);      //助理数据

        void getjyUserBeanList(List<UserBean> data);       //禁言数据

        void userAvatarRemove(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

        void updateUser(UserBean data);

        void setIsCreatingRoom(boolean b);

        void setIsEnterRoom(boolean b);

        /**
         * The room id comes back as a String here, though getRoomId returns an int.
         */
        void onCreateRoomSuccess(String roomId);

        void showErrorAndQuit(int code, String msg);

        void setMemberCountTxt(int memberCount);

        void showPublishFinishDetailsDialog(EndPushingInfo endPushingInfo);

        void increaseHeartCount();      //点赞

        void updateView(boolean isChange);    //键盘位置改变

        void notifyMsg(ChatUserEntity chatUserEntity);

        void showMessageList(List<MessageBean> data);

        void updatetp(TPBean tp, boolean isCreate);

        void tpVis(LiveAddGood vote);

        void turnOnPK();

        void turnOffPK();

        void updateFansCount(int fansNum);

        /**
         * The reply goes back through the presenter's responseJoinAnchor; type is an int with no
         * named values.
         */
        void showRequestJoinDialog(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String userId,int type);

        void showRequestPkDialog(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo,int type);

        void toastQuitPk();

        /**
         * isUpload and pathStr together report upload state for the file given to uploadPhoto.
         */
        void onUploading(boolean isUpload,String pathStr);

        void good_sj(List<GoodBean> data);

        void deleKeyBean(KeyWordBean keyBean);

        void getiredXnzbLucklist(LiveFDListBean data);           //领取信息

        void showMS(GoodBeans message);

        void updateNoGoodBean(List<GoodBean> message);

        /**
         * showerro, showdialog and showloading are separate entry points, so each kind of feedback
         * has its own view handling.
         */
        void showerro(String msg);

        void showdialog(String message);

        void showloading(String msg);

        void updateKeyBean(KeyWordBean keyBean);

        void setchangeGood();           //成功

        void updateKeyListBean(List<KeyWordBean> keyBean);

        void redbag(String url);

        void getCj(LiveFDBean data);

        void updateGoodBean(List<GoodBean> data);

        /**
         * Takes a push URL in place of the cover URL that the presenter's editRoom receives.
         */
        void changeRoom(String title, String pushUrl);
    }
}
