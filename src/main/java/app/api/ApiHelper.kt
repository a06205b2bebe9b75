/*
 * Holds each queued call under its tag until it answers, then calls back once: a Gson-parsed
 * BaseResponse for a successful body, else an ErrorResponse with the HTTP status and error body,
 * or with code 0 and the failure message. Cancelled calls report nothing.
 */
package app.api

import com.cricheroes.cricheroes.api.response.BaseResponse
import com.cricheroes.cricheroes.api.response.ErrorResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Runs API calls under a tag, so that a screen can cancel its own; used on the main thread. */
object ApiHelper {

    /**
     * A plain HashMap, so enqueue, cancel and the callbacks must all run on one thread.
     */
    private val calls = HashMap<String, MutableList<Call<JsonObject>>>()

    fun enqueue(tag: String, call: Call<JsonObject>, callback: ApiCallback) {
        calls.getOrPut(tag) { ArrayList() }.add(call)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (finished(tag, call)) return
                if (response.isSuccessful) {
                    callback.onResponse(null, Gson().fromJson(response.body(), BaseResponse::class.java))
                } else {
                    callback.onResponse(ErrorResponse(response.code(), response.errorBody()?.string()), null)
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!finished(tag, call)) callback.onResponse(ErrorResponse(0, t.message), null)
            }
        })
    }

    private fun finished(tag: String, call: Call<JsonObject>): Boolean {
        // Runs before any callback, so an answered call never stays listed for cancel().
        calls[tag]?.remove(call)
        return call.isCanceled
    }

    fun cancel(tag: String) {
        calls.remove(tag)?.forEach { it.cancel() }
    }
}
