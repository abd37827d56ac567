// Stand-in for ImagePicker's screen (com.github.dhaval2404.imagepicker): gallery or camera, then a copy in cacheDir.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.LinearLayout
import java.io.File

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "Gallery"
                setOnClickListener { openGallery() }
            })
            addView(Button(context).apply {
                text = "Camera"
                setOnClickListener { openCamera() }
            })
        })
    }

    private fun openGallery() {
        launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)
    }

    private fun openCamera() {
        ImagePickerProvider.file(this).delete()
        launch(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, ImagePickerProvider.uri(this))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION),
            REQUEST_CAMERA
        )
    }

    private fun launch(intent: Intent, requestCode: Int) {
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles this source.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val copy = if (resultCode != RESULT_OK) null else when (requestCode) {
            REQUEST_GALLERY -> data?.data?.let { copyToCache(it) }
            REQUEST_CAMERA -> ImagePickerProvider.file(this).takeIf { it.length() > 0 }
                ?.let { copyToCache(Uri.fromFile(it)) }
            else -> null
        }
        if (copy != null) setResult(RESULT_OK, Intent().setData(Uri.fromFile(copy)))
        finish()
    }

    private fun copyToCache(source: Uri): File? {
        val extension = contentResolver.getType(source)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "jpg"
        val copy = File(cacheDir, "image_picker_${System.currentTimeMillis()}.$extension")
        val input = contentResolver.openInputStream(source) ?: return null
        // Copies the image byte for byte. The library's picker can also crop, compress or limit
        // the image's size when asked, and this stub does none of that.
        input.use { i -> copy.outputStream().use { o -> i.copyTo(o) } }
        return copy
    }

    private companion object {
        const val REQUEST_GALLERY = 1
        const val REQUEST_CAMERA = 2
    }
}
