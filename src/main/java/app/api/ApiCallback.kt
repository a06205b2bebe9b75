/*
 * Receives an API call's outcome: an error or a parsed response.
 */
package app.api

import com.cricheroes.cricheroes.api.response.BaseResponse
import com.cricheroes.cricheroes.api.response.ErrorResponse

interface ApiCallback {
    fun onResponse(error: ErrorResponse?, result: BaseResponse?)
}
