/*
 * Payload of getCities: the list of cities, each with its states.
 */
package com.app.network

import java.io.Serializable

data class CitiesResponse(
        val cities: ArrayList<CityDTO>
) : Serializable
