/*
 * A state entry, which links back to its city through city_id.
 */
package com.app.network

data class CountyDTO(
    val id: Int,
    val city_id: Int,
    val name: String

)
