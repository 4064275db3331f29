/*
 * Wraps a file as one multipart part and uploads it through Network. The returned string goes to
 * uploadSuccess and the failure message to onFailure.
 */
package com.example.lib_network.mvp.updata

import com.example.lib_network.base.Network
import com.example.lib_network.base.answer

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadPicturePresenter : UploadPictureContact.Presenter() {
    fun uploadPicture(file: File) {
        val part = MultipartBody.Part.createFormData(
            "file", file.name, RequestBody.create(MediaType.parse("image/*"), file)
        )
        Network.getInstance().uploadPicture(part).answer({ view?.uploadSuccess(it) }, { view?.onFailure(it) })
    }
}
