/*
 * Writes Android log messages at five levels, each prefixed with where the caller sits in the
 * code. Every public method checks CONFIGURE_DEBUG, then joins a level label, the caller's class,
 * method, file and line (read from the current thread's stack) and the given text. Overloads
 * without a class use the caller's method name as the tag, and those with a class use its fully
 * qualified name.
 */
package com.ixmevik.student.utils

import android.text.TextUtils
import android.util.Log

class LogUtils {

    companion object {

        /**
         * Every logging method checks this first, and when it is false nothing is logged and the
         * stack is never read.
         */
        val CONFIGURE_DEBUG = true

        //打印日志信息
        private fun formatLog(): String {
            // Index 4 is read as the frame of whoever called the public logging method, so this
            // must be called directly from one of them; an added wrapper layer would report the
            // wrong frame.
            val stackTraceElement = Thread.currentThread().stackTrace[4]
            val className = stackTraceElement.className
            val method = stackTraceElement.methodName
            val line = stackTraceElement.lineNumber
            val file = stackTraceElement.fileName
            val log = String.format("%s.%s  (%s %d)", className, method, file, line)
            // The tag is only the caller's method name, or an empty string if that is empty.
            return if (TextUtils.isEmpty(method)) "" else method
        }

        //打印日志内容
        private fun formatValue(): String {
            val stackTraceElement = Thread.currentThread().stackTrace[4]
            val className = stackTraceElement.className
            val method = stackTraceElement.methodName
            val line = stackTraceElement.lineNumber
            val file = stackTraceElement.fileName
            var log = String.format("%s.%s \n [(%s:%d)#%s]", className, method, file, line, method)
            return if (!TextUtils.isEmpty(log)) "$log\n" else "\n"
        }

        fun err(err: String) {
            if (CONFIGURE_DEBUG) {
                Log.e(formatLog(), "err=" + formatValue() + err)
            }
        }

        fun debug(debug: String) {
            if (CONFIGURE_DEBUG) {
                Log.d(formatLog(), "debug=" + formatValue() + debug)
            }
        }

        fun info(info: String) {
            if (CONFIGURE_DEBUG) {
                Log.i(formatLog(), "info=" + formatValue() + info)
            }
        }

        fun warning(warning: String) {
            if (CONFIGURE_DEBUG) {
                Log.w(formatLog(), "warning=" + formatValue() + warning)
            }
        }

        fun wtf(warning: String) {
            if (CONFIGURE_DEBUG) {
                Log.wtf(formatLog(), "wtf=" + formatValue() + warning)
            }
        }

        //类重载
        fun <T> err(clazz: Class<T>, err: String) {

            if (CONFIGURE_DEBUG) {
                Log.e(clazz.name, "err=" + formatValue() + err)
            }
        }

        fun <T> debug(clazz: Class<T>, debug: String) {

            if (CONFIGURE_DEBUG) {
                Log.d(clazz.name, "debug=" + formatValue() + debug)
            }
        }

        fun <T> info(clazz: Class<T>, info: String) {

            if (CONFIGURE_DEBUG) {
                Log.i(clazz.name, "info=" + formatValue() + info)
            }
        }

        fun <T> warning(clazz: Class<T>, warning: String) {

            if (CONFIGURE_DEBUG) {
                Log.w(clazz.name, "warning=" + formatValue() + warning)
            }
        }

        fun <T> wtf(clazz: Class<T>, warning: String) {

            if (CONFIGURE_DEBUG) {
                Log.wtf(clazz.name, "wtf=" + formatValue() + warning)
            }
        }
    }
}
