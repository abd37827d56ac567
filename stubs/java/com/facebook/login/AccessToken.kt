// Stand-in for the Facebook SDK's AccessToken: the signed-in account's token.
package com.facebook.login

class AccessToken(val token: String)
