/*
 * Implements the audience model by turning each call into a request on the shared RetrofitManager
 * client and passing the result through the base class's observableToMain transformer. Request
 * bodies are built as JSON, either from a small HashMap or by serialising a bean with its class.
 * Integer type codes pick which counter field report sends, and only one code is accepted by
 * modifyRoomInfo. Several list calls pass fixed argument pairs such as 1 and 200 instead of taking
 * them from the caller.
 */
package com.ixmevik.student.mvp.live.audience;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.IRedRoomInfos;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveMyBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserListBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The presenter is handed to BaseModel at construction, so one model instance is tied to one
 * presenter.
 */
public class TCAudienceModels extends BaseModel<TCAudiencePresenters> implements TCAudienceConstract.ITCAudienceModel {

    public TCAudienceModels(TCAudiencePresenters presenter) {
        super(presenter);
    }


    /**
     * Counter selectors read only by report(int, int): 1 sends dznum, 2 sends looknum, 3 sends
     * shopnum.
     */
    public static final int TYPE_DZ_CLICK = 0x01;
    public static final int TYPE_LOOK = 0x02;
    public static final int TYPE_SHOP_CLICK = 0x03;

    /**
     * Room-edit selectors for modifyRoomInfo; of these four, only TYPE_MODIFY_NICKNAME (6) has a
     * case there.
     */
    public static final int TYPE_MODIFY_ANNOUNCE = 0x04; //修改公告
    public static final int TYPE_MODIFY_COVER = 0x05;    //修改封面
    public static final int TYPE_MODIFY_NICKNAME = 0x06; //修改昵称
    public static final int TYPE_MODIFY_ROOM_NAME = 0x07; //修改房间名称


    /**
     * For example, report(5, TYPE_LOOK) builds {"looknum":1} and posts it for id 5; each accepted
     * type sends exactly one key with the value 1.
     */
    @Override
    public Observable<ResultBean> report(int goodId, int type) {
        Map<String, Object> params = new HashMap<>();

        switch (type) {
            case TYPE_DZ_CLICK:
                params.put("dznum", 1);
                break;
            case TYPE_LOOK:
                params.put("looknum", 1);
                break;
            case TYPE_SHOP_CLICK:
                params.put("shopnum", 1);
                break;
            default:
                // The throw happens while the method runs, not inside the returned Observable, so
                // a caller must catch it directly rather than in an onError handler.
                throw new IllegalStateException("Unexpected value: " + type);
        }
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq()
                .report(goodId, body)
                .compose(observableToMain());
    }

    public Observable<ResultBean<LiveUserListBean>> liveFanList(int id) {
        return RetrofitManager.getInstance().createReq()
                .liveFanList(id, 1, 200)
                .compose(observableToMain());
    }

    /**
     * Uses the same report endpoint as report(int, int) but sends a caller-supplied looknum, so
     * one call can add more than one view.
     */
    @Override
    public Observable<ResultBean> report_looknum(int id, int looknum) {
        Map<String, Object> params = new HashMap<>();
        params.put("looknum", looknum);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq()
                .report(id, body)
                .compose(observableToMain());
    }


    /**
     * Sends the fixed values 1 and 200 ahead of the room id.
     */
    public Observable<ResultBean<KeyWordBeans>> iredXnzbKeyword(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbKeyword(1, 200, xnzbId)
                .compose(observableToMain());
    }


