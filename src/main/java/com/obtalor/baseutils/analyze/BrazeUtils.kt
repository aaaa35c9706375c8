/*
 * Sets and reads a boolean flag that ConfigManager keeps under app_logged_in_session. Only true is
 * written here.
 */
package com.obtalor.baseutils.analyze

import com.obtalor.baseutils.utils.ConfigManager

object BrazeUtils {
    fun appLoggedInSession() {
        ConfigManager.getInstance().putBoolean("app_logged_in_session", true)
    }

    fun isAppLoggedInSession(): Boolean {
        return ConfigManager.getInstance().loadBoolean("app_logged_in_session")
    }
}
