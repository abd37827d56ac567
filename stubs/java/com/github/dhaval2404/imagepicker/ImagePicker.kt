// Stand-in for ImagePicker (com.github.dhaval2404.imagepicker): opens the picker screen for a result.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import com.github.dhaval2404.imagepicker.constant.ImageProvider

/**
 * The caller's onActivityResult gets RESULT_OK with data = file Uri of a copy in cacheDir, or
 * RESULT_CANCELED. The app asks only for BOTH, the one provider here: the screen offers gallery and camera.
 */
object ImagePicker {
    fun start(activity: Activity, requestCode: Int, provider: ImageProvider) {
        activity.startActivityForResult(Intent(activity, ImagePickerActivity::class.java), requestCode)
    }
}
