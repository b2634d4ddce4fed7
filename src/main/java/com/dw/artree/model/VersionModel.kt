/*
 * Wraps a Version with badge, code and msg; every field starts null.
 */
package com.dw.artree.model

class VersionModel {
    var data: Version? = null
    var badge: Int? = null
    var code: String? = null
    var msg: String? = null
}
