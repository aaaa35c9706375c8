/*
 * Pairs a nullable name with a nullable value, both as text.
 */
package com.obtalor.baseutils.bean

data class PieBean(
    val value: String?,
    val name: String?,
)
