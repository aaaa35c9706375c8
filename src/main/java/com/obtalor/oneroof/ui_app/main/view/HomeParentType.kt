/*
 * Fixed display strings for the sections of the home widget. For example, the MightLike title
 * reads "Homes you might like".
 */
package com.obtalor.oneroof.ui_app.main.view

/**
 * What the home widget shows: the title reads "first last", where last is the link that opens
 * the picker, and select is the name the picker lists.
 */
enum class HomeParentType(val first: String, val last: String, val select: String) {
    RecentActivity("Your", "recent activity", "Recent activity"),
    SavedSearch("Your", "saved searches", "Saved searches"),
    SavedListings("Your", "saved listings", "Saved listings"),
    /**
     * MightLike is the only entry whose first is not "Your", so code that builds titles cannot
     * assume a fixed prefix.
     */
    MightLike("Homes you", "might like", "Homes you might like")
}
