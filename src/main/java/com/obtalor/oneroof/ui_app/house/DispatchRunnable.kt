package com.obtalor.oneroof.ui_app.house

import androidx.work.impl.workers.ConstraintTrackingWorker
import com.facebook.appevents.suggestedevents.ViewObserver
import com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox
import com.obtalor.oneroof.ui_app.main.MainHomeProperty
import com.obtalor.oneroof.view.MapHouseView
import com.obtalor.oneroof.view.PropertyTypeView
import kotlinx.coroutines.Job

// Runs the task selected by type on its target.
class DispatchRunnable(val target: Any, val type: Int) : Runnable {
	override fun run() {
		// The type picks both the task and the cast of target. A target of the wrong class throws
		// ClassCastException, and any type outside 0–8 goes to the else branch.
		when(type) {
			0 -> {
				FragmentHouseMap.runPostedTask(target as FragmentHouseMap)
			}
			1 -> {
				with(target as HouseFilterFuture) {
					recyclerView.smoothScrollBy(0, scrollDistance)
				}
			}
			2 -> {
				HouseListFuture.showSavedSearchTips(target as HouseListFuture)
			}
			3 -> {
				AboutAreaFromMapBox.initMapFragment(target as AboutAreaFromMapBox)
			}
			4 -> {
				MainHomeProperty.updateConsolePadding(target as MainHomeProperty)
			}
			5 -> {
				MapHouseView.updateAdapterWidth(target as MapHouseView)
			}
			6 -> {
				PropertyTypeView.measureHeight(target as PropertyTypeView)
			}
			7 -> {
				ConstraintTrackingWorker.b(target as ConstraintTrackingWorker)
			}
			8 -> {
				// Type 8 expects a Job, not a ConstraintTrackingWorker.
				ConstraintTrackingWorker.a(target as Job)
			}
			else -> {
				ViewObserver.a(target as ViewObserver)
			}
		}
	}
}
