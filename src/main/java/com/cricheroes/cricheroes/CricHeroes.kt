/*
 * Builds the single Retrofit client at start-up, on the api_base_url string resource with Gson
 * converting bodies, and keeps it and the application in companion lateinit fields. Reading either
 * before onCreate has run throws, since neither has a value until then.
 */
package com.cricheroes.cricheroes

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.cricheroes.cricheroes.api.CricHeroesClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CricHeroes : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        // Answers are handed to the callbacks on the main thread.
        apiClient = Retrofit.Builder()
            .baseUrl(getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(CricHeroesClient::class.java)
    }

    /** The signed-in user's token; null when nobody has signed in. */
    fun getAccessToken(): String? = getSharedPreferences("user", MODE_PRIVATE).getString("access_token", null)

    companion object {
        lateinit var apiClient: CricHeroesClient
        private lateinit var app: CricHeroes

        fun getApp(): CricHeroes = app
    }
}
