/*
 * Declares an empty class with no members or behaviour.
 */
package com.dw.artree.ui.message

class MsgCenterManager
