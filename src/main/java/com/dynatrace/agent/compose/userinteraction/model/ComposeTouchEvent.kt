package com.dynatrace.agent.compose.userinteraction.model

/**
 * A touch: the hit element and every valid attached element overlapping it.
 */
internal data class ComposeTouchEvent(
    val clickedElement: ComposeElementInfo,
    val overlappedElements: List<ComposeElementInfo>,
)
