/*
 * Every body is form-data, with the image first and the text fields after it in the map's order.
 */
package com.example.lib_network.mvp.Face

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Multipart bodies for the sign-in photos: the image as part "file", plus any text fields.
 */
object OcrBody {
    fun of(file: File, fields: Map<String, String?> = emptyMap()): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        // A null value becomes an empty string, so the field is still sent.
        fields.forEach { (name, value) -> builder.addFormDataPart(name, value ?: "") }
        return builder.build()
    }
}
