/*
 * Groups a title, content text, a URL and a picture id, all strings.
 */
package com.dw.artree.model

class WebTalk(val title:String,val content:String,val url:String,val picId:String)
