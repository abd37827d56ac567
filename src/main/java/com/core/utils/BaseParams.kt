/*
 * Serializable base for parameter objects, which put themselves into a Bundle under "KEY_PARAMS".
 */
package com.core.utils

import android.os.Bundle
import java.io.Serializable

open class BaseParams : Serializable {
    fun toBundle() = Bundle().also { it.putSerializable("KEY_PARAMS", this) }
}
