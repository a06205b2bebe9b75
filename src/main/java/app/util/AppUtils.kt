/*
 * Context helpers that take nullable arguments and give null, or do nothing, when the context or
 * activity is null.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.provider.Settings

object AppUtils {

    fun getDeviceId(context: Context?): String? =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }

    fun getString(context: Context?, resId: Int): String? = context?.getString(resId)

    /** Plays the transition into a new screen (forward) or back to one. */
    fun applyTransition(activity: Activity?, forward: Boolean) {
        // Forward slides in from the left, back fades in; the leaving screen fades out either way.
        activity?.overridePendingTransition(if (forward) android.R.anim.slide_in_left else android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
