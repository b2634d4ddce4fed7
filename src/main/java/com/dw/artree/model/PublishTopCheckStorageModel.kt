package com.dw.artree.model

/**
 * Sticky event asking the publish screen to check the storage permission; only the type matters.
 */
class PublishTopCheckStorageModel
