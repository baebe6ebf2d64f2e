/*
 * Runs the broadcaster side of a live room. It shows a camera preview and a setup form before
 * going live, then the in-room screen with chat, viewers, likes, goods, lucky bags, votes, red
 * bags, seckill and green screen. Taps go through the shared ClickListener to the presenter, and
 * the presenter calls back into the view methods here to update widgets or open dialogs. Several
 * countdowns share fields: a Timer with the handler drives the live-time limit through minute and
 * second, CountDownTimers drive the lucky-bag, vote and seckill badges, and redTimer drives the
 * red-bag bar. IM notices are queued in LineUpTaskHelp, and exTask runs each one. Entry is through
 * start, which checks camera and microphone permission and passes the room in the intent.
 */
package com.ixmevik.student.mvp.live.anchor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.draberex.permission.EPCallback;
import cn.draberex.permission.EPManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixmevik.student.CallService;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.EndPushingInfo;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.GreenBean;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.LiveAddGood;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.beans.UserBean;
import com.ixmevik.student.mvp.base.BaseActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.green.Camera2SurfaceView;
import com.ixmevik.student.mvp.live.widget.InputTextMsgDialog;
import com.ixmevik.student.mvp.shop.AddCommodityActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ConsumptionTask;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.LineUpTaskHelp;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.utils.TextUtil;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.BottomVisitorsDialog;
import com.ixmevik.student.views.CommonDialog;
import com.ixmevik.student.views.LiveAnchorChangeDialog;
import com.ixmevik.student.views.LiveAnchorFDDialog;
import com.ixmevik.student.views.LiveAnchorFollowDialog;
import com.ixmevik.student.views.LiveAnchorGreenNewDialog;
import com.ixmevik.student.views.LiveAnchorIMExidDialog;
import com.ixmevik.student.views.LiveAnchorIMSendMessageDialog;
import com.ixmevik.student.views.LiveAnchorIMWarnDialog;
import com.ixmevik.student.views.LiveAnchorIMWordDialog;
import com.ixmevik.student.views.LiveAnchorMSGoodDialog;
import com.ixmevik.student.views.LiveAnchorMSPZChoseSpecificDialog;
import com.ixmevik.student.views.LiveAnchorMSPZListDialog;
import com.ixmevik.student.views.LiveAnchorMSPushListDialog;
import com.ixmevik.student.views.LiveAnchorMessageDialog;
import com.ixmevik.student.views.LiveAnchorNotifyFanDialog;
import com.ixmevik.student.views.LiveAnchorPBTextListDialog;
import com.ixmevik.student.views.LiveAnchorSendFDListDialog;
import com.ixmevik.student.views.LiveAnchorSendGGDialog;
import com.ixmevik.student.views.LiveAnchorSendHbDialog;
import com.ixmevik.student.views.LiveAnchorSendTpDialog;
import com.ixmevik.student.views.LiveAnchorSetGoodMSDialog;
import com.ixmevik.student.views.LiveAnchorSetUserJYDialog;
import com.ixmevik.student.views.LiveAnchorTPRresultDialog;
import com.ixmevik.student.views.LiveAnchorTopGoodSJDialog;
import com.ixmevik.student.views.LiveAnchorTopGoodsDialog;
import com.ixmevik.student.views.LiveAnchorTopHDDialog;
import com.ixmevik.student.views.LiveAnchorTopMoreDialog;
import com.ixmevik.student.views.LiveAnchorTopSPDialog;
import com.ixmevik.student.views.LiveAnchorUserJYListDialog;
import com.ixmevik.student.views.LiveAnchorUserZLListDialog;
import com.ixmevik.student.views.LiveAnchorYHListDialog;
import com.ixmevik.student.views.LiveAudienceFDResultListDialog;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.LoadProgressDialog;
import com.ixmevik.student.views.PileLayout;
import com.ixmevik.student.views.TextConfirmDialog;
import com.ixmevik.student.views.adapter.DialogMsPushGoodAdapter;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveFDListBean;
import com.tencent.liteav.demo.beauty.model.ItemInfo;
import com.tencent.liteav.demo.beauty.model.TabInfo;
import com.tencent.liteav.demo.beauty.view.BeautyPanel;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View half of the anchor MVP pair. getPresenter builds a NewAnchorPresenter bound to this view,
 * which is reached through mPresenter, and the presenter answers through the ITCAnchorView methods
 * below.
 */
public class NewAnchorActivity extends BaseActivity<NewAnchorConstract.ITCAnchorPresenter> implements InputTextMsgDialog.OnTextSendListener, NewAnchorConstract.ITCAnchorView {

    /**
     * Read only by the after-live close button: a value of 3 sends that tap to stopPK instead of
     * the exit dialog.
     */
    private int mCurrentStatus = 0;
    private ImageView mIvCloseStartLive;
    private RelativeLayout mLyStartLive;
    private LinearLayout mLyReadyJtfz;
    private LinearLayout mLyReadyStartLive;
    private ImageView mIvReadyStartLive;
    private TextView mTvReadyCreateRoom;
    private LinearLayout mLyReadyHmjx;
    private LinearLayout mLyLive, mLyLiveBottom;
    private RelativeLayout mRoot;

    private RelativeLayout mIdYh;//优惠券
    private LinearLayout mRedTop;//红包
    private TextView mTvRedbagNext;//红包下一轮

    private TXCloudVideoView mIdTxvAnchor;
    private ImageView mIdIvAnchorHead;
    private TextView mIdTvAudienceNum;
    private TextView mIdTvFans;
    private ImageView mTvFollowImg;
    private PileLayout mIdRvAudienceAvatar;
    private TextView mTvAudienceAvaterNum;
    private ImageView mIdIvCloseAfterLive;
    private TextView mIdTvGroupNotice;
    private TextView mIdTvGroupTp;
    private RecyclerView mIdRvImMsg;
    private TextView mTvAnchorTime;
    private ImageView mIdIvShopCar;
    private TextView mIdTvShopCar;
    private LinearLayout mTvMessageCardLL;
    private TextView mTvMessageCardTop;
    private ImageView mTvMessageCardBottom, mIdMessageCard;//信息卡
    /**
     * Reveals the message-card area and loads the card's renovationPhoto with a corner radius of
     * 5. The top, middle and bottom toggles in ClickListener then expand or collapse it.
     */
    public void showMessageCard(MessageBean messageBean) {
        mRvMessageCard.setVisibility(View.VISIBLE);
        ImageLoader.loadRoundImage(this, messageBean.renovationPhoto, mIdMessageCard, 5);
    }


    private ImageView id_iv_close_before_live;

    private LinearLayout mIdTvAudienceSj;
    private LinearLayout mLyAudienceSp;
    private LinearLayout mLyAudienceHd;
    private LinearLayout lyAudienceGreen;
    private LinearLayout mLyAudienceMore;
    private BeautyPanel mIdBeautyPanel;

    private RelativeLayout mRvMessageCard;

    private TextView mIdTvAddMember;//新增成员 成员加入
    private TextView mIdTvCutMember;//减少成员 成员离开
    /**
     * Viewer count as last shown, already clamped to at least 1 by setMemberCountTxt.
     * increaseHeartCount reuses it to redraw the same line.
     */
    private int mCurrentMemberCount;
    /**
     * Likes counted since this screen was created; each increaseHeartCount call adds one.
     */
    private int mHeartCount = 0;

    private LinearLayout mIdLlDetailMsgBeforeLiveContainer;//创建直播 详情布局
    private EditText mEditLiveRoomName;//直播标题
    private CardView mIdCvCover;//封面
    private ImageView mIdIvCreateCover;//封面
    private TextView mIdTvUploading;//封面
    private FrameLayout mIdFlCreateCoverContainer;//封面容器
    private TextView mIdTvCreateRoom;//开始创建直播

    private RelativeLayout mIdFd;//福袋
    private RelativeLayout mIdMsz;//秒杀

    /**
     * Kept in fields so later callbacks (green-curtain results, DissIMWarnDialog, the lucky-bag
     * timer, the keyword updates) can reach the dialog instance that is currently open.
     */
    LiveAnchorGreenNewDialog liveAnchorGreenDialog;
    LiveAnchorIMExidDialog liveAnchorIMExidDialog;
    LiveAnchorIMSendMessageDialog liveAnchorIMSendMessageDialog;
    LiveAnchorIMWarnDialog liveAnchorIMWarnDialog;
    LiveAnchorIMWordDialog liveAnchorIMWordDialog;
    LiveAudienceFDResultListDialog liveAudienceFDResultListDialog;
    LiveAnchorPBTextListDialog liveTextJYListDialog;

    /**
     * Set by showPublishFinishDetailsDialog and read by onResume while isFinish is true, to
     * rebuild the summary screen's extras.
     */
    private EndPushingInfo finishInfo;
    public String greenCurtainUrl;
    /**
     * -1 means no curtain material is chosen. The value is passed to the green dialog and replaced
     * when a material is picked or a room is loaded.
     */
    public int greenCurtainId = -1;
    public String greenCurtainOpen = "1";
    /**
     * Whether green-screen keying is on. It is set from the room in updateSingleRoom and from the
     * green dialog's switch, and clickGreen refuses to change the background while it is false.
     */
    boolean isOpens = false;

    private FinishPushFragmentViewModel pushViewModel;
    public File mFile;
    /**
     * Each countdown is replaced on the next lucky bag or vote. timerCancel only stops the vote
     * timer.
     */
    CountDownTimer FdCountDownTimer, TpCountDownTimer;
    TextView tv_fd_time;


    private AlertDialog mErrorDialog;
    TCChatMsgListAdapter mChatMsgListAdapter;

    private LinkedList<TRTCLiveRoomDef.TRTCLiveUserInfo> mUserAvatarList = new LinkedList<>(); //所有观众用户的头像列表
    String TAG = "NewAnchorActivity";
    /**
     * Remaining live time, in minutes and seconds, that the handler counts down once per second.
     * updateSingleRoom replaces these defaults with the time left in the room, and onDestroy sets
     * them to -1.
     */
    private long minute = 30;
    private long second = 0;
    private boolean mIsCreatingRoom = false;//是否正在创建直播间。避免重复点击创建按钮, 重复创建直播间
    private boolean mIsUploading = false;//正在上传图片
    private boolean mIsEnterRoom = false;//是否进入直播间。控制直播间内点击返回键行为柔和退出还是直接退出
    private List<String> mAnchorUserIdList = new ArrayList<>();// 主播列表


