package com.cricheroes.cricheroes.api.response

/** An error answer, or a call that failed (code 0). */
data class ErrorResponse(val code: Int, val message: String?)
