/*
 * Wraps JPushInterface tag and alias calls, always passing ArtreeApplicationContext.context. The
 * integer argument is JPush's sequence number, which the SDK returns in its result callback.
 * setTagsNull passes 10, and every other call passes 1. A null argument makes addTag and addTags
 * do nothing.
 */
package com.dw.artree

import cn.jpush.android.api.JPushInterface

import com.dw.utils.tinker.util.ArtreeApplicationContext

class JpushUtils{
    companion object {

        fun addTag(tag:String?){
            if (tag != null) {
                // A single tag is wrapped in a set because JPushInterface.addTags takes a Set.
                val tags = HashSet<String>()
                tags.add(tag)
                JPushInterface.addTags(ArtreeApplicationContext.context,1,tags)
            }
        }

        fun addTags(tags:Set<String>?){
            if (tags != null) {
                JPushInterface.addTags(ArtreeApplicationContext.context,1,tags)
            }
        }

        fun setTagsNull(){
            JPushInterface.setTags(ArtreeApplicationContext.context,10,null)
        }

        fun setTagsAndAliasNull(){
            JPushInterface.setAlias(ArtreeApplicationContext.context,"",null)
            JPushInterface.setTags(ArtreeApplicationContext.context,1,null)
        }
    }
}
