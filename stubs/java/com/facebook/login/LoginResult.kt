// Stand-in for the Facebook SDK's LoginResult (com.facebook.login): what a successful sign-in gives.
package com.facebook.login

class LoginResult(val accessToken: AccessToken)
