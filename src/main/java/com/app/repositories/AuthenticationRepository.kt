/*
 * Wraps the remote API for account work: cities and referrers, registration and profile edits,
 * login and phone validation, password change and recovery, logout, account deletion, push token
 * upload and profile photo upload. Many calls run inside runThrowing, and those that unwrap data
 * with !! raise a NullPointerException there when the response has no payload. The session token
 * and cached user live in AppPreferences: fetchUser refreshes the cache, and logOut and
 * deleteAccount clear the token. Photo upload shrinks the image with scaleDown, has the file
 * helper save it as a compressed JPEG, then sends the upload helper's request.
 */
package com.app.repositories

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.app.network.Api
import com.app.network.BaseResponse
import com.app.network.CityDTO
import com.app.network.CountyDTO
import com.app.network.ForgotPasswordResponse
import com.app.network.ReferrerDTO
import com.app.network.RegisterResponse
import com.app.network.UserDTO
import com.app.network.ValidatePhoneResponse
import com.app.ui.authentication.register.RegisterSharedViewModel.BindableDate
import com.app.ui.authentication.register.RegisterSharedViewModel.Gender
import com.app.utils.AppPreferences
import com.core.ui.BaseRepository
import com.core.utils.runThrowing
import com.core.utils.toArrayList
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Репозиторий для аутенфикации
 */
