// Stand-in for the Facebook SDK's FacebookException (com.facebook): a failed sign-in.
package com.facebook

open class FacebookException(message: String? = null) : RuntimeException(message)
