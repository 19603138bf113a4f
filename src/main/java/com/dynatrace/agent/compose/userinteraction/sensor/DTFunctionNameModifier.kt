/*
 * A modifier element that carries a function name, which TouchUserInteractionHandler reads back
 * through getModifierInfo. Two elements are equal when their texts are equal.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class DTFunctionNameModifier internal constructor(var text: String) : ModifierNodeElement<DynatraceFunctionNameNode>() {
    override fun create(): DynatraceFunctionNameNode {
        return DynatraceFunctionNameNode(text)
    }

    /**
     * A reused node keeps the text from create, since update changes nothing.
     */
    override fun update(node: DynatraceFunctionNameNode) {}
    override fun InspectorInfo.inspectableProperties() {
        name = "DTFunctionNameModifier"
    }

    override fun equals(other: Any?): Boolean {
        return other is DTFunctionNameModifier && text == other.text
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + text.hashCode()
        return result
    }
}
