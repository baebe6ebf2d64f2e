/*
 * Drives the audience side of a live room as a plain object bound to a host Activity: it inflates
 * the room layout, finds every widget, and serves as the view of a TCAudiencePresenters, whose
 * callbacks update the anchor header, audience avatars, chat list, like count and the timed
 * promotions (lucky bag, red envelope, seckill, vote, coupon). Clicks on ordinary widgets go
 * through one id-switching ClickListener, and clicks on the like area go through a
 * DzClickListener; both forward to the presenter. Switching rooms goes through changeLive, which
 * exits the current room, resets per-room state and dialogs, calls mPresenter.initData and posts
 * RunAnchorLeave to check after 5 s that the anchor arrived. Countdown timers and dialogs are held
 * in fields so that changeLive, showExitInfoDialog and onDestroyLive can cancel or dismiss them.
 */
package com.ixmevik.student.mvp.live.audience;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.ChatEntity;
import com.ixmevik.student.beans.ChatUserEntity;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.live.common.utils.TCUtils;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.BaseView;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.anchor.TCChatMsgListAdapter;
import com.ixmevik.student.mvp.live.audience.live.LivePlayListener;
import com.ixmevik.student.mvp.live.widget.InputTextMsgDialog;
import com.ixmevik.student.mvp.live.widget.like.TCHeartLayout;
import com.ixmevik.student.mvp.live.widget.video.TCVideoView;
import com.ixmevik.student.mvp.shop.WebActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.DzClickListener;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.SensitiveWordsUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.BottomVisitorsDialog;
import com.ixmevik.student.views.LiveAudienceDdDialog;
import com.ixmevik.student.views.LiveAudienceFDDialog;
import com.ixmevik.student.views.LiveAudienceFDNoResultDialog;
import com.ixmevik.student.views.LiveAudienceFDyesResultDialog;
import com.ixmevik.student.views.LiveAudienceFollowCarDialog;
import com.ixmevik.student.views.LiveAudienceFollowHZDialog;
import com.ixmevik.student.views.LiveAudienceMSGoodDialog;
import com.ixmevik.student.views.LiveAudienceRedBagResultDialog;
import com.ixmevik.student.views.LiveAudienceTPDialog;
import com.ixmevik.student.views.LiveAudienceTopGoodsListDialog;
import com.ixmevik.student.views.LiveAudienceYhDialog;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.LiveTopMoreAudienceDialog;
import com.ixmevik.student.views.PileLayout;
import com.ixmevik.student.views.ReportDialog;
import com.ixmevik.student.views.TextConfirmDialog;
import com.ixmevik.student.views.adapter.DialogAudienceMsGoodListAdapter;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