    /**
     * Extra key that onActivityResult reads from the result intent for the chosen goods list.
     */
    public final static String goodlist = "goodlist";
    /**
     * Only results carrying this code are handled by onActivityResult; any other result code is
     * ignored there.
     */
    public static final int ResultresultCode = 400;
    public static final int requestcodeFD = 1002;
    /**
     * Request code used when AddCommodityActivity is opened from updateNoGoodBean; its result is
     * turned into an addBaby call.
     */
    final int requestCode2 = 10088;
    /**
     * isnotifyfans is passed unchanged to the notify-fans dialog. misExamine mirrors the room's
     * isExamine: when true, onCreate shows the title and cover form first and updateSingleRoom
     * hides the live-time countdown.
     */
    boolean isnotifyfans = false, misExamine = false;
    /**
     * Set once the summary screen has been started, so that a later onResume starts it again and
     * then closes this screen.
     */
    private Boolean isFinish = false;
    /**
     * Blocked keywords shown by LiveAnchorPBTextListDialog. updateKeyListBean replaces the list,
     * updateKeyBean appends to it and deleKeyBean removes from it.
     */
    List<KeyWordBean> KeywordList = new ArrayList<>();
    /**
     * Muted users. getjyUserBeanList replaces the list and updateUser keeps it in step after each
     * mute change.
     */
    List<UserBean> JyUserList = new ArrayList<>();
    /**
     * True while a vote is open. It decides whether a tap on the vote banner asks for the live
     * detail or for the final result.
     */
    boolean tping = false;
    /**
     * True once the lucky-bag draw time has passed. A tap on the badge then fetches the draw
     * details instead of opening the countdown dialog.
     */
    boolean isFd_timeout = false;
    /**
     * Empty default room, replaced in onCreate by the "room_info" extra when one is present. The
     * create-room form writes title and cover into it.
     */
    IRedRoomInfo mRoomInfo = new IRedRoomInfo();
    private ImageView surfaceImageView;
    /**
     * Created eagerly, and created again in redbag after a finished countdown has cancelled it and
     * set it to null. A cancelled java.util.Timer cannot accept new tasks.
     */
    Timer redTimer = new Timer();
    /**
     * Fan count taken from the room in updateSingleRoom and shifted by updateFansCount.
     */
    private int mFans = 0;
    int categaryId;

    /**
     * Setup order matters: the window is configured, the task queue is obtained before its
     * listener is attached, views are bound before they are used, and only then is the room read
     * from the intent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallService.start(this);
        // Keeps the screen on while this window is shown, so the preview and push are not cut off
        // by the screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_anchor);
        pushViewModel = ViewModelProviders.of(this).get(FinishPushFragmentViewModel.class);
        StatusBarUtils.makeStatusBar(this, true, true, 0);
        // Without an intent nothing below runs, so views stay unbound and no listeners are set.
        if (getIntent() == null) {
            return;
        }
        // The queue helper must be set before initListener, which registers the task callbacks on
        // it.
        lineUpTaskHelp = LineUpTaskHelp.getInstance();
        initListener();
        initView();
        // initView has just bound the avatar row and the preview ImageView used here. The row
        // starts empty and the preview is visible.
        mIdRvAudienceAvatar.removeAllView();
        surfaceImageView.setVisibility(View.VISIBLE);
        mPresenter.sharedInstance();
        // Replaces the empty default room with the one passed in by start under "room_info", when present.
        IRedRoomInfo roomInfo = (IRedRoomInfo) getIntent().getSerializableExtra("room_info");
        if (roomInfo != null) {
            mRoomInfo = roomInfo;
        }
        misExamine = mRoomInfo.isExamine;
        // The room's popTime, in seconds, overrides the 10-second default. It must be a numeric
        // string, or parseInt throws.
        if (mRoomInfo.popTime != null && !mRoomInfo.popTime.isEmpty()) {
            popTime = Integer.parseInt(mRoomInfo.popTime);
        }
        // Rooms under review open on the title and cover form. The start panel and preview come
        // back only after id_tv_create_room passes its checks.
        if (misExamine) {
            mIdLlDetailMsgBeforeLiveContainer.setVisibility(View.VISIBLE);
            mLyStartLive.setVisibility(View.GONE);
            surfaceImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter factory paired with this view; the presenter gets this activity as its view.
     */
    @Override
    public NewAnchorConstract.ITCAnchorPresenter getPresenter() {
        return new NewAnchorPresenter(this);
    }

    /**
     * Binds all views, starts the camera preview into the iv image view, and routes every
     * clickable view to the one shared ClickListener. It also builds the loading dialog and
     * vote-result dialog that are reused later.
     */
    @SuppressLint("WrongViewCast")
    protected void initView() {
        surfaceImageView = findViewById(R.id.iv);
        // The preview draws into surfaceImageView, which must be bound first. It starts before any
        // other view is bound.
        camera2SurfaceView = new Camera2SurfaceView(this, surfaceImageView);
        camera2SurfaceView.startPreview();
        mLyLive = findViewById(R.id.ly_live);
        mLyLiveBottom = findViewById(R.id.ly_live_bottom);
        mRoot = findViewById(R.id.root);
        mIdYh = findViewById(R.id.id_yh);
        mRedTop = findViewById(R.id.red_top);
        mTvRedbagNext = findViewById(R.id.tv_redbag_next);
        mIdTxvAnchor = findViewById(R.id.id_txv_anchor);
        mIdIvAnchorHead = findViewById(R.id.id_iv_anchor_head);
        mIdTvAudienceNum = findViewById(R.id.id_tv_audience_num);
        mIdTvFans = findViewById(R.id.id_tv_anchor_name);
        mTvFollowImg = findViewById(R.id.tv_follow_img);
        mIdRvAudienceAvatar = findViewById(R.id.id_rv_audience_avatar);
        mTvAudienceAvaterNum = findViewById(R.id.tv_audience_avater_num);
        mIdIvCloseAfterLive = findViewById(R.id.id_iv_close);
        mIdTvGroupNotice = findViewById(R.id.id_tv_group_notice);
        mIdRvImMsg = findViewById(R.id.id_rv_im_msg);
        mTvAnchorTime = findViewById(R.id.tv_anchor_time);
        mIdIvShopCar = findViewById(R.id.id_iv_shop_car);
        mIdTvShopCar = findViewById(R.id.id_tv_shop_car);
        id_iv_close_before_live = findViewById(R.id.id_iv_close_before_live);

        mIdTvAudienceSj = findViewById(R.id.id_tv_audience_sj);
        mLyAudienceSp = findViewById(R.id.ly_audience_sp);
        mLyAudienceHd = findViewById(R.id.ly_audience_hd);
        lyAudienceGreen = findViewById(R.id.ly_audience_green);
        mLyAudienceMore = findViewById(R.id.ly_audience_more);
        mIdBeautyPanel = findViewById(R.id.id_beauty_panel);
        mIdTvGroupTp = findViewById(R.id.id_tv_group_tp);
        mRvMessageCard = findViewById(R.id.rv_message_card);
        mIdMessageCard = findViewById(R.id.id_message_card);
        mTvMessageCardTop = findViewById(R.id.tv_message_card_top);
        mTvMessageCardLL = findViewById(R.id.tv_message_card_ll);
        mTvMessageCardBottom = findViewById(R.id.tv_message_card_bottom);

        mIdTvAddMember = findViewById(R.id.id_tv_add_member);
        mIdTvCutMember = findViewById(R.id.id_tv_cut_member);

        mIdLlDetailMsgBeforeLiveContainer = findViewById(R.id.id_ll_detail_msg_before_live_container);
        mEditLiveRoomName = findViewById(R.id.id_et_room_title);
        mIdCvCover = findViewById(R.id.id_cv_cover);
        mIdIvCreateCover = findViewById(R.id.id_iv_create_cover);

        mIdTvUploading = findViewById(R.id.id_tv_uploading);
        mIdFlCreateCoverContainer = findViewById(R.id.id_fl_create_cover_container);

        mIdTvCreateRoom = findViewById(R.id.id_tv_create_room);

        mLyStartLive = findViewById(R.id.ly_start_live);
        mLyReadyJtfz = findViewById(R.id.ly_ready_jtfz);
        mLyReadyStartLive = findViewById(R.id.ly_ready_start_live);
        mIvReadyStartLive = findViewById(R.id.iv_ready_start_live);
        mTvReadyCreateRoom = findViewById(R.id.tv_ready_create_room);
        mLyReadyHmjx = findViewById(R.id.ly_ready_hmjx);
        mIvCloseStartLive = findViewById(R.id.iv_close_start_live);

        mIdFd = findViewById(R.id.id_fd);
        tv_fd_time = findViewById(R.id.tv_fd_time);
        mIdMsz = findViewById(R.id.id_msz);

        mIvCloseStartLive.setOnClickListener(listener);
        mLyReadyStartLive.setOnClickListener(listener);
        mLyReadyHmjx.setOnClickListener(listener);
        mLyReadyJtfz.setOnClickListener(listener);
        mIdTvGroupTp.setOnClickListener(listener);
        mIdIvCloseAfterLive.setOnClickListener(listener);
        mIdIvShopCar.setOnClickListener(listener);
        mIdTvAudienceSj.setOnClickListener(listener);
        mLyAudienceSp.setOnClickListener(listener);
        mLyAudienceHd.setOnClickListener(listener);
        mLyAudienceMore.setOnClickListener(listener);
        mIdRvAudienceAvatar.setOnClickListener(listener);
        mTvAudienceAvaterNum.setOnClickListener(listener);
        mIdTvCreateRoom.setOnClickListener(listener);//创建房间
        mIdFlCreateCoverContainer.setOnClickListener(listener);//封面区域
        id_iv_close_before_live.setOnClickListener(listener);
        mTvMessageCardTop.setOnClickListener(listener);
        mTvMessageCardLL.setOnClickListener(listener);
        mTvMessageCardBottom.setOnClickListener(listener);
        tv_fd_time.setOnClickListener(listener);
        mIdFd.setOnClickListener(listener);
        mIdMsz.setOnClickListener(listener);
        lyAudienceGreen.setOnClickListener(listener);
        // Built once here. showloading and showerro only show or dismiss this instance.
        loadProgressDialog = new LoadProgressDialog(this, "加载中……");
        liveTPAnchorDialog = new LiveAnchorTPRresultDialog(this);

        // The beauty callbacks all return false, which leaves the panel's own handling in place.
        // Only onClose adds behaviour.
        mIdBeautyPanel.setOnBeautyListener(new BeautyPanel.OnBeautyListener() {
            @Override
            public void onTabChange(TabInfo tabInfo, int position) {
            }

            @Override
            public boolean onClick(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int itemPosition) {
                return false;
            }

            @Override
            public boolean onLevelChanged(TabInfo tabInfo, int tabPosition, ItemInfo itemInfo, int itemPosition, int beautyLevel) {
                return false;
            }

            @Override
            public boolean onClose() {

                // Closing the panel while in the room reloads the audience list, as does the
                // outside touch in dispatchTouchEvent.
                if (mIsEnterRoom) {
                    mPresenter.getAudienceList();
                }
                return false;
            }
        });

    }

