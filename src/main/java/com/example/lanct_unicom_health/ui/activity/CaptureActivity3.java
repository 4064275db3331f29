/*
 * Runs a face-recognition login screen: a camera preview fills a SurfaceView, and tapping the
 * recognise button starts a scan animation and, two seconds later, an autofocus. When focus
 * succeeds, a preview callback turns the next NV21 frame into a rotated JPEG file. It shrinks that
 * file toward one million bytes and hands it to FaceIDPresenter. The presenter answers through
 * successIDData or errorIDData. A bound account's credentials go into SPUtils and drive the
 * NimUIKit login, while an unbound face goes to a binding screen whose result returns through
 * onActivityResult. The camera field and isPreview flag are shared by the surface callbacks, the
 * capture path and the release methods.
 */
package com.example.lanct_unicom_health.ui.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.util.OpenActivityUtils;
import com.example.lib_network.base.HttpResultSubscriber;
import com.example.lib_network.base.Network;
import com.example.lib_network.base.Protocols;
import com.example.lib_network.base.RxSchedulersUtils;
import com.example.lib_network.bean.FaceIdResp;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.mvp.Face.FaceIDContact;
import com.example.lib_network.mvp.Face.FaceIDPresenter;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.LocalManageUtil;
import com.example.lib_network.util.PermissionUtils;
import com.example.lib_network.util.SPUtils;
import com.example.lib_network.util.ToastUtil;
import com.example.lib_network.util.ZipBitmapUtil;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.im.ImCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Implements FaceIDContact.View so the presenter can report the face check back through
 * successIDData and errorIDData.
 */
public class CaptureActivity3 extends BaseActivity implements FaceIDContact.View {
    SurfaceView sView;
    SurfaceHolder surfaceHolder;
    /**
     * Screen size in pixels, read once in onCreate and handed to initCamera as both the preview
     * and the picture size.
     */
    int screenWidth, screenHeight;
    private FaceIDPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and bound with setVM before the preview starts, so it exists by
        // the time a captured frame reaches getValidate.
        presenter = new FaceIDPresenter();
        presenter.setVM(this);
        setContentView(R.layout.activity_capture2);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setImmersionBarColor(false);
        //动态申请权限
        PermissionUtils.checkAndApplyfPermissionActivity(activity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 100);
        sView = findViewById(R.id.scanner_view);
        surfaceHolder = sView.getHolder();
        // 为SurfaceHolder添加回调
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                initCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // The camera may already be null here, after closeCamera or onDestroy released it.
                if (null != camera) {
                    camera.stopPreview();
                    // Clearing the flag lets initCamera restart the preview on the same Camera
                    // when the surface is created again.
                    isPreview = false;
                }
            }
        });
        initIv();
        //正常登录
        rxManager.on("from_login_finish", new Action1<String>() {
            @Override
            public void call(String msg) {
                finish();
            }
        });
        //扫脸登录
        rxManager.on("FROM_LOGIN_FINISH_CAREM", new Action1<String>() {
            @Override
            public void call(String msg) {
                finish();
            }
        });
    }
    private void initIv() {
        ImageView shibie = findViewById(R.id.shibie);
        // Language code 2 selects the alternate button artwork, both here and for the pressed
        // state below.
        if(LocalManageUtil.getRealdisplayLanguageStr(this) == 2){
            Glide.with(CaptureActivity3.this).load(R.mipmap.btn_n_zangwen).into(shibie);
        }else{
            Glide.with(CaptureActivity3.this).load(R.mipmap.btn_n).into(shibie);
        }
        shibie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LocalManageUtil.getRealdisplayLanguageStr(CaptureActivity3.this) == 2){
                    Glide.with(CaptureActivity3.this).load(R.mipmap.btn_p_zangwen).into(shibie);
                }else{
                    Glide.with(CaptureActivity3.this).load(R.mipmap.btn_p).into(shibie);
                }
                ivShao();
                // The scan animation below runs 1000 ms twice, so the 2000 ms delay starts
                // focusing about when the sweep ends.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        capture();
                    }
                };
//两秒后执行runnable所实现的操作
                handler.postDelayed(runnable, 2000);
            }
        });
    }

    private void ivShao() {
        LottieAnimationView lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.playAnimation();
        LottieAnimationView lottieAnimationView1 = findViewById(R.id.animation_view1);
        lottieAnimationView1.setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.iv_shao);
//        创建一个动画对象
        RelativeLayout rl = findViewById(R.id.rl);
        // Read at click time, after layout, so the sweep moves the image down by the real height
        // of the container.
        int bottom = rl.getHeight();
        TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 0, bottom);
//        设置动画持续时间
        mAnimation.setDuration(1000);
//        设置动画重复模式，重复
        mAnimation.setRepeatCount(1);
        mAnimation.setRepeatMode(Animation.RESTART);
