package app.core.lib.stack

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's open activities, oldest first, kept by the Application's lifecycle callbacks. */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    /** The newest open activity. */
    val topActivity: Activity?
        get() = activities.lastOrNull()

    fun size(): Int = activities.size

    /** Finishes the other open copies of the newest activity's screen, keeping the newest. */
    fun clearOthers() {
        val top = topActivity ?: return
        for (activity in ArrayList(activities)) {
            if (activity !== top && activity.javaClass == top.javaClass && !activity.isFinishing) activity.finish()
        }
    }

    /** Drops the screens that are finishing from the stack. */
    fun cleanUp() {
        activities.removeAll { it.isFinishing }
    }

    /** A screen on top has resumed; the stack is already kept by the lifecycle callbacks. */
    fun resume() {
    }

    /** A screen has started; the stack is already kept by the lifecycle callbacks. */
    fun notifyActivityStarted() {
    }

    fun finishAll() {
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val INSTANCE = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack? = INSTANCE
    }
}
