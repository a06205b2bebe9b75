/*
 * Retrofit endpoints returning raw JSON for ApiHelper to parse; both send the device id as "udid"
 * and the token as Authorization. Retrofit omits any header or query value given as null.
 */
package com.cricheroes.cricheroes.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface CricHeroesClient {

    @GET("tournament-media")
    fun getYourWebMatchMedia(
        @Header("udid") deviceId: String?,
        @Header("Authorization") token: String?,
        @Query("page") page: Int,
        @Query("tournamentId") tournamentId: Long?,
        @Query("datetime") datetime: Long?
    ): Call<JsonObject>

    /**
     * type must not be null, since Retrofit rejects a null path value.
     */
    @GET("static-content/{type}")
    fun getYourWebStaticContent(
        @Header("udid") deviceId: String?,
        @Header("Authorization") token: String?,
        @Path("type") type: String,
        @Query("mediaType") mediaType: String?,
        @Query("page") page: Long?,
        @Query("datetime") datetime: Long?
    ): Call<JsonObject>
}
