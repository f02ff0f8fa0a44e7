/*
 * Tracks the activities created after initialize so other code can find the top activity, list the
 * live ones, finish some or all, and end the process. initialize must run once with the
 * Application before context or isAppOnForeground are used; it stores the application and
 * registers this singleton for lifecycle callbacks. onActivityCreated adds a weakly held entry
 * keyed per instance, onActivityResumed points the top entry at it, and onActivityDestroyed
 * removes it. completeExit sets a flag so that the destroy callback kills the process once no
 * entries remain.
 */
package cynonix.com.smartconnect.common

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Process
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

@Suppress("MemberVisibilityCanBePrivate")
class AppHolder private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * One eagerly built instance; the private constructor stops any other from being made.
         */
        @JvmStatic
        val instance: AppHolder = AppHolder()

        @JvmStatic
        fun initialize(application: Application) {
            // Stored before registering, so that context works as soon as callbacks can arrive.
            instance.application = application
            application.registerActivityLifecycleCallbacks(instance)
        }
    }

    val context: Context
        get() {
            // Fails with IllegalStateException when initialize has not run yet.
            check(::application.isInitialized) {
                "AppHolder has not been initialized. Call AppHolder.initialize(app) first."
            }
            return application
        }

    val mainLooper: Looper = Looper.getMainLooper()

    private lateinit var application: Application
    private var isCompleteExit: Boolean = false
    private var topRunningActivity: RunningActivity? = null
    private val runningActivities = ConcurrentHashMap<String, RunningActivity>()

    fun isMainThread(): Boolean {
        // A thread without a Looper gets null here, so it counts as not main.
        return Looper.myLooper() == mainLooper
    }

    fun isAppOnForeground(): Boolean {
        val context: Context = application
        // Returns a list of application processes that are running on the
        // device
        val activityManager: ActivityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        // A null process list is treated as not in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (appProcess in appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName == packageName) {
                // Only the first process named exactly as the package decides the result;
                // processes with other names are skipped.
                return (appProcess.importance == ActivityManager
                    .RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            }
        }
        return false
    }

    /**
     * Null when nothing is tracked or the top activity has been garbage collected.
     */
    val topActivity: Activity?
        get() = topRunningActivity?.weakActivity?.get()

    val allActivities: List<Activity>
        get() = runningActivities.values.mapNotNull {
            it.weakActivity.get()
        }

    /**
     * Finishes the activities whose class name is one of the given names
     *
     * @param className
     * @param classNames
     */
    fun finish(className: String, vararg classNames: String) {
        // Matches exact class names, so subclasses of a named class are left running, unlike
        // finishAllExcept.
        for (entity in runningActivities.values) {
            val activity = entity.weakActivity.get()
            if (activity != null
                && (activity.javaClass.name == className
                        || classNames.contains(activity.javaClass.name))) {
                activity.finish()
            }
        }
    }

    /**
     * Finishes all activities
     */
    fun finishAll() {
        // Live activities are gathered in a first pass and finished in a second.
        val acts = ArrayList<Activity>()
        for (entity in runningActivities.values) {
            val activity = entity.weakActivity.get()
            if (activity != null) {
                acts.add(activity)
            }
        }
        for (act in acts) act.finish()
    }

    /**
     * Finishes all activities
     */
    fun finishAllEx() {
        for (entity in runningActivities.values) {
            val activity = entity.weakActivity.get() ?: continue
            activity.finish()
        }
    }

    fun finishAllExcept(targetActivityClass: Class<out Activity>) {
        for (entity in runningActivities.values) {
            val activity: Activity = entity.weakActivity.get() ?: continue
            // isInstance keeps subclasses of the target class running as well.
            if (!targetActivityClass.isInstance(activity)) {
                activity.finish()
            }
        }
    }

    /**
     * Kill all activities and the process
     */
    fun completeExit() {
        // Set before finishing so that onActivityDestroyed sees it when the activities go away.
        isCompleteExit = true
        finishAll()

        // Activities may still be registered here; the process is then
        // killed once the last one is destroyed.
        if (runningActivities.isEmpty()) {
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        // Archive activities
        val runningActivity = RunningActivity(
            activity.javaClass.name,
            weakActivity = WeakReference(activity)
        )
        // Keyed per instance, so several instances of the same class are all tracked.
        runningActivities[keyOf(activity)] = runningActivity
        // The newest created activity becomes the top one until another is resumed.
        topRunningActivity = runningActivity
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        // Becomes null for an activity that was never recorded, such as one created before
        // initialize.
        topRunningActivity = runningActivities[keyOf(activity)]
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {
        runningActivities.remove(keyOf(activity))
        // Only when the destroyed activity was the top one does the top pointer move.
        if (activity == topRunningActivity?.weakActivity?.get()) {
            // Falls back to whichever entry the map's iteration yields last, or null when the map
            // is empty.
            topRunningActivity = runningActivities.values.lastOrNull()
        }
        // Finishes the completeExit path once the last tracked activity is destroyed.
        if (isCompleteExit && runningActivities.isEmpty()) {
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    /**
     * The identity hash separates two live instances of one class, e.g. two MainActivity objects
     * give two different keys.
     */
    private fun keyOf(activity: Activity): String =
        activity.javaClass.name + "@" + System.identityHashCode(activity)

    private data class RunningActivity(
        val name: String,
        val weakActivity: WeakReference<Activity>
    )

    private val runningFragments = ConcurrentHashMap<String, WeakReference<Fragment>>()
}
