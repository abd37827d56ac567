// Stand-in for the Facebook SDK's FacebookException (com.facebook): a failed sign-in.
package com.facebook

class FacebookException : RuntimeException()
