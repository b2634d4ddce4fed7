package com.dw.artree.cusview

import com.stfalcon.chatkit.messages.MessageHolders

/**
 * The chat's message holders: ChatKit's, with the item layouts the chat screen sets on it.
 */
class CusMessageHolders : MessageHolders()
