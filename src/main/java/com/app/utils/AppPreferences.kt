/*
 * Holds app-wide settings: the token is stored through the preference model's delegated property,
 * while the user LiveData and the two page addresses are plain fields kept only in memory.
 */
package com.app.utils

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.app.network.UserDTO
import com.chibatching.kotpref.KotprefModel
import com.google.gson.Gson

class AppPreferences(context: Context, private val gson: Gson) : KotprefModel(context) {

    var user = MutableLiveData<UserDTO>()
    var token by nullableStringPref()
    var terms_conditions_url = "https://api.app-host.example/system/privacy"
    var kvkk_url = "https://api.app-host.example/system/kvkk"



}
