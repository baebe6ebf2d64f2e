/*
 * Android helpers for view visibility, string toasts, reflective nested-class creation and
 * date-time parsing.
 */
package com.ixmevik.student.utils

import android.view.View
import android.widget.Toast
import com.ixmevik.student.mvp.live.green.context
import java.text.SimpleDateFormat
import java.util.Locale

private const val TAG = "Utils"

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * String 拓展函数
 */
fun String.toast() {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}


/**
 * Returns a new no-arg instance of the first declared nested class whose binary name, such as
 * "a.B$C", contains innerClassName; null if none matches or reflection throws.
 */
fun getInnerClass(className: String, innerClassName: String): Any? {
    try {
        val clazz = Class.forName(className)
        for (innerClazz in clazz.declaredClasses) {
            if (innerClazz.name.contains(innerClassName)) {
                return innerClazz.newInstance()
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun String.toTimeStamp(): Long {
    // Parses in the default time zone; text in another format throws.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    val date = sdf.parse(this)
    return date.time
}
