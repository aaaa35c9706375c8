/*
 * Dialog button handler for HouseListFuture that ignores which button was pressed: kind 0 opens
 * the system app-details settings page through a package: URI built from packageName, and any
 * other kind calls fallbackLocation.
 */
package com.obtalor.oneroof.ui_app.house

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class HouseListFutureClickListener(val future: HouseListFuture, val kind: Int) : DialogInterface.OnClickListener {
	override fun onClick(dlg: DialogInterface?, which: Int) {
		with(future) {
			when (kind) {
				0 -> {
					val packageUri = Uri.parse("package:$packageName")
					startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri))
				}
				else -> {
					fallbackLocation()
				}
			}
		}
	}
}
