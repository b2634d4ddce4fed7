/*
 * Update-check result: need and force flags, version, download location and description.
 */
package com.dw.artree.model

class Version(
    var needUpdate: Boolean,
    var force: Boolean,
    var version: String,
    var download: String,
    var description: String
)
