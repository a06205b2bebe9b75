/*
 * Shows a single text view: the premium_feature string formatted with the "PREMIUM_FEATURE_TYPE"
 * extra, using the app's own TextView class.
 */
package com.cricheroes.cricheroes.premium

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cricheroes.android.view.TextView
import com.cricheroes.cricheroes.R

class PremiumFeatureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        title.text = getString(R.string.premium_feature, intent.getStringExtra("PREMIUM_FEATURE_TYPE"))
        setContentView(title)
    }
}
