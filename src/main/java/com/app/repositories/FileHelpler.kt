/*
 * Manages app file storage: fixed folders in the cache and files directories for video chunks,
 * compressed video and captured images, plus per-upload session folders under the files directory.
 * Construction creates any missing folder, so later copies and saves can assume the folders exist.
 * Cache clearing removes only the two video folders; the image cache and upload sessions stay.
 */
package com.app.repositories

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileHelpler(
    private val context: Context
) {
    val videoChunkDirectory: File =
        File(context.cacheDir, "capturedVideos")
    val compressedVideoChunkDirectory: File =
        File(context.cacheDir, "compressedVideos")
    val uploadSessionDirectory: File =
        File(context.filesDir, "uploadSessionDirectory")
    val imagesCacheDirectory: File = File(
        context.cacheDir,
        "capturedImages"
    )

    /**
     * mkdir creates one level only, which is enough here because Android's cacheDir and filesDir
     * already exist as parents.
     */
    init {
        if (!videoChunkDirectory.exists()) videoChunkDirectory.mkdir()
        if (!compressedVideoChunkDirectory.exists()) compressedVideoChunkDirectory.mkdir()
        if (!uploadSessionDirectory.exists()) uploadSessionDirectory.mkdir()
        if (!imagesCacheDirectory.exists()) imagesCacheDirectory.mkdir()
    }

    fun generateUploadSessionDirectory(): File {
        val dir =
            File(
                uploadSessionDirectory,
                UUID.randomUUID().toString()
            )
        dir.mkdir()
        return dir
    }

    fun clearCache() {
        deleteDir(videoChunkDirectory)
        deleteDir(compressedVideoChunkDirectory)
    }

    fun copyFileToDirectory(
        src: File,
        dst: File,
        fileName: String
    ): File {
        val destFile = File(dst.absolutePath, fileName)
        // The overwrite flag is true, so an existing file with the same name is replaced.
        src.copyTo(destFile, true)
        return destFile
    }

    suspend fun copyFile(src: File, dst: File) =
        withContext(Dispatchers.IO) { return@withContext src.copyTo(dst, true) }

    /**
     * Deletes depth-first, with children going before the directory itself, because File.delete
     * fails on a non-empty directory. The first failure stops the walk and returns false.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    suspend fun saveCapturedBitmapToCache(
        image: Bitmap,
        format: ImageFormat,
        compressionRatio: Int
    ) = withContext(Dispatchers.IO) {
        val cacheFile: File =
            generateRandomCacheImageFile(
                format
            )
        cacheFile.createNewFile()
        cacheFile.writeBitmap(image, Bitmap.CompressFormat.JPEG, compressionRatio)
        return@withContext cacheFile
    }

    private fun generateRandomCacheImageFile(format: ImageFormat): File =
        File(
            imagesCacheDirectory,
            UUID.randomUUID().toString() + format.extension
        )
}
