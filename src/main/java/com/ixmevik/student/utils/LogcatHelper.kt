/*
 * Appends this process's logcat output to a dated file under the app's files folder, through one
 * shared instance that holds the application context. start launches one background thread that
 * runs logcat and copies its output until that stream ends.
 */
package com.ixmevik.student.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 调试日志：把本进程的 logcat 输出写进 files/log/logcat-<日期>.log
 */
class LogcatHelper private constructor(context: Context) {

    private val logDir = File(context.filesDir, "log")
    private var dumper: LogDumper? = null

    companion object {
        private var instance: LogcatHelper? = null

        @Synchronized
        fun newInstance(context: Context): LogcatHelper {
            // The application context is stored rather than the caller's, so the singleton does
            // not keep an activity alive.
            return instance ?: LogcatHelper(context.applicationContext).also { instance = it }
        }
    }

    /**
     * Starts the dump on its own thread; a second start while one runs does nothing.
     */
    fun start() {
        if (dumper != null) return
        logDir.mkdirs()
        val name = "logcat-" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + ".log"
        dumper = LogDumper(android.os.Process.myPid().toString(), File(logDir, name)).also { it.start() }
    }

    private class LogDumper(private val pid: String, private val file: File) : Thread("LogcatHelper") {
        override fun run() {
            try {
                // --pid limits the output to this process, and "-v time" prefixes each line with
                // its date and time. copyTo blocks for as long as logcat keeps writing.
                val process = Runtime.getRuntime().exec(arrayOf("logcat", "-v", "time", "--pid=$pid"))
                // The true flag appends, so a second run on the same day adds to that day's file.
                FileOutputStream(file, true).use { out ->
                    process.inputStream.use { it.copyTo(out) }
                }
            } catch (e: IOException) {
                // no logcat on this device: nothing is written
            }
        }
    }
}
