/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.dw.artree.model

class FirstLocationModel
