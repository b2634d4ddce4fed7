/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.dw.artree.exhibition.immessage

class UserConversationListFragment
