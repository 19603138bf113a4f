package com.dynatrace.agent.compose.userinteraction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dynatrace.agent.compose.userinteraction.handler.TouchUserInteractionHandler
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import com.dynatrace.agent.compose.userinteraction.utils.getRole

/**
 * Composes a small payment screen, attaches its layouts to the handler as the instrumentation would,
 * reports a hit on its "Pay" button and prints the event that the observer receives.
 */
fun main() {
    ComposeEventObserverHandler.touchObserver = { event ->
        (listOf(event.clickedElement) + event.overlappedElements).forEach {
            println("path=${it.path} text=${it.text} clickable=${it.clickable} area=${it.area}")
        }
    }
    val (scene, layouts) = compose { PaymentScreen() }
    val handler = TouchUserInteractionHandler()
    layouts.forEach(handler::onAttach)
    handler.onNodeCoordinatorHit(layouts.first { getRole(it) == "Button" }, false, positions(layouts))
    scene.close()
}

@Composable
internal fun PaymentScreen() {
    Column {
        Box(Modifier.size(120.dp, 40.dp).semantics { role = Role.Button; text = AnnotatedString("Pay"); onClick { true } }) {
            BasicText("Pay")
        }
        Box(DTFunctionNameModifier("Card").size(120.dp, 60.dp)) { BasicText("Visa") }
    }
}

/** Lays out [content] in a real scene; gives the scene and each layout that holds or encloses semantics, parents first. */
internal fun compose(content: @Composable () -> Unit): Pair<ImageComposeScene, List<LayoutInfo>> {
    val scene = ImageComposeScene(300, 300, content = content)
    scene.render()
    val layouts = LinkedHashSet<LayoutInfo>()
    fun visit(node: SemanticsNode) {
        layouts += generateSequence(node.layoutInfo) { it.parentInfo }.toList().asReversed()
        node.children.forEach(::visit)
    }
    scene.semanticsOwners.forEach { visit(it.unmergedRootSemanticsNode) }
    return scene to layouts.toList()
}

/** A sequentialPathList: each layout's semantics id and its position among the found children of its parent. */
internal fun positions(layouts: List<LayoutInfo>): List<List<String>> =
    layouts.groupBy { it.parentInfo }.values.flatMap { siblings ->
        siblings.mapIndexed { index, layout -> listOf(layout.semanticsId.toString(), index.toString()) }
    }
