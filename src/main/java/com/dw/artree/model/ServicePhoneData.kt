/*
 * Holds one service phone string, which defaults to an empty string when the argument is omitted
 * and can still be set to null.
 */
package com.dw.artree.model

class ServicePhoneData(
        val servicePhone: String? = ""
)
