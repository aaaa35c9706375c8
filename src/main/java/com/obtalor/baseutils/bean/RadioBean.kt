/*
 * One selectable option: label, alias, mutable selected flag, optional typed value.
 */
package com.obtalor.baseutils.bean

data class RadioBean<T>(
        val label: String,
        val alias: String,
        var isSelected: Boolean = false,
    val value: T? = null
)
