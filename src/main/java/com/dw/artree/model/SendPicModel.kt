/*
 * Wraps a ChatMessage together with integer code and badge fields; all three fields are mutable
 * and non-null.
 */
package com.dw.artree.model

import java.io.Serializable

class SendPicModel(
        var code: Int,
        var badge: Int,
        var data: ChatMessage
) : Serializable
