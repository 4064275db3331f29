/*
 * Launches the camera or the gallery from the avatar choice dialog for CenterActivity, which later
 * gets the result for request 600 or 603. Only the camera path keeps state: the target file goes
 * into the shared PickPhotoUtil.imagePath before launch, and the result for 600 has to read it
 * from there.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.example.lanct_unicom_health.dialog.SelectPhotoDialog
import com.example.lanct_unicom_health.util.PickPhotoUtil
import com.example.lib_network.util.FileUtils
import com.example.lib_network.util.ToastUtil

/**
 * The avatar choice of the personal info screen: the camera writes to a new cache file
 * (request 600), the gallery returns a picked image (request 603).
 */
class PhotoPickListener(private val activity: CenterActivity) : SelectPhotoDialog.OnPhotoListener {
    override fun selectCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The current time in milliseconds gives each capture a new file name, so an earlier
            // photo is not overwritten. The path is kept outside this call because a camera given
            // EXTRA_OUTPUT writes to that file instead of returning the image.
            PickPhotoUtil.imagePath = FileUtils.getDiskCacheDir(activity, "${System.currentTimeMillis()}.jpg")
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", PickPhotoUtil.imagePath)
            else Uri.fromFile(PickPhotoUtil.imagePath)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            activity.startActivityForResult(intent, 600)
        } catch (e: Exception) {
            // Any exception while making the file, the URI or the launch ends here in a toast
            // instead of a crash.
            ToastUtil.showToast("暂无权限做此操作，请在应用管理中打开权限")
        }
    }

    override fun selectPhone() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        activity.startActivityForResult(intent, 603)
    }

    /**
     * Closing the dialog needs no action, because nothing was started.
     */
    override fun onCancel() {
    }
}
