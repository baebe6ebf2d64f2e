/*
 * Declares the audience side of a live room as three nested MVP contracts: a presenter for the
 * viewer's actions, a model of network calls, and a view the screen implements to show the
 * results. Every model method returns an RxJava Observable of a ResultBean that wraps the reply
 * payload, or a raw ResultBean when no typed payload is declared. TCAudienceModels implements the
 * model side and is built around a TCAudiencePresenters instance. The view callbacks cover room
 * lists, anchor video, goods, votes, red packets, lucky draws, chat and audience counts.
 */
package com.ixmevik.student.mvp.live.audience;

import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.IRedRoomInfos;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.widget.video.TCVideoView;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserListBean;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Holds no members of its own; it only namespaces the presenter, model and view contracts for the
 * audience screen.
 */
public interface TCAudienceConstract {

    /**
     * Room-level accessors such as getRoomId and getAnchorId sit next to action methods, so
     * implementations need room state, set up through initData, before those getters give
     * meaningful values.
     */
    interface ITCAudiencePresenter extends IBasePresenter {

        void initData(IRedRoomInfo roomInfo);

        /**
         * The two loadGoodsListData overloads let callers pick refresh or append behaviour
         * explicitly or rely on the implementation's default.
         */
        void loadGoodsListData(boolean isRefresh);

        void loadGoodsListData();

        void enterRoom();

        void showVideoDebugLog(boolean isDebug);

        void modifyNick(String nick);

        void getRenovation();

        void getNoKeyWord();

        void iredVideoDot_add(String remark);

        void voteDetailAdd(String xnzbOptionId);

        int getRoomId();

        String getSelfUserId();

        String getSelfNickname();

        String getAnchorId();

        String getAnchorNickname();

        String getAnchorAvatarUrl();

        String getCoverUrl();

        String getAnnounce();

        void exitRoom();

        /**
         * The two report overloads differ only in argument type, so callers choose between a
         * free-text report and a numeric counter type by what they pass.
         */
        void report(String s);

        void report(int type);

        void report_looknum(int type, int looknum);

        void modifyRoomInfo(int type, String value);

        void iredXnzbRedEnvelopes_getRedEnvelopeDetail();

        void snatchEedEnvelopes(String status);

        void explainFlgGood();

        void iredXnzbLuckgetLuckId();

        void iredXnzbLuckgetLuckDetails();

        void iredXnzbLuckqueryById();

        void iredXnzbLuckuserDraw(LiveFDBean bean);

        void getVoteResult(String s);

        void getVoteDetail(boolean res);

        void sendGoodCountMsg(GoodBean info);

        void sendChatMsg(String msg, String couponId);

        void increaseDzNum();

        int getDzNum();

        void dz(boolean res);

        void followUser(boolean isFollow);

        void msbuyGood(String s, GoodBean g);

        void stopLinkMic();
    }

    /**
     * Each call yields an Observable rather than a result, so nothing is sent until a subscriber
     * attaches.
     */
    interface ITCAudienceModel extends IBaseModel {
        Observable<ResultBean<LiveUserListBean>> liveFanList(int roomId);
        /**
         * In TCAudienceModels the type must be 1, 2 or 3, which selects the dznum, looknum or
         * shopnum counter; any other value throws before an Observable is returned.
         */
        Observable<ResultBean> report(int roomId, int type);

        /**
         * Unlike report, the counter value is sent as given rather than fixed at 1.
         */
        Observable<ResultBean> report_looknum(int id, int looknum);

        /**
         * The shown implementation handles only the nickname type (6) and throws
         * IllegalStateException for every other type.
         */
        Observable<ResultBean> modifyRoomInfo(int roomId, int type, String s);

        Observable<ResultBean> followUser(String touid);

        Observable<ResultBean> cancelFollowUser(String touid);

        Observable<ResultBean<IRedRoomInfo>> getSingleRoomInfo(int roomId);

        Observable<ResultBean<LiveRedBagBean>> iredXnzbRedEnvelopes_getRedEnvelopeDetail(int roomId);

        Observable<ResultBean<LiveRedBagBean>> snatchEedEnvelopes(String xnzbRedEnvelopesId);

        Observable<ResultBean<IRedRoomInfos>> getRoomList(int pageNum, int pageSize);

        Observable<ResultBean<GoodBeans>> explainFlg(String xnzbId);

        Observable<ResultBean<LiveFDBean>> iredXnzbLuck_getLuckDetails(String xnzbId);

        Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_queryById(int xnzbId);

        Observable<ResultBean<LiveFDBean>> iredXnzbLuck_userDraw(LiveFDBean bean);

        /**
         * Returns the full goods list of a room; explainFlg returns the list filtered by a
         * different flag.
         */
        Observable<ResultBean<GoodBeans>> rootList(String xnzbId);

        Observable<ResultBean<GoodBean>> liveSecKillGood(int id);

        Observable<ResultBean<OrderBean>> buyGood(String anchorId, GoodBean goodBean);

        Observable<ResultBean<TPBean>> getVoteDetail(int xnzbId);

        Observable<ResultBean<TPBean>> getVoteResult(String s);

        Observable<ResultBean<Void>> voteDetailAdd(String xnzbOptionId);

        Observable<ResultBean<MessageBean>> getRenovation(int roomId);

        Observable<ResultBean<KeyWordBeans>> iredXnzbKeyword(int roomId);

        Observable<ResultBean<CouponBean>> couponDetail(int receiveId);

        /**
         * Overloads the counter report with a free-text message tied to a room id.
         */
        Observable<ResultBean> report(String remark, int xnzbId);

        Observable<ResultBean> iredVideoDot_add(String remark, int xnzbId);

    }

    /**
     * Callbacks that the presenter drives; updateAnchorEnter and getTCVideoViewByUser hand video
     * surfaces back to the caller so it can attach streams to them.
     */
    interface ITCAudienceView extends IBaseView {
        void refreshRoomList(List<IRedRoomInfo> list);

        void updateSingleRoom(IRedRoomInfo room);

        void setAnchorViewFull(boolean full);

        TXCloudVideoView updateAnchorEnter(boolean isBigView);

        void updateAnchorExit();

        TCVideoView getTCVideoViewByUser(String userId);

        void setFollowBtnStatus(boolean isFollow);

        void updateAnnounce(String notice);

        void hidePk();

        void showredbag(LiveRedBagBean bean, boolean match);

        void onRoomException();

        void redbag(String id);

        void showPk();

        void showCJ(LiveFDBean bean, Boolean isOpen);

        void showLiveExceptionDialog();

        void increaseCurAudienceCount();

        void decreaseCurAudienceCount();

        void updateAudienceCount(int memberCount);

        void recycleVideoView(String userId);

        /**
         * Returns a boolean so the caller can tell whether the user was added to the avatar list.
         */
        boolean userAvatarAdd(TRTCLiveRoomDef.TRTCLiveUserInfo user);

        void userAvatarRemove(TRTCLiveRoomDef.TRTCLiveUserInfo user);

        void notifyMsg(ChatUserEntity entity);

        void showMessageCard(MessageBean info);

        void updateGoodBean(List<GoodBean> data, boolean isRefresh);

        void updateTP(LiveAddGood data);

        void updatetp(TPBean tpBean, boolean isopen);

        void showLiveFDBean(LiveFDBean fdBean);

        void CJqueryByIdBean(LiveFDUserBean s);

        void pushMSGood(GoodBean data, boolean isSs);

        void updateJGoode(GoodBean data);

        void member(String active);

        void showErrorAndQuit(int errorCode, int errorType);

        void updateView();

        void onDzSuccess();

        void showLiveFollow();

    }
}
