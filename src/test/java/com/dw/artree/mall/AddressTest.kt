/*
 * Tests the address book. ShopAddressAct lists the addresses, and its add button opens
 * ShopEditAddressAct, fetched through Mall.opened. The edit screen must hold its region data
 * (edit.region) before the location picker is used, and the picker is confirmed with its wheels
 * untouched. Saving closes the edit screen, stores an addresses row in the backend, and the list
 * then shows it. The last test stops the server before the edit screen starts and checks that its
 * loading dialog closes anyway.
 */
package com.dw.artree.mall

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import cn.qqtheme.framework.widget.WheelView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.shopping.shoppingcart.ShopAddressAct
import com.dw.artree.shopping.shoppingcart.ShopEditAddressAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** A new shipping address with its region picked from the region wheels is stored and listed; a Hong Kong number keeps its area code. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun storesANewAddressAndListsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopAddressAct::class.java).putExtra(ShopAddressAct.paramsKey, false)
        val list = Robolectric.buildActivity(ShopAddressAct::class.java, intent).setup().get()
        list.findViewById<TextView>(R.id.tv_add_address).performClick()

        val edit = Mall.opened(ShopEditAddressAct::class.java)
        // The region data must be loaded before the location picker opens, since the picker's
        // wheels show it.
        assertTrue(idleUntil { edit.region != null })
        edit.findViewById<EditText>(R.id.et_name).setText("王小明")
        edit.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        edit.findViewById<android.view.View>(R.id.select_location).performClick()
        // The positive button is pressed without turning any wheel, so the picker's first
        // selections are taken: province 1, city 2, district 3, shown as 浙江省 杭州市 西湖区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { edit.findViewById<TextView>(R.id.tv_select).text.toString() == "浙江省 杭州市 西湖区" })
        edit.findViewById<EditText>(R.id.et_address).setText("文三路100号")
        edit.findViewById<TextView>(R.id.tv_save).performClick()

        // isFinishing shows the save went through and the edit screen closed itself.
        assertTrue(idleUntil { edit.isFinishing })
        val row = backend.rows("addresses").single()
        // The stored row holds userId 1, then provinceId 1, cityId 2 and districtId 3, the region
        // picked above.
        assertEquals(listOf(1L, 1L, 2L, 3L), listOf("userId", "provinceId", "cityId", "districtId").map { row.get(it).asLong })
        assertEquals("文三路100号", row.get("detailAddress").asString)
        // The list reloads after the edit screen closes, so the wait covers that reload.
        assertTrue(idleUntil { list.shopAddressAdapter.data.size == 1 })
        assertEquals("王小明", list.shopAddressAdapter.data.single().recipientName)
    }

    @Test
    fun storesAHongKongNumberWithItsAreaCode() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopAddressAct::class.java).putExtra(ShopAddressAct.paramsKey, false)
        val list = Robolectric.buildActivity(ShopAddressAct::class.java, intent).setup().get()
        list.findViewById<TextView>(R.id.tv_add_address).performClick()

        val edit = Mall.opened(ShopEditAddressAct::class.java)
        assertTrue(idleUntil { edit.region != null })
        edit.findViewById<EditText>(R.id.et_name).setText("陈大文")
        edit.findViewById<android.view.View>(R.id.ll_prefix).performClick()
        // Index 1 of the area-code wheel is the Hong Kong code, +852, as the stored number below
        // shows.
        Mall.dialogView<WheelView>(R.id.wheelview1).setSelectedIndex(1)
        Mall.dialogView<TextView>(R.id.tv_confirm).performClick()
        // The phone field takes only the eight-digit local number, without its code.
        edit.findViewById<EditText>(R.id.et_phone).setText("91234567")
        edit.findViewById<android.view.View>(R.id.select_location).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { edit.findViewById<TextView>(R.id.tv_select).text.toString() == "浙江省 杭州市 西湖区" })
        edit.findViewById<EditText>(R.id.et_address).setText("弥敦道100号")
        edit.findViewById<TextView>(R.id.tv_save).performClick()

        assertTrue(idleUntil { edit.isFinishing })
        // The code is stored directly in front of the local number with no separator: +852 and
        // 91234567 give +85291234567.
        assertEquals("+85291234567", backend.rows("addresses").single().get("recipientMobile").asString)
        // editing it shows the code and the local number again
        assertTrue(idleUntil { list.shopAddressAdapter.data.size == 1 })
        // Reopening the stored address for editing must split the stored number back into its code
        // and local part.
        ShopEditAddressAct.startToShopEditAddressAct(list, list.shopAddressAdapter.data.single())
        val again = Mall.opened(ShopEditAddressAct::class.java)
        assertEquals(listOf("+852", "91234567"), listOf(R.id.tv_area_code, R.id.et_phone).map { again.findViewById<TextView>(it).text.toString() })
    }

    /** The regions request failing (the backend away) closes the loading dialog. */
    @Test
    fun aFailedRegionsLoadClosesTheLoadingDialog() {
        // The server is stopped before the activity exists, so the regions request fails from the
        // start.
        backend.server.stop()
        Robolectric.buildActivity(ShopEditAddressAct::class.java).setup()
        // Right after setup, the latest dialog is the loading dialog shown while the regions
        // request runs.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(idleUntil { !loading.isShowing })
    }
}
