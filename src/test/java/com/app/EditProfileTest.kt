/*
 * Drives the edit-profile screen end to end: it loads the profile and the city lists, edits fields
 * through pickers, returns a photo from the image picker, waits for the upload, then saves and
 * checks the stored user. The field, texts and pick helpers all read from the one fragment view
 * taken at the start. The user is signed in before the activity is built, because the screen loads
 * the profile when it opens. The county has to be picked after the city, since changing the city
 * clears it.
 */
package com.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.R
import com.app.ui.AppRouter
import com.app.ui.EditProfileActivity
import com.app.ui.editprofile.EditProfileFragment
import com.app.ui.main.MainActivity
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileTest : AppTest() {
    @Test
    fun editsTheProfileWithANewPhotoAndSavesIt() {
        signIn()
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val view = activity.top<EditProfileFragment>().requireView()
        fun field(id: Int) = view.findViewById<EditText>(id)
        fun texts(vararg ids: Int) = ids.map { field(it).text.toString() }
        fun pick(button: Int, item: Int) {
            view.findViewById<View>(button).performClick()
            pickItem(item)
        }
        // Waits on the county field alone, and assumes that once it is filled the other profile
        // fields and the lists are filled too.
        waitUntil("the profile and cities") { field(R.id.etCounty).text.isNotEmpty() }
        assertEquals(
            listOf("Ayşe", "Yılmaz", "demo@example.com", "Female", "17/05/1990", "İstanbul", "Kadıköy"),
            texts(R.id.etName, R.id.etSurname, R.id.etEmail, R.id.etGender, R.id.etBirthDate, R.id.etCity, R.id.etCounty)
        )

        field(R.id.etName).setText("Ayla")
        // pick taps the button and then chooses that list position; index 0 here gives the gender
        // that later reads as Male.
        pick(R.id.btnGender, 0)
        view.findViewById<View>(R.id.btnBirthDate).performClick()
        // The month argument counts from zero, as the birth-date text checked below shows.
        pickDate(1991, 0, 2)
        pick(R.id.btnCities, 1)
        // another city clears the county chosen for the earlier one
        assertEquals("", field(R.id.etCounty).text.toString())
        pick(R.id.btnCounties, 1)
        // The picked values reach the fields asynchronously, so the test polls for them before
        // reading.
        waitUntil("the pickers' choices") { field(R.id.etBirthDate).text.toString() == "02/01/1991" }
        assertEquals(listOf("Male", "Ankara", "Keçiören"), texts(R.id.etGender, R.id.etCity, R.id.etCounty))

        view.findViewById<View>(R.id.imgUser).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Removes the matching plain started-activity record, so the later nextActivity call sees
        // MainActivity instead of the picker.
        shadowOf(activity).nextStartedActivity
        assertEquals(ImagePickerActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(AppRouter.IMAGE_PICKER_REQUEST_CODE, picker.requestCode)
        // the picker answers with a file Uri of its copy in cacheDir
        val photo = File(activity.cacheDir, "picked.png")
        // A 2400x1600 PNG is written here; the upload is later decoded as a 1200x800 JPEG, so the
        // app scales the image down by half and re-encodes it before sending.
        photo.outputStream().use { Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // the upload runs inside uploadOperation, so a newer pick can cancel it
        assertTrue(activity.top<EditProfileFragment>().viewModel.uploadOperation!!.isActive)
        var pic: String? = null
        // Polls the repository until the user has a picture URL, and keeps that URL in pic for the
        // byte and save checks.
        waitUntil("the photo upload") { runBlocking { repository.getUser() }!!.pic.also { pic = it } != null }
        val uploaded = URL(pic).readBytes()
        // FF D8 is the JPEG start-of-image marker; each byte is masked to 0..255 so the signed
        // values compare as the listed ints.
        assertEquals(listOf(0xFF, 0xD8), uploaded.take(2).map { it.toInt() and 0xFF })
        // inJustDecodeBounds fills only outWidth and outHeight and builds no bitmap.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            .also { BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size, it) }
        assertEquals(listOf(1200, 800), listOf(size.outWidth, size.outHeight))

        view.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(MainActivity::class.java.name, nextActivity(activity).component!!.className)
        val user = prefs.user.value!!
        // The saved values are in a different form from what is shown: the gender is lower-case
        // and the birthday is year first, while the city and county are ids.
        assertEquals(
            listOf("Ayla", "male", "1991-01-02", 6, 602, pic),
            listOf(user.first_name, user.gender, user.birthday, user.city_id, user.state_id, user.pic)
        )
    }
}
