/*
 * Keeps a post draft's content, tag, plate, mention and image strings in preferences, each null
 * until assigned.
 */
package com.dw.artree

import com.marcinmoskala.kotlinpreferences.PreferenceHolder

object PrefsTrends : PreferenceHolder() {
    /**
     * 种草内容
     */
    var content: String? by bindToPreferenceFieldNullable()

    /**
     * 宝贝标签Id
     */
    var tagId: Long? by bindToPreferenceFieldNullable()

    /**
     * Plate id stored next to the tag id.
     */
    var platesId: Long? by bindToPreferenceFieldNullable()

    /**
     * 宝贝标签名称
     */
    var tagName: String? by bindToPreferenceFieldNullable()

    var at: String? by bindToPreferenceFieldNullable()


    var imamge: String? by bindToPreferenceFieldNullable()
}
