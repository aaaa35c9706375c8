package com.obtalor.oneroof.ui_app.house

import com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox
import com.obtalor.oneroof.ui_app.main.MainHomeProperty
import com.obtalor.oneroof.view.MapHouseView
import com.obtalor.oneroof.view.PropertyTypeView

// Runs the task selected by type on its target.
class DispatchRunnable(val target: Any, val type: Int) : Runnable {
	override fun run() {
		// The type picks both the task and the cast of target. A target of the wrong class throws
		// ClassCastException, and any type outside 0–6 does nothing.
		when(type) {
			0 -> {
				(target as FragmentHouseMap).runPostedTask()
			}
			1 -> {
				with(target as HouseFilterFuture) {
					recyclerView.smoothScrollBy(0, scrollDistance)
				}
			}
			2 -> {
				(target as HouseListFuture).showSavedSearchTips()
			}
			3 -> {
				(target as AboutAreaFromMapBox).initMapFragment()
			}
			4 -> {
				MainHomeProperty.updateConsolePadding(target as MainHomeProperty)
			}
			5 -> {
				with(target as MapHouseView) { adapter.updateWidth(measuredWidth) }
			}
			6 -> {
				(target as PropertyTypeView).measureHeight()
			}
		}
	}
}
