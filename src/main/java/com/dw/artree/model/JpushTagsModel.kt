package com.dw.artree.model

/**
 * The push tags the server keeps for the signed-in user.
 */
class JpushTagsModel(val tags: List<String>)
