/*
 * Holds an index and a list of picture strings; pics can be replaced.
 */
package com.dw.artree.model

class WebShowImage(val index: Int, var pics: List<String>)