//        开始执行动画
        imageView.startAnimation(mAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera so it is not held after the screen closes.
        stopPreviewAndFreeCamera();
    }

    Camera camera;
    boolean isPreview = false;

    /**
     * The preview callback is cleared before release, so no frame is delivered to a released
     * camera, and the field is nulled so capture and surfaceDestroyed see it gone.
     */
    private void stopPreviewAndFreeCamera() {
        if (camera != null) {// 停止照相机的预览
            camera.stopPreview();
            camera.setPreviewCallback(null);
            // 释放相机资源
            camera.release();
            camera = null;
        }
    }

    // 初始化
    private void initCamera() {
        // isPreview only becomes false again in surfaceDestroyed, so on surfaceCreated the camera
        // is opened only when no preview is running and no camera is held. Index 1 is taken to be the front camera.
        if (!isPreview && camera == null) {
            // Both conditions are needed because a camera kept after surfaceDestroyed must not be
            // opened a second time.
            camera = Camera.open(1);
            // Rotates only the on-screen preview by 90 degrees; frames given to preview callbacks
            // keep the sensor orientation.
            camera.setDisplayOrientation(90);
        }
        if (null != camera && !isPreview) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(screenWidth, screenHeight);
                parameters.setPreviewFpsRange(4, 10);
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.set("jpeg-quality", 85);
                parameters.setPictureSize(screenWidth, screenHeight);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try block, so the flag becomes true even when starting the preview
            // threw, and initCamera will not retry until surfaceDestroyed clears it.
            isPreview = true;
        }
    }

    /**
     * On success a preview callback is installed to grab the next frame; if focus fails nothing is
     * installed and the tap produces no capture.
     */
    Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    // data就是预览或者拍照的原始数据
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        try {
                            // The size is read from the camera so the YuvImage dimensions match
                            // the layout of the frame buffer.
                            Camera.Size size = camera.getParameters().getPreviewSize();
                            // 转CompressFormat，因为格式是nv21
                            YuvImage yuv = new YuvImage(data, ImageFormat.NV21,
                                    size.width, size.height, null);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Encodes the whole frame as a quality-80 JPEG in memory and then
                            // decodes it into a Bitmap, because a raw NV21 buffer cannot be
                            // rotated directly.
                            yuv.compressToJpeg(new Rect(0, 0, size.width,
                                    size.height), 80, out);
                            Bitmap cameraBitmap = BitmapFactory.decodeByteArray(
                                    out.toByteArray(), 0, out.size());
                            //旋转图片
                            Bitmap mutableBitmap = rotate(cameraBitmap, 270);
                            // Checks write permission again for each frame. When it is missing the
                            // request is shown with a toast, and the camera stays open so later
                            // frames retry.
                            if (PermissionUtils.checkAndApplyfPermissionActivity(BaseActivity.activity, new String[]{WRITE_EXTERNAL_STORAGE}, 100)) {
                                // The current milliseconds make the file name unique for each
                                // capture.
                                File cameraFile = ZipBitmapUtil.saveMyBitmap(CaptureActivity3.this, "alvovan_bitmap" + System.currentTimeMillis(), mutableBitmap);
                                String filePath = cameraFile.getAbsolutePath();
                                out.close();
                                // 图片照相完成后，先把预览停掉
                                if (!TextUtils.isEmpty(filePath)) {
                                    File mFile = new File(filePath);
                                    // Shrinks the file on disk to about 1,000,000 bytes before it
                                    // is uploaded.
                                    compressBmpFileToTargetSize(mFile, 1000 * 1000);
                                    presenter.getValidate(mFile);
                                    // 关闭预览并释放资源
                                    closeCamera();
                                }
                            } else {
                                ToastUtil.showToast("请到设置里面给予储存权限");
                            }
                        } catch (Exception e) {
                            Log.e("Camera PreviewFrame", "Error:" + e.getMessage());
                        }
                    }
                });
            }
        }
    };

    /**
     * Does nothing when the camera is null, for example after it was released following an upload.
     */
    public void capture() {
        if (camera != null) {
            camera.autoFocus(myAutoFocusCallback);
        }
    }

    private void closeCamera() {
        stopPreviewAndFreeCamera();
    }

    //图片旋转
    public Bitmap rotate(Bitmap b, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        return b;
    }

    @Override
    public void successIDData(FaceIdResp model) {
        // A non-empty mobile number means the face belongs to a bound account, so its session
        // values are stored and IM login starts.
        if (null != model && !TextUtils.isEmpty(model.getMobile())) {
            SPUtils.put("SP_SIGNATURE", model.getSignature());
            SPUtils.put("token", model.getToken());
            SPUtils.put("user_phone", model.getMobile());
            SPUtils.put("sp_user_name", model.getName());
            SPUtils.put("pay_id", model.getId() + "");
            SPUtils.put("SP_main_ID", model.getId());
            // The id is also stored as its JSON text under user_id, next to the plain string kept
            // under pay_id.
            SPUtils.put("user_id", new Gson().toJson(model.getId()));
            SPUtils.put("acctoken", model.getAccountPassword());
            SPUtils.put("accid", model.getAccountNo());
            startNimUIKit();
        } else {
            //跳到用户绑定界面
            Intent intent2 = new Intent(this, AlvovanPhoneSeverActivity.class);
            intent2.putExtra("faceId", model.getFaceId());
            startActivityForResult(intent2, 10000);
        }
    }

    @Override
    public void errorIDData(String code) {
        // A failed check resets the token to a single space, shows the message, releases the
        // camera and closes the screen.
        SPUtils.put("token", " ");
        ToastUtil.showToast(code);
        closeCamera();
        finish();
    }

    /**
     * Reads accid and acctoken back from SPUtils, so callers must store them before calling.
     */
    private void startNimUIKit() {
        NimUIKit.login(new LoginInfo(SPUtils.getString("accid"), SPUtils.getString("acctoken")), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                ImCache.setAccount(SPUtils.getString("accid"));
                ToastUtil.showCenterToast(getResources().getString(R.string.login_success));
                OpenActivityUtils.INSTANCE.startMainAc(CaptureActivity3.this);
                //正常登录
                EventBus.getDefault().post("from_login_finish");
            }

            @Override
            public void onFailed(int i) {
                ToastUtil.showCenterToast("IM登录失败");
                // When IM login fails, the server session is also logged out, and the cached
                // family info is cleared only if that call succeeds.
                Network.getInstance().logout().compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                    }

                    @Override
                    public void success(HttpResult<Object> models) {
                        Protocols.FAMILY_INFO = "";
                    }
                });
            }

            @Override
            public void onException(Throwable throwable) {
                // Same handling as onFailed, for an exception thrown during IM login.
                ToastUtil.showCenterToast("IM登录失败");
                Network.getInstance().logout().compose(RxSchedulersUtils.io_main()).subscribe(new HttpResultSubscriber<Object>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                    }

                    @Override
                    public void success(HttpResult<Object> models) {
                        Protocols.FAMILY_INFO = "";
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //绑定成功回来做的事
        if (requestCode == 10000 && intent != null) {
            Gson gson = new Gson();
            FaceIdResp data = gson.fromJson(intent.getStringExtra("USER_UPDATE_PHONE"), FaceIdResp.class);
            getToLogin(data);
        } else {
            SPUtils.put("token", " ");
            closeCamera();
        }
    }

    /**
     * Stores the same keys as successIDData except the signature and user_id, then starts the IM
     * login.
     */
    private void getToLogin(FaceIdResp model) {
        SPUtils.put("token", model.getToken());
        SPUtils.put("user_phone", model.getMobile());
        SPUtils.put("sp_user_name", model.getName());
        SPUtils.put("pay_id", model.getId() + "");
        SPUtils.put("SP_main_ID", model.getId());
        SPUtils.put("acctoken", model.getAccountPassword());
        SPUtils.put("accid", model.getAccountNo());
        startNimUIKit();
    }

    /**
     * 压缩图片
     */
    public void compressBmpFileToTargetSize(File mFile, long targetSize) {
        long currentSize = mFile.length();
        // Files already at or below the target are left untouched.
        if (currentSize > targetSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            // The first pass halves the decoded size. For example, 1080x1920 becomes 540x960, then
            // 270x480 on the first loop pass.
            int width = options.outWidth / 2;
            int height = options.outHeight / 2;
            //压缩Bitmap到对应尺寸
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap result = generateScaledBmp(bitmap, width, height, baos, 100);
            //当图片还大的时候再循环调用压缩
            int curCompressCount = 0;
            int maxCompressCount = 10;
            // The count runs from 0 through 10, so at most eleven further halvings follow the
            // first pass.
            while (baos.size() > targetSize && curCompressCount <= maxCompressCount) {
                //不断地减小Bitmap的大小
                width = width / 2;
                height = height / 2;
                curCompressCount++;
                // generateScaledBmp appends to the stream, so it is reset first and holds only the
                // latest encoding.
                baos.reset();//重置流信息
                result = generateScaledBmp(result, width, height, baos, 100);
            }
            try {
                //结束后写入文件
                FileOutputStream fos = new FileOutputStream(mFile);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据目标尺寸压缩图片
     */
    private Bitmap generateScaledBmp(Bitmap source, int outDesiredWidth, int outDesiredHeight,
                                     ByteArrayOutputStream os, int quality) {
        // Stretches the whole source into a new ARGB_8888 bitmap of the given size and then
        // recycles the source. Callers must not reuse the source after this call, which is why the
        // loop passes only the newest result back in.
        Bitmap outBmp = Bitmap.createBitmap(outDesiredWidth, outDesiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBmp);
        canvas.drawBitmap(source, null, new Rect(0, 0, outBmp.getWidth(),
                outBmp.getHeight()), null);
        if (!source.isRecycled()) {
            source.recycle();
        }
        // The JPEG is written to the caller's stream, whose size the compress loop checks against
        // the target.
        outBmp.compress(Bitmap.CompressFormat.JPEG, quality, os);
        return outBmp;
    }
}
