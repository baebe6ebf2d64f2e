/*
 * Bottom-sheet dialog for creating a good for the given room id, or for editing an existing one.
 * Passing a GoodBean to the constructor puts it in edit mode: initialize fills the form from it,
 * and saving goes through updateGood instead of createGood. Tapping the image picks a photo via
 * PhotoUtils and hands the file to the presenter for upload. The save button collects the form,
 * converts money fields to hundredths and calls the presenter, whose callbacks show toasts, toggle
 * the uploading tip and dismiss the dialog on success. The discount and reduction fields exclude
 * each other: the click listener enables one and clears the other.
 */
package com.ixmevik.student.mvp.live.dialog.add;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.BottomMVPDialog;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.PhotoUtils;

import java.io.File;

public class BottomAddGoodsDialog extends BottomMVPDialog<AddGoodsPresenter> implements AddGoodsConstracts.IAddGoodsView
{
    private Button btn_dialog_close;
    private ImageView goodImageView;
    private EditText et_good_name;
    private EditText et_good_price;
    private EditText et_good_count;
    private EditText et_good_discount;
    private EditText et_good_reduction;
    private TextView discountTitleView;
    private TextView reductionTitleView;
    private ImageView good_discount_radio;
    private ImageView good_reduction_radio;
    private Button btn_save;
    private Button btn_cancel;
    private EditText et_restrict_count;
    private RadioGroup radioGroupShelves;
    private RadioButton rbShevlesOn;
    private RadioButton rbShevlesOff;
    /**
     * Recomputed from the radio group on every save, so the initial false never reaches a request.
     */
    private boolean isOnShelves = false;
    private CardView mImageContainer;
    private TextView mUploadingTips;
    /**
     * One listener instance serves every clickable view and dispatches by view id.
     */
    private ClickListener listener      = new ClickListener();
    /**
     * Non-null means edit mode; this same instance is changed and sent on save.
     */
    private GoodBean      mGoodBean;
    /**
     * Last picked image file, kept only to pass to the presenter; a cancelled or failed pick
     * resets it to null.
     */
    private File          mFile;
    private int           mRoomId;

    @Override
    public boolean isAsyncLoad() { return false; }

    public BottomAddGoodsDialog(int roomId, GoodBean goodBean)
    {
        super();
        this.mRoomId = roomId;
        this.mGoodBean = goodBean;
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container) {return inflater.inflate(R.layout.bottom_add_goods_dialog_layout, container);}

    @Override
    public void initView(View view)
    {
        this.btn_dialog_close = view.findViewById(R.id.btn_dialog_close);
        this.goodImageView = view.findViewById(R.id.good_image);
        this.mImageContainer = view.findViewById(R.id.id_cv_cover);
        this.mUploadingTips = view.findViewById(R.id.id_tv_uploading);
        this.et_good_name = view.findViewById(R.id.et_good_name);
        this.et_good_price = view.findViewById(R.id.et_good_price);
        this.et_good_count = view.findViewById(R.id.et_good_count);
        this.discountTitleView = view.findViewById(R.id.discount_title);
        this.et_good_discount = view.findViewById(R.id.et_good_discount);
        this.reductionTitleView = view.findViewById(R.id.reduction_title);
        this.et_good_reduction = view.findViewById(R.id.et_good_reduction);
        this.good_discount_radio = view.findViewById(R.id.good_discount_radio);
        this.good_reduction_radio = view.findViewById(R.id.good_reduction_radio);
        this.et_restrict_count = view.findViewById(R.id.et_restrict_count);
        this.btn_save = view.findViewById(R.id.btn_save);
        this.btn_cancel = view.findViewById(R.id.btn_cancel);
        this.radioGroupShelves = view.findViewById(R.id.radioGroupShelves);
        this.rbShevlesOn = view.findViewById(R.id.onShelves);
        this.rbShevlesOff = view.findViewById(R.id.offShelves);

        btn_dialog_close.setOnClickListener(listener);
        good_discount_radio.setOnClickListener(listener);
        discountTitleView.setOnClickListener(listener);
        good_reduction_radio.setOnClickListener(listener);
        reductionTitleView.setOnClickListener(listener);
        btn_save.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        goodImageView.setOnClickListener(listener);
        configInputMethod();
        // Runs after every view is found, because it writes into them.
        initialize();
    }

