package com.dw.artree.model

/**
 * Sticky event telling the publish fragments to start locating; only the type matters.
 */
class PublishTopLocatingModel
