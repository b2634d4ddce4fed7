/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.dw.artree.model

class CheckRestartLocation
