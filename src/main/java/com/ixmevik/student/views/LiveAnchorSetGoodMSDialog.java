/*
 * Shows, from its constructor, a bottom-anchored dialog for setting up a timed sale of one product
 * specification. The image and name come from the GoodBean and both prices from the
 * ProductSpecificationBean. Taps on the restriction options and the duration grid update two
 * fields, mtime and participationRestriction, which the confirm button reads; confirm requires a
 * count and a price, dismisses, converts the duration label to whole minutes and passes all four
 * values to the callback.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.adapter.DialogTimeAdapter;
import com.ixmevik.student.views.bean.DialogTimeBean;

import java.util.ArrayList;
import java.util.List;

public class LiveAnchorSetGoodMSDialog extends AlertDialog {
    /**
     * This field belongs to each instance; cancel and confirm dismiss the dialog this instance
     * created.
     */
    private AlertDialog dialog;
    DialogTimeAdapter adapter;
    /**
     * Backs the duration grid and is shared with the adapter; the selection callback edits its
     * ischeck flags in place and then refreshes the adapter.
     */
    List<DialogTimeBean> TimeList = new ArrayList();
    private ImageView mItemAnchorMsdialogImg;
    private TextView mItemAnchorMsdialogName;
    private TextView mItemAnchorMsdialogSaleprice;
    private TextView mItemAnchorMsdialogPrice;
    private RecyclerView livetimeDilaogRy;
    private EditText mEdAddmsPrice;
    private LinearLayout lyAddmsFollow;
    private ImageView cbAddmsFollow;
    private LinearLayout lyAddmsNone;
    private ImageView cbAddmsNone;
    private TextView mTvSendmsDiss;
    private TextView mTvSendmsYes;
    private EditText mEdSendmsSpikeNumber;



    /**
     * bean and beans are dereferenced at once, so neither may be null; the dialog is shown before
     * the constructor returns.
     */
    public LiveAnchorSetGoodMSDialog(Context context, GoodBean bean, ProductSpecificationBean beans, final AlertDialogBtnClickListener callBack) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_sendms_dialog, null);

        mItemAnchorMsdialogImg = view.findViewById(R.id.item_anchor_msdialog_img);
        mItemAnchorMsdialogName = view.findViewById(R.id.item_anchor_msdialog_name);
        mItemAnchorMsdialogSaleprice = view.findViewById(R.id.item_anchor_msdialog_saleprice);
        mItemAnchorMsdialogPrice = view.findViewById(R.id.item_anchor_msdialog_price);
        livetimeDilaogRy = view.findViewById(R.id.rv_mspz_time);
        mEdSendmsSpikeNumber = view.findViewById(R.id.ed_sendms_spikeNumber);
        mEdAddmsPrice = view.findViewById(R.id.ed_addms_price);
        lyAddmsFollow = view.findViewById(R.id.ly_addms_follow);
        cbAddmsFollow = view.findViewById(R.id.cb_addms_follow);
        lyAddmsNone = view.findViewById(R.id.ly_addms_none);
        cbAddmsNone = view.findViewById(R.id.cb_addms_none);
        mTvSendmsDiss = view.findViewById(R.id.tv_sendms_diss);
        mTvSendmsYes = view.findViewById(R.id.tv_sendms_yes);

        ImageLoader.loadBitmap(context, bean.productImgUrl, mItemAnchorMsdialogImg);
        mItemAnchorMsdialogName.setText(bean.productName);
        mItemAnchorMsdialogPrice.setText(beans.productSpecificationsPrice);
        mItemAnchorMsdialogSaleprice.setText(beans.productSpecificationsSalePrice);


        // Each row and its icon carry listeners that do the same thing, so tapping either selects
        // that option: follow stores 1, none stores 0.
        lyAddmsFollow.setOnClickListener(v -> {
            cbAddmsFollow.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_checked));
            cbAddmsNone.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_normal));
            participationRestriction = 1;

        });
        lyAddmsNone.setOnClickListener(v -> {
            cbAddmsFollow.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_normal));
            cbAddmsNone.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_checked));
            participationRestriction = 0;

        });

        cbAddmsFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                cbAddmsFollow.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_checked));
                cbAddmsNone.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_normal));
                participationRestriction = 1;


            }
        });
        cbAddmsNone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cbAddmsFollow.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_normal));
                cbAddmsNone.setImageDrawable(context.getDrawable(R.mipmap.option_btn_single_checked));
                participationRestriction = 0;

            }
        });

        // Four fixed options of 5, 10, 15 and 20 minutes; the first is checked to match the
        // initial mtime, and the two must agree or the grid shows one duration while another is
        // sent.
        DialogTimeBean dialogTimeBean = new DialogTimeBean();
        dialogTimeBean.setTime("5分钟");
        dialogTimeBean.setIscheck(true);
        TimeList.add(dialogTimeBean);

        DialogTimeBean dialogTimeBean1 = new DialogTimeBean();
        dialogTimeBean1.setTime("10分钟");
        dialogTimeBean1.setIscheck(false);
        TimeList.add(dialogTimeBean1);

        DialogTimeBean dialogTimeBean2 = new DialogTimeBean();
        dialogTimeBean2.setTime("15分钟");
        dialogTimeBean2.setIscheck(false);
        TimeList.add(dialogTimeBean2);

        DialogTimeBean dialogTimeBean3 = new DialogTimeBean();
        dialogTimeBean3.setTime("20分钟");
        dialogTimeBean3.setIscheck(false);
        TimeList.add(dialogTimeBean3);

        adapter = new DialogTimeAdapter(context, TimeList);
        // Two columns, so the four options sit in two rows.
        livetimeDilaogRy.setLayoutManager(new GridLayoutManager(context, 2));
        livetimeDilaogRy.setAdapter(adapter);

        // Every flag is cleared before the tapped one is set, so one option stays marked;
        // isSelected is not read. Tapping "15分钟" makes mtime that label.
        adapter.setCallBack((isSelected, position) -> {
            for (int i = 0; i < TimeList.size(); i++) {
                TimeList.get(i).setIscheck(false);
            }
            mtime = TimeList.get(position).getTime();
            TimeList.get(position).setIscheck(true);
            UpdateRecyclerView();
        });
        mTvSendmsDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mTvSendmsYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msPrice = mEdAddmsPrice.getText().toString().trim();
                String SendmsSpikeNumber = mEdSendmsSpikeNumber.getText().toString().trim();
                // Only emptiness is checked, the count before the price, and both are passed on as
                // trimmed text.
                if (SendmsSpikeNumber == null || SendmsSpikeNumber.isEmpty()) {
                    ToastUtil.makeText(context, "请输入正确秒杀数量~");
                    return;
                }
                if (msPrice == null || msPrice.length() <= 0) {
                    ToastUtil.makeText(context, "请输入正确秒杀价格~");
                    return;
                }
                // The dialog closes before the callback runs. The unit suffix is stripped to get
                // minutes: "15分钟" becomes "15", parses to 15 and is sent as "15".
                dialog.dismiss();
                int time = Integer.parseInt(mtime.replace("分钟", ""));
                callBack.clickNegative(msPrice, String.valueOf(time), participationRestriction, SendmsSpikeNumber);
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        // This viewless dialog is the one kept and shown; the form is attached by setContentView
        // after the bottom, full-width window setup.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);//设置点击屏幕外Dialog消失
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;//设置在底部
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);


    }

    /**
     * Field initializers run before the constructor body, so these defaults hold although declared
     * after it; confirm reads both when tapped.
     */
    String mtime = "5分钟";
    int participationRestriction = 0;//0参与条件不限，1 关注主播后参与，默认为 0


    /**
     * Handler() binds to the calling thread's looper, so the refresh is posted to run after the
     * adapter's selection callback returns, not inside it.
     */
    private void UpdateRecyclerView() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    /**
     * time is whole minutes as decimal text; participationRestriction is 0 or 1 as set by the
     * option taps.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(String price, String time, int participationRestriction, String spikeNumber);
    }
}
