/*
 * Wraps the anchor live-room backend calls for NewAnchorPresenter, which is passed to BaseModel in
 * the constructor. Each method builds its input in one of four ways and returns the Observable
 * from the request interface got through RetrofitManager.getInstance().createReq(), after
 * compose(observableToMain()). The four ways are a bean serialized with getJsonBody(bean, class),
 * a HashMap serialized with getJsonBody(map), a hand-built JSON string, or a multipart file part.
 * Apart from what BaseModel holds, the model keeps no state between calls. The TYPE_MODIFY_*
 * constants are the only values modifyRoomInfo accepts for choosing which room field to change.
 */
package com.ixmevik.student.mvp.live.anchor;

import com.ixmevik.student.beans.EndPushingInfo;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.beans.LiveChangeGood;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.MessageBeans;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.beans.UserBeans;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.nets.requests.DestroyRoomBody;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveFDListBean;
import com.ixmevik.student.views.bean.LiveJyBean;
import com.ixmevik.student.views.bean.LiveMyBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserListBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NewAnchorModel extends BaseModel<NewAnchorPresenter> implements NewAnchorConstract.ITCAnchorModel {
    /**
     * 修改公告
     */
    public static final int TYPE_MODIFY_ANNOUNCE = 0x01;
    /**
     * 修改封面
     */
    public static final int TYPE_MODIFY_COVER = 0x02;
    /**
     * 修改昵称
     */
    public static final int TYPE_MODIFY_NICKNAME = 0x03;
    /**
     * 修改房间名称
     */
    public static final int TYPE_MODIFY_ROOM_NAME = 0x04;

    /**
     * Hands the presenter to BaseModel; this class declares no instance fields of its own, so
     * every request method depends only on its arguments.
     */
    public NewAnchorModel(NewAnchorPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<EndPushingInfo>> destroyRoom(int roomId) {
        // The body carries only roomId; no other DestroyRoomBody field is set here.
        DestroyRoomBody destroyRoomBody = new DestroyRoomBody();
        destroyRoomBody.roomId = roomId;
        RequestBody body = RetrofitManager.getInstance().getJsonBody(destroyRoomBody, DestroyRoomBody.class);
        return RetrofitManager.getInstance().createReq().destroyRoom(body)
                .compose(observableToMain());
    }

    /**
     * 获取粉丝列表
     *
     * @param roomid
     * @return
     */
    @Override
    public Observable<ResultBean<LiveUserListBean>> liveFanList(int roomid) {
        // The literal arguments 1 and 200 are passed ahead of the room id on every call, so
        // callers get whatever a single request with those fixed values returns; several other
        // list calls below use the same pair.
        return RetrofitManager.getInstance().createReq().liveFanList(roomid, 1, 200)
                .compose(observableToMain());
    }


    @Override
    public Observable<ResultBean> iredXnzbGoodsApp_addBaby(int roomId, List<GoodBean> iredXnzbGoodsAppMap) {
        // The goods list is put into goodsAppList as given, with the room id stored as xnzbId, and
        // the whole bean is serialized in one body.
        LiveAddGood addGoodsBody = new LiveAddGood();
        addGoodsBody.xnzbId = roomId;
        addGoodsBody.goodsAppList = iredXnzbGoodsAppMap;
        RequestBody body = RetrofitManager.getInstance().getJsonBody(addGoodsBody, LiveAddGood.class);
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApp_addBaby(body)
                .compose(observableToMain());
    }

    /**
     * 创建直播间
     *
     * @param id
     * @return
     */
    @Override
    public Observable<ResultBean<IRedRoomInfo>> createRoom(String id) {
        // The JSON is written by hand, and JSONObject.quote adds the surrounding quotes and
        // escapes quotes and backslashes, so the id is always sent as a JSON string: id "42"
        // becomes {"id":"42"}. A null id goes through String.valueOf(Object) and is sent as
        // "null".
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                "{\"id\":" + JSONObject.quote(String.valueOf(id)) + "}");
        Observable<ResultBean<IRedRoomInfo>> s = RetrofitManager.getInstance().createReq().createRoom(body);
        return s.compose(observableToMain());
    }

    /**
     * 创建实操直播间
     *
     * @return
     */
    @Override
    public Observable<ResultBean<IRedRoomInfo>> practicalLive(String pics, String subquestionid, String title) {
        // Only pics, subquestionid and title are set on the bean before it is serialized.
        LiveMyBean createRoomBody = new LiveMyBean();
        createRoomBody.setPics(pics);
        createRoomBody.setSubquestionid(subquestionid);
        createRoomBody.setTitle(title);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(createRoomBody, LiveMyBean.class);
        return RetrofitManager.getInstance().createReq().practicalLive(body)
                .compose(observableToMain());
    }

    /**
     * 获取商品
     *
     * @param xnzbId
     * @return
     */
    @Override
    public Observable<ResultBean<GoodBeans>> rootList(String xnzbId) {
        // This calls the iredXnzbGoodsApplist variant that takes an extra "0" argument before the
        // id, unlike iredXnzbGoodsApplist(String) further down, which calls the three-argument
        // variant.
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist(1, 200, "0", xnzbId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_ms(int xnzbid) {
        // Here the third argument is the int 0 rather than the string "0", and the int room id is
        // converted to a string for the request.
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist_ms(1, 200, 0, String.valueOf(xnzbid))
                .compose(observableToMain());
    }


    /**
     * 获取商品
     *
     * @param xnzbId
     * @return
     */
    @Override
    public Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_mspz(int xnzbId) {
        // Two fixed string arguments, "0" and "1", are sent before the room id, which is converted
        // from int to string.
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist_mspz(1, 200, "0", "1", String.valueOf(xnzbId))
                .compose(observableToMain());
    }

    /**
     * 获取商品
     *
     * @param xnzbId
     * @return
     */
    @Override
    public Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist(String xnzbId) {
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist(1, 200, xnzbId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<TPBean>> getVoteDetail(int xnzbVoteId) {
        // getVoteDetail takes the vote id as an int, while getVoteResult below takes it as a
        // String.
        return RetrofitManager.getInstance().createReq().getVoteDetail(xnzbVoteId)
                .compose(observableToMain());
    }


    /**
     * 获取投票
     *
     * @param xnzbVoteId
     * @return
     */
    @Override
    public Observable<ResultBean<TPBean>> getVoteResult(String xnzbVoteId) {
        return RetrofitManager.getInstance().createReq().getVoteResult(xnzbVoteId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBeans>> liveNoneList(int xnzbId) {
        return RetrofitManager.getInstance().createReq().liveNoneList(1, 200, xnzbId)
                .compose(observableToMain());
    }

    /**
     * 获取禁言用户数
     */
    @Override
    public Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_bannedCount(String xnzbId) {
        return null;
    }

    /**
     * 直播禁言列表
     */
    @Override
    public Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_list(int xnzbId) {
        return RetrofitManager.getInstance().createReq().iredXnzbNospeakUser_list(1, 200, xnzbId)
                .compose(observableToMain());
    }

    /**
     * 获取直播助手列表
     */
    @Override
    public Observable<ResultBean<UserBeans>> iredXnzbAssitant_list() {
        return RetrofitManager.getInstance().createReq().iredXnzbAssitant_list()
                .compose(observableToMain());
    }

    /**
     * 禁言直播间用户
     */
    @Override
    public Observable<ResultBean<Object>> iredXnzbNospeakUser_bannedUser(int userId, int xnzbId, String nospeakFlg) {
        // The ban flag is passed through untouched, so the caller decides its value.
        LiveJyBean liveMyBean = new LiveJyBean();
        liveMyBean.setXnzbId(xnzbId);
        liveMyBean.setUserId(userId);
        liveMyBean.setNospeakFlg(nospeakFlg);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveMyBean, LiveJyBean.class);
        return RetrofitManager.getInstance().createReq().iredXnzbNospeakUser_bannedUser(body)
                .compose(observableToMain());
    }

    /**
     * 添加直播助手
     */
    @Override
    public Observable<ResultBean<Object>> iredXnzbAssitant_add(int userId, int xnzbId) {
        // The same LiveJyBean type is reused here with nospeakFlg left unset, so only room and
        // user ids are filled in.
        LiveJyBean liveMyBean = new LiveJyBean();
        liveMyBean.setXnzbId(xnzbId);
        liveMyBean.setUserId(userId);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveMyBean, LiveJyBean.class);
        return RetrofitManager.getInstance().createReq().iredXnzbAssitant_add(body)
                .compose(observableToMain());
    }

    /**
     * 添加编辑
     *
     * @param xnzbGoodsId
     * @return
     */
    @Override
    public Observable<ResultBean<GoodBean>> Goods_editModify(String xnzbGoodsId, String type, String content) {
        // The type argument becomes the JSON key, so the caller chooses which field to change:
        // type "t" with content "c" sends {"xnzbGoodsId": id, "t": "c"}. A type of "xnzbGoodsId"
        // would overwrite the id entry put on the previous line.
        HashMap<String, Object> map = new HashMap<>();
        map.put("xnzbGoodsId", xnzbGoodsId);
        map.put(type, content);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq().Goods_editModify(body)
                .compose(observableToMain());
    }

    /**
     * 添加编辑
     *
     * @return
     */
    @Override
    public Observable<ResultBean<GoodBean>> Goods_editModify(HashMap<String, Object> map) {
        // The caller's map is serialized as given, so it must already contain xnzbGoodsId and the
        // fields to change.
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq().Goods_editModify(body)
                .compose(observableToMain());
    }

    /**
     * 获取装饰
     *
     * @return
     */
    public Observable<ResultBean<MessageBean>> getRenovation(int id) {
        // Not marked @Override, so it is reachable only through a NewAnchorModel reference, not
        // through the ITCAnchorModel interface.
        return RetrofitManager.getInstance().createReq().getRenovation(id)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_lotteryList(String xnzbId) {
        return RetrofitManager.getInstance().createReq().iredXnzbLuck_lotteryList(xnzbId)
                .compose(observableToMain());
    }


    /**
     * 福袋
     *
     * @param
     * @return
     */
    @Override
    public Observable<ResultBean<LiveFDBean>> iredXnzbLuck_add(LiveFDBean liveFDBean) {
        // The bean built by the caller is serialized whole, with nothing added or checked here.
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveFDBean, LiveFDBean.class);
        return RetrofitManager.getInstance().createReq().iredXnzbLuck_add(body)
                .compose(observableToMain());
    }

    /**
     * @param liveRedBagBean
     * @return
     */
    @Override
    public Observable<ResultBean<LiveRedBagBean>> iredXnzbRedEnvelopes_add(LiveRedBagBean liveRedBagBean) {
        // As with iredXnzbLuck_add, the caller's bean is sent unchanged.
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveRedBagBean, LiveRedBagBean.class);
        return RetrofitManager.getInstance().createReq().iredXnzbRedEnvelopes_add(body)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<PhotoBean>> uploadPhoto(File file) {
        // The file becomes a form part named "file" that carries the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitManager.getInstance().createReq().uploadPhoto(body).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<VoidBean>> iredXnzbAssitant_delete(String xnzbAssitantId) {
        return RetrofitManager.getInstance().createReq().iredXnzbAssitant_delete(xnzbAssitantId)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<IRedRoomInfo>> getSingleRoomInfo(int room_id) {
        return RetrofitManager.getInstance().createReq().getSingleRoomInfo(room_id).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<IRedRoomInfo>> cardPush(int xnzbId) {
        return RetrofitManager.getInstance().createReq().cardPush(xnzbId).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> modifyRoomInfo(int xnzbId, int type, String content) {
        // Maps the type to one body field: cover, nickname, announcement or room name. Any other
        // value reaches the default branch.
        HashMap<String, Object> map = new HashMap<>();
        // Because the default branch throws before any body is built, a bad type surfaces as an
        // exception from this call itself, not as an error on the returned Observable. For
        // example, 0x05 throws "Unexpected value: 5".
        switch (type) {
            case TYPE_MODIFY_COVER:
                map.put("pics", content);
                break;
            case TYPE_MODIFY_NICKNAME:
                map.put("nickname", content);
                break;
            case TYPE_MODIFY_ANNOUNCE:
                map.put("descs", content);
                break;
            case TYPE_MODIFY_ROOM_NAME:
                map.put("titles", content);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        // The room id travels as its own argument, and the body holds only the one changed field.
        return RetrofitManager.getInstance().createReq().modifyRoomInfo(xnzbId, body)
                .compose(observableToMain());
    }

    /**
     * 获取禁言列表
     *
     * @param iredXnzbId
     * @return
     */
    @Override
    public Observable<ResultBean<KeyWordBeans>> iredXnzbKeyword(int iredXnzbId) {
        // The fixed arguments here are 1 and 10, unlike the 1 and 200 used by most list calls in
        // this class.
        return RetrofitManager.getInstance().createReq().iredXnzbKeyword(1, 10, iredXnzbId)
                .compose(observableToMain());
    }

    /**
     * 添加关键字
     *
     * @return
     */
    @Override
    public Observable<ResultBean<KeyWordBean>> iredXnzbKeyword_add(String iredKeyword, int iredXnzbId) {
        // LiveMyBean is reused with only the keyword and room-id fields set.
        LiveMyBean liveMyBean = new LiveMyBean();
        liveMyBean.setIredXnzbId(iredXnzbId);
        liveMyBean.setIredKeyword(iredKeyword);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveMyBean, LiveMyBean.class);
        return RetrofitManager.getInstance().createReq().iredXnzbKeyword_add(body)
                .compose(observableToMain());
    }

    /**
     * 删除关键字
     *
     * @return
     */
    @Override
    public Observable<ResultBean<KeyWordBean>> iredXnzbKeyword_delete(int iredXnzbKeywordId) {
        return RetrofitManager.getInstance().createReq().iredXnzbKeyword_delete(iredXnzbKeywordId)
                .compose(observableToMain());
    }

    /**
     * 发布投票
     *
     * @return
     */
    @Override
    public Observable<ResultBean> iredXnzbVote(LiveAddGood vote) {
        // The vote is sent in the LiveAddGood type, serialized against that class.
        RequestBody body = RetrofitManager.getInstance().getJsonBody(vote, LiveAddGood.class);
        return RetrofitManager.getInstance().createReq().iredXnzbVote(body)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> editRoom(int room_id, String pics, String descs) {
        // The descs parameter is stored in the title field, and pics is stored in coverUrl.
        LiveChangeGood liveChangeGood = new LiveChangeGood();
        liveChangeGood.coverUrl = pics;
        liveChangeGood.title = descs;
        RequestBody body = RetrofitManager.getInstance().getJsonBody(liveChangeGood, LiveChangeGood.class);
        return RetrofitManager.getInstance().createReq().editRoom(room_id, body)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<MessageBeans>> iredXnzbRenovation_list() {
        return RetrofitManager.getInstance().createReq().iredXnzbRenovation_list(1, 200)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> renovationId(String id) {
        return RetrofitManager.getInstance().createReq().renovationId(id)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> deleteBatch(List<String> idList) {
        // The id list is wrapped under the key "idList"; an empty list is still sent as a request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("idList", idList);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance().createReq().deleteBatch(body)
                .compose(observableToMain());
    }


    @Override
    public Observable<ResultBean<LiveFDListBean>> iredXnzbLuck_list(int room_id) {
        // The fixed arguments here are 1 and 100 rather than 1 and 200.
        return RetrofitManager.getInstance().createReq().iredXnzbLuck_list(1, 100,room_id)
                .compose(observableToMain());
    }

    /**
     * 查看所有的优惠券
     * @param xnzbId
     * @return
     */
    @Override
    public Observable<ResultBean<CouponBean>> couponDetail(int xnzbId) {
        return RetrofitManager.getInstance().createReq().couponDetail(xnzbId)
                .compose(observableToMain());
    }

    /**
     * 每次直播开启绿幕的开关
     * @param zsLive 是否开着
     * @param xnzbId 直播间id
     * @return
     */
    @Override
    public Observable<ResultBean> openGreenCurtain(Boolean zsLive, int xnzbId) {
        // The boxed Boolean is passed straight to the request interface without being unboxed or
        // checked here.
        return RetrofitManager.getInstance().createReq().openGreenCurtain(zsLive,xnzbId)
                .compose(observableToMain());
    }

    /**
     *
     * @param materialId 材料id
     * @param tabType 材料类型 -1 无
     * @param xnzbId 直播间id
     * @return
     */
    @Override
    public Observable<ResultBean> useGreenCurtainMaterial(int materialId, String tabType, String xnzbId) {
        // The material id is sent as an int, while the tab type and room id are sent as strings.
        return RetrofitManager.getInstance().createReq().useGreenCurtainMaterial(materialId,tabType,xnzbId)
                .compose(observableToMain());
    }


}
