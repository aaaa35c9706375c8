/*
 * Keeps the search bean's list in step with tags removed from a TagEditTextNew; the other two
 * events do nothing.
 */
package com.obtalor.oneroof.ui_app.location

import android.text.TextUtils
import com.obtalor.baseutils.tagedittext.TagEditTextNew

class TagChangeListener(private val location: SearchByLocation) :
    TagEditTextNew.OnTagChangeListener {

    override fun onTagAdd(tag: String) {
        
    }

    override fun onTagRemove(tag: String) {
        // Matches go into a separate list before removal, so the source list is not changed while
        // filter walks it, and every entry with that label is removed.
        val filter = location.searchBean.list.filter {
            TextUtils.equals(tag, it.label)
        }
        filter.forEach {
            location.searchBean.list.remove(it)
        }
        location.refreshData()
    }

    override fun onTagRemoveList(tags: List<String>) {
        
    }

}
