package com.dw.artree.model

/**
 * The welcome text shown at the head of a group chat.
 */
class HeaderModel(val content: String)
