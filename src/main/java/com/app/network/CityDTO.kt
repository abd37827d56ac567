/*
 * One city with its id, its name and its nested list of states.
 */
package com.app.network

import java.io.Serializable

data class CityDTO(
    val id: Int,
    val name: String,
    val states: ArrayList<CountyDTO>,

    ) : Serializable