    @Override
    public Observable<ResultBean> modifyRoomInfo(int roomId, int type, String param) {
        Map<String, Object> params = new HashMap<>();

        // A single-case switch: TYPE_MODIFY_NICKNAME sends {"nickname": param}; announce, cover,
        // room-name and any other code fall to the throw.
        switch (type) {
            case TYPE_MODIFY_NICKNAME:
                params.put("nickname", param);
                RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
                return RetrofitManager.getInstance().createReq()
                        .modifyRoomInfo(roomId, body)
                        .compose(observableToMain());
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
    }

    /**
     * followUser and cancelFollowUser build the same {"touid": ...} body and differ only in which
     * endpoint receives it.
     */
    @Override
    public Observable<ResultBean> followUser(String touid) {
        Map<String, Object> params = new HashMap<>();
        params.put("touid", touid);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq().followUser(body).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> cancelFollowUser(String touid) {
        Map<String, Object> params = new HashMap<>();
        params.put("touid", touid);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq().cancelFollowUser(body).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<IRedRoomInfo>> getSingleRoomInfo(int roomId) {
        return RetrofitManager.getInstance().createReq().getSingleRoomInfo(roomId).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<LiveRedBagBean>> iredXnzbRedEnvelopes_getRedEnvelopeDetail(int roomId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbRedEnvelopes_getRedEnvelopeDetail(roomId)
                .compose(observableToMain());
    }

    /**
     * The envelope id goes in the JSON body under xnzbRedEnvelopesId rather than in the path.
     */
    @Override
    public Observable<ResultBean<LiveRedBagBean>> snatchEedEnvelopes(String xnzbRedEnvelopesId) {
        Map<String, Object> params = new HashMap<>();
        params.put("xnzbRedEnvelopesId", xnzbRedEnvelopesId);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq()
                .snatchEedEnvelopes(body)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<IRedRoomInfos>> getRoomList(int pageNum, int pageSize) {
        return RetrofitManager.getInstance().createReq()
                .getRoomList(pageNum, pageSize).compose(observableToMain());
    }

    /**
     * Asks for up to 10000 items with flag "0" in one call, so the whole list arrives without
     * paging.
     */
    @Override
    public Observable<ResultBean<GoodBeans>> rootList(String xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbGoodsApplist(1, 10000, "0", xnzbId)
                .compose(observableToMain());
    }

    /**
     * The whole LiveFDBean is serialised as the request body, so every field set on it by the
     * caller is sent.
     */
    @Override
    public Observable<ResultBean<LiveFDBean>> iredXnzbLuck_userDraw(LiveFDBean bean) {
        RequestBody body = RetrofitManager.getInstance().getJsonBody(bean, LiveFDBean.class);
        return RetrofitManager.getInstance().createReq()
                .iredXnzbLuck_userDraw(body)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<LiveFDBean>> iredXnzbLuck_getLuckDetails(String xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbLuck_getLuckDetails(xnzbId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_queryById(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbLuck_queryById(xnzbId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> liveSecKillGood(int id) {
        return RetrofitManager.getInstance().createReq()
                .liveSecKillGood(id)
                .compose(observableToMain());
    }

    /**
     * Same list endpoint family as rootList, but with flag "1" and at most 200 items.
     */
    @Override
    public Observable<ResultBean<GoodBeans>> explainFlg(String xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbGoodsApplist_explainFlg(1, 200, "1", xnzbId)
                .compose(observableToMain());
    }

    /**
     * Only goodBean.xnzbGoodsId is sent, and goodBean must be non-null because its field is read
     * directly.
     */
    @Override
    public Observable<ResultBean<OrderBean>> buyGood(String anchorId, GoodBean goodBean) {
        return RetrofitManager.getInstance().createReq()
                .buyGood(goodBean.xnzbGoodsId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<TPBean>> getVoteDetail(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .getVoteDetail(xnzbId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<TPBean>> getVoteResult(String xnzbVoteId) {
        return RetrofitManager.getInstance().createReq()
                .getVoteResult(xnzbVoteId)
                .compose(observableToMain());
    }

    /**
     * The option id is wrapped in a LiveMyBean and serialised with its class, so the body carries
     * whatever fields LiveMyBean defines, with only xnzbOptionId set here.
     */
    @Override
    public Observable<ResultBean<Void>> voteDetailAdd(String xnzbOptionId) {

        LiveMyBean liveMyBean = new LiveMyBean();
        liveMyBean.setXnzbOptionId(xnzbOptionId);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveMyBean, LiveMyBean.class);

        return RetrofitManager.getInstance().createReq()
                .voteDetailAdd(body)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<MessageBean>> getRenovation(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .getRenovation(xnzbId)
                .compose(observableToMain());
    }

    /**
     * The int argument is passed straight through to couponDetail as its only argument.
     */
    @Override
    public Observable<ResultBean<CouponBean>> couponDetail(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .couponDetail(xnzbId)
                .compose(observableToMain());
    }

    /**
     * Not part of ITCAudienceModel, so callers need the concrete class; the room id is turned into
     * a string by concatenation, e.g. 42 becomes "42", after the fixed values 1, 20 and 0.
     */
    public Observable<ResultBean<GoodBeans>> getSecKillGood(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbGoodsApplist_ms(1, 20, 0, xnzbId + "")
                .compose(observableToMain());
    }

    /**
     * The remark is sent under the key message and the room id under xnzbid.
     */
    @Override
    public Observable<ResultBean> report(String remark, int xnzbId) {
        Map<String, Object> params = new HashMap<>();
        params.put("message", remark);
        params.put("xnzbid", xnzbId);
        return RetrofitManager.getInstance().createReq()
                .report(RetrofitManager.getInstance().getJsonBody(params))
                .compose(observableToMain());

    }

    /**
     * Matches the report(String, int) body shape, but the text goes under the key remark and the
     * request goes to a separate endpoint.
     */
    @Override
    public Observable<ResultBean> iredVideoDot_add(String remark, int xnzbId) {
        Map<String, Object> params = new HashMap<>();
        params.put("remark", remark);
        params.put("xnzbid", xnzbId);
        return RetrofitManager.getInstance().createReq()
                .iredVideoDot_add(RetrofitManager.getInstance().getJsonBody(params))
                .compose(observableToMain());
    }


}
