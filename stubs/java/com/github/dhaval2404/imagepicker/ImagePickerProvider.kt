// Stand-in for ImagePicker's file provider (com.github.dhaval2404.imagepicker): lets the camera app write the capture file.
package com.github.dhaval2404.imagepicker

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Serves only the one capture file in cacheDir, whatever the path asked. Declared in the manifest
 * with authorities "<package>.imagepicker.provider", exported="false", grantUriPermissions="true".
 */
class ImagePickerProvider : ContentProvider() {

    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(context!!), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = "image/jpeg"

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ) = 0

    companion object {
        fun file(context: Context) = File(context.cacheDir, "image_picker_camera.jpg")

        fun uri(context: Context): Uri =
            Uri.parse("content://${context.packageName}.imagepicker.provider/image_picker_camera.jpg")
    }
}
