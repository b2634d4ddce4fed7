/*
 * Groups a list of tasks under one task type.
 */
package com.dw.artree.model

/**
 * As a data class, equals compares taskType and the tasks list.
 */
data class Types(
    val taskType: TaskType,
    val tasks: List<Task>
)
