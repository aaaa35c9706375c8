/*
 * Wraps one target object for two callbacks: a search text change runs
 * NewDevelopmentSearch.performSearch on it, and a string pick switches a HomeParentView to the
 * matching HomeParentType. Each callback casts target to its own type, so an instance works only
 * for the callback that matches the object it wraps.
 */
package com.obtalor.oneroof.ui_app.main

import android.text.TextUtils
import com.obtalor.baseutils.listener.OnStringBackListener
import com.obtalor.baseutils.view.SearchEditText
import com.obtalor.oneroof.ui_app.main.view.HomeParentType
import com.obtalor.oneroof.ui_app.main.view.HomeParentView
import com.obtalor.oneroof.ui_app.something.NewDevelopmentSearch

/**
 * 按 kind 分派到各页面、视图的监听器: kind 6 is the home type picker of HomeParentView, kind 7 the
 * search box of NewDevelopmentSearch.
 */
class MainHomeListener(val target: Any, val kind: Int) :
    OnStringBackListener, SearchEditText.OnSearchListener {

    override fun onSearchTextChange() {
        NewDevelopmentSearch.performSearch(target as NewDevelopmentSearch)
    }

    override fun onStringBack(s: String?) {
        val view = target as HomeParentView
        // A null or unknown s matches no type and leaves the view untouched.
        val selected = HomeParentType.values().firstOrNull { TextUtils.equals(s, it.select) }
        // Re-picking the current type skips the title and content redraw.
        if (selected != null && view.type != selected) {
            view.type = selected
            view.setTitle()
            view.setContent()
        }
    }
}
