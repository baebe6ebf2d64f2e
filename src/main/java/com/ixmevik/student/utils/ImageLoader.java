/*
 * Wraps Glide for the image styles the app shows: centre-cropped, circular, rounded-corner,
 * fit-inside and unchanged. Each call starts a request tied to the given Context and loads
 * straight into the view. Overloads take either a URL string or a drawable resource id.
 */
package com.ixmevik.student.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    /** 网络图片，裁剪铺满 */
    public static void loadBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** 本地资源，裁剪铺满 */
    public static void loadBitmap(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).centerCrop().into(imageView);
    }

    /** 网络图片，加载中和失败时显示 placeholder */
    public static void loadBitmap(Context context, String url, int placeholder, ImageView imageView) {
        // The same placeholder id serves while loading and on error, so a failed load keeps
        // showing it.
        Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** 圆形图片 */
    public static void loadCircleBitmap(Context context, String url, ImageView imageView) {
        // circleCropTransform crops to the centred square and masks it to a circle, so a picture
        // that is not square loses its edges.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircleBitmap(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircleBitmap(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 圆角图片：radius in dp, for example 5 rounds the corners by 5dp.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        // Converts dp to px with rounding: radius 5 at density 3.0 gives 15.5, which casts to 15.
        // Math.max keeps at least 1 px, because Glide's RoundedCorners rejects a radius of 0.
        int px = Math.max(1, (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f));
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped picture
        // that fills the view, not on the original.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(px)).into(imageView);
    }

    /** 原样加载，按 ImageView 的 scaleType 显示 */
    public static void loadResources(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadResources(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** 证书等整张显示的图片，不裁剪 */
    public static void loadBitmapzs(Context context, String url, ImageView imageView) {
        // fitCenter scales the whole picture into the view and leaves empty bands instead of
        // cutting off edges.
        Glide.with(context).load(url).fitCenter().into(imageView);
    }
}
