package com.ixmevik.student.mvp.live.green

import android.content.Context
import com.ixmevik.student.IREDApplication
import com.ixmevik.student.mvp.live.LiveManager

/**
 * The application, for code that has no Context at hand. Set from the start of
 * IREDApplication.onCreate.
 */
fun getContext(): Context? = IREDApplication.getApplication()

@get:JvmName("appContext")
val context: Context?
    get() = getContext()

/**
 * Logs the current user into IM and the live room (LiveManager.initSdk).
 */
fun imLogin() {
    LiveManager.getInstance().initSdk()
}
