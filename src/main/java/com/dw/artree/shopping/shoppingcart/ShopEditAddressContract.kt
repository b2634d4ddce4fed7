/*
 * Defines the address editor's view and presenter. The view holds the form values, including the
 * address id and region ids, as mutable properties and receives success callbacks. The presenter
 * adds, updates or deletes the address.
 */
package com.dw.artree.shopping.shoppingcart

interface ShopEditAddressContract {
    interface View {
        fun onSuccess()

        var cityId: Long

        var detailAddress: String

        var recipientMobile: String

        var recipientName: String

        var provinceId: Long

        var districtId: Long

        var addrId: Long

        fun delSuccess()

        val presenter: Presenter

        var isDefault: Boolean
    }

    interface Presenter {
        fun addAddress()

        fun updateAddress()

        fun delAddress()
    }
}
