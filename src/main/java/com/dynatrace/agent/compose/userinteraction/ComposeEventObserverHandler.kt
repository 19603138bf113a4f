package com.dynatrace.agent.compose.userinteraction

import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent

/**
 * Hands each reported touch to the observer, if one is set.
 */
internal object ComposeEventObserverHandler {
    internal var touchObserver: ((ComposeTouchEvent) -> Unit)? = null

    internal fun notifyTouch(touchEvent: ComposeTouchEvent) {
        touchObserver?.invoke(touchEvent)
    }
}
