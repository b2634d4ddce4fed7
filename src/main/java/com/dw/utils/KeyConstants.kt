package com.dw.utils

import android.app.Activity

/**
 * Values shared between screens: the service phone (from the server's settings), and the payment
 * in progress (set by the pay screens, read by the payment result).
 */
object KeyConstants {
    var SERVICE_PHONE: String = ""

    var appid: String = ""
    var orderId: String = ""
    var isShopPayment: Boolean = false
    var shopConst: Double = 0.0

    /** The main screen, looked up by name (this layer does not depend on the screens). */
    val mainActivity: Class<*>
        get() = Class.forName("com.dw.artree.ui.main.MainActivity")

    /**
     * The activity class named [name] in the package of [cls] (callers pass their screen's
     * companion class, e.g. `CommodityDetailsActivity.javaClass`).
     */
    fun getClassName(cls: Class<Activity>, name: String): Class<*> =
            Class.forName(cls.name.substringBeforeLast('.') + "." + name)
}
