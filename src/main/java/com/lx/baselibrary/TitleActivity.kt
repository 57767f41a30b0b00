/*
 * Mirrors each change of the activity title into the layout's TitleBar, which is found again on
 * every access.
 */
package com.lx.baselibrary

import android.graphics.Color
import com.lx.baselibrary.widget.TitleBar

/**
 * A screen whose layout holds a TitleBar with the id titleBar2; the activity's title is shown in it.
 */
open class TitleActivity : BaseActivity() {

    /**
     * This is null until setContentView runs, or when the layout has no such bar, so every use
     * goes through a safe call.
     */
    protected val titleBar: TitleBar? get() = findViewById(R.id.titleBar2)

    fun setWitheTheme() {
        titleBar?.setBackgroundColor(Color.WHITE)
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        titleBar?.setTitle(title ?: "")
    }
}
