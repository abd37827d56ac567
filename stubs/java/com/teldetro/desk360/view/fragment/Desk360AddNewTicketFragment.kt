// Stand-in for the Desk360 support SDK's new-ticket screen (com.teldetro.desk360): subject, message, attachments.
package com.teldetro.desk360.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.karumi.dexter.Dexter

/** No ticket server stands behind this screen: Send only confirms and closes. */
class Desk360AddNewTicketFragment : Fragment() {

    /** Set by AttachmentPermissionListener to the request code of the picker it starts. */
    var RESULT_LOAD_FILES: Int = 0

    private val attachments = mutableListOf<String>()
    private lateinit var attachmentsView: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        attachmentsView = TextView(context).apply { text = attachments.joinToString("\n") }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(EditText(context).apply { hint = "Subject" })
            addView(EditText(context).apply {
                hint = "Message"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                minLines = 4
            })
            // The attachment types AttachmentPermissionListener knows: 0 image, 2 PDF, 1 video.
            addView(attachButton("Image", 0))
            addView(attachButton("PDF", 2))
            addView(attachButton("Video", 1))
            addView(attachmentsView)
            addView(Button(context).apply {
                text = "Send"
                setOnClickListener {
                    Toast.makeText(context, "Ticket sent", Toast.LENGTH_SHORT).show()
                    requireActivity().finish()
                }
            })
        }
    }

    private fun attachButton(label: String, type: Int) = Button(requireContext()).apply {
        text = label
        setOnClickListener {
            Dexter.withContext(requireActivity())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(AttachmentPermissionListener(type, this@Desk360AddNewTicketFragment))
                .check()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_LOAD_FILES && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                attachments.add(displayName(uri))
                attachmentsView.text = attachments.joinToString("\n")
            }
        }
    }

    private fun displayName(uri: Uri): String =
        requireContext().contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment ?: uri.toString()
}
