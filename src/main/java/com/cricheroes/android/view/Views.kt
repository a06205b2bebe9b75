/*
 * Subclasses of the AppCompat text view and button that add no behaviour; the (context, attrs)
 * constructor lets layouts inflate them.
 */
package com.cricheroes.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

class TextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

class Button(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
