/*
 * Builds and at once shows a bottom-anchored dialog where a coupon is configured and, once its
 * required fields pass checks, handed to a callback. The constructor inflates the form, binds its
 * views, wires each checkbox and label pair to a change method, and starts a cover request for the
 * default coupon type. The change methods keep each pair of checkboxes exclusive and write the
 * choice into one shared CouponBean, which the add button then completes from the text fields and
 * passes on. Cover lists come from one network request per coupon type; replies for a type no
 * longer selected are dropped, and the first cover is preselected.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseURLBean;
import com.ixmevik.student.beans.CourseUrlBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.bean.CouponBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The form lives in an inner AlertDialog that the constructor creates and shows, not in this
 * dialog's own window; constructing an instance is what puts it on screen.
 */
public class LiveAnchorSendYhDialog extends AlertDialog {
    /**
     * Each instance holds its own dialog, so cancel and add dismiss only the dialog this instance
     * created.
     */
    private AlertDialog dialog;
    private CheckBox cbAddcouponMk0;
    private CheckBox cbAddcouponMk1;
    private CheckBox cbAddcouponTime0;
    private CheckBox cbAddcouponTime1;
    private CheckBox cbAddcouponType0;
    private CheckBox cbAddcouponType1;
    private EditText edAddcouponCouponDiscountedPrice;
    private EditText edAddcouponCouponThresholdPrice;
    private EditText edAddcouponCouponsTotal;
    private EditText edAddcouponPrice;
    private EditText edAddcouponsName;
    private ImageView ivAddcouponImg1;
    private ImageView ivAddcouponImg2;
    private LinearLayout lyAddcouponType0;
    private LinearLayout lyAddcouponType1;
    private TextView tvAddcouponAdd;
    private TextView tvAddcouponCancel;
    private TextView tvAddcouponMk0;
    private TextView tvAddcouponMk1;
    private TextView tvAddcouponTime0;
    private TextView tvAddcouponTime1;
    private TextView tvAddcouponType0;
    private TextView tvAddcouponType1;

    /**
     * Receives the completed CouponBean when the add button's checks pass; it is called while the
     * dialog is still showing, just before the dismiss.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(CouponBean couponBean);
    }

    /**
     * One bean shared by every listener: the change methods set couponType, pushType and
     * participationRestrictions, the time dialog sets pushStarTime, a cover tap sets couponCover,
     * and the add button fills the name, prices and total before passing this same object on.
     */
    CouponBean couponBean = new CouponBean();

    /**
     * Starts empty and is replaced as a whole, not merged, by each successful reply for the
     * selected type.
     */
    List<CourseURLBean> courseURLBeanList = new ArrayList();
    Context context;

    /**
     * Replaced by a new time dialog each time push type "1" is chosen.
     */
    LiveSelectPushTimeDialog liveSelectPushTimeDialog;

