package com.core.utils

import com.core.ui.BaseRecyclerViewItem

fun <T> Collection<T>.toArrayList(): ArrayList<T> = ArrayList(this)

/**
 * Row lists come out typed as BaseRecyclerViewItem, so screens can add other row types to them
 * (e.g. info rows before survey rows).
 */
@JvmName("toItemArrayList")
fun List<BaseRecyclerViewItem>.toArrayList(): ArrayList<BaseRecyclerViewItem> = ArrayList(this)

/**
 * The value of the static int field named resName in clazz (e.g. an R class), or -1 when there is
 * no such readable field.
 */
fun getResId(resName: String, clazz: Class<*>): Int =
    try {
        // getInt(null) reads a static field. An instance field, a non-int field or a missing name
        // throws, and the result is then -1.
        clazz.getDeclaredField(resName).getInt(null)
    } catch (e: Exception) {
        -1
    }
