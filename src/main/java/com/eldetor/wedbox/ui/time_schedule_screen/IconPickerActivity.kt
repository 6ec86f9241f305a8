/*
 * Shows each key of IconMap.iconName as a labelled, tappable tile in a four-column grid, and
 * returns the tapped icon with its grid position as the activity result before closing.
 */
package com.eldetor.wedbox.ui.time_schedule_screen

import android.content.Intent
import android.os.Bundle
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.base.util.IconMap

class IconPickerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val grid = GridLayout(this).apply { columnCount = 4 }
        IconMap.iconName.keys.forEachIndexed { index, icon ->
            grid.addView(TextView(this).apply {
                text = IconMap.iconName[icon]
                setBackgroundResource(icon)
                setPadding(32, 32, 32, 32)
                setOnClickListener {
                    // The extra is a Triple of icon resource id, row and column: index 5 gives row
                    // 5 / 4 = 1 and column 5 % 4 = 1.
                    setResult(RESULT_OK, Intent().putExtra("icon", Triple(icon, index / 4, index % 4)))
                    finish()
                }
            })
        }
        setContentView(grid)
    }
}
