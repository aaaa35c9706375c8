/*
 * Lays out a wrapping list of removable tag chips followed by one text field, and keeps the string
 * list tags in step with the TagSearchView children. The text field is added first, and each new
 * chip is inserted just before the last child, so the field always stays at the end. Removal goes
 * through removeTag, which drops both the string and its chip. The listener hears about additions,
 * single removals and bulk removals through separate callbacks.
 */
package com.obtalor.baseutils.tagedittext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import com.google.android.material.internal.FlowLayout
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.SearchEditText

@SuppressLint("RestrictedApi")
class TagEditTextNew : FlowLayout {
    /**
     * Used for both the line spacing and the item spacing; although lazy, it is first read inside
     * each constructor.
     */
    private val spacing by lazy {
        (ScreenUtil.getPxByDp(10))
    }
    /**
     * Holds tag strings in display order and may contain duplicates, since addTag never checks for
     * them.
     */
    internal val tags = ArrayList<String>()
    internal val editText = SearchEditText(context)

    private var tagChangeListener: OnTagChangeListener? = null

    constructor(context: Context) : super(context) {
        editText.hint = "Type address, suburb, or city"
        editText.textSize = 15f
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        setLineSpacing(spacing)
        setItemSpacing(spacing)
        addView(editText, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        editText.hint = "Type address, suburb, or city"
        editText.textSize = 15f
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        setLineSpacing(spacing)
        setItemSpacing(spacing)
        addView(editText, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        editText.hint = "Type address, suburb, or city"
        editText.textSize = 15f
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        setLineSpacing(spacing)
        setItemSpacing(spacing)
        addView(editText, 0)
    }


    /**
     * Finds the chip by comparing against the full tag string. With duplicates, the last matching
     * child is removed while tags.remove drops the first equal string. needShown decides whether
     * onTagRemove fires here, so callers that report removals themselves pass false.
     */
    private fun removeTag(tag: String, needShown: Boolean) {
        var searchIndex = -1
        for (i in 0..childCount - 1) {
            val view = getChildAt(i)
            (view as? TagSearchView)?.let {
                if (TextUtils.equals(tag, it.getTag())) {
                    searchIndex = i
                }
            }
        }
        if (tags.contains(tag)) {
            tags.remove(tag)
        }
        if (searchIndex >= 0) {
            removeViewAt(searchIndex)
        }
        if (needShown) {
            tagChangeListener?.onTagRemove(tag)
        }
    }

    fun addTag(tag: String?) {
        // Rejects null and "" only; a whitespace-only tag is still added.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        tags.add(tag!!)
        val newTagView = TagSearchView(context)
        newTagView.setTag(tag)
        newTagView.setCloseListener {
            // Removes quietly and then reports once, so the listener is not told twice.
            removeTag(it, false)
            tagChangeListener?.onTagRemove(it)
        }
        // childCount - 1 is the text field's index, so the chip lands just before it. For example,
        // with two chips plus the field (childCount 3), the new chip goes to index 2.
        addView(newTagView, childCount - 1)
        tagChangeListener?.onTagAdd(tag)
    }

    fun getEditText(): SearchEditText {
        return editText
    }

    fun getTags(): List<String> {
        // Returns the live list, so later additions and removals show up in it.
        return tags
    }

    fun removeAllTag() {
        // Copies first because removeTag changes tags while the loop runs; the copy is also what
        // onTagRemoveList receives.
        val tempList = ArrayList<String>().apply {
            addAll(tags)
        }
        tempList.forEach {
            removeTag(it, false)
        }
        tagChangeListener?.onTagRemoveList(tempList)
    }

    fun removeLast() {
        if (tags.isEmpty()) {
            return
        }
        // Passes true so that the listener is told which tag was dropped.
        removeTag(tags.last(), true)
    }


    fun setOnTagChangeListener(listener: OnTagChangeListener?) {
        this.tagChangeListener = listener
    }

    interface OnTagChangeListener {
        fun onTagRemove(tag: String)
        fun onTagAdd(tag: String)
        fun onTagRemoveList(tags: List<String>)
    }
}
