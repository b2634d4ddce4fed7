/*
 * Hosts one search fragment, chosen by the type extra that start passes in. initView first copies
 * the current city from CitiesManager into cityId. It then adds one fragment to the container from
 * getContextViewId: a SameCitySearchFragment with a cityId argument, a MainSearchFragment, or a
 * ClassificationSearchFragment carrying the commonType extra. A missing or unknown type adds no
 * fragment.
 */
package com.dw.artree.ui.found.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.main.mainsearch.ClassificationSearchFragment
import com.dw.artree.ui.main.mainsearch.MainSearchFragment
import com.dw.parse.manager.CitiesManager

class SearchActivity : BaseFragmentActivity(){

    /**
     * Stays 1 when CitiesManager has no current city model.
     */
    var cityId = 1L

    companion object {
        const val ARG_TYPE = "type"
        const val TYPE_COMMUNITY = "community"
        const val TYPE_SAME_CITY = "same_city"
        const val TYPE_CLASSIFICATION = "classification"
        const val COMMON_TYPE = "commonType"
        /**
         * commonType is read only for the classification type. When it is left out, the extra is
         * stored as null.
         */
        fun start(context: Context, type: String, commonType: String? = null) {
            val i = Intent(context, SearchActivity::class.java)
            i.putExtra(ARG_TYPE, type)
            i.putExtra(COMMON_TYPE, commonType)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments are added only on first creation. After recreation the system restores the
        // fragment it already had, so adding it again would put a duplicate on top.
        if (savedInstanceState == null) {
            initView()
        }
    }


    fun initView() {
        val cityModel = CitiesManager.instance().currentCityModel
        val type = intent.getStringExtra(ARG_TYPE)
        val commonType = intent.getStringExtra(COMMON_TYPE)
        if (cityModel != null) {
            cityId = cityModel.id
        }
        when (type) {
            TYPE_SAME_CITY -> {
                val fragment = SameCitySearchFragment()
                //设置传入的值
                val o = Bundle()
                var cityId = this.cityId
                // Passed in the fragment's arguments under the key "cityId".
                o.putLong("cityId", cityId)
                fragment.arguments = o
                addFirstFragment(this, contextViewId, fragment)
            }
            TYPE_COMMUNITY -> {
                addFirstFragment(this, contextViewId, MainSearchFragment())
            }
            TYPE_CLASSIFICATION -> {
                val fragment = ClassificationSearchFragment()
                //设置传入的值 (分类型搜索)
                    val classificationBundle = Bundle()
                    classificationBundle.putString(ClassificationSearchFragment.COMMON_TYPE,commonType)
                    fragment.arguments = classificationBundle
                addFirstFragment(this, contextViewId, fragment)
            }
        }
    }

    override fun getContextViewId(): Int {
        return R.id.root_id
    }
}
