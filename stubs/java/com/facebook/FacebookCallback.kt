// Stand-in for the Facebook SDK's FacebookCallback (com.facebook): the outcome of a sign-in.
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
