package com.dw.artree.model

/**
 * Groups two Category lists under the property names DOWN and UP.
 */
class Categories(val DOWN: List<Category>, val UP: List<Category>)
