/*
 * Pairs a user's public profile with an integer total_prize value.
 */
package com.app.network

data class ReferrerDTO(
    val total_prize: Int,
    val user: PublicUserDTO
)
