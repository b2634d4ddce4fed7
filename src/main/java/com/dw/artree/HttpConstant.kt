package com.dw.artree

/**
 * Where the app finds its backend: BASE_URL (the Retrofit base of every Domain call) comes from
 * the system property "artree.baseUrl" and may be set at run time; the H5 pages live on the same
 * host.
 */
object HttpConstant {
    @JvmStatic
    var BASE_URL: String = System.getProperty("artree.baseUrl", "http://127.0.0.1:8090/")

    val H5_HOST: String
        get() = BASE_URL + "h5/app/#/"

    const val H5_EXHIBITION_DETAIL = "exhibitions/"
}
