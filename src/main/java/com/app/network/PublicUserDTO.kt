/*
 * Public profile of a user: id, first and last name, and an optional picture.
 */
package com.app.network

data class PublicUserDTO(
    val id: Int,
    val first_name: String,
    val last_name: String,
    val pic: String?
)
