/*
 * Empty class with no members, so each instance carries no data.
 */
package com.dw.artree.model

class ReStartLocationModel{

}
