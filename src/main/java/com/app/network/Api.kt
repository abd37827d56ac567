/*
 * Declares the Retrofit endpoints the app calls, as suspend functions for use from coroutines.
 * Most return a BaseResponse whose typed payload the configured converter decodes from the body,
 * and Retrofit throws HttpException for a non-2xx status. updatePush and uploadProfilePhoto return
 * the raw Response instead, so their callers must check the status themselves. Paged lists send
 * back the next_token from the previous page. Every password travels as a form field, while most
 * other values go in the query string.
 */
package com.app.network

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {

    // Passwords go in the form body, never in the URL, which servers and proxies log.
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(
            @Query("email") email: String,
            @Field("password") password: String
    ): BaseResponse<ValidatePhoneResponse>

    /**
     * Form encoding puts only the password in the body and leaves the profile values in the query;
     * a null fbToken drops that parameter.
     */
    @FormUrlEncoded
    @POST("user/register")
    suspend fun registerUser(
            @Query("email") email: String,
            @Query("first_name") firstName: String,
            @Query("last_name") lastName: String,
            @Field("password") password: String,
            @Query("city_id") cityId: Int,
            @Query("state_id") countyId: Int,
            @Query("gender") gender: String,
            @Query("birthday") birthday: String,
            @Query("phone") phone: String,
            @Query("fb_token") fbToken: String?
    ): BaseResponse<RegisterResponse>

    @POST("user/register-phone-confirm")
    suspend fun validatePhoneNumber(
            @Query("code") code: String,
            @Query("data") data: String
    ): BaseResponse<ValidatePhoneResponse>

    @POST("user/facebook")
    suspend fun facebookLogin(
            @Query("accesstoken") accessToken: String
    ): BaseResponse<ValidatePhoneResponse>

    /**
     * Unlike registerUser, this sends no password or fb_token and is not form-encoded, so every
     * value goes in the query.
     */
    @POST("user/profile")
    suspend fun updateUser(
            @Query("email") email: String,
            @Query("first_name") firstName: String,
            @Query("last_name") lastName: String,
            @Query("city_id") cityId: Int,
            @Query("state_id") countyId: Int,
            @Query("gender") gender: String,
            @Query("birthday") birthday: String
    ): BaseResponse<RegisterResponse>

    /**
     * Returning the raw Response means a failing status comes back as a value, not as a thrown
     * exception.
     */
    @POST("user/update-push")
    suspend fun updatePush(
            @Query("registration_id") registrationId: String
    ): Response<Unit>


    @POST("user/forgot-password")
    suspend fun forgotPassword(
            @Query("email") email: String,
    ): BaseResponse<ForgotPasswordResponse>

    @POST("user/forgot-password-check-code")
    suspend fun checkCode(
            @Query("code") code: String,
            @Query("data") data: String
    ): BaseResponse<ForgotPasswordResponse>


    /**
     * Takes the same code and data query pair as checkCode and adds the new password in the form
     * body.
     */
    @FormUrlEncoded
    @POST("user/forgot-password-confirm")
    suspend fun newPassword(
            @Query("code") code: String,
            @Query("data") data: String,
            @Field("password") password: String
    ): BaseResponse<ForgotPasswordResponse>


    @GET("system/cities")
    suspend fun getCities(): BaseResponse<CitiesResponse>


    /**
     * The caller builds the MultipartBody.Part, which carries the part name, file name and body;
     * no other field is sent.
     */
    @Multipart
    @POST("user/add-photo")
    suspend fun uploadProfilePhoto(
            @Part file: MultipartBody.Part
    ): Response<Unit>


    @GET("user/logout")
    suspend fun logout(): BaseResponse<Any>


    @GET("user/profile")
    suspend fun getProfile(): BaseResponse<ValidatePhoneResponse>


    /**
     * The default null nextToken leaves the parameter out, which asks for the first page; pass the
     * previous response's nextToken to get the page after it.
     */
    @GET("user/earn-history")
    suspend fun getEarnHistory(
            @Query("next_token") nextToken: String? = null
    ): BaseResponse<EarnHistoryDTO>

    @GET("user/payments")
    suspend fun getPayments(
            @Query("next_token") nextToken: String? = null
    ): BaseResponse<PaymentsDTO>

    /**
     * Paged the same way as getEarnHistory.
     */
    @GET("system/payment-methods")
    suspend fun getPaymentMethods(
            @Query("next_token") nextToken: String? = null
    ): BaseResponse<PaymentMethodsDTO>

    @GET("user/payment-methods")
    suspend fun getUserPaymentMethods(): BaseResponse<UserPaymentMethodsDTO>

    @POST("user/add-payment-method")
    suspend fun addPaymentMethod(
            @Query("id") id: String,
            @Query("name") name: String,
            @Query("values") values: String
    ): BaseResponse<Any>

    @POST("user/payment-request")
    suspend fun requestPayment(@Query("id") id: String): BaseResponse<Any>

    /**
     * The current password goes in the form field password and the new one in password_new.
     */
    @FormUrlEncoded
    @POST("user/update-password")
    suspend fun updatePassword(
            @Field("password") currentPassword: String,
            @Field("password_new") newPassword: String
    ): BaseResponse<Any>

    @GET("user/remove")
    suspend fun deleteAccount(): BaseResponse<Any>


    /**
     * Both arguments are required here, unlike the other paged calls, whose token defaults to
     * null.
     */
    @GET("survey")
    suspend fun getSurveys(
            @Query("next_token") nextToken: String,
            @Query("status") status: String
    ): BaseResponse<SurveyResponse>

    @GET("user/referrer-totals")
    suspend fun getRefferrers(): BaseResponse<ReferrerResponse>

}