    /**
     * Called by the presenter once room data is ready. It fills the title and avatar, starts a
     * fresh avatar list and chat adapter so nothing carries over from an earlier call, and hands
     * the presenter's beauty manager to the panel.
     */
    @Override
    public void updateView(boolean isResumeLive) {
        Log.d(TAG, "updateView:isResumeLive " + isResumeLive);
        //直播间名称
        if (!TextUtils.isEmpty(mPresenter.getRoomInfo().title)) {
            mIdTvGroupNotice.setVisibility(View.VISIBLE);
            mIdTvGroupNotice.setText(mPresenter.getRoomInfo().title);
        } else {
            mIdTvGroupNotice.setVisibility(View.GONE);
        }

        //直播间头像
        ImageLoader.loadCircleBitmap(this, mPresenter.getSelfAvatar(), R.mipmap.ic_default_photo, mIdIvAnchorHead);

        // A fresh list drops avatars left from any earlier call; the avatar row itself is rebuilt
        // on the next join or leave.
        mUserAvatarList = new LinkedList<>();
        // Tapping a chat line opens the moderation dialog for its sender. Type "nospeakFlg" mutes
        // the sender with nospeakFlg "1", and "iredXnzbAssitant" makes them an assistant. In both
        // cases the sender id is parsed as an int, so a non-numeric id makes parseInt throw.
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, item -> new LiveAnchorSetUserJYDialog(NewAnchorActivity.this, item, (type,liveMyBean) -> {
            // Lines whose sender id is "-1" get no action from the moderation dialog.
            if (item.getChar_userid().equals("-1")){
                return;
            }
            if (type.equals("nospeakFlg")){
                UserBean userBean = new UserBean();
                userBean.nospeakFlg = "1";
                userBean.userId = Integer.parseInt(item.getChar_userid());
                mPresenter.setUserBean(userBean, true);
            }else if (type.equals("iredXnzbAssitant")){
                UserBean userBean = new UserBean();
                userBean.userId = Integer.parseInt(item.getChar_userid());
                mPresenter.setiredXnzbAssitant(userBean);

            }
        }));
        LinearLayoutManager llm = new LinearLayoutManager(NewAnchorActivity.this);
        mIdRvImMsg.setLayoutManager(llm);
        // Fixed size lets RecyclerView skip re-measuring itself when chat lines are added.
        mIdRvImMsg.setHasFixedSize(true);
        mIdRvImMsg.setItemAnimator(new DefaultItemAnimator());
        mIdRvImMsg.setAdapter(mChatMsgListAdapter);

