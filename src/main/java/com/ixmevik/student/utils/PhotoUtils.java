package com.ixmevik.student.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixmevik.student.callbacks.Callback3;
import com.ixmevik.student.managers.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选一张图片，按要显示它的 View 的大小裁剪，存成 JPEG 文件
 */
public class PhotoUtils {

    private static final String TAG_FRAGMENT = "PhotoUtils";
    private static final int REQUEST_PICK = 0x5001;

    /**
     * Width and height the view has on screen; a view not laid out yet is measured with the
     * activity's window width as the limit.
     */
    public static int[] getViewSize(View view, Activity activity) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            int screenWidth = activity.getWindow().getDecorView().getWidth();
            if (screenWidth == 0) {
                screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        return new int[]{width, height};
    }

    /**
     * Opens the gallery from the activity on top. The picked picture is cropped to the width:height
     * ratio, scaled to at most width x height and saved in the cache folder; the callback gets
     * (0, file, bitmap). A picture that cannot be read or saved gives (1, the file it was meant for,
     * null). Leaving the gallery without a pick calls nothing. Sizes of 0 keep the whole picture.
     */
    public static void start(int width, int height, Callback3<Integer, File, Bitmap> callback) {
        Activity top = AppManager.getInstance().getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) top).getSupportFragmentManager();
        PickFragment fragment = new PickFragment();
        fragment.width = width;
        fragment.height = height;
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, TAG_FRAGMENT).commitNowAllowingStateLoss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Window-less fragment that receives the gallery's result and removes itself.
     */
    public static class PickFragment extends Fragment {
        int width;
        int height;
        Callback3<Integer, File, Bitmap> callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After the process was recreated there is nobody left to answer.
            if (savedInstanceState != null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || callback == null) {
                return;
            }
            File file = new File(requireContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = decode(data.getData());
            if (bitmap == null || !save(bitmap, file)) {
                callback.run(1, file, null);
                return;
            }
            callback.run(0, file, bitmap);
        }

        private Bitmap decode(Uri uri) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int sample = 1;
                if (width > 0 && height > 0) {
                    while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                        sample *= 2;
                    }
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap source;
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                    source = BitmapFactory.decodeStream(in, null, options);
                }
                if (source == null || width <= 0 || height <= 0) {
                    return source;
                }
                return cropToSize(source, width, height);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }

        private static Bitmap cropToSize(Bitmap source, int width, int height) {
            int srcW = source.getWidth();
            int srcH = source.getHeight();
            // the largest centred part of the picture with the view's proportions
            int cropW = srcW;
            int cropH = (int) ((long) srcW * height / width);
            if (cropH > srcH) {
                cropH = srcH;
                cropW = (int) ((long) srcH * width / height);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
            if (cropW <= width) {
                return cropped;
            }
            return Bitmap.createScaledBitmap(cropped, width, height, true);
        }

        private static boolean save(Bitmap bitmap, File file) {
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return false;
            }
        }
    }
}
