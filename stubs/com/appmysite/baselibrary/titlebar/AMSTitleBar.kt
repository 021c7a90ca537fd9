// Stand-in for the title bar view of the maker's UI base library, which no registry serves: a bar
// with the one left button that the app sets.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class AMSTitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class LeftButtonType { NONE, BACK, MENU, CLOSE }

    /** Shows the name of its type as its word; hidden for NONE. */
    val leftButton = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(40, 0, 40, 0)
        visibility = View.GONE
    }

    init {
        gravity = android.view.Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#3064F9"))
        addView(leftButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setLeftButton(type: LeftButtonType, onClick: () -> Unit) {
        leftButton.text = type.name.lowercase().replaceFirstChar { it.uppercase() }
        leftButton.visibility = if (type == LeftButtonType.NONE) View.GONE else View.VISIBLE
        leftButton.setOnClickListener { onClick() }
    }
}
