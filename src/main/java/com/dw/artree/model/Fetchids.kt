/*
 * An open class, so it can be subclassed, that holds a list of integers in data.
 */
package com.dw.artree.model

open class Fetchids(val data: List<Int>)
