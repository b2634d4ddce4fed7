/*
 * Holds a topic's id and name as mutable fields.
 */
package com.dw.artree.model

class MyExhibitonTopicModel(
        /**专题id*/
        var id: Int,
        /**专题名称*/
        var name: String
)
