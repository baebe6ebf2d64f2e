/*
 * Shows one image, loaded by Glide from imageUrl, in a full-width window with a transparent
 * background; a tap on the image or outside it closes the dialog.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 查看大图：整张图片铺满宽度显示，点一下关闭
 */
public class MyImageDialog extends Dialog {

    /**
     * theme 0 is the default dialog theme; x and y move the window from its centred place, for
     * example y -300 lifts it by 300 pixels.
     */
    public MyImageDialog(Context context, int theme, int x, int y, String imageUrl) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(context);
        // With adjustViewBounds, the wrap_content height follows the picture's aspect ratio at
        // full width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes are read from the window, changed and written back; the offsets and width
        // apply only through this call.
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        // Glide loads asynchronously, so the dialog may show empty until the image arrives.
        Glide.with(context).load(imageUrl).into(imageView);
    }
}
