/*
 * Image file formats, each with the extension its files get.
 */
package com.app.repositories

enum class ImageFormat(val extension: String) {
    JPEG(".jpg");
}
