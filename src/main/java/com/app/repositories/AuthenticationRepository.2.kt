package com.app.repositories

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

const val MAX_IMAGE_SIZE: Int = 1200
const val COMPRESSION_RATIO: Int = 50

/**
 * Shrinks only when a side exceeds maxSize, keeping aspect ratio; e.g. 2400x1800 with maxSize 1200
 * gives ratio 0.5 and 1200x900. Smaller bitmaps are returned unchanged, never enlarged.
 */
fun Bitmap.scaleDown(
    maxSize: Int
): Bitmap {
    var image = this
    val ratio: Float = min(
        maxSize.toFloat() / image.width,
        maxSize.toFloat() / image.height
    )
    val width = (ratio * image.width).roundToInt()
    val height = (ratio * image.height).roundToInt()
    if (image.width > maxSize || image.height > maxSize) {
        image = Bitmap.createScaledBitmap(image, width, height, true)
    }
    return image
}

@Throws(IOException::class)
internal fun File.writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
    // use closes the stream even when compress throws.
    FileOutputStream(this).use { out ->
        bitmap.compress(format, quality, out)
        out.flush()
    }
}
