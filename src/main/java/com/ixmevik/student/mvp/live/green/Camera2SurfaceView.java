/*
 * startPreview and startPush set flags and call openCamera, which picks a camera, starts a handler
 * thread and opens the device. Once opened, a capture session feeds an ImageReader whose listener
 * runs decode, then compose, then show on that thread. With no camera, or on a failure,
 * showPlainPreview draws one still frame instead. Because no new frames arrive in that case, the
 * mirror, green screen and background setters redraw it themselves. The thread object captured at
 * open time tells a late camera callback whether closeCamera or a newer open has replaced it.
 */
package com.ixmevik.student.mvp.live.green;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * 主播的摄像头画面和绿幕
 * <p>
 * 设备有摄像头时用 Camera2 取 YUV 帧，没有时是一幅纯色画面（绿幕前的人影）。每一帧按绿幕开关把绿色像素换成背景图，
 * 按镜像开关左右翻转，显示在给定的 ImageView 上。推流时 TRTC 走自定义采集（见 TRTCLiveRoomImpl.startPublish）。
 */
public class Camera2SurfaceView {
    private static final String TAG    = "Camera2SurfaceView";
    /**
     * The reader captures in landscape. The still frame swaps the two numbers, 480 wide by 640
     * tall, so it is already upright.
     */
    private static final int    WIDTH  = 640;
    private static final int    HEIGHT = 480;

    private final Activity  mActivity;
    private final ImageView mImageView;
    private final Handler   mMainHandler = new Handler(Looper.getMainLooper());

    private HandlerThread        mCameraThread;
    private Handler              mCameraHandler;
    private CameraDevice         mCamera;
    private CameraCaptureSession mSession;
    private ImageReader          mImageReader;
    private int                  mSensorOrientation;
    /**
     * True from the openCamera request until onOpened or onError runs. closeCamera reads it to
     * leave the thread running so the pending callback can still arrive and quit it.
     */
    private boolean              mCameraOpening;

    /**
     * These volatile fields are set from the caller's thread and read on the camera thread inside
     * compose, so the next frame sees a change without locking.
     */
    private volatile boolean mFrontCamera = true;
    private volatile boolean mMirror;
    private volatile boolean mGreenScreen;
    private volatile Bitmap  mBackground;
    private boolean mPreviewing;
    private boolean mPushing;
    private String  mBackgroundUrl;

    public Camera2SurfaceView(Activity activity, ImageView imageView) {
        mActivity = activity;
        mImageView = imageView;
    }

    public void startPreview() {
        mPreviewing = true;
        openCamera();
    }

    /**
     * 开播：画面一直保持采集
     */
    public void startPush() {
        // If the preview is already running only the flag changes and the open camera is kept.
        mPushing = true;
        if (!mPreviewing) {
            startPreview();
        }
    }

    /**
     * 结束直播：关闭摄像头
     */
    public void stopPush() {
        mPushing = false;
        mPreviewing = false;
        closeCamera();
    }

    public void switchCamera() {
        // The flag is toggled first so openCamera picks the other lens. When not previewing, the
        // choice is only stored for the next start.
        mFrontCamera = !mFrontCamera;
        if (mPreviewing) {
            closeCamera();
            openCamera();
        }
    }

    /**
     * 画面镜像
     */
    public void inversion() {
        mMirror = !mMirror;
        // A live camera picks up the flag on its next frame; only the still frame needs a redraw
        // by hand.
        if (mCamera == null && mPreviewing) {
            showPlainPreview();
        }
    }

    public void changeGreenScreen(boolean open) {
        mGreenScreen = open;
        if (mCamera == null && mPreviewing) {
            showPlainPreview();
        }
    }

