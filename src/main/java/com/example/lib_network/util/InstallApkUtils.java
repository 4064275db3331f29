/*
 * Downloads an update APK and hands it to the system installer. upData checks the storage
 * permission, builds the shared progress dialog and starts downFileApk; the download listener
 * drives that dialog and calls installApk when the file is complete. All three steps share the
 * static progressDialog and read the static BaseActivity.activity, so that activity must be set
 * before this class is first used.
 */
package com.example.lib_network.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.lib_network.bean.UpdataBean;
import com.example.lib_network.dialog.ProgressDialog;
import com.example.lib_network.ui.BaseActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/*
安装APK工具类
 */
public class InstallApkUtils {
    /**
     * Computed once, when the class loads, from BaseActivity.activity, so that field must not be
     * null at that moment.
     */
    private static final String FILE_PROVIDER_AUTHORITY = BaseActivity.activity.getPackageName() + ".fileProvider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static int REQUEST_PERMISSION_CODE = 110;
    /**
     * Set only by creatProgress; downFileApk's listener uses it without a null check, so
     * creatProgress must run before any download starts.
     */
    private static ProgressDialog progressDialog;

    private static void creatProgress(final Activity that) {

        progressDialog = new ProgressDialog(that).builder();
    }

    /*
        开始升级APP步骤
     */
    public static void upData(final Activity that, final UpdataBean bean) {

        if (ContextCompat.checkSelfPermission(that, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Only requests the permission and returns without downloading; nothing here resumes,
            // so upData has to be called again once the user grants it.
            ActivityCompat.requestPermissions(that, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            ToastUtil.showToast("请允许权限进行下载安装");
        } else {
            // The dialog belongs to BaseActivity.activity rather than that, which is finished on
            // the next line.
            creatProgress(BaseActivity.activity);
            that.finish();
            if (!TextUtils.isEmpty(bean.getDownLink())) {
                // Example: isUpdate() of 2 passes false, so the dialog stays on screen after
                // completion; any other value passes true and it closes.
                downFileApk(bean.getDownLink(), bean.isUpdate() == 2 ? false : true);
            }
        }
    }

    /*
       下载APK,下载完成后打开安装
     */
    public static void downFileApk(final String downloadUrl, final boolean isDimss) {
        // Forced re-download fetches the file again even if one is already in the apk directory.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(FileUtils.getDir("apk").getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        progressDialog.showDialog();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Casting to double before dividing avoids integer division; for example,
                        // 512 of 2048 bytes gives 0.25, which becomes 25.
                        progressDialog.setProgress((int) (((double) soFarBytes / totalBytes) * 100));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (isDimss) {
                            progressDialog.dismissDialog();
                        }
                        installApk();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ToastUtil.showToast("下载错误，请重新尝试");
                        progressDialog.dismissDialog();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        progressDialog.dismissDialog();
                    }
                }).start();
    }


    /*
        安装APK
     */
    public static void installApk() {
        File apkFile= new File(FileUtils.getDir("apk").getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(BaseActivity.activity, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, APK_MIME_TYPE);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
        }
        BaseActivity.activity.startActivity(intent);
    }
}
