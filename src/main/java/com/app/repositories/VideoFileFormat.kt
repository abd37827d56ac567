/*
 * Enumerates video formats, each holding its file extension string.
 */
package com.app.repositories

enum class VideoFileFormat(val extension: String) {
    MP4(".mp4");
}
