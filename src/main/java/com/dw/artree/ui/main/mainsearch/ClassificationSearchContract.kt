/*
 * Declares the contract between the classification search screen and its presenter, which handles
 * associative (suggestion) word lookup. The view exposes the search text, list and adapter, and
 * the presenter fills associativeList and reports back through associativeResult.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v7.widget.RecyclerView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Search
import com.dw.artree.ui.found.search.SearchAdapter

interface ClassificationSearchContract {
    companion object {
        /**
         * The only two result codes that associativeResult distinguishes; any other string is
         * ignored there.
         */
        val success: String = "SUCCESS"
        val fail: String = "FAIL"
    }

    interface View : BaseView<Presenter> {
        /**
         * 联想词回调
         */
        fun associativeResult(result: String)

        /**
         * 通用类型
         */
        val commonType: String

        /**
         * 联想词信息展示
         */
        val recyclerview: RecyclerView

        /**
         * 搜索内容
         */
        var searchContent: String

        /**
         * 联想词适配器
         */
        val searchAdapter: SearchAdapter
    }

    interface Presenter : BasePresenter {
        /**
         * 联想词集合
         */
        var associativeList: List<Search>?

        /**
         * 联想词检索
         */
        fun associativeWords()
    }
}
