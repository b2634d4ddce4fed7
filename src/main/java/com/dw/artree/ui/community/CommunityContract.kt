/*
 * Defines the contract between the community screen's view and presenter. The presenter fetches
 * carousel items and modules. The view holds a banner, a tab bar and a content pager. Carousel
 * items reach the view as an argument, but modules arrive only as a completion signal, so the view
 * must read them from the presenter's modules property.
 */
package com.dw.artree.ui.community

import android.support.v4.view.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.Modules
import com.qmuiteam.qmui.widget.QMUITabSegment

interface CommunityContract {

    interface View : BaseView<Presenter> {

        /**
         * 轮播图widget
         */
        val carouselPager: BGABanner

        /**
         * tab相关
         */
        val tabs: QMUITabSegment

        /**
         * 分页内容相关
         */
        val contentPager: ViewPager


        /**
         * 加载轮播图数据完成
         */
        fun loadCarouseItemsComplete(items: List<CarouseItem>)

        /**
         * 获取所有模块完成
         */
        fun getModulesComplete()


    }

    interface Presenter : BasePresenter {

        /**
         * 缓存所有模块：文章，视频 ...
         */
        var modules: List<Modules>?

        /**
         * 加载对应模块的轮播图
         */
        fun loadCarouseItems()

        /**
         * 获取所有模块
         */
        fun loadModules()

    }
}
