/*
 * Function object that builds a fresh comments adapter on each call, with no extra setup.
 */
package com.dw.artree.ui.community.articledetail

import com.dw.artree.ui.common.NewCommenstAdapter

object NewCommenstAdapterProvider : Function0<NewCommenstAdapter> {
  override fun invoke(): NewCommenstAdapter {
    val adapter = NewCommenstAdapter()
    return adapter
  }
}
