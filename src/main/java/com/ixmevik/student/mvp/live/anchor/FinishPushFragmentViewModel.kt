/*
 * Holds a Boolean visibility flag for a dialog in dialogLiveData. Observers get true after show
 * and false after dismiss, and both assign value, so they must be called on the main thread.
 */
package com.ixmevik.student.mvp.live.anchor

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class FinishPushFragmentViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "FinishPushFragmentViewM"
    val dialogLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun show() {
        Log.e(TAG, "show: ")
        dialogLiveData.value = true
    }

    fun dismiss() {
        Log.e(TAG, "dismiss: ")
        dialogLiveData.value = false
    }

}
