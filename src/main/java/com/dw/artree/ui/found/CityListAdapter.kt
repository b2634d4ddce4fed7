package com.dw.artree.ui.found

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.model.PinyinCityModel
import com.dw.parse.manager.CitiesManager
import com.dw.utils.SaveDataCommonsUtils
import org.greenrobot.eventbus.EventBus

/**
 * The rows of the city picker: row 0 the located city (tap: locate again), row 1 the recently chosen
 * cities (tap one: choose it), then every city in letter order, the first of each letter under its letter.
 */
class CityListAdapter(private val activity: Activity) : BaseAdapter() {

    private var myLocationCity: String? = null
    private var latelyCities: List<PinyinCityModel> = emptyList()
    private val cities = ArrayList<PinyinCityModel>()
    private val letters = ArrayList<String>()

    fun setMyLocationCity(city: String?) {
        myLocationCity = city
        notifyDataSetChanged()
    }

    fun setLatelyCityList(list: List<PinyinCityModel>?) {
        latelyCities = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun setData(maps: Map<String, List<PinyinCityModel>>) {
        cities.clear()
        letters.clear()
        maps.forEach { (letter, list) ->
            list.forEach {
                cities.add(it)
                letters.add(letter)
            }
        }
        notifyDataSetChanged()
    }

    /** The list row of a letter of the index bar, or -1 when no city has it. */
    fun getIndexPitionByPinyin(letter: String): Int = when (letter) {
        "定位" -> 0
        "最近" -> 1
        else -> letters.indexOf(letter).let { if (it < 0) -1 else it + 2 }
    }

    override fun getCount() = cities.size + 2

    /** The city at an index of the city rows (list row minus two). */
    override fun getItem(position: Int): Any = cities[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        val padding = (12 * parent.context.resources.displayMetrics.density).toInt()
        fun text(s: String) = TextView(parent.context).apply { text = s; setPadding(padding, padding / 2, padding, padding / 2) }
        when (position) {
            0 -> row.addView(text("定位城市：" + (myLocationCity ?: "点击定位")))
            1 -> {
                row.addView(text("最近访问"))
                val chips = LinearLayout(parent.context)
                latelyCities.forEach { city ->
                    chips.addView(text(city.name).apply { setOnClickListener { choose(city) } })
                }
                row.addView(chips)
            }
            else -> {
                val index = position - 2
                if (index == 0 || letters[index] != letters[index - 1]) row.addView(text(letters[index]))
                row.addView(text(cities[index].name))
            }
        }
        return row
    }

    private fun choose(city: PinyinCityModel) {
        SaveDataCommonsUtils.saveLatelyCities(city)
        CitiesManager.instance().currentCityModel = city
        EventBus.getDefault().postSticky(city)
        activity.finish()
    }
}
