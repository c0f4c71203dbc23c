/*
 * Keeps a stack of the app's activities in a companion object shared by one lazily created
 * AppManager. Each activity is added once and removed when destroyed, and the top of the stack is
 * treated as the current activity. The manager can finish the top activity, pop and finish
 * activities until one of a given class is on top, or finish all of them and end the process.
 */
package com.weldavio.meeting.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

import kotlin.system.exitProcess

class AppManager private constructor() {

    companion object {
        @Volatile
        private var instance: AppManager? = null
        private var activityStack = Stack<Activity>()

        fun instanceManager(): AppManager {
            // Double-checked locking: the volatile field lets the unlocked check skip the lock
            // once set, and the second check inside stops two threads from creating two instances.
            if (instance == null) {
                synchronized(AppManager::class.java) {
                    if (instance == null) {
                        instance = AppManager()
                        activityStack = Stack()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity)
        }
    }

    /**
     * Drops a destroyed activity, however it was closed, so the stack holds only live ones.
     */
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）.
     */
    fun getCurrentActivity(): Activity? {
        return if (!activityStack.isEmpty()) activityStack.peek() else null
    }

    /**结束当前Activity（堆栈中最后一个压入的）*/
    fun finishActivity() {
        if (activityStack.isEmpty()) return
        val activity = activityStack.lastElement()
        finishActivity(activity!!)
    }

    /**
     * 结束指定的Activity
     */
    private fun finishActivity(activity: Activity) {
        // The class test matches by name containment, so it passes when any stacked activity's
        // class name contains this one's.
        if (!activityStack.isEmpty() && hasActivity(activity.javaClass)) {
            activityStack.remove(activity)
            activity.finish()
        }
    }

    private fun hasActivity(clz: Class<*>?): Boolean {
        var has = false
        if (clz != null && !activityStack.isEmpty()) {
            has = activityStack.any { it.javaClass.name.contains(clz.name) }
        }
        return has
    }

    /**
     * 退出应用程序
     */
    fun appExit(context: Context) {
        try {
            finishAllActivity()
            val activityMgr =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.killBackgroundProcesses(context.packageName)
            exitProcess(0) // 完全退出应用，包括服务等后台正在执行的操作
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**结束所有Activity*/
    private fun finishAllActivity() {
        activityStack.forEach {
            it.finish()
        }

        activityStack.clear()
    }

    /**
     * 跳转至指定位置
     *
     * @param clz 指定位置
     */
    fun finishUntil(clz: Class<out Activity>) {
        // Stops with the matching activity left open on top; if none matches, every activity is
        // popped and finished.
        while (!activityStack.isEmpty() && activityStack.peek().javaClass != clz) {
            //出栈，并关闭
            activityStack.pop().finish()
        }
    }
}
