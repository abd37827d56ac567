/*
 * Checks that each attachment button on the support form starts its matching system picker, and
 * that the first pick goes through a storage-permission request. The test builds the activity,
 * takes its one fragment's view and taps buttons by their label. The local picker helper waits for
 * a started-for-result intent, removes the plain started-activity record and returns the
 * for-result one. The Image tap has to come first: only while the permission is still missing does
 * the extra permission screen appear, and the later taps expect their pickers to open at once.
 */
package com.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import com.karumi.dexter.DexterActivity
import com.teldetro.desk360.Desk360Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class AttachmentTest : AppTest() {
    @Test
    fun eachAttachmentTypeOpensItsPicker() {
        val desk = Robolectric.buildActivity(Desk360Activity::class.java).setup().get()
        // single() throws if the activity holds no fragment or more than one, so the form must be
        // its only fragment.
        val form = desk.supportFragmentManager.fragments.single().requireView() as ViewGroup
        // Searches only the form's direct children and compares the exact button text; first
        // throws when no child has that label.
        fun tap(label: String) = form.children.first { (it as? Button)?.text == label }.performClick()
        fun picker(label: String): ShadowActivity.IntentForResult {
            waitUntil("the $label picker") { shadowOf(desk).peekNextStartedActivityForResult() != null }
            // A for-result start also shows up in the plain started-activity queue, so that record
            // is removed here, or a later nextActivity or picker call would see it.
            shadowOf(desk).nextStartedActivity
            return shadowOf(desk).nextStartedActivityForResult
        }

        // First use: Dexter asks from its own screen, which Android finds through the manifest
        tap("Image")
        val ask = nextActivity(desk)
        // Resolving the intent through the package manager proves the permission screen is
        // declared where Android can find it, before launch starts that screen.
        assertNotNull(desk.packageManager.resolveActivity(ask, 0))
        val dexter = launch(ask, DexterActivity::class.java)
        val request = shadowOf(dexter).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The grant is made before the result is delivered, so the permission check that follows
        // the callback sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // a fragment's request code reaches the activity in its low 16 bits
        picker("Image").let {
            assertEquals(Intent.ACTION_PICK, it.intent.action)
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.intent.data)
            // Masking with 0xffff keeps the low 16 bits, so 1221 matches whatever the fragment
            // index adds above bit 15.
            assertEquals(1221, it.requestCode and 0xffff)
        }
        // now granted, the pickers open at once
        tap("PDF")
        picker("PDF").let {
            assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT, "application/pdf"), listOf(it.intent.action, it.intent.type))
            assertEquals(1222, it.requestCode and 0xffff)
        }
        tap("Video")
        picker("Video").let {
            // The video picker is a chooser wrapped around a GET_CONTENT intent, so the action and
            // type are read from the inner intent in EXTRA_INTENT.
            val inner = it.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_GET_CONTENT, "video/*"), listOf(it.intent.action, inner.action, inner.type))
            assertEquals(1223, it.requestCode and 0xffff)
        }
    }
}