        // Beauty levels chosen in the panel go straight to the presenter's beauty manager.
        mIdBeautyPanel.setBeautyManager(mPresenter.getBeautyManager());
    }

    @Override
    public void setAssitant_add(UserBean userBeans) {
        Log.d(TAG, "setAssitant_add: " + new Gson().toJson(userBeans));
        showerro("设置助理成功");
    }

    @Override
    public void updateGoodBean(List<GoodBean> GoodBeanLists) {
        new LiveAnchorTopGoodsDialog(this, GoodBeanLists, (item, type) -> {
            switch (type) {
                case "1":
                case "2":
                case "0":
                    mPresenter.changeGood(item, "explainFlg", item.explainFlg);

                    break;
                case "bp1":
                case "bp0":
                    mPresenter.changeGood(item, "hotFlg", item.hotFlg);
                    break;
            }
        });
    }

    @Override
    public void updateNoGoodBean(List<GoodBean> goodBeans) {
        Log.d(TAG, "updateNoGoodBean: " + new Gson().toJson(goodBeans));
        Intent intent = new Intent(this, AddCommodityActivity.class);
        intent.putExtra("mRoomId", mPresenter.getRoomInfo().id);
        intent.putExtra("Type", "anchor");
        intent.putExtra("Goodlist", (Serializable) goodBeans);
        startActivityForResult(intent, requestCode2);
    }

    @Override
    public void good_sj(List<GoodBean> sjGoodBeanList) {
        Log.d(TAG, "good_sj: " + new Gson().toJson(sjGoodBeanList));
        new LiveAnchorTopGoodSJDialog(this, sjGoodBeanList, (item, type) -> {
            mPresenter.changeGood(item, "inShelves", item.inShelves);
        });

    }

    @Override
    public void updateKeyListBean(List<KeyWordBean> keyWordBeanList) {
        Log.d(TAG, "updateKeyListBean: " + new Gson().toJson(keyWordBeanList));
        // clear empties the previous list object before the field points at the new one.
        KeywordList.clear();
        KeywordList = keyWordBeanList;
        liveTextJYListDialog = new LiveAnchorPBTextListDialog(this, KeywordList, (item, type) -> {
            switch (type) {
                case "add":
                    mPresenter.addKeyword(item);
                    break;
                case "dele":
                    mPresenter.deleKeyword(item);
                    break;

            }
        });
    }

    @Override
    public void updateKeyBean(KeyWordBean keyWordBean) {
        Log.d(TAG, "updateKeyBean: " + new Gson().toJson(keyWordBean));
        KeywordList.add(keyWordBean);
        if (liveTextJYListDialog != null && liveTextJYListDialog.isShowing()) {
            liveTextJYListDialog.UpdateRecyclerView(KeywordList);
        }
        ToastUtil.makeText(this, "屏蔽关键字添加成功");
        mPresenter.sendRoomCustomMsg(String.valueOf(3), "", (code, msg) -> {
        });
    }

    @Override
    public void deleKeyBean(KeyWordBean keyWordBean) {
        Log.d(TAG, "deleKeyBean: " + new Gson().toJson(keyWordBean));
        KeywordList.remove(keyWordBean);
        mPresenter.sendRoomCustomMsg(String.valueOf(3), "", (code, msg) -> {
        });
    }

    @Override
    public void setchangeGood() {
        Log.d(TAG, "setchangeGood: ");
        showerro("设置成功");
        mPresenter.loadGoodsListDataNum();
    }

    @Override
    public void getjyUserBeanList(List<UserBean> userBeans) {
        Log.d(TAG, "getjyUserBeanList: " + new Gson().toJson(userBeans));
        JyUserList = userBeans;
        new LiveAnchorUserJYListDialog(this, mPresenter.getRoomId(), JyUserList, item -> {
            item.nospeakFlg = "0";
            mPresenter.setUserBean(item, true);
        });
    }

    @Override
    public void getZlUserBeanList(List<UserBean> userBeans) {
        Log.d(TAG, "getZlUserBeanList: ");
        new LiveAnchorUserZLListDialog(this, userBeans,item -> {
            mPresenter.iredXnzbAssitantdelete(item);
        });
    }

    @Override
    public void updateUser(UserBean userBeans) {
        Log.d(TAG, "updateUser: " + new Gson().toJson(userBeans));
        if (!userBeans.nospeakFlg.equals("1")) {
            if (JyUserList.contains(userBeans)) {
                JyUserList.remove(userBeans);
            }
        } else {
            JyUserList.add(userBeans);
        }
    }

    @Override
    public void getCj(LiveFDBean liveFDBean) {
        Log.d(TAG, "getCj: " + new Gson().toJson(liveFDBean));
        showerro("发布福袋成功");
    }

    /**
     * Shows the lucky-bag badge and starts its countdown. The previous timer is cancelled
     * first.
     */
    public void pushfd(LiveFDBean liveFDBean) {
        // The bag and its id are kept for badge taps. isFd_timeout is reset so a new bag starts in
        // the countdown state.
        mliveFDBean = liveFDBean;
        isFd_timeout = false;
        xnzbLuckId = liveFDBean.xnzbLuckId;
        mIdFd.setVisibility(View.VISIBLE);
        // The draw time gets a 25-second tail. For a timeSecond of "60", endTime is 60000 + 25000
        // = 85000 ms. Ticks at 25000 ms or more show the remaining time minus the tail through
        // setTimeShow. The last 25 seconds only set isFd_timeout, and onFinish hides the badge and
        // any open winners dialog.
        endTime = Integer.parseInt(liveFDBean.getTimeSecond()) * 1000;
        Log.d(TAG, "showCJ: endTime" + endTime);
        endTime = endTime + 25000;
        if (FdCountDownTimer != null) {
            FdCountDownTimer.cancel();
        }
        FdCountDownTimer = new CountDownTimer(endTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // endTime follows the remaining time including the tail. The badge tap passes it
                // to LiveAnchorFDDialog.
                endTime = millisUntilFinished;

                Log.d(TAG, "onTick: " + millisUntilFinished);
                if (millisUntilFinished < 25000) {
                    isFd_timeout = true;
                } else {
                    setTimeShow(millisUntilFinished - 25000, liveFDBean.xnzbLuckId, tv_fd_time);
                }
            }

            @Override
            public void onFinish() {
                isFd_timeout = true;
                mIdFd.setVisibility(View.GONE);
                if (liveAudienceFDResultListDialog != null && liveAudienceFDResultListDialog.isShowing()) {
                    liveAudienceFDResultListDialog.dismiss();
                }
                cancel();
            }
        };
        FdCountDownTimer.start();
    }

    /**
     * Current lucky bag and its id, read by badge taps and by setTimeShow's draw lookup.
     */
    LiveFDBean mliveFDBean;
    String xnzbLuckId;
    /**
     * endTime is the lucky-bag time left, msEndTime the seckill timer length, and
     * redbagRemainingMillis the red-bag time left, all in milliseconds.
     */
    long endTime, msEndTime, redbagRemainingMillis;

    /**
     * Kept in a field so the lucky-bag timer's onFinish can dismiss the winners list.
     */
    public void showLiveFDBean(LiveFDUserBean liveFDBean) {
        liveAudienceFDResultListDialog = new LiveAudienceFDResultListDialog(this, liveFDBean.winners);

    }

    @SuppressLint("SetTextI18n")
    private void setTimeShow(long useTime, String id, TextView view) {
        int hour, min, second;
        String strTime;

        if (useTime > 1000) {
            //转成秒
            useTime = useTime / 1000;
            hour = (int) (useTime / (10 * 6 * 60));
            min = (int) ((useTime / 60) % 60);
            second = (int) (useTime % 60);
            second--;

            if (second < 0) {
                min--;
                second = 59;
                if (min < 0) {
                    min = 59;
                    hour = hour - 1;
                }
            }
            String mMin = "", mSecond = "";
            if (min < 10) {
                mMin = "0" + min;
            } else {
                mMin = min + "";
            }
            if (second < 10) {
                mSecond = "0" + second;
            } else {
                mSecond = second + "";
            }
            strTime = mMin + ":" + mSecond;
            view.setText(strTime);
        } else {
            isFd_timeout = true;
            mPresenter.iredXnzbLuckgetLuckDetails(id);
            view.setText("已开奖");
        }
    }

    @Override
    public void updateSingleRoom(IRedRoomInfo roomInfo) {
        Log.d(TAG, "updateSingleRoom: " + new Gson().toJson(roomInfo));
        mFans = roomInfo.fans;
        isOpens = false;
        // Only the value "1" turns the green screen on. Null, empty or any other value leaves it
        // off.
        if (roomInfo.greenCurtainOpen != null && !roomInfo.greenCurtainOpen.isEmpty() && roomInfo.greenCurtainOpen.equals("1")) {
            isOpens = true;
        }
        greenCurtainUrl = roomInfo.greenCurtainUrl;
        greenCurtainId = roomInfo.greenCurtainId;
        // With no URL and keying off, the stored curtain id drops to -1 so the green dialog opens
        // with nothing chosen.
        if (greenCurtainUrl == null && !isOpens) {
            greenCurtainId = -1;
        }
        camera2SurfaceView.changeGreenScreen(isOpens);
        // The background is loaded only while keying is on. When it is off, the fetched URL and id
        // stay in the fields for later.
        if (isOpens) {
            camera2SurfaceView.changeGreenScreenBackground(greenCurtainUrl);
        }
        mLyStartLive.setVisibility(View.GONE);
        mLyLive.setVisibility(View.VISIBLE);
        mLyLiveBottom.setVisibility(View.VISIBLE);
        if (misExamine) {
            mTvAnchorTime.setVisibility(View.GONE);
        } else if (roomInfo.xnzbDuration != null) {
            mTvAnchorTime.setVisibility(View.VISIBLE);
            //直播倒计时
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //1.通知主线程更新视图
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            };
            // diff is split into whole minutes and leftover seconds. For example, diff 125000
            // gives minute 2 and second 125 − 120 = 5, so the first tick shows 2 minutes 4
            // seconds. xnzbDuration must be numeric for parseInt.
            long diff = DateUtils.getTimeExpend_minute(roomInfo.start_time, Integer.parseInt(roomInfo.xnzbDuration)); //获取m秒
            Log.d(TAG, "updateSingleRoom:diff " + diff);
            minute = diff / 1000 / 60;
            Log.d(TAG, "updateSingleRoom:minute " + minute);
            second = diff / 1000 - minute * 60;
            // This local second only feeds the log; the countdown uses the field assigned just
            // above.
            long second = (diff - minute * 1000 * 60) / 1000;
            Log.d(TAG, "updateSingleRoom: second" + second);
            //立即开始，每隔1000ms执行一次
            timer = new Timer();
            timer.schedule(timerTask, 0, 1000);
        } else {
            mTvAnchorTime.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateFansCount(int count) {
        Log.d(TAG, "updateFansCount: " + count);
        mFans += count;
    }

    @Override
    public void setIsEnterRoom(boolean isEnterRoom) {
        Log.d(TAG, "setIsEnterRoom: " + isEnterRoom);
        mIsEnterRoom = isEnterRoom;
    }

    String mselfName;

    @Override
    public void setAnchorNickname(String selfName) {
        Log.d(TAG, "setAnchorNickname: " + selfName);
        mselfName = selfName;
        mIdTvFans.setText(selfName);
    }

    LoadProgressDialog loadProgressDialog;

    /**
     * Only shows when the dialog exists and is not already on screen, so repeated calls keep the
     * first message. showerro dismisses it.
     */
    public void showloading(String message) {
        Log.d(TAG, "showloading: " + message);
        if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
            loadProgressDialog.setMessage(message);
            loadProgressDialog.show();
        }

    }

    /**
     * Despite the name, only a toast is shown.
     */
    public void showdialog(String message) {
        Log.d(TAG, "showdialog: " + message);
        ToastUtil.makeText(this, message);

    }


    @Override
    public void setIsCreatingRoom(boolean creating) {
        Log.d(TAG, "setIsCreatingRoom: " + creating);
        mIsCreatingRoom = creating;
    }


    @Override
    public void onCreateRoomSuccess(String announce) {
        Log.d(TAG, "onCreateRoomSuccess: " + announce);
        mIdLlDetailMsgBeforeLiveContainer.setVisibility(View.GONE);
        mLyLive.setVisibility(View.VISIBLE);
        mLyLiveBottom.setVisibility(View.VISIBLE);
    }


    @Override
    public void notifyMsg(com.ixmevik.student.beans.ChatUserEntity entity) {
        Log.d(TAG, "notifyMsg: " + new Gson().toJson(entity));
        runOnUiThread(() -> {
            mChatMsgListAdapter.addData(entity);
            mIdRvImMsg.scrollToPosition(mChatMsgListAdapter.getItemCount() - 1);
        });
    }

    @Override
    public boolean userAvatarAdd(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        mUserAvatarList.add(userInfo);
        Log.d(TAG, "userAvatarAdd: " + mUserAvatarList.size());
        setMemberCountTxt(mUserAvatarList.size());
        mIdRvAudienceAvatar.removeAllView();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mUserAvatarList.size(); i++) {
            // Only indices 0 to 2 get a view; later viewers are counted but not drawn.
            if (i < 3) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.view_visitor_item1, mIdRvAudienceAvatar, false);
                Glide.with(this)
                        .load(mUserAvatarList.get(i).userAvatar)
                        .error(R.mipmap.ic_default_photo)
                        .placeholder(R.mipmap.ic_default_photo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);
                mIdRvAudienceAvatar.addView(imageView);
            }
        }
        return true;
    }

    /**
     * Overload taking a String: it sets the room notice text, not the window title.
     */
    public void setTitle(String title) {
        mIdTvGroupNotice.setText(title);
    }

    @Override
    public void userAvatarRemove(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        Log.d(TAG, "userAvatarRemove: " + new Gson().toJson(userInfo));
        LinkedList<TRTCLiveRoomDef.TRTCLiveUserInfo> newAvatarList = new LinkedList<>();
        for (int i = 0; i < mUserAvatarList.size(); i++) {

            // Viewers are matched by user id, so only the leaving viewer's entries
            // are removed.
            if (!TextUtils.equals(userInfo.userId, mUserAvatarList.get(i).userId)) {
                newAvatarList.add(mUserAvatarList.get(i));
            }
        }
        mUserAvatarList.clear();
        mUserAvatarList = newAvatarList;
        setMemberCountTxt(newAvatarList.size());
        mIdRvAudienceAvatar.removeAllView();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mUserAvatarList.size(); i++) {
            if (i < 3) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.view_visitor_item1, mIdRvAudienceAvatar, false);
                Glide.with(this)
                        .load(mUserAvatarList.get(i).userAvatar)
                        .error(R.mipmap.ic_default_photo)
                        .placeholder(R.mipmap.ic_default_photo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);
                mIdRvAudienceAvatar.addView(imageView);
            }
        }
    }

    @Override
    public void setMemberCountTxt(int currentMemberCount) {
        Log.d(TAG, "setMemberCountTxt: " + currentMemberCount);
        mCurrentMemberCount = currentMemberCount < 1 ? 1 : currentMemberCount;
        mTvAudienceAvaterNum.setText("" + mCurrentMemberCount);
        mIdTvAudienceNum.setText(TextUtil.setNum(mCurrentMemberCount) + "观看" + " · " + TextUtil.setNum(mHeartCount) + "点赞");

    }

    @Override
    public void increaseHeartCount() {
        Log.d(TAG, "increaseHeartCount: ");
        mHeartCount++;
        mTvAudienceAvaterNum.setText("" + mCurrentMemberCount);
        mIdTvAudienceNum.setText(TextUtil.setNum(mCurrentMemberCount) + "观看" + " · " + TextUtil.setNum(mHeartCount) + "点赞");
    }


    /**
     * Forwards the presenter's confirmation to the green dialog opened from the toolbar.
     */
    public void openGreenCurtainSuccess(int curtainId, String tabType) {
        liveAnchorGreenDialog.openGreenCurtainSuccess(curtainId, tabType);
    }

    public void changeGreenCurtainSuccess(Boolean type) {
        liveAnchorGreenDialog.changeGreenCurtainSuccess(type);
    }

    /**
     * Queues an IM message notice as plan 304, which exTask shows in the message dialog. Each task
     * takes the next index, giving Task0, Task1 and so on.
     */
    public void IMCMD_SEND_MESSAGE(String Imsendmessages) {
        ConsumptionTask task = new ConsumptionTask();
        task.taskNo = "Task" + index++;
        task.planNo = "304";
        task.message = Imsendmessages;
        lineUpTaskHelp.addTask(task);
    }

    /**
     * Queues a warning notice as plan 303, shown by exTask in the warning dialog.
     */
    public void IMCMD_SEND_WARN(String URL) {
        ConsumptionTask task = new ConsumptionTask();
        task.taskNo = "Task" + index++;
        task.planNo = String.valueOf(303);
        task.message = URL;
        lineUpTaskHelp.addTask(task);
    }

    /**
     * Queues a word notice as plan 305, shown by exTask in the word dialog.
     */
    public void IMCMD_WORD(String imWord) {
        ConsumptionTask task = new ConsumptionTask();
        task.taskNo = "Task" + index++;
        task.planNo = String.valueOf(305);
        task.message = imWord;
        lineUpTaskHelp.addTask(task);
    }

    /**
     * Handles the IM exit command. It empties the notice queue on a background thread, destroys
     * the IM room and dismisses any open notice dialog. It then shows the exit dialog, whose
     * callback goes to the summary screen with the presenter's end info.
     */
    public void IMCMD_SEND_EXTI() {
        new Thread() {
            public void run() {
                super.run();
                lineUpTaskHelp.deleteAll();
            }
        }.start();
        mPresenter.ImDestroyRoomInfo();
        DissIMWarnDialog();
        liveAnchorIMExidDialog = new LiveAnchorIMExidDialog(this, () -> {
            showPublishFinishDetailsDialog(mPresenter.getEndPushingInfo());
        });
    }

    /**
     * Each of the three notice dialogs is dismissed only if it exists and is showing.
     */
    public void DissIMWarnDialog() {
        if (liveAnchorIMSendMessageDialog != null && liveAnchorIMSendMessageDialog.isShowing()) {
            liveAnchorIMSendMessageDialog.dismiss();
        }
        if (liveAnchorIMWarnDialog != null && liveAnchorIMWarnDialog.isShowing()) {
            liveAnchorIMWarnDialog.dismiss();
        }
        if (liveAnchorIMWordDialog != null && liveAnchorIMWordDialog.isShowing()) {
            liveAnchorIMWordDialog.dismiss();
        }
    }

    /**
     * Notice queue, obtained in onCreate. index numbers the queued tasks.
     */
    private LineUpTaskHelp lineUpTaskHelp;
    int index = 0;

    //弹窗显示的时间单位/s
    private int popTime = 10;

    /**
     * Connects the queue to exTask: each task handed out through exNextTask is run, and noTask
     * only logs.
     */
    private void initListener() {
        lineUpTaskHelp.setOnTaskListener(new LineUpTaskHelp.OnTaskListener() {
            @Override
            public void exNextTask(ConsumptionTask task) {
                exTask(task);
            }

            @Override
            public void noTask() {
                Log.e("Post", "所有任务执行完成");
            }
        });
    }


    /**
     * Runs one notice on a worker thread. The dialog is built on the UI thread, then the worker
     * sleeps popTime × 1100 ms (11000 ms for popTime 10) before reporting the task done to the
     * queue with exOk. planNo 301, 302 and 304 use the message dialog, 303 the warning dialog and
     * 305 the word dialog. Other numbers show nothing but still wait, and a non-numeric planNo
     * makes parseInt throw.
     */
    public void exTask(final ConsumptionTask task) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.e("Post", "开始执行任务" + task.taskNo + "task.planNo" + task.planNo + "message:" + task.message);
                Looper.prepare();
                switch (Integer.parseInt(task.planNo)) {
                    case 301:
                    case 302:
                    case 304:
                        runOnUiThread(() -> {
                            liveAnchorIMSendMessageDialog = new LiveAnchorIMSendMessageDialog(NewAnchorActivity.this, popTime, task.message);
                        });
                        break;
                    case 303:
                        runOnUiThread(() -> {
                            liveAnchorIMWarnDialog = new LiveAnchorIMWarnDialog(NewAnchorActivity.this, popTime, task.message);
                        });
                        break;
                    case 305:
                        runOnUiThread(() -> {
                            liveAnchorIMWordDialog = new LiveAnchorIMWordDialog(NewAnchorActivity.this, popTime, task.message);
                        });
                        break;

                }

                try {
                    new Thread();
                    Thread.sleep(popTime * 1100);
                    lineUpTaskHelp.exOk(task);
                    Log.e("Post", "执行任务完成" + task.taskNo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**
     * When the presenter reports the PC side as alive, the screen closes at once without
     * destroying the room. Otherwise a two-button confirm asks first, and only the right button
     * requests room destruction. Any exception from building or showing the dialog is dropped.
     */
    public void showExitInfoDialog() {

        if (mPresenter.isPcAlive()) {
            //强制退出
            finish();
            return;
        }

        TextConfirmDialog dialog = new TextConfirmDialog(this, (item, item1) -> {
            item1.closeDialog();
            switch (item) {
                case BTN_RIGHT:
                    mPresenter.reqDestroyRoomInfo();
                    break;
            }
        });

        try {
            dialog
                    .content(getString(R.string.finish_live_in_anchor))
                    .type(BaseConfirmDialog.DialogType.TWO_BTN)
                    .left(getString(R.string.cancel))
                    .right(getString(R.string.ok))
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Stops the camera push.
     */
    public void finishPush() {
        camera2SurfaceView.stopPush();
    }

    /**
     * Called on each tick with the new time. At 0:00 it warns and ends the live, through
     * reqDestroyRoomInfo when in the room or finishRoom otherwise. Any other time shows "倒计时
     * mm:ss" through DateUtils.getTimeText.
     */
    public void getText(long minute, long second) {
        Log.d(TAG, "getText: " + minute + "second" + second);
        if (Integer.parseInt(minute + "") == 0 && Integer.parseInt(second + "") == 0) {
            ToastUtil.makeText(this, "您的直播时间已到，系统将自动关闭直播");
            if (mIsEnterRoom) {
                mPresenter.reqDestroyRoomInfo();
            } else {
                finishRoom();
            }
        } else {
            mTvAnchorTime.setText("倒计时   " + DateUtils.getTimeText(minute) + ":" + DateUtils.getTimeText(second));
        }
    }

    CountDownTimer msCountDownTimer;

    //商品秒杀
    @Override
    public void showMS(GoodBeans goodBean) {
        Log.d(TAG, "showMS: " + new Gson().toJson(goodBean));
        List<GoodBean> goodBeanList = new ArrayList<>();
        for (int j = 0; j < goodBean.items.size(); j++) {
            if (goodBean.items.get(j).priceSpike != 0) {
                goodBeanList.add(goodBean.items.get(j));
            }
        }
        if (goodBeanList.size() > 0) {
            // Push and continue also show the seckill badge; pause leaves it as it is.
            new LiveAnchorMSPushListDialog(this, goodBeanList, new DialogMsPushGoodAdapter.AlertDialogBtnClickListener() {
                @Override
                public void clickNegative(GoodBean item) {
                    mPresenter.SetMSPushGood(item);
                    mIdMsz.setVisibility(View.VISIBLE);
                }

                @Override
                public void pauseSecondsKill(GoodBean item, int position) {
                    mPresenter.pauseSecondsKill(item, position);
                }

                @Override
                public void continueToKill(GoodBean item, int position) {
                    mPresenter.continueToKill(item, position);
                    mIdMsz.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ToastUtil.makeText(this, "请先设置秒杀配置");
        }
    }

    /**
     * Latest seckill goods from pushMSZTGood, and the seckill dialog opened from the badge.
     */
    List<GoodBean> msgoodBeanList = new ArrayList<>();
    LiveAnchorMSGoodDialog liveMSGoodDialog;

    /**
     * Refreshes the seckill badge from the first page of 20 seckill goods for room xnzbId. A reply
     * that is null or not 200, or an empty list, hides the badge and its dialog. Otherwise the
     * badge shows and a countdown hides both when it finishes.
     */
    public void pushMSZTGood(int xnzbId) {
        Log.d(TAG, "pushMSZTGood: " + xnzbId);
        ObservableliveSecKillGood(xnzbId).subscribe(orderResultBean -> {
            if (orderResultBean != null && orderResultBean.getCode() == 200) {
                msgoodBeanList = orderResultBean.data.items;
                if (msgoodBeanList.size() > 0) {
                    mIdMsz.setVisibility(View.VISIBLE);
                    long latestEndTime = 0;
                    // Keeps the largest DateUtils.gettime value over all items' priceEndTime.
                    for (int j = 0; j < msgoodBeanList.size(); j++) {
                        if (latestEndTime < DateUtils.gettime(msgoodBeanList.get(j).priceEndTime)) {
                            latestEndTime = DateUtils.gettime(msgoodBeanList.get(j).priceEndTime);
                        }
                    }
                    msEndTime = latestEndTime;

                    // msEndTime is used directly as the timer length in milliseconds. onTick does
                    // nothing; only onFinish acts.
                    msCountDownTimer = new CountDownTimer(msEndTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {

                            if (liveMSGoodDialog != null && liveMSGoodDialog.isShowing()) {
                                liveMSGoodDialog.dismiss();
                            }
                            mIdMsz.setVisibility(View.GONE);
                            cancel();
                        }
                    };
                    msCountDownTimer.start();
                } else {
                    if (liveMSGoodDialog != null && liveMSGoodDialog.isShowing()) {
                        liveMSGoodDialog.dismiss();
                    }
                    mIdMsz.setVisibility(View.GONE);
                }
            } else {
                mIdMsz.setVisibility(View.GONE);
                if (liveMSGoodDialog != null && liveMSGoodDialog.isShowing()) {
                    liveMSGoodDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the seckill goods request (page 1, size 20, third argument 0, room id as a string)
     * and applies BaseModel.observableToMain.
     */
    public Observable<ResultBean<GoodBeans>> ObservableliveSecKillGood(int xnzbId) {
        return RetrofitManager.getInstance().createReq()
                .iredXnzbGoodsApplist_ms(1, 20, 0, xnzbId + "")
                .compose(BaseModel.observableToMain());
    }

    /**
     * Shows the coupon badge; the bean's fields are not read here.
     */
    public void showCoupon(CouponBean couponBean) {
        mIdYh.setVisibility(View.VISIBLE);
    }

    @Override
    public void redbag(String timeSecond) {
        mRedTop.setVisibility(View.VISIBLE);

        redbagRemainingMillis = Integer.parseInt(timeSecond) * 1000;
        // A cancelled timer was set to null above, so a new one is built before scheduling.
        if (redTimer == null) {
            redTimer = new Timer();
        }
        redTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    long useTime = redbagRemainingMillis;
                    if (useTime > 1000) {
                        redbagRemainingMillis = redbagRemainingMillis - 1000;
                        if (redbagRemainingMillis <= 1000) {
                            redbagRemainingMillis = 0;
                            setredTimeShow(redbagRemainingMillis);
                            redTimer.cancel();
                            redTimer = null;
                        }
                    } else {
                        redbagRemainingMillis = 0;
                        setredTimeShow(redbagRemainingMillis);
                        redTimer.cancel();
                        redTimer = null;
                    }
                    setredTimeShow(redbagRemainingMillis);
                });
            }
        }, 0, 1000);
    }

    /**
     * Same arithmetic as setTimeShow, including the one-second offset, but the text reads
     * "mm分ss秒". At 1000 ms or less the bar is hidden instead.
     */
    private void setredTimeShow(long useTime) {
        int hour, min, second;
        String strTime;

        if (useTime > 1000) {
            //转成秒
            useTime = useTime / 1000;
            hour = (int) (useTime / (10 * 6 * 60));
            min = (int) ((useTime / 60) % 60);
            second = (int) (useTime % 60);
            second--;

            if (second < 0) {
                min--;
                second = 59;
                if (min < 0) {
                    min = 59;
                    hour = hour - 1;
                }
            }
            String mMin = "", mSecond = "";
            if (min < 10) {
                mMin = "0" + min;
            } else {
                mMin = min + "";
            }
            if (second < 10) {
                mSecond = "0" + second;
            } else {
                mSecond = second + "";
            }

            strTime = mMin + "分" + mSecond + "秒";
            mRedTop.setVisibility(View.VISIBLE);
            mTvRedbagNext.setText(strTime);
        } else {
            mRedTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessageList(List<MessageBean> items) {
        Log.d(TAG, "showMessageList: " + new Gson().toJson(items));
        new LiveAnchorMessageDialog(this, items, item -> {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("确认生效该信息卡吗？");
            commonDialog.setMessage("");
            commonDialog.setSingle(false);//设置是否是单个按钮
            commonDialog.setNegtive("取消");//设置取消按钮
            commonDialog.setPositive("确认");//设置确定按钮
            commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {

                    mPresenter.renovationId(item.renovationId);
                    commonDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    commonDialog.dismiss();
                }

            });
            commonDialog.show();
        });

    }

    @Override
    public void changeRoom(String coverUrl, String title) {
    }

    @Override
    public void onTextSend(String msg, boolean danmuOpen, boolean isFd) {

    }

    /**
     * Shows i as the cart badge text.
     */
    public void updateGoodsNum(int i) {
        Log.d(TAG, "updateGoodsNum: " + i);
        mIdTvShopCar.setText("" + i);
    }

    @Override
    public void MsPzGoods(List<GoodBean> msgoodBeanList) {
        Log.d(TAG, "MsPzGoods: " + new Gson().toJson(msgoodBeanList));
        new LiveAnchorMSPZListDialog(this, msgoodBeanList, goodBean -> new LiveAnchorMSPZChoseSpecificDialog(this, goodBean, (goodBean1, productSpecificationBean) -> new LiveAnchorSetGoodMSDialog(NewAnchorActivity.this, goodBean1, productSpecificationBean, new LiveAnchorSetGoodMSDialog.AlertDialogBtnClickListener() {
            @Override
            public void clickNegative(String priceSpike, String priceTime, int participationRestriction, String spikeNumber) {
                mPresenter.SetMSGood(goodBean1, priceSpike, priceTime, participationRestriction, spikeNumber, productSpecificationBean.productSpecificationsId);
            }
        })));
    }

    /**
     * Shows the join banner with the user's name, on the fan background for fans and on the
     * non-fan background otherwise.
     */
    public void userAdd(String userName, boolean isfan) {
        Log.d(TAG, "userAdd: " + userName + isfan);
        if (isfan) {
            mIdTvAddMember.setBackground(getResources().getDrawable(R.drawable.bg_fans_add_11));
        } else {
            mIdTvAddMember.setBackground(getResources().getDrawable(R.drawable.bg_fansun_add_11));
        }
        mIdTvAddMember.setVisibility(View.VISIBLE);
        mIdTvAddMember.setText(getString(R.string.trtcliveroom_user_join_live, userName));
    }

    /**
     * Shows the leave banner with the user's name.
     */
    public void userCut(String userName, boolean isfan) {
        Log.d(TAG, "userCut: " + userName + isfan);
        if (isfan) {
            mIdTvCutMember.setBackground(getResources().getDrawable(R.drawable.bg_fansun_down_11));
        } else {
            mIdTvCutMember.setBackground(getResources().getDrawable(R.drawable.bg_fansun_down_11));
        }
        mIdTvCutMember.setVisibility(View.VISIBLE);
        mIdTvCutMember.setText(getString(R.string.trtcliveroom_user_quit_live, userName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultresultCode) {
            switch (requestCode) {
                case requestcodeFD:
                    break;
                case requestCode2:
                    List<GoodBean> choselist = new ArrayList<>();
                    // Only productId is carried over from each returned good, as goodsId on a
                    // fresh GoodBean, before the list goes to addBaby.
                    List<GoodBean> goodBeans = (List<GoodBean>) data.getSerializableExtra(goodlist);
                    for (int j = 0; j < goodBeans.size(); j++) {
                        GoodBean chosen = new GoodBean();
                        chosen.goodsId = goodBeans.get(j).productId + "";
                        choselist.add(chosen);
                    }
                    mPresenter.addBaby(choselist);
                    break;
                // Any other request code that arrives with result 400 throws.
                default:
                    throw new IllegalStateException("Unexpected value: " + requestCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsEnterRoom) {
            showExitInfoDialog();
        } else {
            finishRoom();
        }
    }

    /**
     * Clears the beauty panel and stops the camera preview before finishing.
     */
    protected void finishRoom() {
        Log.d(TAG, "finishRoom: ");
        mIdBeautyPanel.clear();
        mPresenter.stopCameraPreview();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFinish) {
            String totalTime = DateUtils.time2(finishInfo.startTime)
                    + " ~ " + DateUtils.time2(finishInfo.endTime);

            Bundle bundle = new Bundle();
            bundle.putString("value_total_push_time", totalTime);
            bundle.putInt("value_lookNum", mRoomInfo.lookNum);
            bundle.putInt("value_xnzbId", mPresenter.getRoomId());

            bundle.putInt("value_fansAddCount", finishInfo.fansAddCount);
            bundle.putInt("value_transactionAmount", finishInfo.transactionAmount);
            bundle.putInt("value_shopingNum", finishInfo.shopingNum);
            bundle.putInt("value_dzNum", finishInfo.dzNum);
            bundle.putLong("value_evTime", finishInfo.zbTime);


            Intent intent = new Intent(this, NewFinishPushActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            isFinish = false;
            finishInfo = null;
            finish();
        }
    }

    @Override
    public void showPublishFinishDetailsDialog(EndPushingInfo info) {
        finishInfo = info;
        Log.d(TAG, "showPublishFinishDetailsDialog: " + info);
        if (info == null) {
            return;
        }

        String totalTime = DateUtils.time2(info.startTime)
                + " ~ " + DateUtils.time2(info.endTime);
        // Set so that onResume, if it runs before this screen is gone, starts the summary again.
        isFinish = true;

        Bundle bundle = new Bundle();
        bundle.putString("value_total_push_time", totalTime);
        bundle.putInt("value_lookNum", info.lookNum);
        bundle.putInt("value_xnzbId", mPresenter.getRoomId());

        bundle.putInt("value_fansAddCount", info.fansAddCount);
        bundle.putInt("value_transactionAmount", info.transactionAmount);
        bundle.putInt("value_shopingNum", info.shopingNum);
        bundle.putInt("value_dzNum", info.dzNum);
        bundle.putLong("value_evTime", info.zbTime);

        Intent intent = new Intent(this, NewFinishPushActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        finish();
    }


    @Override
    public void getiredXnzbLucklist(LiveFDListBean liveFDListBean) {
        new LiveAnchorSendFDListDialog(this, mPresenter.getRoomId(), liveFDListBean.items, new LiveAnchorSendFDListDialog.CJClickListener() {
            @Override
            public void setCJ(LiveFDBean liveFDBean) {
                mPresenter.setCJ(liveFDBean);
            }

            @Override
            public void pushCJ(LiveFDBean liveFDBean) {
                mPresenter.pushCJ(liveFDBean);
            }
        });
    }

    @Override
    public void onUploading(boolean ing, String cover) {
        Log.d(TAG, "onUploading: " + ing);
        if (ing) {
            mIsUploading = true;
            mRoomInfo.cover = "";
            mIdTvUploading.setVisibility(View.VISIBLE);
        } else {
            mIsUploading = false;
            mIdTvUploading.setVisibility(View.GONE);
            if (cover.isEmpty()) {
                mRoomInfo.cover = "";
                ToastUtil.makeText(this, "图片上传失败，请重新上传");
            } else {
                mRoomInfo.cover = cover;
            }
        }
    }


    @Override
    public void showerro(String erromessage) {
        Log.d(TAG, "showerro: " + erromessage);
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
        ToastUtil.makeText(this, erromessage);
    }

    @Override
    public void showErrorAndQuit(int errorCode, String errorMsg) {
        Log.d(TAG, "showErrorAndQuit: ");
        // The dialog is built once and reused; its message is updated on each call.
        // Tapping its button exits the room and finishes.
        if (mErrorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewAnchorActivity.this, R.style.TRTCLiveRoomDialogTheme).setTitle(R.string.trtcliveroom_error).setMessage(errorMsg).setNegativeButton(R.string.trtcliveroom_get_it, (dialog, which) -> {
                mErrorDialog.dismiss();
                mPresenter.exitRoom();
                finish();
            });
            mErrorDialog = builder.create();
        }
        // The message is refreshed on each call. A dialog already on screen is dismissed and shown
        // again with the new text.
        mErrorDialog.setMessage(errorMsg);
        if (mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        mErrorDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null; // 注意腻，GC回收对象。
        }
        if (timerTask != null) {
            timerTask = null; // 注意腻，GC回收对象。
            // minute and second become -1, out of their normal range.
            minute = -1;
        }
        second = -1;
        timerCancel();
        if (redTimer != null) {
            redTimer.cancel();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        if (mIsEnterRoom && !mPresenter.isPcAlive()) {
            mPresenter.exitRoom();
        }
        mPresenter.showVideoDebugLog(false);
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        finishRoom();
    }

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * uses that thread's looper. Each message subtracts one second with a borrow: 1:00 becomes
     * 0:59, and 0:01 becomes 0:00, which triggers the end of live in getText. The next message at
     * 0:00 cancels the timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (minute == 0) {
                if (second == 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null; // 注意腻，GC回收对象。
                    }
                    if (timerTask != null) {
                        timerTask = null; // 注意腻，GC回收对象。
                    }
                } else {
                    second--;
                    getText(minute, second);
                }
            } else {
                if (second == 0) {
                    second = 59;
                    minute--;
                    getText(minute, second);
                } else {
                    second--;
                    getText(minute, second);
                }
            }
        }
    };

    /**
     * Opens this screen with "is_resume_live" and, when given, "room_info". When camera or
     * microphone permission is missing, both are requested, and the screen opens only once both
     * are granted.
     */
    public static void start(Context context, boolean resumeLive, IRedRoomInfo roomInfo) {
        if (!EPManager.hasPermission(IREDApplication.getApplication(), Manifest.permission.CAMERA)
                || !EPManager.hasPermission(IREDApplication.getApplication(), Manifest.permission.RECORD_AUDIO)) {
            EPManager.with(IREDApplication.getApplication())
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .callback(new EPCallback() {
                        @Override
                        public void onSuccess(List<String> grantedP, List<String> unGrantedP) {
                            // Camera is checked first, so a user who denied both sees only the
                            // camera message.
                            if (!grantedP.contains(Manifest.permission.CAMERA)) {
                                ToastUtil.makeText(IREDApplication.getApplication(),"直播请开启摄像头权限");
                                return;
                            } else if (!grantedP.contains(Manifest.permission.RECORD_AUDIO)) {
                                ToastUtil.makeText(IREDApplication.getApplication(),"直播请开启录音权限");
                                return;
                            }
                            // Both specific permissions have passed above; a granted list of
                            // exactly two is still required before opening.
                            if (grantedP.size() == 2) {
                                Intent intent = new Intent();
                                intent.setClass(context, NewAnchorActivity.class);
                                intent.putExtra("is_resume_live", resumeLive);
                                if (roomInfo != null) {
                                    intent.putExtra("room_info", roomInfo);
                                }
                                context.startActivity(intent);
                            } else {
                                ToastUtil.makeText(IREDApplication.getApplication(),"请开启权限");
                            }
                        }
                    })
                    .request();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, NewAnchorActivity.class);
            intent.putExtra("is_resume_live", resumeLive);
            if (roomInfo != null) {
                intent.putExtra("room_info", roomInfo);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void setAnchorViewFull(boolean isFull) {

    }

    @Override
    public void turnOffPK() {

    }

    @Override
    public void turnOnPK() {

    }

    private Camera2SurfaceView camera2SurfaceView;
    private TXLivePlayer mLivePlayer;

    @Override
    public void showRequestJoinDialog(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {
        Log.d(TAG, "showRequestJoinDialog: ");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewAnchorActivity.this).setCancelable(true).setTitle(R.string.trtcliveroom_tips).setMessage(getString(R.string.trtcliveroom_request_link_mic, userInfo.userName)).setPositiveButton(R.string.trtcliveroom_accept, (dialog, which) -> {
            dialog.dismiss();
            mPresenter.responseJoinAnchor(userInfo.userId, true, "");
        }).setNegativeButton(R.string.trtcliveroom_refuse, (dialog, which) -> {
            dialog.dismiss();
            mPresenter.responseJoinAnchor(userInfo.userId, false, getString(R.string.trtcliveroom_anchor_refuse_link_request));
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAnchorUserIdList.size() >= 3) {
                    mPresenter.responseJoinAnchor(userInfo.userId, false, getString(R.string.trtcliveroom_warning_link_user_max_limit));
                } else {
                    android.app.AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    // timeout is in milliseconds. The dialog closes itself after that long if no
                    // button was tapped.
                    mMainHandler.postDelayed(() -> alertDialog.dismiss(), timeout);
                }
            }
        });
    }

    @Override
    public void showRequestPkDialog(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, final int timeout) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewAnchorActivity.this).setCancelable(true).setTitle(R.string.trtcliveroom_tips).setMessage(getString(R.string.trtcliveroom_request_pk, userInfo.userName)).setPositiveButton(R.string.trtcliveroom_accept, (dialog, which) -> {
            dialog.dismiss();
            mPresenter.responseRoomPK(userInfo.userId, true, "");
        }).setNegativeButton(R.string.trtcliveroom_refuse, (dialog, which) -> {
            dialog.dismiss();
            mPresenter.responseRoomPK(userInfo.userId, false, getString(R.string.trtcliveroom_anchor_refuse_pk_request));
        });
        mMainHandler.post(() -> {
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            mMainHandler.postDelayed(() -> alertDialog.dismiss(), timeout);
        });
    }

    @Override
    public void toastQuitPk() {
        ToastUtils.showShort(R.string.trtcliveroom_tips_quit_pk);
    }


    /**
     * One NoDoubleClickListener instance shared by every view bound in initView.
     */
    private ClickListener listener = new ClickListener();

    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ly_ready_jtfz:
                    camera2SurfaceView.switchCamera();
                    break;
                case R.id.ly_ready_hmjx:
                    camera2SurfaceView.inversion();
                    break;
                case R.id.ly_ready_start_live:
                    // initData receives the room and intent before isPcAlive is read, so the
                    // branch reflects this room.
                    mPresenter.initData(mRoomInfo, getIntent());
                    if (mPresenter.isPcAlive()) {
                        surfaceImageView.setVisibility(View.GONE);
                        mIdTxvAnchor.setVisibility(View.VISIBLE);
                        // PC path: the local preview hides and the room's liveLink plays in the
                        // video view with type 3 instead of pushing the camera. The presenter then
                        // loads the single room's info.
                        mLivePlayer = new TXLivePlayer(NewAnchorActivity.this);
                        mLivePlayer.setPlayerView(mIdTxvAnchor);
                        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
                            @Override
                            public void onPlayEvent(int i, Bundle bundle) {
                            }

                            @Override
                            public void onNetStatus(Bundle bundle) {

                            }
                        });
                        //第二个参数liveOrPlayType 表示播放的url视频流类型
                        mLivePlayer.startLivePlay(mPresenter.getRoomInfo().liveLink, 3);
                        ((NewAnchorPresenter) mPresenter).loadSingleRoomInfo();
                    } else {
                        Log.e(TAG, "onNoDoubleClick: mRoomInfo.serverTime" + mRoomInfo.serverTime);
                        Log.e(TAG, "onNoDoubleClick: mRoomInfo.start_time" + mRoomInfo.start_time);
                        Log.e(TAG, "onNoDoubleClick: mRoomInfo.xnzbDuration" + mRoomInfo.xnzbDuration);
                        // The time-limit check only applies when both serverTime and start_time
                        // are non-zero and xnzbDuration is set. xnzbDuration is in minutes. For example, "30" allows
                        // 1800000 ms; a serverTime 1900000 ms after start_time counts as expired,
                        // and the room is destroyed instead of pushed.
                        if (mRoomInfo.serverTime != 0 && mRoomInfo.start_time != 0 && mRoomInfo.xnzbDuration != null && mRoomInfo.serverTime - mRoomInfo.start_time > (long) Integer.parseInt(mRoomInfo.xnzbDuration) * 60 * 1000) {
                            ToastUtil.makeText(NewAnchorActivity.this, "您的直播时间已到，系统将自动关闭直播");
                            mPresenter.reqDestroyRoomInfo();
                            return;
                        }
                        // Normal path: hide the start panel, have the presenter create the room,
                        // and start the camera push.
                        mLyStartLive.setVisibility(View.GONE);
                        mPresenter.createRoomInException();
                        camera2SurfaceView.startPush();
                    }
                    break;
                case R.id.iv_close_start_live:
                    finish();
                    break;
                case R.id.id_iv_close:
                    if (!mIsEnterRoom) {
                        finishRoom();
                    } else {
                        // In the room, close stops PK when mCurrentStatus is 3 and otherwise asks
                        // through the exit dialog.
                        if (mCurrentStatus == 3) {
                            mPresenter.stopPK();
                        } else {
                            showExitInfoDialog();
                        }
                    }
                    break;
                case R.id.id_iv_close_before_live:
                    if (!mIsEnterRoom) {
                        finishRoom();
                    } else {
                        showExitInfoDialog();
                    }
                    break;

                // The top and middle toggles expand the card image and show the collapse toggle;
                // the bottom toggle reverses this.
                case R.id.tv_message_card_top:
                    mTvMessageCardBottom.setVisibility(View.VISIBLE);
                    mTvMessageCardTop.setVisibility(View.GONE);
                    mTvMessageCardLL.setVisibility(View.GONE);
                    mIdMessageCard.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_message_card_ll:
                    mTvMessageCardBottom.setVisibility(View.VISIBLE);
                    mTvMessageCardTop.setVisibility(View.GONE);
                    mTvMessageCardLL.setVisibility(View.GONE);
                    mIdMessageCard.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_message_card_bottom:
                    mTvMessageCardBottom.setVisibility(View.GONE);
                    mTvMessageCardTop.setVisibility(View.VISIBLE);
                    mTvMessageCardLL.setVisibility(View.VISIBLE);
                    mIdMessageCard.setVisibility(View.GONE);
                    break;
                case R.id.id_iv_shop_car:
                    mPresenter.loadGoodsListData(true);
                    break;
                case R.id.id_tv_audience_sj:
                    mPresenter.SJXnzbGoodsApplist();
                    break;
                case R.id.id_tv_create_room:
                    // Checks run in order: creating, uploading, empty title, title shorter than 6
                    // characters (for example "abcde"), then cover. The title is stored in
                    // mRoomInfo before the cover check. Success only switches to the start panel;
                    // the room is created from ly_ready_start_live.
                    if (mIsCreatingRoom) {
                        return;
                    }
                    if (mIsUploading) {
                        ToastUtils.showShort("图片上传中，请稍候重试");
                        return;
                    }
                    String roomName = mEditLiveRoomName.getText().toString().trim();
                    if (TextUtils.isEmpty(roomName)) {
                        ToastUtils.showShort("直播标题为空");
                        return;
                    } else if (roomName.length() < 6) {
                        ToastUtils.showShort("直播间名称至少6个字");
                        return;
                    }
                    mRoomInfo.title = roomName;
                    if (TextUtils.isEmpty(mRoomInfo.cover)) {
                        ToastUtils.showShort("请添加封面");
                        return;
                    }
                    mIdLlDetailMsgBeforeLiveContainer.setVisibility(View.GONE);
                    mLyStartLive.setVisibility(View.VISIBLE);
                    surfaceImageView.setVisibility(View.VISIBLE);
                    break;


                case R.id.id_rv_audience_avatar:
                case R.id.tv_audience_avater_num:
                    // Both the avatar row and the count open the visitor list for this room.
                    int roomId = mPresenter.getRoomId();
                    new BottomVisitorsDialog(NewAnchorActivity.this, roomId);
                    break;
                case R.id.ly_audience_sp:
                    // Goods toolbar. SPFB adds goods, MSPZ configures seckill, MSTS pushes
                    // seckill, FHB sends a red bag, YHJ sends a coupon and FD lists lucky bags.
                    new LiveAnchorTopSPDialog(NewAnchorActivity.this, type -> {
                        switch (type) {
                            case "SPFB":
                                mPresenter.getNoneGoodsList();
                                break;
                            case "MSPZ":
                                mPresenter.loadGoodsListDatainShelves();
                                break;
                            case "MSTS":
                                mPresenter.liveSecKillGood();
                                break;
                            case "FHB":
                                new LiveAnchorSendHbDialog(NewAnchorActivity.this, item -> mPresenter.setHotBag(item));
                                break;
                            case "YHJ":
                                int yhRoomId = mPresenter.getRoomId();
                                new LiveAnchorYHListDialog(NewAnchorActivity.this, yhRoomId, item -> {
                                    // A chosen coupon goes out as room message type 18 with the
                                    // item as JSON.
                                    mPresenter.sendRoomMsg(18, new Gson().toJson(item));
                                });
                                break;
                            case "FD":
                                mPresenter.getiredXnzbLucklist();
                                break;
                        }
                    });
                    break;
                case R.id.ly_audience_hd:
                    //直播间-顶部工具栏-互动
                    new LiveAnchorTopHDDialog(NewAnchorActivity.this, type -> {
                        switch (type) {
                            case "TP":
                                new LiveAnchorSendTpDialog(NewAnchorActivity.this, item -> mPresenter.addVote(item));
                                //发起投票
                                break;
                            case "AI":
                                break;
                        }
                    });
                    break;
                case R.id.ly_audience_green:
                    //直播间-顶部工具栏-绿幕
                    if (liveAnchorGreenDialog != null && liveAnchorGreenDialog.isShowing()) {
                        liveAnchorGreenDialog.dismiss();
                    }
                    liveAnchorGreenDialog = new LiveAnchorGreenNewDialog(NewAnchorActivity.this, mPresenter.getRoomId(), isOpens, greenCurtainId, new LiveAnchorGreenNewDialog.OnItemBtnClickListener() {
                        @Override
                        public void clickGreen(GreenBean item, String tabType) {
                            // Materials apply only while keying is on. The choice is shown at
                            // once, stored and then sent to the presenter.
                            if (isOpens) {
                                camera2SurfaceView.changeGreenScreenBackground(item.materialUrl);
                                greenCurtainId = item.id;
                                greenCurtainUrl = item.materialUrl;
                                mPresenter.useGreenCurtainMaterial(greenCurtainId, tabType);
                            } else {
                                ToastUtils.showShort("请先打开绿幕");
                            }
                        }

                        @Override
                        public void changeGreenStatus(Boolean isOpen) {
                            // The switch updates the local flag, the server and the camera view
                            // together.
                            isOpens = isOpen;
                            mPresenter.openGreenCurtain(isOpen);
                            camera2SurfaceView.changeGreenScreen(isOpen);
                        }
                    });
                    break;
                case R.id.ly_audience_more:
                    //直播间-顶部工具栏-更多。
                    new LiveAnchorTopMoreDialog(NewAnchorActivity.this, "", type -> {
                        switch (type) {
                            case "FMT":
                                String title = mPresenter.getRoomInfo().title;
                                String cover = mPresenter.getRoomInfo().cover;
                                new LiveAnchorChangeDialog(NewAnchorActivity.this, title, cover, (title1, coverUrl) -> mPresenter.editRoom(coverUrl, title1));
                                break;
                            case "PUSH":
                                // The notify dialog's pushfan callback does nothing here.
                                new LiveAnchorNotifyFanDialog(NewAnchorActivity.this, mPresenter.getRoomId(), isnotifyfans, new LiveAnchorNotifyFanDialog.AlertDialogBtnClickListener() {
                                    @Override
                                    public void pushfan() {
                                    }
                                });
                                break;
                            case "GZKP":
                                String selfAvatar = mPresenter.getSelfAvatar();
                                new LiveAnchorFollowDialog(NewAnchorActivity.this, mselfName, selfAvatar, () -> {
                                    mPresenter.cardPush();
                                });
                                break;
                            case "PBGJC":
                                mPresenter.getNoKeyWord();
                                break;
                            case "JYYH":
                                mPresenter.getNospeakUser();
                                break;
                            case "SSZL":
                                mPresenter.getAssitantList();
                                break;
                            case "SHARE":
                                break;
                            case "GG":
                                new LiveAnchorSendGGDialog(NewAnchorActivity.this, text -> {
                                    mPresenter.modifyGroupNotice(text);
                                });
                                break;
                            case "ZBJZX":
                                mPresenter.iredXnzbRenovation_list();
                                break;
                            case "MYLJ":
                                if (mIdBeautyPanel.isShown()) {
                                    mIdBeautyPanel.setVisibility(View.GONE);
                                } else {
                                    mIdBeautyPanel.setVisibility(View.VISIBLE);
                                }
                                break;
                            case "HMJX":
                                camera2SurfaceView.inversion();
                                break;
                            case "TP":
                                camera2SurfaceView.switchCamera();
                                break;
                        }
                    });
                    break;
                case R.id.id_tv_group_tp:
                    // While the vote is open the tap fetches the live detail; afterwards it
                    // fetches the result for the id stored by updatetp.
                    if (tping) {
                        mPresenter.getVoteDetail(true);
                    } else {
                        mPresenter.getVoteResult(xnzbVoteId);
                    }
                    break;
                case R.id.id_fl_create_cover_container:
                    int[] size = PhotoUtils.getViewSize(mIdIvCreateCover, NewAnchorActivity.this);
                    // The cover area is measured so the picker crops to its size. On code 0, the
                    // bitmap is set on the UI thread and the file is uploaded; any other code
                    // clears the file and hides the cover.
                    PhotoUtils.start(size[0], size[1], (code, file, rootView) -> {
                        mIdTvUploading.setVisibility(View.GONE);
                        if (code == 0) {
                            mFile = file;
                            mIdCvCover.setVisibility(View.VISIBLE);
                            mIdIvCreateCover.post(() -> mIdIvCreateCover.setImageBitmap(rootView));
                            mPresenter.uploadPhoto(mFile);
                        } else {
                            mFile = null;
                            mIdCvCover.setVisibility(View.GONE);
                            ToastUtils.showShort("背景设置失败");
                        }
                    });
                    break;
                case R.id.id_fd:
                case R.id.tv_fd_time:
                    // After the draw time the tap fetches results for the current bag; before it,
                    // the countdown dialog opens with the remaining time.
                    if (isFd_timeout) {
                        mPresenter.iredXnzbLuckgetLuckDetails(xnzbLuckId);
                    } else {
                        new LiveAnchorFDDialog(NewAnchorActivity.this, mliveFDBean, endTime);
                    }

                    break;
                case R.id.id_msz:
                    // Any seckill dialog already open is closed before a new one is built for this
                    // room.
                    if (liveMSGoodDialog != null && liveMSGoodDialog.isShowing()) {
                        liveMSGoodDialog.dismiss();
                    }
                    liveMSGoodDialog = new LiveAnchorMSGoodDialog(NewAnchorActivity.this, mPresenter.getRoomId());
                    break;
                case R.id.id_beauty_panel:
                    //美颜功能配置
                    if (mIdBeautyPanel.isShown()) {
                        mIdBeautyPanel.setVisibility(View.GONE);
                    } else {
                        mIdBeautyPanel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIdBeautyPanel != null && mIdBeautyPanel.getVisibility() != View.GONE) {
            if (ev.getRawY() < mIdBeautyPanel.getTop()) {
                mIdBeautyPanel.setVisibility(View.GONE);
                if (mIsEnterRoom) {
                    mPresenter.getAudienceList();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private String xnzbVoteId;

    @Override
    public void updatetp(TPBean tpBean, boolean ishow) {
        Log.d(TAG, "updatetp: " + new Gson().toJson(tpBean) + ishow);
        xnzbVoteId = tpBean.xnzbVoteId;
        if (ishow) {
            liveTPAnchorDialog.show(tpBean);
            liveTPAnchorDialog.show();
        }

    }

    LiveAnchorTPRresultDialog liveTPAnchorDialog;

    @Override
    public void tpVis(LiveAddGood liveTp) {
        Log.d(TAG, "tpVis: " + new Gson().toJson(liveTp));
        mIdTvGroupTp.setText("主播发起了投票" + "\n" + liveTp.theme);
        mIdTvGroupTp.setVisibility(View.VISIBLE);
        mPresenter.getVoteDetail(false);
        Log.d(TAG, "tpVis: " + liveTp.duration);
        tping = true;
        TpCountDownTimer = new CountDownTimer((Integer.parseInt(liveTp.duration) * 1000) + 15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
                if (millisUntilFinished < 15000) {
                    tping = false;
                }
            }

            @Override
            public void onFinish() {

                tping = false;
                mIdTvGroupTp.setVisibility(View.GONE);
                if (liveTPAnchorDialog != null && liveTPAnchorDialog.isShowing()) {
                    liveTPAnchorDialog.dismiss();
                }
                cancel();
            }
        };
        TpCountDownTimer.start();
    }

    /**
     * Cancels only the vote countdown.
     */
    public void timerCancel() {
        if (TpCountDownTimer != null) {
            TpCountDownTimer.cancel();
        }
    }

    /**
     * Main-thread handler for request dialogs and their auto-dismiss; onDestroy clears all of its
     * pending posts.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
}
