package com.weldavio.meeting.utils

import android.app.Activity
import android.graphics.Rect
import android.widget.FrameLayout

/**
 * Keeps inputs above the soft keyboard on screens laid out with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
 * where adjustResize has no effect: on each layout pass the content view is resized to the part of
 * the window the keyboard leaves visible, and given its own height back when the keyboard closes.
 */
object SoftHideKeyBoardUtil {

    fun assistActivity(activity: Activity) {
        val child = activity.findViewById<FrameLayout>(android.R.id.content)?.getChildAt(0) ?: return
        val params = child.layoutParams
        val originalHeight = params.height
        var previousBottom = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            child.getWindowVisibleDisplayFrame(r)
            // The content starts at the window's top, so the visible bottom is its usable height.
            val visibleBottom = r.bottom
            if (visibleBottom != previousBottom) {
                val fullHeight = child.rootView.height
                // More than a quarter of the window hidden means the keyboard is up.
                params.height = if (fullHeight - visibleBottom > fullHeight / 4) visibleBottom else originalHeight
                child.requestLayout()
                previousBottom = visibleBottom
            }
        }
    }
}
