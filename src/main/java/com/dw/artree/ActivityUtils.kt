/*
 * Finds a currently resumed Activity without holding a reference to it, by reading the framework's
 * hidden ActivityThread state through reflection. It returns the activity of the first record in
 * mActivities whose paused flag is false. It returns null when every record is paused or a
 * reflective lookup fails.
 */
package com.dw.artree

import android.annotation.SuppressLint
import android.app.Activity

import java.lang.reflect.InvocationTargetException

class ActivityUtils{
    companion object {
        @SuppressLint("PrivateApi")
        fun getActivity(): Activity? {
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                // currentActivityThread is static, so invoke gets null as its receiver.
                val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
                val activitiesField = activityThreadClass.getDeclaredField("mActivities")
                // The field is private to the framework class, so it must be made accessible
                // before get can read it.
                activitiesField.isAccessible = true
                val activities = activitiesField.get(activityThread) as Map<*, *>
                // With several unpaused records, the map's iteration order decides which activity
                // is returned.
                for (activityRecord in activities.values) {
                    val activityRecordClass = activityRecord!!.javaClass
                    val pausedField = activityRecordClass.getDeclaredField("paused")
                    pausedField.isAccessible = true
                    if (!pausedField.getBoolean(activityRecord)) {
                        val activityField = activityRecordClass.getDeclaredField("activity")
                        activityField.isAccessible = true
                        return activityField.get(activityRecord) as Activity
                    }
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
            // Reached when the map is empty, when all records are paused, or when one of the
            // caught exceptions occurred.
            return null
        }

    }
}
