package com.dynatrace.agent.compose.userinteraction.model

import androidx.compose.ui.geometry.Rect

/**
 * One layout of a touch: its window bounds, hierarchy path, semantics text and whether it is clickable.
 */
internal data class ComposeElementInfo(
    val area: Rect,
    val path: String,
    val text: String?,
    val clickable: Boolean,
    val type: String,
)
