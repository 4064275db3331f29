/*
 * Keeps the web page's photo and video picking state in static fields, so every method acts on the
 * activity passed to the most recent constructor call. showDialog opens SelectPhotoDialog, which
 * offers three choices: gallery selection through Matisse (request code 604), a camera capture
 * into a fixed cache file (600), or cancel. Cancel answers any pending file-path callback with
 * null. recordVideo starts a video capture (602) after a camera permission check. The request
 * codes let the host activity's onActivityResult tell these results apart, and the camera path
 * leaves imagePath and photoUri set for it to read.
 */
package com.example.lanct_unicom_health.util;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.example.lanct_unicom_health.R;
import com.example.lanct_unicom_health.dialog.SelectPhotoDialog;
import com.example.lanct_unicom_health.widget.Glide4Engine;
import com.example.lib_network.ui.BaseActivity;
import com.example.lib_network.util.FileUtils;
import com.example.lib_network.util.PermissionUtils;
import com.example.lib_network.util.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;

public class PickPhotoUtil {
    /**
     * Written by the camera option just before the capture intent starts; later captures replace
     * it.
     */
    public static File imagePath;//拍照图片存放地址
    public static Uri photoUri;//拍照图片的uri
    /**
     * Pending WebView file-path callbacks. cancelFilePathCallback answers whichever one is set
     * with null.
     */
    public static ValueCallback mFilePathCallback;
    public static ValueCallback mFilePathCallback4;
    public static String photoPath;
    private static SelectPhotoDialog selectPhotoDialog;
    /**
     * Static, so each new PickPhotoUtil replaces the activity used by all the static methods. At
     * least one constructor call must happen before showDialog, recordVideo or showPhoto.
     */
    private static BaseActivity activity;

    public PickPhotoUtil(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    /**
     * 取消需要选择文件的操作
     */
    public static void cancelFilePathCallback() {
        // If both callbacks are set, only mFilePathCallback4 is answered on this call. Each
        // callback is set to null after use so a second cancel cannot deliver to it again.
        if (null != mFilePathCallback4) {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        } else if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * 激活dialog
     */
    public static void showDialog() {
        // A new dialog is built on every call, and the field keeps only the latest one.
        selectPhotoDialog = new SelectPhotoDialog(activity);
        selectPhotoDialog.show();

        selectPhotoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // The first back-key event is consumed. Together with
                // setCanceledOnTouchOutside(false), this means neither back nor an outside tap
                // dismisses the dialog, so the listener below is the place where the pending
                // callback gets settled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });

        //在touchoutside事件时候使用setcanceledontouchoutside()指定当用户想dialog之外的东西中将要被取消。
        selectPhotoDialog.setCanceledOnTouchOutside(false);

        selectPhotoDialog.setListener(new SelectPhotoDialog.OnPhotoListener() {
            @Override
            public void selectPhone() {
                showPhoto();
            }

            @Override
            public void selectCamera() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is fixed, so each capture overwrites the same cache file.
                    imagePath = FileUtils.getDiskCacheDir(activity, "h5_id" + ".jpg");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BaseActivity.getInstance(), activity.getPackageName() + ".fileProvider", imagePath));
                        // photoUri is built exactly like EXTRA_OUTPUT so the result handler can
                        // read the image from the same location.
                        photoUri = FileProvider.getUriForFile(BaseActivity.getInstance(), activity.getPackageName() + ".fileProvider", imagePath);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
                        photoUri = Uri.fromFile(imagePath);
                    }
                    activity.startActivityForResult(intent, 600);
                } catch (Exception e) {
                    ToastUtil.showToast("暂无权限做此操作，请在应用管理中打开权限");
                }
            }

            @Override
            public void onCancel() {
                cancelFilePathCallback();
            }
        });

    }

    public static void showDialog(String title) {

        selectPhotoDialog = new SelectPhotoDialog(activity);
        selectPhotoDialog.show();
        // Same flow as showDialog(), with the title taken from the upload_picture string resource
        // after the dialog is shown.
        selectPhotoDialog.setTitle(activity.getResources().getString(R.string.upload_picture));
        selectPhotoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });

        //在touchoutside事件时候使用setcanceledontouchoutside()指定当用户想dialog之外的东西中将要被取消。
        selectPhotoDialog.setCanceledOnTouchOutside(false);

        selectPhotoDialog.setListener(new SelectPhotoDialog.OnPhotoListener() {
            @Override
            public void selectPhone() {
                showPhoto();
            }

            @Override
            public void selectCamera() {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imagePath = FileUtils.getDiskCacheDir(activity, "h5_id" + ".jpg");
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BaseActivity.getInstance(), activity.getPackageName() + ".fileProvider", imagePath));
                        photoUri = FileProvider.getUriForFile(BaseActivity.getInstance(), activity.getPackageName() + ".fileProvider", imagePath);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
                        photoUri = Uri.fromFile(imagePath);
                    }
                    activity.startActivityForResult(intent, 600);
                } catch (Exception e) {
                    ToastUtil.showToast("暂无权限做此操作，请在应用管理中打开权限");
                }
            }

            @Override
            public void onCancel() {
                cancelFilePathCallback();
            }
        });

    }

    /**
     * 录制视频
     */
    public static void recordVideo() {
        // The intent starts only when the camera permission check with request code 100 returns
        // true. MediaStore reads quality 1 as high quality and the duration limit in seconds, so
        // recordings stop at 10 s.
        if (PermissionUtils.checkAndApplyfPermissionActivity(activity, new String[]{Manifest.permission.CAMERA}, 100)) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10); // 限制时长
            activity.startActivityForResult(intent, 602);
        } else {
            ToastUtil.showToast("相机打开失败，请给予相应的权限");
        }
    }

    /**
     * 选择照片（可多选）
     */
    public static void showPhoto() {

        // Images only, with the picker's own camera turned off, up to 9 numbered selections, a
        // portrait-only screen, and thumbnails at 0.8 scale. The selection comes back to the
        // activity with request code 604.
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.example.lanct_unicom_health.fileprovider", "test"))
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .countable(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new Glide4Engine())
                .forResult(604);

    }
}
