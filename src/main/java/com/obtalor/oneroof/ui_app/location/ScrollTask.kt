/*
 * Scrolls the target's list when run: mode 0 jumps to the end, any other mode scrolls by its
 * distance.
 */
package com.obtalor.oneroof.ui_app.location

class ScrollTask(private val target: SearchByLocation, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> target.scrollToEnd()
            else -> target.recyclerView.smoothScrollBy(0, target.scrollDistance)
        }
    }
}
