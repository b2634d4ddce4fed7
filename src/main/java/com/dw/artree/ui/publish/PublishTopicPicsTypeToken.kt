/*
 * Gson type token that keeps the generic type MutableList<LocalMedia> for deserialization.
 */
package com.dw.artree.ui.publish

import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

class PublishTopicPicsTypeToken: TypeToken<MutableList<LocalMedia>>()
