/*
 * Handles the outcome of a single runtime permission request made through Dexter and, once it is
 * granted, opens a picker for the attachment kind named by typeOfAttachment. Before launching,
 * each branch writes a request code into the fragment's RESULT_LOAD_FILES and passes that same
 * value to startActivityForResult.
 */
package com.teldetro.desk360.view.fragment

import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class AttachmentPermissionListener(private val typeOfAttachment: Int,
                                   private val fragment: Desk360AddNewTicketFragment) :
    PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // Only 0 and 2 are matched; any other value, such as 1, falls through to the video
        // chooser.
        if (typeOfAttachment == 0) {
            fragment.RESULT_LOAD_FILES = 1221
            fragment.startActivityForResult(Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                fragment.RESULT_LOAD_FILES)
        } else if (typeOfAttachment == 2) {
            fragment.RESULT_LOAD_FILES = 1222
            // ACTION_OPEN_DOCUMENT needs KitKat, so on older devices nothing opens, though
            // RESULT_LOAD_FILES is already 1222.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "application/pdf"
                fragment.startActivityForResult(intent, fragment.RESULT_LOAD_FILES)
            }
        } else {
            fragment.RESULT_LOAD_FILES = 1223
            val intent = Intent()
            intent.type = "video/*"
            intent.action = Intent.ACTION_GET_CONTENT
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"),
                fragment.RESULT_LOAD_FILES)
        }
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest,
                                                    token: PermissionToken) {
        // The request continues without showing any rationale.
        token.continuePermissionRequest()
    }

    /**
     * On denial no picker opens and the fragment is not notified.
     */
    override fun onPermissionDenied(response: PermissionDeniedResponse) {
    }
}