public class TCAudienceActivity extends BaseView<TCAudiencePresenters> implements LivePlayListener,
        InputTextMsgDialog.OnTextSendListener, TCAudienceConstract.ITCAudienceView {
    private static final String TAG = TCAudienceActivity.class.getSimpleName();

    /**
     * Host Activity; all inflation, dialogs, toasts, startActivity and finish calls go through it.
     */
    private Activity mContext;
    /**
     * Flipped by showLog and passed to both the presenter and the anchor video view.
     */
    private boolean mShowLog;
    /**
     * Root inflated in initView and handed out by getRootView; every widget field below is looked
     * up inside it.
     */
    private RelativeLayout mRoomContainer;
    /**
     * Inner root that receives the extra TCVideoViews created by getTCVideoViewByUser.
     */
    private RelativeLayout mRootView;
    /**
     * Anchor picture surface; updateAnchorEnter returns it to the caller and updateAnchorExit
     * hides it.
     */
    private TXCloudVideoView mVideoViewAnchor;
    private TextView mTvAnchorName;
    private ImageView mIvAnchorAvatar;
    private TextView mTvAnchorLeave;
    private TextView mTvFans;

    private TextView mTvNotice;

    /**
     * Chat list; its adapter is created in updateView, so notifyMsg needs updateView to have run
     * first.
     */
    private RecyclerView mRvMessage;
    private TextView mTvInput;
    private TextView mTvFollow;

    private ImageView mTvFollowImg;
    private LinearLayout viewZanview4;
    private TextView mIdTvAddMember;
    private TextView mIdTvCutMember;
    private RelativeLayout mIdYh ;
    private RelativeLayout mIdFd ;
    private RelativeLayout mIdMsz ;
    private RelativeLayout viewZanview1;
    private RelativeLayout viewZanview3;
    private TextView tv_fd_time;

    private View viewZanview2;
    private ImageView mIvClose;
    private TextView mIdTvGroupTp;
    private TextView mTvAudienceAvaterNum;
    private PileLayout mRecyclerUserAvatar;
    private ImageView ivLiveMore;
    private TextView mAudienceNum;
    private TextView mTvDzHeart;
    private ImageView mIvJjgoodsAdd;
    private ImageView mIvDzHeart;
    private ImageView mIvShopCar;
    private TextView mTvShopCar ;
    private TCHeartLayout mHeartLayout;

    private InputTextMsgDialog mInputTextMsgDialog;
    private TCLikeFrequencyControl mLikeFrequencyControl;
    /**
     * Set by updateAnchorEnter and cleared by changeLive; RunAnchorLeave reads it 5 s after a room
     * is entered to decide whether to quit.
     */
    private boolean mIsAnchorEnter = false;
    /**
     * Written only by updateAudienceCount, which userAvatarAdd and userAvatarRemove call with the
     * avatar list size.
     */
    private long mCurrentAudienceCount = 0;
    private TextConfirmDialog mDialogError;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Audience entries with the newest first; only the first three are drawn into
     * mRecyclerUserAvatar.
     */
    private LinkedList<TRTCLiveRoomDef.TRTCLiveUserInfo> mUserAvatarList = new LinkedList<>();
    /**
     * Anchor fan count, taken from room info in updateSingleRoom and moved by one in
     * onFollowStatusChanged.
     */
    private int  mFans = 0;
    /**
     * Red-envelope countdown; redbag replaces it on each call, and it runs its task off the main
     * thread.
     */
    Timer timer = new Timer();
    LayoutInflater inflater;

    private LinearLayout mLyJjGood;
    private ImageView mIvJjGoodImg;
    private TextView mTvJjGoodText;
    private TextView mTvJjGoodPrice;
    private TextView ivLiveJjGoodSerialnumber;
    private ImageView ivLiveJjGoodBk ;
    private RelativeLayout mRvMessageCard;
    private ImageView mIdMessageCard;
    private  TextView  mTvMessageCard;
    private TextView mTvMessageCardTop;
    private LinearLayout mTvMessageCardLL;
    private ImageView mTvMessageCardBottom;


    BottomVisitorsDialog visitorsDialog;
    private LinearLayout mRedTop;
    private TextView mTvRedbagNext;
    private ImageView ivRedbagYes;
    /**
     * Countdown length for the seckill timer, taken from DateUtils.gettime of the good's price end
     * time in pushMSGood.
     */
    long msEndTime;
    /**
     * Copy of the follow state kept by setFollowBtnStatus; the fan-only checks for seckill, lucky
     * bag, follow prompt and chat fan flag read it.
     */
    boolean newalready;
    /**
     * Last coupon pushed through showCoupon; the coupon dialog opened from mIdYh shows this
     * object.
     */
    CouponBean mCouponBean = new CouponBean();
    List<CouponBean>  mCouponList = new ArrayList<>();
    /**
     * Main-thread handler: notifyMsg posts adapter updates on it and RunAnchorLeave is delayed on
     * it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the whole widget tree at once; presenter-dependent setup such as the chat adapter
     * waits until updateView.
     */
    public TCAudienceActivity(Activity activity){
        mContext = activity;
        initView();
    }

    /**
     * Inflating with a null parent leaves the layout unattached; the caller of getRootView places
     * it. Every field used by initListener must be assigned here first.
     */
    private void initView() {
        mRoomContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_audience, null);
        mHeartLayout = (TCHeartLayout) mRoomContainer.findViewById(R.id.heart_layout);
        mRootView = (RelativeLayout) mRoomContainer.findViewById(R.id.root);
        mVideoViewAnchor = (TXCloudVideoView) mRoomContainer.findViewById(R.id.id_txv_anchor);
        mTvNotice = (TextView) mRoomContainer.findViewById(R.id.id_tv_group_notice);

        mRvMessage = (RecyclerView) mRoomContainer.findViewById(R.id.id_rv_im_msg);
        mIvDzHeart = (ImageView) mRoomContainer.findViewById(R.id.id_iv_dz_heart);
        mTvDzHeart = (TextView) mRoomContainer.findViewById(R.id.id_tv_dz_number);

        mIvClose = (ImageView) mRoomContainer.findViewById(R.id.id_iv_close);
        mTvInput = (TextView) mRoomContainer.findViewById(R.id.id_tv_input);
        mIvShopCar = (ImageView) mRoomContainer.findViewById(R.id.id_iv_shop_car);
        mTvShopCar = (TextView) mRoomContainer.findViewById(R.id.id_tv_shop_car);
        mTvAnchorName = (TextView) mRoomContainer.findViewById(R.id.id_tv_anchor_name);

        mTvFans = (TextView) mRoomContainer.findViewById(R.id.id_tv_fans);
        mTvFollow = (TextView) mRoomContainer.findViewById(R.id.id_tv_follow);
        // Initial state matches the not-followed branch of setFollowBtnStatus, but the tag is
        // still null, so a click before that method runs asks to follow.
        mTvFollow.setVisibility(View.VISIBLE);
        mTvFollowImg = (ImageView)  mRoomContainer.findViewById(R.id.tv_follow_img);
        mTvFollowImg.setVisibility(View.GONE);
        mRecyclerUserAvatar = mRoomContainer.findViewById(R.id.id_rv_audience_avatar);
        // One input dialog is created and reused by showInputMsgDialog; typed text comes back
        // through onTextSend.
        mInputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.TRTCLiveRoomInputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mIvAnchorAvatar = (ImageView) mRoomContainer.findViewById(R.id.id_iv_anchor_head);
        mAudienceNum = (TextView) mRoomContainer.findViewById(R.id.id_tv_audience_num);
        mTvAnchorLeave = (TextView) mRoomContainer.findViewById(R.id.id_tv_anchor_leave);
        mIdTvGroupTp = (TextView) mRoomContainer.findViewById(R.id.id_tv_group_tp);

        mLyJjGood = (LinearLayout) mRoomContainer.findViewById(R.id.ly_jj_good);
        mIvJjGoodImg = (ImageView) mRoomContainer.findViewById(R.id.iv_jj_good_img);
        mTvJjGoodText = (TextView) mRoomContainer.findViewById(R.id.tv_jj_good_text);
        mTvJjGoodPrice = (TextView) mRoomContainer.findViewById(R.id.tv_jj_good_price);
        ivLiveJjGoodSerialnumber = (TextView) mRoomContainer.findViewById(R.id.iv_live_jj_good_serialnumber);
        ivLiveJjGoodBk = (ImageView) mRoomContainer.findViewById(R.id.iv_live_jj_good_bk);



        mRvMessageCard = (RelativeLayout) mRoomContainer.findViewById(R.id.rv_message_card);
        mIdMessageCard = (ImageView) mRoomContainer.findViewById(R.id.id_message_card);
        mTvMessageCardTop = (TextView) mRoomContainer.findViewById(R.id.tv_message_card_top);
        mTvMessageCardLL = (LinearLayout) mRoomContainer.findViewById(R.id.tv_message_card_ll);
        mTvMessageCardBottom = (ImageView) mRoomContainer.findViewById(R.id.tv_message_card_bottom);

        mIdTvAddMember = (TextView) mRoomContainer.findViewById(R.id.id_tv_add_member);
        mIdTvCutMember = (TextView) mRoomContainer.findViewById(R.id.id_tv_cut_member);
        ivLiveMore = (ImageView) mRoomContainer.findViewById(R.id.iv_live_more);
        viewZanview1 = (RelativeLayout) mRoomContainer.findViewById(R.id.view_zanview_1);
        viewZanview2 = (View) mRoomContainer.findViewById(R.id.view_zanview_2);
        viewZanview3 = (RelativeLayout) mRoomContainer.findViewById(R.id.view_zanview_3);// 点赞
        mIdMsz = (RelativeLayout) mRoomContainer.findViewById(R.id.id_msz) ;// 秒杀
        mIdYh = (RelativeLayout) mRoomContainer.findViewById(R.id.id_yh);// 优惠券
        mIdFd = (RelativeLayout) mRoomContainer.findViewById(R.id.id_fd);// 福袋
        tv_fd_time = (TextView) mRoomContainer.findViewById(R.id.tv_fd_time);// 福袋

        mIvJjgoodsAdd = (ImageView) mRoomContainer.findViewById(R.id.iv_jjgoods_add);

        viewZanview4 = (LinearLayout) mRoomContainer.findViewById(R.id.view_zanview_4);
        mTvAudienceAvaterNum = (TextView) mRoomContainer.findViewById(R.id.tv_audience_avater_num);

        //红包时间
        mTvRedbagNext = (TextView) mRoomContainer.findViewById(R.id.tv_redbag_next);

        ivRedbagYes = (ImageView) mRoomContainer.findViewById(R.id.iv_redbag_yes);
        mRedTop = (LinearLayout) mRoomContainer.findViewById(R.id.red_top);
        // Fan badge shown only while the viewer follows the anchor, as set in setFollowBtnStatus.
        mIvLiveFans = (ImageView) mRoomContainer.findViewById(R.id.iv_live_fans);



        // Must follow the lookups above, since initListener dereferences each widget field.
        initListener();
    }

    /**
     * Field initialisers run before the constructor body, so listener and dzClickListener already
     * exist when initView calls this method. Plain widgets share one ClickListener; the like area
     * and heart layout share dzClickListener, whose two callbacks call mPresenter.dz with false or
     * true.
     */
    public void initListener() {
        mIdYh.setOnClickListener(listener);
        mIdFd.setOnClickListener(listener);
        mIdMsz.setOnClickListener(listener);
        mIvClose.setOnClickListener(listener);
        mIvShopCar.setOnClickListener(listener);
        mTvInput.setOnClickListener(listener);
        mTvFollowImg.setOnClickListener(listener);
        mTvFollow.setOnClickListener(listener);
        mIdTvGroupTp.setOnClickListener(listener);
        mRecyclerUserAvatar.setOnClickListener(listener);
        ivLiveMore.setOnClickListener(listener);
        mTvRedbagNext.setOnClickListener(listener);
        ivRedbagYes.setOnClickListener(listener);
        mIvJjgoodsAdd.setOnClickListener(listener);
        mTvAudienceAvaterNum.setOnClickListener(listener);

        mTvMessageCardTop.setOnClickListener(listener);
        mTvMessageCardLL.setOnClickListener(listener);
        mTvMessageCardBottom.setOnClickListener(listener);

        mIvDzHeart.setOnClickListener(dzClickListener);
        viewZanview1.setOnClickListener(dzClickListener);
        viewZanview2.setOnClickListener(dzClickListener);
        viewZanview3.setOnClickListener(dzClickListener);
        viewZanview4.setOnClickListener(dzClickListener);
        mHeartLayout.setOnClickListener(dzClickListener);
    }

    @Override
    public void refreshRoomList(List<IRedRoomInfo> roomList) {

    }

    @Override
    public void onAdd(IRedRoomInfo item) {
        changeLive(item);
        mHandler.postDelayed(RunAnchorLeave, 5000);
    }

    @Override
    public void onRemove() {

    }

    /**
     * Dispatches on the clicked view id from the onNoDoubleClick hook of its base class; each case
     * forwards to the presenter or opens a dialog.
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()){

                // isFd_timeout turns true once the lucky-bag countdown enters its last 25 s, so
                // the entry shows bag details before that point and asks for the draw result after
                // it.
                case R.id.id_fd:
                    if (isFd_timeout){
                        mPresenter.iredXnzbLuckqueryById();
                    }else{
                        mPresenter.iredXnzbLuckgetLuckDetails();
                    }
                    break;
                case R.id.id_iv_close:{
                    showExitInfoDialog();
                }
                break;
                case R.id.id_iv_shop_car:{
                    mPresenter.loadGoodsListData(true);
                }
                break;
                case R.id.id_tv_follow:
                case R.id.tv_follow_img:
                        // The tag is set only by setFollowBtnStatus: 0 means not followed, 1 means
                        // followed. A click on either view therefore asks to unfollow when the tag
                        // is 1 and to follow otherwise.
                        mPresenter.followUser(!Integer.valueOf(1).equals(mTvFollow.getTag()));
                    break;
                case R.id.id_tv_input:{
                        showInputMsgDialog();
                    }
                    break;
                // tping stays true from updateTP until the last 15 s of the vote timer, so the
                // banner reloads the vote while voting is open and asks for the result of the id
                // stored by updatetp after that.
                case R.id.id_tv_group_tp:
                    if (tping){
                        mPresenter.getVoteDetail(true);
                    }else{
                        mPresenter.getVoteResult(xnzbVoteId);
                    }

                    break;
                // The bottom arrow expands the card: it hides itself and the image and shows the
                // top and middle parts; tapping either of those collapses it again.
                case R.id.tv_message_card_bottom:
                    mTvMessageCardBottom.setVisibility(View.GONE);
                    mTvMessageCardTop.setVisibility(View.VISIBLE);
                    mTvMessageCardLL.setVisibility(View.VISIBLE);
                    mIdMessageCard.setVisibility(View.GONE);
                    break;
                case R.id.tv_message_card_top:
                case R.id.tv_message_card_ll:
                    mTvMessageCardBottom.setVisibility(View.VISIBLE);
                    mTvMessageCardTop.setVisibility(View.GONE);
                    mTvMessageCardLL.setVisibility(View.GONE);
                    mIdMessageCard.setVisibility(View.VISIBLE);
                    break;
                // Both the avatar strip and the count label open the visitor list for the current
                // room; the field keeps the last dialog.
                case R.id.tv_audience_avater_num:
                case R.id.id_rv_audience_avatar:
                    visitorsDialog= new BottomVisitorsDialog(mContext,mPresenter.getRoomId());
                    break;
                // Opens the coupon dialog for the last coupon from showCoupon. A claim replying
                // with code 200 or 500 refreshes the coupon through mPresenter.getCoupon; any
                // reply's message is toasted, and a failed request is ignored.
                case R.id.id_yh:
                    new LiveAudienceYhDialog(mContext,mCouponBean,mPresenter.getRoomId(),new LiveAudienceYhDialog.AlertDialogBtnClickListener(){

                        @Override
                        public void clickNegative(String couponId, int xnzbId) {
                            userCouponReceived_snapUpCoupon(couponId,xnzbId).subscribe(courseResultBean -> {
                                if (courseResultBean.getCode()==200||courseResultBean.getCode() ==500){
                                    mPresenter.getCoupon();
                                }
                                ToastUtils.showShort(courseResultBean.getMsg());
                            },throwable -> {

                            });

                        }
                    });
                    break;
                // Opening from the entry clears msone and shows a fresh dialog with an empty
                // GoodBean and false, unlike pushMSGood which passes the pushed good and true.
                case R.id.id_msz:{
                    msdiss();
                    msone = false;
                    if (liveMSGoodDialog != null&&liveMSGoodDialog.isShowing()){
                        liveMSGoodDialog.dissDialog();
                    }
                    liveMSGoodDialog = new LiveAudienceMSGoodDialog(mContext);

                    liveMSGoodDialog.show( mPresenter.getRoomId(),new GoodBean(),false,new DialogAudienceMsGoodListAdapter.AlertDialogBtnClickListener(){

                        @Override
                        public void clickNegative(GoodBean goodBean) {
                            // A good with participationRestriction "1" is for fans, so a viewer
                            // who does not follow is made to follow before the buy request is
                            // sent.
                            if (goodBean.participationRestriction.equals("1")&&!newalready){
                                mPresenter.followUser(true);
                            }
                            mPresenter.msbuyGood(mPresenter.getAnchorId(),goodBean);
                        }

                        @Override
                        public void removeall() {
                            mIdMsz.setVisibility(View.GONE);
                            msdiss();

                        }

                        @Override
                        public void remove(GoodBean item, int position) {
                        }
                    });
                }

                    break;
                // Opens the product page for jjgoodBean, the good last set by updateJGoode, with
                // the user token and the room id as a string; before any push it is a fresh
                // GoodBean.
                case R.id.iv_jjgoods_add:
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("productId",jjgoodBean.goodId);
                    intent.putExtra("token",ProfileManager.getInstance().getToken());
                    intent.putExtra("xnzbId",String.valueOf(mPresenter.getRoomId()));
                    mContext.startActivity(intent);

                    break;
                // Both views act only once the red-envelope countdown has dropped below 1 s, which
                // redbag's timer ends at 0.
                case R.id.tv_redbag_next:
                case R.id.iv_redbag_yes:
                    if (redbagRemainingMillis <1000){
                    mPresenter.iredXnzbRedEnvelopes_getRedEnvelopeDetail();
                    }

                    break;


                // The more menu returns a key: "share" does nothing here, "report" opens
                // ReportDialog whose text goes to mPresenter.report, and "dd" opens
                // LiveAudienceDdDialog whose text goes to mPresenter.iredVideoDot_add. Other keys
                // fall through.
                case  R.id.iv_live_more:
                    new LiveTopMoreAudienceDialog(mContext, new LiveTopMoreAudienceDialog.AlertDialogBtnClickListener() {
                        @Override
                        public void clickNegative(String message) {
                            switch (message) {
                                case "share":

                                    break;
                                case "report":
                                    new ReportDialog(mContext,
                                            message1 -> mPresenter.report(message1));
                                    break;
                                case "dd":
                                    new LiveAudienceDdDialog(mContext,
                                            message2 -> mPresenter.iredVideoDot_add(message2));
                                    break;
                            }

                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Created during field initialisation, before the constructor body runs initListener.
     */
    ClickListener listener  = new ClickListener();
    /**
     * Vote countdown started by updateTP; cancelled on exit and in onDestroyLive.
     */
    CountDownTimer TpcountDownTimer;
    /**
     * Lucky-bag countdown started by showCJ; set back to null in its own onFinish.
     */
    CountDownTimer FdCountDownTimer;

    @Override
    public void updateView() {
        Log.d(TAG, "updateView: " );
        inflater = LayoutInflater.from(mContext);
        ImageLoader.loadCircleBitmap(mContext,mPresenter.getAnchorAvatarUrl(),R.mipmap.ic_default_photo,mIvAnchorAvatar);
        // Nickname cut by TCUtils.getLimitString at 10; updateSingleRoom later sets the full name.
        mTvAnchorName.setText( TCUtils.getLimitString(mPresenter.getAnchorNickname(), 10));
            setDzNumText(mPresenter.getDzNum());

        mUserAvatarList = new LinkedList<>();
        mUserAvatarList.clear();
        mRecyclerUserAvatar.removeAllView();
        mChatMsgListAdapter = new TCChatMsgListAdapter(mContext, item -> item.getType());
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        mRvMessage.setLayoutManager(llm);
        mRvMessage.setHasFixedSize(true);
        mRvMessage.setItemAnimator(new DefaultItemAnimator());
        mRvMessage.setAdapter(mChatMsgListAdapter);
    }

    @Override
    public void updateSingleRoom(IRedRoomInfo single) {
        Log.d(TAG, "updateSingleRoom: " );
        mFans = single.fans;
        mTvAnchorName.setText(single.anchorNickName);
        mTvFans.setText("" + mFans);
        setFollowBtnStatus(single.hasFollowed());
        setDzNumText(single.dzNum);
    }

    @Override
    public void updateAnnounce(String msg) {
        Log.d(TAG, "updateAnnounce: " );
        ChatUserEntity entity = new ChatUserEntity();
        entity.setSenderName("公告");
        entity.setContent(msg);
        entity.setType(7);
        notifyMsg(entity);
    }

    @Override
    public void updateAudienceCount(int count) {
        Log.d(TAG, "updateAudienceCount: " + count);
        mCurrentAudienceCount =  count;
        mTvAudienceAvaterNum.setText( "" + mCurrentAudienceCount);
        Log.d(TAG, "updateAudienceCount: " + mCurrentAudienceCount);
        mAudienceNum.setText((mCurrentAudienceCount >= 10000L  ?  String.format(Locale.CHINA, "%.2f万",
                ((float) mCurrentAudienceCount) / 10000) : String.format(Locale.CHINA, "%d",
                mCurrentAudienceCount) + "观看"));
    }

    @Override
    public void increaseCurAudienceCount() {
        Log.d(TAG, "increaseCurAudienceCount: " + mCurrentAudienceCount);
    }

    @Override
    public void decreaseCurAudienceCount() {
        Log.d(TAG, "decreaseCurAudienceCount: " + mCurrentAudienceCount);
    }

    /**
     * Pushes the value back into the presenter before showing it, so mPresenter.getDzNum and the
     * label agree. The same 10000 threshold applies: 25000 becomes "2.50万", 9999 stays "9999".
     */
    public void setDzNumText(int num) {
        Log.d(TAG, "setDzNumText: " + num);
        mPresenter.setmDzNum(num);
        mTvDzHeart.setText((num >= 10000 ? String.format(Locale.CHINA, "%.2f万",
                ((float) num) / 10000) : String.format(Locale.CHINA, "%d", num)));
    }

    public void setTitle(String title) {
        mTvNotice.setText(title);
    }
    /**
     * Seckill countdown, replaced by each pushMSGood and cancelled in onDestroyLive.
     */
    CountDownTimer msCountDownTimer;

    /**
     * Order matters: the old room is exited first, lucky-bag state is reset so showCJ can start a
     * new countdown, and the anchor flag is cleared before RunAnchorLeave is posted. Room widgets
     * are hidden and open dialogs dismissed before mPresenter.initData loads the new room.
     */
    public void changeLive(IRedRoomInfo item){
        mHeartLayout.clearAnimation();
        mIdTvAddMember.setVisibility(View.GONE);
        mIdTvCutMember.setVisibility(View.GONE);
        mIdMsz.setVisibility(View.GONE);
        mPresenter.exitRoom();
        Log.d(TAG, "changeLive: "+new Gson().toJson(item));
        // showCJ returns early while fdendTime is nonzero, so without this reset the next room's
        // lucky bag would never start a countdown.
        isFd_timeout = false;
        if (FdCountDownTimer != null){
            FdCountDownTimer.cancel();
        }
        fdendTime = 0;
        // Cleared so the RunAnchorLeave check posted below reports a disbanded room unless
        // updateAnchorEnter sets it within 5 s.
        mIsAnchorEnter = false;
        ChatUserEntity entity = new ChatUserEntity();
        entity.setSenderName("公告");
        entity.setContent(item.announce);
        entity.setType(7);
        notifyMsg(entity);
        mTvFans.setVisibility(View.GONE);
        mRedTop.setVisibility(View.GONE);
        mRvMessageCard.setVisibility(View.GONE);
        mLyJjGood.setVisibility(View.GONE);
        mIdFd.setVisibility(View.GONE);
        if (liveAudienceFollowCarDialog!=null&&liveAudienceFollowCarDialog.isShowing()){
            liveAudienceFollowCarDialog.dismiss();
        }
        if (liveAudienceTopGoodsListDialog!=null&&liveAudienceTopGoodsListDialog.isShowing()){
            liveAudienceTopGoodsListDialog.dismiss();
        }
        if (liveAudienceFDyesResultDialog!=null&&liveAudienceFDyesResultDialog.isShowing()){
            liveAudienceFDyesResultDialog.dismiss();
        }
        if (liveAudienceFDNoResultDialog!=null&&liveAudienceFDNoResultDialog.isShowing()){
            liveAudienceFDNoResultDialog.dismiss();
        }
        if (liveAudienceRedBagResultDialog!=null&&liveAudienceRedBagResultDialog.isShowing()){
            liveAudienceRedBagResultDialog.dismiss();
        }
        if (liveAudiencefdDialog!=null&&liveAudiencefdDialog.isShowing()){
            liveAudiencefdDialog.dismiss();
        }
        if (liveMSGoodDialog!=null&&liveMSGoodDialog.isShowing()){
            liveMSGoodDialog.dismiss();
        }
        mTvNotice.setText(item.title);

        mPresenter.initData(item);
        mHandler.postDelayed(RunAnchorLeave,5000);
    }

    /**
     * Shows the lucky-bag entry and starts its countdown. A nonzero fdendTime means a countdown is
     * already running, so a repeat push only re-shows the entry and never starts a second timer.
     * fdendTime returns to 0 in onFinish or when changeLive switches rooms.
     */
    @Override
        public void showCJ(LiveFDBean  LiveFDBean,Boolean isstart){
        mIdFd.setVisibility(View.VISIBLE);
        if(fdendTime!=0){
        return;
        }
        // The lucky-bag id is requested before the timer starts; the entry was already shown above
        // even on an early return.
        mPresenter.iredXnzbLuckgetLuckId();
        isFd_timeout = false;
        // A fresh bag lasts timeSecond seconds plus a 25 s draw window: "60" gives 60 * 1000 +
        // 25000 = 85000 ms. A running bag takes DateUtils.gettime of its end time directly as the
        // countdown length.
        if (!isstart){
        fdendTime = Integer.parseInt(LiveFDBean.getTimeSecond())*1000;
            fdendTime = fdendTime+25000;
        }else{
        fdendTime =   DateUtils.gettime(LiveFDBean.getEndTime());
        }
        Log.d(TAG, "showCJ: endTime" + fdendTime);

        FdCountDownTimer = new CountDownTimer(fdendTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        // Storing the remaining time here lets showLiveFDBean hand the current value to the
        // lucky-bag dialog.
        fdendTime = millisUntilFinished;
        Log.d(TAG, "onTick: " + millisUntilFinished);
        // The last 25 s are the draw window: the bag closes to entries, its dialog is dismissed
        // and the label keeps its last text. Before that the label shows the time left to the
        // window, e.g. 85000 ms remaining shows setTimeShow(60000), which is "00:59".
        if (millisUntilFinished<25000){
        isFd_timeout = true;
        if (liveAudiencefdDialog != null && liveAudiencefdDialog.isShowing()) {
        liveAudiencefdDialog.dismiss();
        }
        }else{
        setTimeShow(millisUntilFinished-25000,tv_fd_time);
        }
        }

        @Override
        public void onFinish() {
        isFd_timeout = true;
        mIdFd.setVisibility(View.GONE);
        if (liveAudiencefdDialog != null && liveAudiencefdDialog.isShowing()) {
        liveAudiencefdDialog.dismiss();
        }
        cancel();
        fdendTime = 0;
        FdCountDownTimer = null;
        }
        };
        FdCountDownTimer.start();
        }
    /**
     * Works in whole seconds, subtracts one and borrows from minutes; minutes are taken mod 60, so
     * an hour or more is not shown, and a minute underflow wraps to 59. Example: 90500 ms gives 90
     * s, 30 s and 1 min, then 29 s, so "01:29". At 1000 ms or less the result is queried if the
     * viewer joined, and the label shows the finished text.
     */
    private void setTimeShow(long remainingMillis, TextView label) {
        long useTime = remainingMillis;
        if (useTime > 1000) {
            // 继续计时
            useTime = useTime / 1000;
            int seconds = (int) (useTime % 60);
            int minutes = (int) (useTime / 60 % 60);
            seconds = seconds - 1;
            if (seconds < 0) {
                minutes = minutes - 1;
                seconds = 59;
                if (minutes < 0) {
                    minutes = 59;
                }
            }

            String mMin;
            String mSecond;
            if (minutes < 10) {
                mMin = "0" + minutes;
            } else {
                mMin = minutes + "";
            }

            if (seconds < 10) {
                mSecond = "0" + seconds;
            } else {
                mSecond = seconds + "";
            }
            String strTime = mMin + ":" + mSecond ;
            label.setText(strTime);
        } else {
            // 倒计时结束，已参与则查询开奖结果
            if (mPresenter.isFdJoin){
                mPresenter.iredXnzbLuckqueryById();
            }
            label.setText("已开奖");
        }
    }
    /**
     * Red-envelope time left in ms; the click handler treats a value below 1000 as ready to grab.
     */
    long redbagRemainingMillis ;

    @Override
    public void redbag(String timeSecond) {
        mRedTop.setVisibility(View.VISIBLE);
        updateDelJGoode();
        // One extra second is added, so "30" gives 31000 ms; the first tick, which runs at once,
        // brings it to 30000 and setredTimeShow shows "00分29秒".
        redbagRemainingMillis = Integer.parseInt(timeSecond)*1000;
        redbagRemainingMillis = redbagRemainingMillis+1000;
        // A cancelled java.util.Timer cannot be scheduled again, so any running Timer is cancelled
        // and a new Timer is created here.
        if (timer != null)
        timer.cancel();
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so every field and label change is
                // moved to the UI thread.
                mContext.runOnUiThread(() -> {
                    if (redbagRemainingMillis > 1000) {
                        // 继续计时
                        redbagRemainingMillis = redbagRemainingMillis - 1000;
                        // Ending at 0 rather than a small remainder makes the click check below
                        // 1000 pass and switches the label to the grab text.
                        if (redbagRemainingMillis<=1000){
                            redbagRemainingMillis = 0;
                            setredTimeShow(redbagRemainingMillis);
                            timer.cancel();
                            timer = null;
                        }
                    }else{
//                        停止计时
                        redbagRemainingMillis = 0;
                        setredTimeShow(redbagRemainingMillis);
                        timer.cancel();
                        timer = null;
                    }

                    setredTimeShow(redbagRemainingMillis);
                });
            }
        },0,1000);

    }

    /**
     * Same seconds-minus-one borrow as setTimeShow, output as minutes 分 seconds 秒 with minutes mod
     * 60. Example: 125000 ms gives 125 s, 5 s and 2 min, then 4 s, so "02分04秒". Each tick also
     * re-shows mRedTop.
     */
    private void setredTimeShow(long remainingMillis) {
        long useTime = remainingMillis;
        if (useTime > 1000) {
            // 继续计时
            useTime = useTime / 1000;
            int seconds = (int) (useTime % 60);
            int minutes = (int) (useTime / 60 % 60);
            int hours = (int) (useTime / 3600);
            seconds = seconds - 1;
            if (seconds < 0) {
                minutes = minutes - 1;
                seconds = 59;
                if (minutes < 0) {
                    minutes = 59;
                    hours--;
                }
            }

            String mMin;
            String mSecond;
            if (minutes < 10) {
                mMin = "0" + minutes;
            } else {
                mMin = minutes + "";
            }

            if (seconds < 10) {
                mSecond = "0" + seconds;
            } else {
                mSecond = seconds + "";
            }
            String strTime =  mMin + "分"+ mSecond + "秒";
            mRedTop.setVisibility(View.VISIBLE);
            mTvRedbagNext.setText(strTime);
        } else {
            // 停止计时
            mTvRedbagNext.setText("抢红包");
        }
    }


    @Override
    public void showredbag(LiveRedBagBean liveRedBagBean, boolean bagbean){
        Log.d(TAG, "showredbag: " + new Gson().toJson(liveRedBagBean) + bagbean);
        mRedTop.setVisibility(View.GONE);
        mPresenter.explainFlgGood();
        liveAudienceRedBagResultDialog = new LiveAudienceRedBagResultDialog(mContext,liveRedBagBean,bagbean);

    }
    /**
     * Fetches seckill goods for the pushed id. A non-empty list shows the entry and opens the
     * dialog on the first good, with msone from the last pushMSGood; an empty list hides both.
     * Replies without code 200 and failed requests change nothing.
     */
    public void pushMSZTGood(int xnzbGetSecondsKillDtoId) {
        Log.d(TAG, "pushMSZTGood: " + xnzbGetSecondsKillDtoId);
        ObservableliveSecKillGood(xnzbGetSecondsKillDtoId).subscribe(orderResultBean -> {
            if (orderResultBean != null) {
                if (orderResultBean.getCode() == 200) {
                    msgoodBeanList = orderResultBean.data.items;
                    if (msgoodBeanList.size() > 0) {
                        mIdMsz.setVisibility(View.VISIBLE);
                        if (liveMSGoodDialog != null && liveMSGoodDialog.isShowing()) {
                            liveMSGoodDialog.dissDialog();

                        }
                        // The existing dialog object is reused here, whereas the entry click and
                        // pushMSGood build a new one.
                        if (liveMSGoodDialog == null) {
                            liveMSGoodDialog = new LiveAudienceMSGoodDialog(mContext);
                        }
                        liveMSGoodDialog.show(mPresenter.getRoomId(),msgoodBeanList.get(0),msone,new DialogAudienceMsGoodListAdapter.AlertDialogBtnClickListener(){

                            @Override
                            public void clickNegative(GoodBean goodBean) {
                                mPresenter.msbuyGood(mPresenter.getAnchorId(),goodBean);

                            }

                            @Override
                            public void removeall() {
                                mIdMsz.setVisibility(View.GONE);
                                msdiss();

                            }

                            @Override
                            public void remove(GoodBean goodBean, int position) {
                                msdiss();
                            }
                        });
                    } else {
                        msdiss();
                        mIdMsz.setVisibility(View.GONE);

                    }
                }
            }
        }, throwable -> {

        });
    }
    /**
     * Closes through dissDialog; it keeps the dialog object, so later calls can reuse it.
     */
    public void msdiss() {
        if (liveMSGoodDialog != null) {
            liveMSGoodDialog.dissDialog();
        }

    }
    LiveAudienceMSGoodDialog liveMSGoodDialog;
    List<GoodBean> msgoodBeanList = new ArrayList<>();
    /**
     * True after pushMSGood, false after the viewer opens the list from the entry; passed as the
     * third argument of LiveAudienceMSGoodDialog.show.
     */
    boolean msone = false;
    @Override
    public void pushMSGood(GoodBean item, boolean showdialog) {
        Log.d(TAG, "pushMSGood: "+new Gson().toJson(item)+showdialog);
        mIdMsz.setVisibility(View.VISIBLE);
        msEndTime = DateUtils.gettime(item.priceEndTime);
        msone = true;
        if (msCountDownTimer != null) {
            msCountDownTimer.cancel();
        }
        msCountDownTimer = new CountDownTimer(msEndTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mPresenter.getMsGood();

                cancel();
            }
        };
        msCountDownTimer.start();

       if (showdialog){
            if (liveMSGoodDialog!=null){
                    liveMSGoodDialog.dissDialog();
            }
           liveMSGoodDialog = new LiveAudienceMSGoodDialog(mContext);
           liveMSGoodDialog.show( mPresenter.getRoomId(),item,true,new DialogAudienceMsGoodListAdapter.AlertDialogBtnClickListener(){

               @Override
               public void clickNegative(GoodBean goodBean) {
                   // The fan check reads the pushed item's restriction, not that of the good
                   // passed to this callback.
                   if (item.participationRestriction.equals("1")&&!newalready){
                        mPresenter.followUser(true);
                   }
                   mPresenter.msbuyGood(mPresenter.getAnchorId(),goodBean);

               }

               @Override
               public void removeall() {
                   mIdMsz.setVisibility(View.GONE);
                   msdiss();

               }

               @Override
               public void remove(GoodBean goodBean, int position) {
                   msdiss();
               }
           });
       }else if (liveMSGoodDialog != null){
           liveMSGoodDialog.dismiss();
       }


    }


    /**
     * Dialogs are kept in fields so changeLive can dismiss them when the room changes; the follow
     * dialog opened by onFollowStatusChanged is not among them.
     */
    LiveAudienceFollowHZDialog liveAudienceFollowHZDialog;
    LiveAudienceFollowCarDialog liveAudienceFollowCarDialog;
    LiveAudienceTopGoodsListDialog liveAudienceTopGoodsListDialog;
    LiveAudienceFDyesResultDialog liveAudienceFDyesResultDialog;
    LiveAudienceFDNoResultDialog liveAudienceFDNoResultDialog;
    LiveAudienceRedBagResultDialog liveAudienceRedBagResultDialog;
    LiveAudienceFDDialog liveAudiencefdDialog;
    private ImageView mIvLiveFans;


    /**
     * Builds the seckill goods request with fixed arguments 1, 20 and 0 plus the id as a string,
     * composed with BaseModel.observableToMain.
     */
    public Observable<ResultBean<GoodBeans>> ObservableliveSecKillGood(int xnzbGetSecondsKillDtoId) {
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsApplist_ms(1,20,0,""+xnzbGetSecondsKillDtoId).compose(BaseModel.observableToMain());
    }
    @Override
    public TXCloudVideoView updateAnchorEnter(boolean isEnter) {
        Log.d(TAG, "updateAnchorEnter: " + isEnter);
        mIsAnchorEnter = isEnter;
            mVideoViewAnchor.setVisibility(View.VISIBLE);
            mTvAnchorLeave.setVisibility(View.GONE);
            mTvAnchorLeave.setVisibility(View.GONE);
            mHandler.removeCallbacks(RunAnchorLeave);
        return mVideoViewAnchor;
    }
    /**
     * Vote id stored by updatetp; it is null until the first vote detail arrives, and the vote
     * banner passes it to getVoteResult.
     */
    String  xnzbVoteId;
    @Override
    public void updateAnchorExit() {
        Log.d(TAG, "updateAnchorExit: " );
            mVideoViewAnchor.setVisibility(View.GONE);
            mTvAnchorLeave.setVisibility(View.VISIBLE);
            mTvAnchorLeave.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLiveFollow() {
        Log.d(TAG, "showLiveFollow: " );
        if (!newalready){

            liveAudienceFollowCarDialog = new LiveAudienceFollowCarDialog(mContext, mPresenter.getAnchorNickname(), mPresenter.getAnchorAvatarUrl(), new LiveAudienceFollowCarDialog.AlertDialogBtnClickListener() {
                @Override
                public void clickNegative(String message) {
                    mPresenter.followUser(true);

                }
            });

        }

    }

    /**
     * The join banner's background shows whether the user is a fan; it stays visible until
     * changeLive hides it.
     */
    public void userAdd(String nickName, boolean isFan) {
        Log.d(TAG, "userAdd: " + nickName);
        if (isFan){
            mIdTvAddMember.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fans_add_11));
        }else{
            mIdTvAddMember.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fansun_add_11));

        }
        mIdTvAddMember.setVisibility(View.VISIBLE);
        mIdTvAddMember.setText(mContext.getString(R.string.trtcliveroom_user_join_live, nickName));
    }

    /**
     * The quit banner stays visible until changeLive hides it.
     */
    public void userCut(String nickName, boolean isFan) {
        Log.d(TAG, "userCut: " );

        if (isFan){
            mIdTvCutMember.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fansun_down_11));
        }else{
            mIdTvCutMember.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fansun_down_11));

        }
        mIdTvCutMember.setVisibility(View.VISIBLE);
        mIdTvCutMember.setText(mContext.getString(R.string.trtcliveroom_user_quit_live, nickName));
    }

    public void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        Log.d(TAG, "handlePraiseMsg: " );
        if (userInfo != null) {
            ChatUserEntity entity = new ChatUserEntity();
            entity.setTimeStamps(System. currentTimeMillis());
            entity.setSenderName(userInfo.userName);
            if (TextUtils.isEmpty(userInfo.userName)) {
                entity.setContent(mContext.getString(R.string.trtcliveroom_user_click_like, ""));
            }else{
                entity.setContent(mContext.getString(R.string.trtcliveroom_user_click_like, ""));
            }
            entity.setType(3);
        }
    }

    public void handlePraiseMy() {
        Log.d(TAG, "handlePraiseMy: " );
        ChatUserEntity entity = new ChatUserEntity();
        entity.setSenderName(mPresenter.getSelfNickname());
        entity.setTimeStamps(System. currentTimeMillis());
        entity.setContent(mContext.getString(R.string.trtcliveroom_user_click_like, ""));
        entity.setType(3);
    }

    /**
     * msg is the JSON of a ChatEntity, as onTextSend builds it; its text and fan flag go into a
     * type 0 entry. A null user drops the message.
     */
    public void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String msg) {
        Log.d(TAG, "handleTextMsg: " + new Gson().toJson(userInfo)+"text"+msg);
        if (userInfo != null) {
            ChatEntity data = new Gson().fromJson(msg,new TypeToken<ChatEntity>(){}.getType() );
            ChatUserEntity entity = new ChatUserEntity();
            entity.setSenderName(userInfo.userName);
            entity.setContent(data.getText());
            entity.setType(0);
            entity.setFans(data.isFans());
            notifyMsg(entity);
        }
    }

    @Override
    public void notifyMsg(final ChatUserEntity entity) {
        Log.d(TAG, "notifyMsg: " + new Gson().toJson(entity));
        mHandler.post(new Runnable(){

            @Override
            public void run() {
                mChatMsgListAdapter.addData(entity);
                mRvMessage.scrollToPosition(mChatMsgListAdapter.getItemCount() - 1);
            }
        });

    }

    @Override
    public void member(String s) {

    }
    @Override
    public void updatetp(TPBean tpBean, boolean isShow){
        Log.d(TAG, "updatetp: " );
        this.xnzbVoteId = tpBean.xnzbVoteId;
        if (isShow){
            if (liveTPAudienceDialog == null) {
                liveTPAudienceDialog = new LiveAudienceTPDialog(mContext);
            }
            liveTPAudienceDialog.show(tpBean,new LiveAudienceTPDialog.DialogTPClickListener() {
                @Override
                public void clickNegative(int id) {
                    mPresenter.voteDetailAdd(""+id);
                }
            });
            liveTPAudienceDialog.show();
        }


    }


    /**
     * True from updateTP until the last 15 s of the vote timer; decides what the vote banner click
     * requests.
     */
    boolean tping = false;
    @Override
    public void updateTP(LiveAddGood item){
        Log.d(TAG, "updateTP: " );
        mIdTvGroupTp.setText("主播发起了投票"+"\n"+item.theme);
        mIdTvGroupTp.setVisibility(View.VISIBLE);
        mPresenter.getVoteDetail(false);
        tping = true;
        if (TpcountDownTimer != null) {
            TpcountDownTimer.cancel();
        }
        TpcountDownTimer = new CountDownTimer(Integer.parseInt(item.duration)*1000+15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: "+millisUntilFinished);
                if (millisUntilFinished<15000){
                    tping = false;
                }
            }

            @Override
            public void onFinish() {
                cancel();
                    mIdTvGroupTp.setVisibility(View.GONE);
                    tping = false;
                if (liveTPAudienceDialog != null && liveTPAudienceDialog.isShowing()) {
                    liveTPAudienceDialog.dissDialog();
                }
            }
        };
        TpcountDownTimer.start();

    }
    /**
     * Good currently being explained; the add button opens its page.
     */
    GoodBean jjgoodBean =   new GoodBean();
    @Override
    public void updateJGoode(GoodBean goodBeanS) {
        if (mRedTop.getVisibility()  == View.GONE){
            mLyJjGood.setVisibility(View.VISIBLE);
        }else{
             mLyJjGood.setVisibility(View.GONE);
        }
         jjgoodBean = goodBeanS;
        Log.d(TAG, "updateJGoode: " );
        ImageLoader.loadRoundImage(mContext,jjgoodBean.productImgUrl,mIvJjGoodImg,5);
        mTvJjGoodText.setText(jjgoodBean.productName);
        mTvJjGoodPrice.setText(jjgoodBean.productPrice);
        if (jjgoodBean.hotFlg.equals("0")){
            ivLiveJjGoodBk.setVisibility(View.VISIBLE);
            ivLiveJjGoodSerialnumber.setVisibility(View.GONE);
        }else if(jjgoodBean.hotFlg.equals("1")){
            ivLiveJjGoodBk.setVisibility(View.GONE);
            if (jjgoodBean.serialNumber!=null) {
                ivLiveJjGoodSerialnumber.setText(jjgoodBean.serialNumber);
                ivLiveJjGoodSerialnumber.setVisibility(View.VISIBLE);
            }
        }
    }
    public void updateDelJGoode() {
        Log.d(TAG, "updateDelJGoode: " );
        mLyJjGood.setVisibility(View.GONE);
    }




    @Override
    public void onDzSuccess() {
        Log.d(TAG, "onDzSuccess: " );
        setDzNumText(mPresenter.getDzNum());
    }

    @Override
    public void setFollowBtnStatus(boolean already) {
        Log.d(TAG, "setFollowBtnStatus: " );
        newalready = already;
        if (already) {
            mTvFollow.setTag(1);
            mTvFollowImg.setVisibility(View.VISIBLE);
            mTvFollow.setVisibility(View.GONE);
            mIvLiveFans.setVisibility(View.VISIBLE);
        } else {
            mIvLiveFans.setVisibility(View.GONE);
            mTvFollow.setTag(0);
            mTvFollowImg.setVisibility(View.GONE);
            mTvFollow.setVisibility(View.VISIBLE);
            mTvFollow.setBackground(mContext.getResources().getDrawable(R.drawable.bg_half_round_orange_gradual));

            mTvFollow.setText("+关注");
        }
    }

    /**
     * Moves the local fan count by one without a refetch, never going below 0: at 0, an unfollow
     * leaves it at 0. A follow also opens the follow dialog.
     */
    public void onFollowStatusChanged(boolean already) {
        Log.d(TAG, "onFollowStatusChanged: " );
        if (already) {
            mFans++;
            liveAudienceFollowHZDialog = new  LiveAudienceFollowHZDialog(mContext);

        } else {
            if (mFans >= 1) {
                mFans--;

            }
        }
        mTvFans.setText("" + mFans);
        setFollowBtnStatus(already);
    }
    /**
     * Only the right button acts: it exits the room, stops the vote and lucky-bag timers and
     * finishes the Activity. Any other button just closes the dialog.
     */
    public void showExitInfoDialog() {

        TextConfirmDialog dialog = new TextConfirmDialog(mContext, new Callback2<BaseConfirmDialog.BtnClickType, BaseConfirmDialog>() {
            @Override
            public void run(BaseConfirmDialog.BtnClickType type, BaseConfirmDialog dialog) {
                dialog.closeDialog();
                switch (type) {
                    case BTN_RIGHT:
                        mPresenter.exitRoom();
                        if (TpcountDownTimer != null){
                            TpcountDownTimer.cancel();
                        }
                        if (FdCountDownTimer != null){
                            FdCountDownTimer.cancel();
                        }
                        mContext.finish();
                        break;
                }

            }
        });
        dialog.content(mContext.getString(R.string.finish_watching_live))
                .type(BaseConfirmDialog.DialogType.TWO_BTN)
                .left(mContext.getString(R.string.cancel))
                .right(mContext.getString(R.string.ok))
                .show();
    }
    LiveAudienceTPDialog liveTPAudienceDialog;

    /**
     * Lucky-bag state: 0 means no countdown is running; otherwise it holds the ms left, refreshed
     * on each tick.
     */
    long fdendTime = 0;

    @Override
    public void showLiveFDBean(LiveFDBean item) {
        if (liveAudiencefdDialog!=null&&liveAudiencefdDialog.isShowing()){
            liveAudiencefdDialog.dismiss();
            liveAudiencefdDialog = null;
        }
        liveAudiencefdDialog = new LiveAudienceFDDialog(mContext,fdendTime,mPresenter.isFdJoin,item,new LiveAudienceFDDialog.AlertDialogBtnClickListener(){

            @Override
            public void clickNegative(LiveFDBean item) {

                if (item.participationRestrictions.equals("1") && !newalready) {
                    ToastUtil.makeText(mContext,"仅限粉丝参与，点击立即关注");
                } else {
                    mPresenter.iredXnzbLuckuserDraw(item);
                }
            }


        });
    }
    @Override
    public void showMessageCard(MessageBean item) {
        mRvMessageCard.setVisibility(View.VISIBLE);
        ImageLoader.loadRoundImage(mContext,item.renovationPhoto,mIdMessageCard,5);
    }
    /**
     * Turns true in the last 25 s of the lucky-bag countdown and stays true until changeLive or
     * showCJ reset it.
     */
    boolean isFd_timeout = false;
    //展示中奖结果
    @Override
    public void CJqueryByIdBean(LiveFDUserBean item) {
        if (item.winningFlag) {//中奖
            liveAudienceFDyesResultDialog = new LiveAudienceFDyesResultDialog(mContext,item);
        }else{
            liveAudienceFDNoResultDialog = new LiveAudienceFDNoResultDialog(mContext,item);
        }
    }

    /**
     * Stores the coupon for the dialog opened from mIdYh and shows that entry; couponDone hides it
     * again.
     */
    public void showCoupon(CouponBean item) {
        mIdYh.setVisibility(View.VISIBLE);
        mCouponBean = item;

    }
    @Override
    public void showPage(int totalPage) {

    }

    @Override
    public void setLoadComplete(boolean isCourseList) {

    }

    public void couponDone() {
        mIdYh.setVisibility(View.GONE);

    }
    public void showMsGood(GoodBeans data) {
        mIdMsz.setVisibility(View.VISIBLE);

    }
    public void msDone() {
        mIdMsz.setVisibility(View.GONE);

    }

    /**
     * Toggles verbose video logging on both the presenter and the anchor view.
     */
    private void showLog() {
        mShowLog = !mShowLog;
        mPresenter.showVideoDebugLog(mShowLog);
        if (mVideoViewAnchor != null) {
            mVideoViewAnchor.showLog(mShowLog);
        }
    }

    @Override
    public void updateGoodBean(List<GoodBean> dataExplainFlgList, boolean showdialog) {
        if (showdialog){
            liveAudienceTopGoodsListDialog = new LiveAudienceTopGoodsListDialog(mContext, String.valueOf( mPresenter.getRoomId()),dataExplainFlgList, new LiveAudienceTopGoodsListDialog.AlertDialogBtnClickListener() {
                @Override
                public void buy(GoodBean message) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("productId",message.goodId);
                    intent.putExtra("token",ProfileManager.getInstance().getToken());
                    intent.putExtra("xnzbId",String.valueOf( mPresenter.getRoomId()));
                    mContext.startActivity(intent);
                }

                @Override
                public void msbuy(GoodBean msNowBuyBean) {
                    mPresenter.msbuyGood(mPresenter.getAnchorId(),msNowBuyBean);
                }

                @Override
                public void sendGoodCountMsg(GoodBean item) {
                    mPresenter.sendGoodCountMsg( item);
                }
            });
        }

    }


    /**
     * Stretches the reused input dialog to the display width before each show and asks for the
     * soft keyboard to be visible.
     */
    private void showInputMsgDialog() {
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    /**
     * Sensitive words from the latest updateKeyListBean; empty until that runs.
     */
    Set<String> sensitiveWordSet = new HashSet<>();

    /**
     * Duplicate keywords collapse in the set; an empty list leaves the filter with no words.
     */
    public void updateKeyListBean(List<KeyWordBean> dataKeyList) {
        List<String> sensitiveWord = new ArrayList<>();

        for (int i = 0; i < dataKeyList.size(); i++) {
            sensitiveWord.add(dataKeyList.get(i).iredKeyword);
        }
        sensitiveWordSet = new HashSet<>(sensitiveWord);
        SensitiveWordsUtils.init(sensitiveWordSet);
    }


    @Override
    public void onTextSend(String msg, boolean tanmuOpen,boolean isfd) {
        if (msg.length() == 0) {
            return;
        }
        final byte[] utf8 = msg.getBytes(StandardCharsets.UTF_8);
        if (utf8.length > 160) {
            Toast.makeText(mContext, R.string.trtcliveroom_tips_input_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // Re-initialised on each send so the filter uses the latest keyword set; a match is
        // replaced with "**" before the text is shown or sent.
        SensitiveWordsUtils.init(sensitiveWordSet);
        if (SensitiveWordsUtils.contains(msg)) {
            String validText = SensitiveWordsUtils.replaceSensitiveWord(msg, "**", 1);
            msg = validText;
        }
        // The message is echoed locally as "me" before sending, so it shows even if the send
        // fails; the fan flag comes from newalready.
        ChatUserEntity entity = new ChatUserEntity();
        entity.setSenderName(mContext.getString(R.string.trtcliveroom_me));
        entity.setFans(newalready);
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setText(msg);
        chatEntity.setFans(newalready);
        // The toast text passed along depends on whether the message was a lucky-bag entry.
        mPresenter.sendChatMsg(new Gson().toJson(chatEntity),isfd?"参与成功":"发送成功");
    }

    @Override
    public void showErrorAndQuit(int errorCode, int resId) {
        if (mDialogError == null) {
            mDialogError = new TextConfirmDialog(mContext, (type, dialog) -> {
                dialog.closeDialog();
                mPresenter.exitRoom();
                mContext.finish();
            });
        }
        if (mDialogError.isShowing()) {
            mDialogError.dismiss();
        }
        if (mContext.isFinishing()) {
            Log.e(TAG, "showErrorAndQuit: 当前activity已关闭，无需显示dialog");
            return;
        }
        mDialogError.content(mContext.getString(resId))
                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                .title(mContext.getString(R.string.warm_tips))
                .single(mContext.getString(R.string.trtcliveroom_get_it))
                .show();
    }

    @Override
    public void showLiveExceptionDialog() {

    }

    /**
     * Clears the list and the drawn avatars without touching the count labels.
     */
    public void UserAvatarRemoveAllView() {
        Log.d(TAG, "UserAvatarRemoveAllView: ");
        mUserAvatarList.clear();
        mRecyclerUserAvatar.removeAllView();
    }

    @Override
    public boolean userAvatarAdd(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        Log.d(TAG, "userAvatarAdd: " + new Gson().toJson(userInfo));
        if (mUserAvatarList.size() > 0) {
            mUserAvatarList.add(0, userInfo);
        } else {
            mUserAvatarList.add(userInfo);
        }

        updateAudienceCount(mUserAvatarList.size());

        Log.d(TAG, "userAvatarAdd: " + mUserAvatarList.size());
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRecyclerUserAvatar.removeAllView();

        for (int i = 0; i < mUserAvatarList.size(); i++) {
            if (i < 3) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.view_visitor_item1, mRecyclerUserAvatar, false);
                Glide.with(mContext)
                        .load(mUserAvatarList.get(i).userAvatar)
                        .error(R.mipmap.ic_default_photo)
                        .placeholder(R.mipmap.ic_default_photo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);
                mRecyclerUserAvatar.addView(imageView);
            }
        }
        return  true;
    }

    @Override
    public void userAvatarRemove(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        Log.d(TAG, "userAvatarRemove: " + new Gson().toJson(userInfo));
        LinkedList<TRTCLiveRoomDef.TRTCLiveUserInfo> newAvatarList = new LinkedList<>();
        for (int i = 0; i < mUserAvatarList.size(); i++) {
            if (!userInfo.userAvatar.equals(mUserAvatarList.get(i).userAvatar)) {
                newAvatarList.add(mUserAvatarList.get(i));
            }
        }
        mUserAvatarList.clear();
        mUserAvatarList = newAvatarList;

        updateAudienceCount(newAvatarList.size());

        LayoutInflater inflater = LayoutInflater.from(mContext);
        Log.d(TAG, "userAvatarRemove: " + mUserAvatarList.size());
        mRecyclerUserAvatar.removeAllView();
        for (int i = 0; i < mUserAvatarList.size(); i++) {
            if (i < 3) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.view_visitor_item1, mRecyclerUserAvatar, false);
                Glide.with(mContext)
                        .load(mUserAvatarList.get(i).userAvatar)
                        .error(R.mipmap.ic_default_photo)
                        .placeholder(R.mipmap.ic_default_photo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);
                mRecyclerUserAvatar.addView(imageView);
            }
        }

    }

    @Override
    public TCAudiencePresenters getPresenter() {
        return new TCAudiencePresenters(this);
    }


    @Override
    public void onStartLive() {

    }

    @Override
    public void onResumeLive() {

    }

    @Override
    public void onPauseLive() {

    }

    @Override
    public void onStopLive() {

    }

    @Override
    public void onDestroyLive() {
        if (timer != null) {
            timer.cancel();
        }
        if (msCountDownTimer != null) {
            msCountDownTimer.cancel();
        }
        if (TpcountDownTimer != null) {
            TpcountDownTimer.cancel();
        }
        if (FdCountDownTimer != null) {
            FdCountDownTimer.cancel();
        }
        mPresenter.release();
        mHandler.removeCallbacks(RunAnchorLeave);
    }

    @Override
    public void onRestartLive() {

    }

    @Override
    public void onConfigurationChangedLive(Configuration newConfig) {

    }

    @Override
    public void onActivityResultLive(int requestCode, int resultCode, Intent data) {

    }

    public void updateGoodNum(int size) {
        mTvShopCar.setText(""+size);
    }

    @Override
    public void onNewIntentLive(Intent intent) {

    }

    @Override
    public void onBackPressedLive() {
        showExitInfoDialog();
    }

    @Override
    public void onRoomException() {
        TextConfirmDialog dialog = new TextConfirmDialog(mContext, new Callback2<BaseConfirmDialog.BtnClickType, BaseConfirmDialog>() {
            @Override
            public void run(BaseConfirmDialog.BtnClickType type, BaseConfirmDialog dialog) {
                dialog.closeDialog();
                switch (type) {
                    case BTN_SINGLE:
                        dialog.closeDialog();
                        mContext.finish();
                        break;
                }
            }
        });
        dialog.content(mContext.getString(R.string.live_no_content)).title(mContext.getString(R.string.live_un_start))
                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                .single(mContext.getString(R.string.comming_later))
                .show();
    }

   @Override
    public void hidePk() {

    }

    @Override
    public void showPk() {

    }

    private void joinPusher() {

    }

    /**
     * One extra video window per remote user id, reused until recycleVideoView removes it.
     */
    private HashMap<String, TCVideoView> mVideoViews = new HashMap<>();

    /**
     * Another anchor's picture gets a small window at the right of the room, one per user.
     */
    @Override
    public TCVideoView getTCVideoViewByUser(String userId) {
        TCVideoView videoView = mVideoViews.get(userId);
        if (videoView == null) {
            videoView = new TCVideoView(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (120 * density), (int) (180 * density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mRootView.addView(videoView, lp);
            mVideoViews.put(userId, videoView);
        }
        return videoView;
    }

    @Override
    public void recycleVideoView(String userId) {
        TCVideoView videoView = mVideoViews.remove(userId);
        if (videoView != null) {
            mRootView.removeView(videoView);
        }
    }

    @Override
    public void setAnchorViewFull(boolean isFull) {

    }
    @Override
    public ViewGroup getRootView() {
        return mRoomContainer;
    }

    /**
     * Sends couponId and xnzbId as a JSON body; the reply is composed with
     * BaseModel.observableToMain.
     */
    public Observable<ResultBean> userCouponReceived_snapUpCoupon(String couponId,int xnzbId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("couponId", couponId);
        params.put("xnzbId", xnzbId);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq().userCouponReceived_snapUpCoupon(body).compose(BaseModel.observableToMain());
    }


    /**
     * Runs a set delay after a room is entered: if the anchor has not entered by then, the viewer
     * gets the room-disband error dialog, which exits and finishes on confirm.
     */
    private Runnable RunAnchorLeave = new Runnable() {
        @Override
        public void run() {
            if (mIsAnchorEnter){
                mTvAnchorLeave.setVisibility(View.GONE);
            }else{
                showErrorAndQuit(0, R.string.trtcliveroom_warning_room_disband);
                mTvAnchorLeave.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * ondzClick sends a like with false and plays the heart animation; onImClick sends with true
     * and plays no animation.
     */
    DzClickListener dzClickListener = new DzClickListener() {
        @Override
        protected void ondzClick(View v) {
            Log.d(TAG, "ondzClick: " );
            mPresenter.dz(false);
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }

        }

        @Override
        protected void onImClick(View v) {
            Log.d(TAG, "onImClick: " );
            mPresenter.dz(true);


        }
    };
}