class AuthenticationRepository(
    private val api: Api,
    private val appPreferences: AppPreferences,
    private val fileHelpler: FileHelpler,
    private val fileUploadHelper: FileUploadHelper
) : BaseRepository() {


    /**
     * A response without data, or without a cities list, fails inside runThrowing rather than
     * returning an empty list.
     */
    suspend fun getCities(): ArrayList<CityDTO>? = runThrowing {
        api.getCities().data!!.cities
    }

    suspend fun registerUser(
        email: String,
        password: String,
        name: String,
        surname: String,
        phonenumber: String,
        birthDate: BindableDate,
        gender: Gender,
        city: CityDTO,
        county: CountyDTO,
        fbToken: String?
    ): RegisterResponse = runThrowing {

        val cityid = city.id
        val countyid = county.id
        val genderCode = gender.code
        // The birth date is sent as year-month-day text, so 5 March 1990 goes out as "1990-03-05".
        // Password follows surname in the API argument order.
        val dateformat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val birthdate = dateformat.format(birthDate.date)

        api.registerUser(
            email,
            name,
            surname,
            password,
            cityid,
            countyid,
            genderCode,
            birthdate,
            phonenumber,
            fbToken
        ).data!!
    }

    suspend fun updateUser(
        email: String,
        name: String,
        surname: String,
        birthDate: BindableDate,
        gender: Gender,
        city: CityDTO,
        county: CountyDTO
    ): RegisterResponse = runThrowing {

        val cityid = city.id
        val countyid = county.id
        val genderCode = gender.code
        // Same date handling as registration. No password or phone number is sent here, so an
        // update leaves them untouched.
        val dateformat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val birthdate = dateformat.format(birthDate.date)

        api.updateUser(
            email,
            name,
            surname,
            cityid,
            countyid,
            genderCode,
            birthdate
        ).data!!
    }

    /**
     * A missing token skips the request entirely, so nothing is sent to the server when Firebase
     * cannot supply one.
     */
    suspend fun updatePush() {
        val token: String = getFirebaseToken() ?: return
        api.updatePush(token)
    }

    /**
     * Bridges the Firebase task callbacks to a suspend call: success resumes with the token, and
     * failure resumes with null instead of throwing.
     */
    private suspend fun getFirebaseToken(): String? = suspendCoroutine { cont ->
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            cont.resume(it)
        }.addOnFailureListener {
            cont.resume(null)
        }
    }


    suspend fun validatePhoneNumber(
        code: String,
        token: String
    ): ValidatePhoneResponse? = runThrowing {
        api.validatePhoneNumber(code, token).data
    }

    suspend fun login(
        email: String,
        password: String
    ): ValidatePhoneResponse? = runThrowing {
        api.login(email, password).data
    }

    suspend fun getUser(): UserDTO? = runThrowing {
        api.getProfile().data!!.user
    }

    /**
     * The cache holder is read before the request. Any exception is only printed, so a failed
     * fetch leaves the cached user as it was.
     */
    suspend fun fetchUser() {
        try {
            val userCache = appPreferences.user
            val user = getUser()

            userCache.value = user
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }


    suspend fun changePassword(
        currentPassword: String,
        newPassword: String
    ): BaseResponse<Any> {

        val response =
            try {
                // Transport errors are passed through handleException before being rethrown.
                api.updatePassword(currentPassword, newPassword)
            } catch (ex: Exception) {
                throw handleException(ex)
            }

        // The request is sent once; a true status returns its response.
        if (response.status.toBoolean())
            return response
        else {
            // A failed status becomes a RuntimeException carrying the server messages, or an empty
            // message when there are none.
            throw RuntimeException(response.messages ?: "")
        }
    }

    suspend fun logOut() {
        try {
            api.logout()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        // Runs even when the logout request failed, so the local session always ends.
        appPreferences.token = null
    }

    suspend fun deleteAccount() {
        try {
            api.deleteAccount()
        } catch (exc: Exception) {
            exc.printStackTrace()
            throw exc
        }
        // Unlike logout, a failed request keeps the token: the account still exists.
        appPreferences.token = null
    }


    suspend fun uploadProfilePhoto(file: File) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // Keeps the longest side at most MAX_IMAGE_SIZE before compression, limiting upload size.
        val convertedBitmap = bitmap.scaleDown(MAX_IMAGE_SIZE)
        val cachedFile: File = fileHelpler.saveCapturedBitmapToCache(
            convertedBitmap,
            ImageFormat.JPEG,
            COMPRESSION_RATIO
        )
        // The two strings name the multipart field and the upload's file naming used by the
        // helper.
        val request =
            fileUploadHelper.createUploadRequest(cachedFile, "image", "photo")
        api.uploadProfilePhoto(request)

    }

    suspend fun forgotPassword(email: String): BaseResponse<ForgotPasswordResponse> {
        return runThrowing {
            api.forgotPassword(email)
        }
    }

    suspend fun checkCode(code: String, data: String): BaseResponse<ForgotPasswordResponse> {
        return runThrowing {
            api.checkCode(code, data)
        }
    }


    suspend fun newPassword(
        code: String,
        data: String,
        password: String
    ): BaseResponse<ForgotPasswordResponse> {
        return runThrowing {
            api.newPassword(code, data, password)
        }
    }

    suspend fun getReferrers(): ArrayList<ReferrerDTO> {
        return runThrowing {
            // The API method name is spelled as the Api interface declares it.
            api.getRefferrers().data!!.referrers.toArrayList()
        }
    }


}

/**
 * Longest allowed image side in pixels, and JPEG quality on a 0–100 scale for profile photos.
 */
const val MAX_IMAGE_SIZE: Int = 1200
const val COMPRESSION_RATIO: Int = 50

fun Bitmap.scaleDown(
    maxSize: Int
): Bitmap {
    var image = this
    // Taking the smaller ratio makes the longer side hit maxSize. Example: 2400×1600 with maxSize
    // 1200 gives min(0.5, 0.75) = 0.5, so the result is 1200×800.
    val ratio: Float = min(
        maxSize.toFloat() / image.width,
        maxSize.toFloat() / image.height
    )
    val width = (ratio * image.width).roundToInt()
    val height = (ratio * image.height).roundToInt()
    // Images already within maxSize on both sides are returned as the same object, never enlarged,
    // even though the ratio above would exceed 1.
    if (image.width > maxSize || image.height > maxSize) {
        image = Bitmap.createScaledBitmap(image, width, height, true)
    }
    return image
}

/**
 * The stream is closed by use even if compress throws. Flushing first pushes all bytes to the file
 * before closing.
 */
@Throws(IOException::class)
internal fun File.writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
    FileOutputStream(this).use { out ->
        bitmap.compress(format, quality, out)
        out.flush()
    }
}
