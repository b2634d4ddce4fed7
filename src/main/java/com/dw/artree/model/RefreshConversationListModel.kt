package com.dw.artree.model

/**
 * 刷新会话列表
 */
class RefreshConversationListModel