    public void changeGreenScreenBackground(String url) {
        // An empty URL, or the one already loaded, is ignored. No reload happens, and the current
        // background stays.
        if (TextUtils.isEmpty(url) || url.equals(mBackgroundUrl)) {
            return;
        }
        mBackgroundUrl = url;
        Glide.with(mActivity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // An earlier, slower load can finish after a newer URL was set. Comparing with
                // mBackgroundUrl drops it, so the latest choice wins.
                if (url.equals(mBackgroundUrl)) {
                    mBackground = resource;
                    if (mCamera == null && mPreviewing) {
                        showPlainPreview();
                    }
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            int wanted = mFrontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // The first id is kept as a fallback, and any later id with the wanted facing
                // replaces it. When none matches, e.g. front is wanted on a device with only a
                // back camera, the first camera is used. The orientation is read for whichever id
                // is chosen.
                if (cameraId == null || (facing != null && facing == wanted)) {
                    cameraId = id;
                    Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    mSensorOrientation = orientation == null ? 0 : orientation;
                }
            }
            // Only an empty camera list reaches here; the still frame is shown and no thread is
            // started.
            if (cameraId == null) {
                showPlainPreview();
                return;
            }
            mCameraThread = new HandlerThread(TAG);
            mCameraThread.start();
            mCameraHandler = new Handler(mCameraThread.getLooper());
            // With two buffers and acquireLatestImage, older frames are dropped, so a slow compose
            // skips frames instead of queuing them.
            mImageReader = ImageReader.newInstance(WIDTH, HEIGHT, ImageFormat.YUV_420_888, 2);
            mImageReader.setOnImageAvailableListener(reader -> {
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    Bitmap frame = decode(image);
                    // The image is closed right after decode, which returns its buffer to the
                    // reader before the slower compose runs.
                    image.close();
                    show(compose(frame, mSensorOrientation));
                }
            }, mCameraHandler);
            // This thread identifies one open attempt. If closeCamera or a newer open has replaced
            // mCameraThread by the time a callback runs, the callback closes its own device and
            // quits its own thread.
            final HandlerThread thread = mCameraThread;
            mCameraOpening = true;
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // The lock is shared with the synchronized closeCamera, so this check and the
                    // mCamera assignment cannot interleave with a close.
                    synchronized (Camera2SurfaceView.this) {
                        if (thread != mCameraThread) {
                            camera.close();
                            thread.quitSafely();
                            return;
                        }
                        mCameraOpening = false;
                        mCamera = camera;
                    }
                    startSession(camera);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "camera error " + error);
                    camera.close();
                    synchronized (Camera2SurfaceView.this) {
                        if (thread != mCameraThread) {
                            thread.quitSafely();
                            return;
                        }
                        mCameraOpening = false;
                        mCamera = null;
                    }
                    showPlainPreview();
                }
            }, mCameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            mCameraOpening = false;
            Log.e(TAG, "open camera fail: " + e.getMessage());
            showPlainPreview();
        }
    }

    @SuppressWarnings("deprecation")
    private void startSession(CameraDevice camera) {
        try {
            // The reader's surface is the only output, so frames reach compose only through its
            // listener.
            camera.createCaptureSession(Collections.singletonList(mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(mImageReader.getSurface());
                        // The repeating request has no capture callback; each frame arrives
                        // through the reader listener instead.
                        session.setRepeatingRequest(builder.build(), null, mCameraHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "preview fail: " + e.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "camera session configure failed");
                }
            }, mCameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "camera session fail: " + e.getMessage());
        }
    }

    /**
     * Closes the session, then the device, then the reader, then the thread. While an open is
     * still pending, the thread is left running and the pending callback quits it.
     */
    private synchronized void closeCamera() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCamera != null) {
            mCamera.close();
            mCamera = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mCameraThread != null) {
            if (!mCameraOpening) {
                mCameraThread.quitSafely();
            }
            mCameraOpening = false;
            mCameraThread = null;
        }
    }

    /**
     * 没有摄像头时的画面：绿幕前偏左站着的灰色人影
     */
    private void showPlainPreview() {
        // The frame is 480 by 640 and drawn on green. The head is a circle at (168, 256) with
        // radius 80, and the body runs from x 48 to 288 and y 352 to 640, left of centre. compose
        // gets rotation 0 because the frame is already upright.
        Bitmap frame = Bitmap.createBitmap(HEIGHT, WIDTH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(0, 200, 0));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(HEIGHT * 0.35f, WIDTH * 0.4f, HEIGHT / 6f, paint);
        canvas.drawRect(HEIGHT * 0.1f, WIDTH * 0.55f, HEIGHT * 0.6f, WIDTH, paint);
        show(compose(frame, 0));
    }

    private void show(Bitmap frame) {
        // Frames come from the camera thread, but the ImageView must be set on the main thread.
        mMainHandler.post(() -> mImageView.setImageBitmap(frame));
    }

    /**
     * 旋转到竖屏、按镜像翻转，再把绿色像素换成背景图
     */
    private Bitmap compose(Bitmap frame, int rotation) {
        Matrix matrix = new Matrix();
        // With a rotation of 90, a 640 by 480 frame comes out 480 by 640.
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        int w = rotated.getWidth();
        int h = rotated.getHeight();
        int[] pixels = new int[w * h];
        rotated.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap background = mBackground;
        int[] backgroundPixels = null;
        if (mGreenScreen && background != null) {
            backgroundPixels = new int[w * h];
            // The background is scaled to the frame size on every frame, so any aspect ratio is
            // stretched to fill it.
            Bitmap.createScaledBitmap(background, w, h, true).getPixels(backgroundPixels, 0, w, 0, 0, w, h);
        }
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Mirroring reads the opposite column: for w 480, output x 0 takes source x 479.
                // The background pixel below uses the unmirrored x, so the background never flips.
                int pixel = pixels[y * w + (mMirror ? w - 1 - x : x)];
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                // A pixel is keyed when green is above 90 and more than 1.4 times both red and
                // blue. (0, 200, 0) passes. (100, 130, 100) fails because 130 is not above 140.
                // Dark gray (68, 68, 68) fails, so the figure is kept.
                if (backgroundPixels != null && g > 90 && g > r * 1.4f && g > b * 1.4f) {
                    pixel = backgroundPixels[y * w + x];
                }
                out[y * w + x] = pixel;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * YUV_420_888 帧转成 Bitmap（经 NV21 和 JPEG）
     */
    private static Bitmap decode(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // NV21 is the full Y plane followed by interleaved V and U at a quarter size each. For 640
        // by 480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int pos = 0;
        for (int row = 0; row < h; row++) {
            // Rows are copied one at a time because the row stride can exceed the width; setting
            // the position for each row skips the padding.
            y.position(row * planes[0].getRowStride());
            y.get(nv21, pos, w);
            pos += w;
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                // The same index i is read from both chroma buffers, and V is written before U,
                // which is the NV21 order for each 2 by 2 block.
                int i = row * planes[1].getRowStride() + col * planes[1].getPixelStride();
                nv21[pos++] = v.get(i);
                nv21[pos++] = u.get(i);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The frame goes through JPEG at quality 80 because BitmapFactory can decode that; the
        // Rect covers the whole frame.
        new YuvImage(nv21, ImageFormat.NV21, w, h, null).compressToJpeg(new Rect(0, 0, w, h), 80, jpeg);
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
    }
}
