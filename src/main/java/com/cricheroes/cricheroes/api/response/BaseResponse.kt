/*
 * Gson fills data and the "page" object; jsonArray is null unless data is a JSON array, and page
 * throws unless hasPage() is true.
 */
package com.cricheroes.cricheroes.api.response

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class BaseResponse {
    private val data: JsonElement? = null
    @SerializedName("page")
    private val pageInfo: Page? = null

    val jsonArray: JsonArray? get() = data as? JsonArray
    val page: Page get() = pageInfo!!

    fun hasPage() = pageInfo != null

    class Page(val nextPage: Long, val datetime: Long?) {
        /**
         * A nextPage of 0 or less marks the last page.
         */
        fun hasNextPage() = nextPage > 0
    }
}
