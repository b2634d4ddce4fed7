/*
 * Empty class declaring no fields or methods; its instances hold no state.
 */
package com.dw.artree.model

class PublishTopOpenPhotoModel{
}