    /**
     * Fixed height of 544dp converted to pixels for the screen density, e.g. 1088 px at a density
     * of 2.
     */
    @Override
    public int getDialogHeight() {return SizeUtils.dp2px(544);}

    public void configInputMethod()
    {
        // Plain number input with no decimal or sign flag, matching the whole-number parsing in
        // createGood.
        et_good_price.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_good_count.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_good_discount.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_good_reduction.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_restrict_count.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void initialize()
    {
        if (mGoodBean != null)
        {
            // Edit mode shows the stored picture URL; nothing is uploaded unless the user picks a
            // new picture.
            ImageLoader.loadBitmap(getContext(), mGoodBean.pics, goodImageView);
            et_good_name.setText(mGoodBean.names);
            // Prices are stored in hundredths and shown in whole units, e.g. originMoney 2500
            // shows as 25.
            et_good_price.setText("" + mGoodBean.originMoney / 100);
            // yhtype picks which of the two exclusive fields is enabled and filled; any other
            // value changes neither field here.
            if (mGoodBean.yhtype == 1)
            {
                //折扣
                good_discount_radio.setSelected(true);
                et_good_discount.setEnabled(true);
                et_good_reduction.setEnabled(false);
                good_reduction_radio.setSelected(false);
                et_good_discount.setText(mGoodBean.yhvalue + "");
            } else if (mGoodBean.yhtype == 2)
            {
                //减免
                good_reduction_radio.setSelected(true);
                et_good_reduction.setEnabled(true);
                et_good_discount.setEnabled(false);
                good_discount_radio.setSelected(false);
                // Reduction is stored in hundredths like the price, e.g. yhvalue 500 shows as 5.
                et_good_reduction.setText(mGoodBean.yhvalue / 100 + "");
            }
            et_good_count.setText("" + mGoodBean.kcnum);
            et_restrict_count.setText("" + mGoodBean.xgnum);

            // flag 0 means off the shelves; any other value checks the on button.
            if (mGoodBean.flag == 0)
            {
                rbShevlesOff.setChecked(true);
            } else
                {
                rbShevlesOn.setChecked(true);
            }
        } else
            {
            // For a new good, discount and reduction both start disabled until the user taps one
            // of their titles or radios.
            et_good_discount.setEnabled(false);
            good_discount_radio.setSelected(false);
            et_good_reduction.setEnabled(false);
            good_reduction_radio.setSelected(false);
        }
    }

    public void createGood()
    {
        String goodName = et_good_name.getText().toString();
        String goodPrice = et_good_price.getText().toString();
        String goodCount = et_good_count.getText().toString();
        String goodDiscount = et_good_discount.getText().toString();
        String goodReduction = et_good_reduction.getText().toString();
        String goodRestrictCount = et_restrict_count.getText().toString();
        // If no radio button is checked the id does not match, so the good counts as off the
        // shelves.
        isOnShelves = radioGroupShelves.getCheckedRadioButtonId() == R.id.onShelves;

        // Name, price, count and restrict count must be non-blank, plus at least one of discount
        // or reduction. Otherwise a toast reports incomplete input and nothing is sent.
        if (!StringUtils.isTrimEmpty(goodName) && !StringUtils.isTrimEmpty(goodPrice) && !StringUtils.isTrimEmpty(goodCount) && (
                !StringUtils.isTrimEmpty(goodDiscount) || !StringUtils.isTrimEmpty(goodReduction)) && !StringUtils.isTrimEmpty(goodRestrictCount))
        {
            // In edit mode the original bean is changed in place, so its id and any fields the
            // form does not touch go into the update.
            GoodBean goodBean = mGoodBean != null ? mGoodBean : new GoodBean();
            // Takes the URL from the presenter's last successful upload. Without one, an edited
            // good keeps its picture.
            if (!StringUtils.isTrimEmpty(mPresenter.getGoodsImageUrl()))
            {
                goodBean.pics = mPresenter.getGoodsImageUrl();
            }
            goodBean.xnzbid = mRoomId;
            goodBean.names = goodName;
            // Whole units entered become hundredths, e.g. "25" is stored as 2500.
            goodBean.originMoney = Long.parseLong(goodPrice) * 100;
            goodBean.kcnum = Integer.parseInt(goodCount);

            // Discount wins when both fields are filled, though the listener clears the disabled
            // one so normally only one has text. Discount is stored as typed; reduction is
            // multiplied by 100, e.g. "5" becomes 500.
            if (!StringUtils.isTrimEmpty(goodDiscount))
            {
                goodBean.yhtype = 1;
                goodBean.yhvalue = Long.parseLong(goodDiscount);
            } else
                {
                goodBean.yhtype = 2;
                goodBean.yhvalue = Long.parseLong(goodReduction) * 100;
            }

            goodBean.xgnum = Integer.parseInt(goodRestrictCount);
            goodBean.flag = isOnShelves ? 1 : 0;
            // The mode chosen at construction decides between update and create; create also needs
            // an earlier successful upload in the presenter.
            if (mGoodBean != null)
            {
                mPresenter.updateGood(goodBean);
            } else
                {
                mPresenter.createGood(goodBean);
            }
        } else
            {
            ToastUtils.showShort("很抱歉，您填写的商品信息不完整!");
        }
    }

    @Override
    public AddGoodsPresenter getPresenter() {return new AddGoodsPresenter(this);}

    @Override
    public void showCreatedSucceedView(String goodId)
    {
        // The toast wording depends on the mode; the dialog closes either way.
        if (mGoodBean != null)
        {
            ToastUtils.showShort("更新商品信息成功");
        } else
            {
            ToastUtils.showShort("创建商品成功");
        }
        this.dismiss();
    }

    /**
     * On failure the dialog stays open so the user can retry; the message is appended to a fixed
     * prefix.
     */
    @Override
    public void showCreatedFailedView(String errorMsg) { ToastUtils.showShort("失败，错误信息:" + errorMsg); }

    /**
     * Shows the tip while an upload runs and removes it from layout (GONE) afterwards.
     */
    @Override
    public void uploading(boolean isUploading) { mUploadingTips.setVisibility(isUploading ? View.VISIBLE : View.GONE); }

    public class ClickListener extends NoDoubleClickListener
    {
        @Override
        protected void onNoDoubleClick(View view)
        {
            switch (view.getId())
            {
                case R.id.btn_dialog_close:
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.good_discount_radio:
                case R.id.discount_title:
                    // Acts only when switching: it enables discount, disables reduction and clears
                    // the reduction text, so createGood cannot pick up a stale reduction.
                    if (!et_good_discount.isEnabled())
                    {
                        et_good_discount.setEnabled(true);
                        good_discount_radio.setSelected(true);
                        et_good_reduction.setEnabled(false);
                        good_reduction_radio.setSelected(false);
                        et_good_reduction.setText("");
                    }
                    break;
                case R.id.good_reduction_radio:
                case R.id.reduction_title:
                    // Mirror of the discount case, clearing the discount text instead.
                    if (!et_good_reduction.isEnabled())
                    {
                        et_good_reduction.setEnabled(true);
                        good_reduction_radio.setSelected(true);
                        et_good_discount.setEnabled(false);
                        good_discount_radio.setSelected(false);
                        et_good_discount.setText("");
                    }
                    break;
                case R.id.btn_save:
                    createGood();
                    break;
                case R.id.good_image:
                    int[] size = PhotoUtils.getViewSize(goodImageView, getActivity());
                    PhotoUtils.start(size[0], size[1], (code, file, resource) -> {
                        // Only code 0 is treated as a picked photo. Any other code drops mFile,
                        // but an earlier uploaded URL stays in the presenter.
                        if (code == 0)
                        {
                            mFile = file;
                            // post queues the bitmap update on the view's UI thread.
                            goodImageView.post(() -> goodImageView.setImageBitmap(resource));
                            // The preview is already shown before this check. Only a non-null file
                            // starts an upload, which sets the presenter URL that create depends
                            // on.
                            if (mFile == null)
                            {
                                ToastUtils.showShort("商品图片选择有误");
                            } else
                                {
                                mPresenter.uploadImage(mFile);
                            }
                        } else
                            {
                            mFile = null;
                        }
                    });
            }
        }
    }
}
