/*
 * Stand-in for the maker's analytics service (not rebuilt): every call only logs; nothing is
 * sent.
 */
package com.dotools.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun init(context: Context) {
        Log.i(TAG, "init")
    }

    fun onEvent(context: Context, event: String) {
        Log.i(TAG, "event $event")
    }

    fun onEventMap(context: Context, event: String, map: Map<String, String>) {
        Log.i(TAG, "event $event $map")
    }

    fun onActivityResume(context: Context) {
        Log.i(TAG, "resume ${context.javaClass.simpleName}")
    }

    fun onActivityPause(context: Context) {
        Log.i(TAG, "pause ${context.javaClass.simpleName}")
    }

    fun submitPolicyGrant(context: Context, granted: Boolean) {
        Log.i(TAG, "policy grant $granted")
    }
}
