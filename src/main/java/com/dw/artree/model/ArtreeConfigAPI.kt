/*
 * Holds a single read-only flag for the navigation bar, named navgationBar.
 */
package com.dw.artree.model

class ArtreeConfigAPI(val navgationBar: Boolean)
