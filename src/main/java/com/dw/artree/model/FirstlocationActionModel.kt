/*
 * Declares an empty class whose body and constructor hold nothing.
 */
package com.dw.artree.model

class FirstlocationActionModel
