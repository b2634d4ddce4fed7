/*
 * Declares a Person type whose constructor requires a name argument and whose body declares no
 * members.
 */
package com.dw.artree

class Person constructor(name: String){
}