    public LiveAnchorSendYhDialog(Context context, final AlertDialogBtnClickListener callBack) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_anchor_coupons_dialog, (ViewGroup) null);
        // Views must be bound before any listener below is attached, because each listener is set
        // on one of these fields.
        initView(inflate);
        this.context = context;

        // Cancel closes the inner dialog without calling the callback, so nothing entered is
        // reported.
        this.tvAddcouponCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.dialog.dismiss();
            }
        });
        // The type is set before the first cover request because the reply handler compares its
        // type with couponBean.couponType; while that field is null the comparison fails and the
        // initial reply would be dropped.
        couponBean.couponType = "0";
        couponCoverLists(context, couponBean.couponType);
        // Checkbox and label call the same method, so tapping either makes the same choice; the
        // method, not the checkbox's own toggle, sets the final checked states, so tapping an
        // already checked box leaves it checked.
        this.cbAddcouponType0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changecouponType("0");
            }
        });

        this.tvAddcouponType0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changecouponType("0");
            }
        });
        this.cbAddcouponType1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changecouponType("1");
            }
        });
        this.tvAddcouponType1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changecouponType("1");
            }
        });


        // Default push type; pushStarTime stays unset until type "1" opens the time dialog and an
        // hour is picked.
        couponBean.pushType = "0";
        this.cbAddcouponTime0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changepushType("0");
            }
        });
        this.tvAddcouponTime0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changepushType("0");
            }
        });
        this.cbAddcouponTime1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changepushType("1");
            }
        });
        this.tvAddcouponTime1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changepushType("1");
            }
        });

        // The restriction starts at "1", while couponType and pushType start at "0".
        couponBean.participationRestrictions = "1";
        this.cbAddcouponMk0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changeparticipationRestrictions("0");
            }
        });
        this.tvAddcouponMk0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changeparticipationRestrictions("0");
            }
        });
        this.cbAddcouponMk1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changeparticipationRestrictions("1");
            }
        });
        this.tvAddcouponMk1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LiveAnchorSendYhDialog.this.changeparticipationRestrictions("1");
            }
        });

        // Checks stop at the first empty field with a toast, in this order: name, total, then the
        // prices of the selected type. If the total later fails to parse, the prices and name
        // already written stay in the bean until the next attempt overwrites them.
        this.tvAddcouponAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (edAddcouponsName.getText().toString().trim().isEmpty()) {
                    ToastUtil.makeText(context, "请填写优惠劵名字");
                    return;
                }
                if (edAddcouponCouponsTotal.getText().toString().trim().isEmpty()) {
                    ToastUtil.makeText(context, "请填写数量");
                    return;
                }
                // Type "0" needs both a discount and a threshold; any other type uses the single
                // price field, stores it as couponDiscountedPrice and leaves couponThresholdPrice
                // as it was.
                if (couponBean.couponType.equals("0")) {
                    if (edAddcouponCouponDiscountedPrice.getText().toString().trim().isEmpty()) {
                        ToastUtil.makeText(context, "请填写优惠金额");
                        return;
                    }
                    if (edAddcouponCouponThresholdPrice.getText().toString().trim().isEmpty()) {
                        ToastUtil.makeText(context, "请填写门槛金额");
                        return;
                    }
                    couponBean.couponDiscountedPrice = edAddcouponCouponDiscountedPrice.getText().toString().trim();
                    couponBean.couponThresholdPrice = edAddcouponCouponThresholdPrice.getText().toString().trim();
                } else {
                    if (edAddcouponPrice.getText().toString().trim().isEmpty()) {
                        ToastUtil.makeText(context, "请输入优惠券金额");
                        return;
                    }
                    couponBean.couponDiscountedPrice = edAddcouponPrice.getText().toString().trim();
                }
                couponBean.couponName = edAddcouponsName.getText().toString().trim();
                // Text that is not a plain int, e.g. "1.5" or "3000000000", shows a message and
                // keeps the dialog open.
                try {
                    couponBean.couponsTotal = Integer.parseInt(edAddcouponCouponsTotal.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.makeText(context, "请填写正确的数量");
                    return;
                }
                // The bean passed is this dialog's own instance, not a copy.
                callBack.clickNegative(couponBean);
                LiveAnchorSendYhDialog.this.dialog.dismiss();
            }
        });


        ivAddcouponImg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Until a cover list arrives the list is empty, so the tap is ignored instead of
                // reading index 0.
                if (courseURLBeanList.isEmpty()) {
                    return;
                }
                // The tapped cover gets the border drawable and the other a white background,
                // marking which cover goes into the bean.
                ivAddcouponImg2.setBackgroundColor(context.getResources().getColor(R.color.white));
                ivAddcouponImg1.setBackground(context.getResources().getDrawable(R.drawable.bg_border));
                couponBean.couponCover = courseURLBeanList.get(0).coverUrl;

            }
        });
        ivAddcouponImg2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The second cover becomes visible only when the latest list has at least two
                // items and is hidden again before each reload; a GONE view gets no clicks, so
                // index 1 exists whenever this runs.
                ivAddcouponImg1.setBackgroundColor(context.getResources().getColor(R.color.white));
                ivAddcouponImg2.setBackground(context.getResources().getDrawable(R.drawable.bg_border));
                couponBean.couponCover = courseURLBeanList.get(1).coverUrl;

            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        dialog = builder.create();
        // The dialog kept is this one, made without a view; the inflated form is attached only by
        // setContentView at the end.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);//设置点击屏幕外Dialog消失
        dialog.show();
        // Attributes are read from the shown dialog's window and then applied to the shown dialog's
        // window.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Bottom gravity, full width and content height, with decor padding removed and a
        // transparent window background, so the form's own background reaches the screen edges.
        layoutParams.gravity = Gravity.BOTTOM;//设置在底部
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Content set after show replaces the alert's default layout with the coupon form.
        dialog.setContentView(inflate);


    }

    /**
     * Looks up every widget of the inflated form by id; an id absent from the layout leaves its
     * field null, and attaching a listener to it in the constructor then throws.
     */
    private void initView(View view) {
        this.edAddcouponsName = view.findViewById(R.id.ed_addcoupons_name);
        this.edAddcouponCouponsTotal = view.findViewById(R.id.ed_addcoupon_couponsTotal);
        this.cbAddcouponType0 = view.findViewById(R.id.cb_addcoupon_type0);
        this.tvAddcouponType0 = view.findViewById(R.id.tv_addcoupon_type0);
        this.cbAddcouponType1 = view.findViewById(R.id.cb_addcoupon_type1);
        this.tvAddcouponType1 = view.findViewById(R.id.tv_addcoupon_type1);
        this.lyAddcouponType0 = view.findViewById(R.id.ly_addcoupon_type0);
        this.edAddcouponCouponThresholdPrice = view.findViewById(R.id.ed_addcoupon_couponThresholdPrice);
        this.edAddcouponCouponDiscountedPrice = view.findViewById(R.id.ed_addcoupon_couponDiscountedPrice);
        this.lyAddcouponType1 = view.findViewById(R.id.ly_addcoupon_type1);
        this.edAddcouponPrice = view.findViewById(R.id.ed_addcoupon_price);
        this.cbAddcouponTime0 = view.findViewById(R.id.cb_addcoupon_time0);
        this.tvAddcouponTime0 = view.findViewById(R.id.tv_addcoupon_time0);
        this.cbAddcouponTime1 = view.findViewById(R.id.cb_addcoupon_time1);
        this.tvAddcouponTime1 = view.findViewById(R.id.tv_addcoupon_time1);
        this.ivAddcouponImg1 = view.findViewById(R.id.iv_addcoupon_img1);
        this.ivAddcouponImg2 = view.findViewById(R.id.iv_addcoupon_img2);

        this.cbAddcouponMk1 = view.findViewById(R.id.cb_addcoupon_mk1);
        this.tvAddcouponMk1 = view.findViewById(R.id.tv_addcoupon_mk1);
        this.cbAddcouponMk0 = view.findViewById(R.id.cb_addcoupon_mk0);
        this.tvAddcouponMk0 = view.findViewById(R.id.tv_addcoupon_mk0);
        this.tvAddcouponCancel = view.findViewById(R.id.tv_addcoupon_cancel);
        this.tvAddcouponAdd = view.findViewById(R.id.tv_addcoupon_add);
    }


    /**
     * Hides the second cover until a response has at least two items, and makes the first cover
     * the default selection. Failures show a message and leave the list and images as they were.
     */
    public void couponCoverLists(Context mcontext, String couponType) {
        // Hidden before every request; only a reply with two or more items shows it again.
        ivAddcouponImg2.setVisibility(View.GONE);

        couponCoverList(couponType).subscribe(new Consumer<ResultBean<CourseUrlBeans>>() {
            @Override
            public void accept(ResultBean<CourseUrlBeans> result) throws Exception {
                // For any code other than 200, the server message is shown and the previous list
                // is kept.
                // Responses for a type that is no longer selected are ignored.
                if (!couponType.equals(couponBean.couponType)) {
                    return;
                }
                if (result.getCode() == 200) {
                    // Example: a reply with three items keeps all three, makes item 0's cover the
                    // default couponCover and shows items 0 and 1; item 2 is never displayed.
                    courseURLBeanList = result.data.items;
                    if (courseURLBeanList.size() > 0) {
                        couponBean.couponCover = courseURLBeanList.get(0).coverUrl;
                        ImageLoader.loadResources(mcontext, courseURLBeanList.get(0).coverUrl, ivAddcouponImg1);

                        if (courseURLBeanList.size() > 1) {
                            ivAddcouponImg2.setVisibility(View.VISIBLE);
                            ImageLoader.loadResources(mcontext, courseURLBeanList.get(1).coverUrl, ivAddcouponImg2);


                        }
                    }
                } else {
                    ToastUtil.makeText(mcontext, result.getMsg());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.makeText(mcontext, "获取封面失败");
            }
        });
    }

    /**
     * Only builds the cover request for one type; couponCoverLists subscribes to it and handles
     * the reply.
     */
    public Observable<ResultBean<CourseUrlBeans>> couponCoverList(String couponType) {
        return RetrofitManager.getInstance().createReq().couponCoverList(couponType).compose(BaseModel.observableToMain());
    }

    /**
     * Any value other than "0" is handled as type "1", showing that type's price section and
     * hiding the other. The type is stored before the reload so the reply for it passes the type
     * check; e.g. switching to "1" while a "0" request is pending makes the "0" reply return
     * early.
     */
    public void changecouponType(String couponType) {
        if (couponType.equals("0")) {
            this.cbAddcouponType0.setChecked(true);
            this.cbAddcouponType1.setChecked(false);
            this.lyAddcouponType0.setVisibility(View.VISIBLE);
            lyAddcouponType1.setVisibility(View.GONE);


        } else {
            this.cbAddcouponType0.setChecked(false);
            this.cbAddcouponType1.setChecked(true);
            this.lyAddcouponType0.setVisibility(View.GONE);
            lyAddcouponType1.setVisibility(View.VISIBLE);
        }
        couponBean.couponType = couponType;
        couponCoverLists(context, couponBean.couponType);
    }

    /**
     * For "0" only the checked states and pushType change; a pushStarTime picked earlier stays in
     * the bean.
     */
    public void changepushType(String pushType) {

        if (pushType.equals("0")) {
            this.cbAddcouponTime0.setChecked(true);
            this.cbAddcouponTime1.setChecked(false);

        } else {
            this.cbAddcouponTime0.setChecked(false);
            this.cbAddcouponTime1.setChecked(true);
            // A new time dialog is created on every selection of "1", repeats included, and the
            // hour it reports goes straight into the bean.
            liveSelectPushTimeDialog = new LiveSelectPushTimeDialog(context, new LiveSelectPushTimeDialog.AlertDialogBtnClickListener() {
                @Override
                public void selecthour(String pushStarTime) {
                    couponBean.pushStarTime = pushStarTime;
                }
            });
        }
        couponBean.pushType = pushType;

    }

    /**
     * Changes only the two checkboxes and the bean field; no request or other view depends on this
     * choice.
     */
    public void changeparticipationRestrictions(String participationRestrictions) {

        if (participationRestrictions.equals("0")) {
            this.cbAddcouponMk0.setChecked(true);
            this.cbAddcouponMk1.setChecked(false);

        } else {
            this.cbAddcouponMk0.setChecked(false);
            this.cbAddcouponMk1.setChecked(true);
        }
        couponBean.participationRestrictions = participationRestrictions;

    }


}
