/*
 * Builds a flat list of region choices from a JSON asset and lets the user pick one in a
 * single-choice dialog. setHideCounty and callback are set first, then execute parses, labels,
 * preselects and shows; the tapped choice, or a failure when nothing could be listed, goes back
 * through Callback. Every step runs on the calling thread.
 */
package com.dw.artree.ui.personal.editinfo

import android.app.Activity
import android.support.v7.app.AlertDialog
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import org.json.JSONArray

/**
 * Picks a region: reads the address data (assets/province.json: provinces with their cities and
 * areas), lists "province city" (with the area unless hidden) in a dialog, preselecting the given
 * province and city, and reports the choice to [callback]; without data it reports
 * onAddressInitFailed.
 */
class AddressPickTask(private val activity: Activity?) {
    var callback: Callback? = null
    private var hideCounty = false

    /**
     * Takes effect only on the next execute, since the list is rebuilt there.
     */
    fun setHideCounty(hide: Boolean) {
        hideCounty = hide
    }

    /**
     * selected is read as province name then city name; fewer values simply match nothing.
     */
    fun execute(vararg selected: String) {
        // Without an activity nothing is shown and no callback fires.
        val context = activity ?: return
        val choices = ArrayList<Triple<Province, City, County?>>()
        try {
            val provinces = JSONArray(context.assets.open("province.json").bufferedReader().use { it.readText() })
            for (i in 0 until provinces.length()) {
                val p = provinces.getJSONObject(i)
                val cities = p.getJSONArray("cities")
                for (j in 0 until cities.length()) {
                    val c = cities.getJSONObject(j)
                    val areas = c.optJSONArray("area")
                    // A city yields one choice with a null county when areas are hidden or it
                    // lists none; otherwise one choice per area, e.g. a city B of province A with
                    // areas C and D gives "A B C" and "A B D".
                    if (hideCounty || areas == null || areas.length() == 0) {
                        choices.add(Triple(Province(p.getString("name")), City(c.getString("name")), null))
                    } else {
                        for (k in 0 until areas.length()) {
                            choices.add(Triple(Province(p.getString("name")), City(c.getString("name")), County(areas.getString(k))))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or read failure drops the partial list, so a broken asset is reported as a
            // failure instead of offering some regions.
            choices.clear()
        }
        if (choices.isEmpty()) {
            callback?.onAddressInitFailed()
            return
        }
        val names = choices.map { (p, c, a) -> listOfNotNull(p.name, c.name, a?.name).joinToString(" ") }.toTypedArray<CharSequence>()
        // Matches on province and city only, so the first area of that city is checked; -1 when
        // nothing matches leaves no item checked.
        val checked = choices.indexOfFirst { it.first.name == selected.getOrNull(0) && it.second.name == selected.getOrNull(1) }
        AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked) { dialog, which ->
                    dialog.dismiss()
                    // which indexes names, and names was mapped from choices in the same order, so
                    // the two stay aligned.
                    val (p, c, a) = choices[which]
                    callback?.onAddressPicked(p, c, a)
                }
                .show()
    }

    interface Callback {
        fun onAddressInitFailed()
        fun onAddressPicked(province: Province, city: City, county: County?)
    }
}
