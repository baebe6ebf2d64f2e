/*
 * Hands out private-mode SharedPreferences files, named "IRED" unless another name is given, and
 * wipes that default file. It also holds the key names for the student's class id and class name.
 */
package com.ixmevik.student.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.ixmevik.student.mvp.live.green.getContext

object SharedPreferencesUtil {

    private val TAG = "SharedPreferencesUtil"

    /**
     * 班级id key
     */
    const val studentClassId = "STUDENT_CLASS_ID"

    /**
     * 学生所在班级名
     */
    const val studentClassName = "STUDENT_CLASS_NAME"

    /**
     * 通过SharedPreferences的name来得到SharedPreferencds对象
     */
    fun getSharePreference(
        context: Context,
        name: String = "IRED"
    ): SharedPreferences {
        Log.e("TAG", "getSharePreference: $context")
        // The file comes from getContext(), not from the passed context, which is only logged; a
        // null from getContext() throws here.
        return getContext()!!.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * edit() 与 commit() 方式 清除所有
     */
    fun clear(context: Context) {
        Log.e(TAG, "clear: 清理本地文件")
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        // commit() writes synchronously and its success result is dropped; only the SP_NAME file
        // is cleared.
        editor.commit()
    }


    /**
     * 通过SharedPreferences的name来得到SharedPreferencds对象,
     * 默认的SP_NAME
     */
    fun getSharePreference(context: Context): SharedPreferences {
        // A one-argument call resolves to this overload rather than the default-parameter one, and
        // both open "IRED".
        return getSharePreference(context, SP_NAME)
    }

    /**
     * 默认的shareprefereces的名称
     */
    const val SP_NAME = "IRED"
}
