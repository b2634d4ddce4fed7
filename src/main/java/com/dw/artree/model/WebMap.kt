/*
 * Holds a latitude, a longitude and an address, all stored as strings.
 */
package com.dw.artree.model

class WebMap(val lat: String, val lng: String, val address: String)
