/*
 * Serializable exhibition reference carrying id, type label and start/end day strings.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Only name is reassignable after construction.
 */
class ExhibitionAssociateModel(val id: Long,
                               var name: String,
                               val type: NameLabel,
                               val startDay: String,
                               val endDay: String) : Serializable
