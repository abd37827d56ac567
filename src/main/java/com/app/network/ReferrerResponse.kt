/*
 * Wraps the list of referrer entries found under the referrers key.
 */
package com.app.network

import java.util.ArrayList

data class ReferrerResponse(
    val referrers: ArrayList<ReferrerDTO>,
)
