/*
 * Shows a popup prompting the viewer to follow a user, with that user's name and circular avatar,
 * an animated GIF, a follow button and a close icon. Pressing follow closes the popup and then
 * reports the string "follow" to the caller's AlertDialogBtnClickListener. Closing by the icon,
 * back or an outside tap reports nothing. The constructor shows a separately built AlertDialog
 * immediately.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class LiveAudienceFollowCarDialog  extends AlertDialog {
    private AlertDialog dialog;
    private TextView mDialogFollow;
    private ImageView mIvDiss;
    private ImageView mIvFollowAvater;
    private TextView mTvFollowName;
    private ImageView mIvCheckNow;



    /**
     * alertDialogBtnClickListener must be non-null, since follow clicks call it without a check.
     */
    public LiveAudienceFollowCarDialog(Context context, String name,String avater, final AlertDialogBtnClickListener alertDialogBtnClickListener){
        super(context);
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_follow_card,null);
        initView( view);
        // Glide.with(context) ties the GIF request to the context's lifecycle, and
        // DiskCacheStrategy.NONE keeps the resource out of Glide's disk cache.
        RequestManager with = Glide.with(context);
        RequestBuilder<GifDrawable> checkNow = with.asGif()
                .load(R.drawable.check_now)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        checkNow.into(mIvCheckNow);

        mDialogFollow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Dismiss runs before the callback, so the popup is already closing when the
                // caller handles "follow".
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("follow");

            }
        });
        mIvDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        mTvFollowName.setText(name);

        // avater is passed as given to ImageLoader's circle loader.
        ImageLoader.loadCircleBitmap(context,avater,mIvFollowAvater);

        dialog  = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Attributes are copied from the shown dialog's window, then applied to the shown dialog at
        // full width and content height.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window.setGravity writes the same gravity attribute, so this CENTER replaces the BOTTOM
        // set in the params above.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);


    }




    /**
     * A single-method callback; this dialog only ever passes the flag "follow".
     */
    public  interface  AlertDialogBtnClickListener{
        public  void  clickNegative(String flag);

    }

    /**
     * These lookups must run before the constructor sets listeners and text on the fields.
     */
    private void initView(View view) {

        mDialogFollow = view.findViewById(R.id.dialog_follow);
        mIvDiss = view.findViewById(R.id.iv_diss);
        mIvFollowAvater = view.findViewById(R.id.iv_follow_avater);
        mTvFollowName = view.findViewById(R.id.tv_follow_name);
        mIvCheckNow = view.findViewById(R.id.iv_check_now);

    }



}
