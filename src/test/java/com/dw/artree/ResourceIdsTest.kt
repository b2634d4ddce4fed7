/*
 * Compares each generated R.id constant with a literal. A failure means the build gave that id a
 * different value, and code that names the view by the number instead of by R.id would then find a
 * different view or none.
 */
package com.dw.artree

import org.junit.Assert.assertEquals
import org.junit.Test

/** The given code used these view id values (res/values/public.xml pins them). */
class ResourceIdsTest {

    @Test
    fun idsWrittenAsNumbersKeepTheirValues() {
        // Ids listed in public.xml keep their values when other ids are added or removed, which is
        // what lets these literals stay fixed.
        assertEquals(2131296304, R.id.address_tv)
        assertEquals(2131296363, R.id.avatar_iv)
        assertEquals(2131296397, R.id.book_img)
        assertEquals(2131296433, R.id.cancel)
        assertEquals(2131296510, R.id.comment_ll)
        assertEquals(2131296519, R.id.comments_ll)
        assertEquals(2131296562, R.id.content_tv)
        assertEquals(2131296809, R.id.head_photo_riv)
        assertEquals(2131296837, R.id.imageLayout)
        assertEquals(2131297059, R.id.like_trigger_view)
        assertEquals(2131297083, R.id.ll_cover)
        assertEquals(2131297211, R.id.rl_select)
        assertEquals(2131297371, R.id.img_iv)
        assertEquals(2131297419, R.id.avatar_civ)
        assertEquals(2131297464, R.id.nickname_tv)
        assertEquals(2131298001, R.id.cons_layout)
        assertEquals(2131298088, R.id.tv_classify)
        assertEquals(2131298103, R.id.tv_three_point)
        assertEquals(2131298235, R.id.tv_more)
        assertEquals(2131298244, R.id.writer_tv)
        assertEquals(2131298247, R.id.xunjia_tv)
    }
}
