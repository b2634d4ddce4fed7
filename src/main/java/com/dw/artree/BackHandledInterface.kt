/*
 * Lets a host receive the PublishTopicFragment that is currently selected.
 */
package com.dw.artree

import com.dw.artree.ui.publish.PublishTopicFragment

interface BackHandledInterface {
    /**
     * 传入当前选中的Fragment
     *
     * @param  selectedFragment
     */
    fun setSelectedFragment(selectedFragment: PublishTopicFragment)
}
