/*
 * Builds multipart upload parts whose bodies report upload progress as a percentage to an optional
 * PublishSubject. The subject is completed once progress reaches 100.
 */
package com.app.repositories

import android.util.Log
import io.reactivex.subjects.PublishSubject
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class FileUploadHelper {

    fun createUploadRequest(
        file: File,
        mimeType: String,
        fieldName: String,
        progressEmitter: PublishSubject<Double>? = null
    ): MultipartBody.Part {
        return MultipartBody.Part.createFormData(
            fieldName,
            file.name,
            createUploadRequestBody(file, mimeType, progressEmitter)
        )
    }

    private fun String.toPlainTextBody(): RequestBody = toRequestBody("text/plain".toMediaType())

    private fun createUploadRequestBody(
        file: File, mimeType: String,
        progressEmitter: PublishSubject<Double>? = null
    ): RequestBody {
        return CountingRequestBody(file.asRequestBody(mimeType.toMediaTypeOrNull())) { bytesWritten: Long, contentLength: Long ->
            val progress = 100.0 * bytesWritten / contentLength
            Log.d("UPLOAD", "$progress")
            progressEmitter?.onNext(progress)
            // Completion is signalled here, so subscribers need no separate end event. Any later
            // emissions to the completed subject are ignored.
            if (progress >= 100.0) progressEmitter?.onComplete()
        }
    }

}
