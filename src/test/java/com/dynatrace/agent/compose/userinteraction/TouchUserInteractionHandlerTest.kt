/*
 * Checks what TouchUserInteractionHandler reports by pointing the shared observer at a list and
 * reading the events it receives. Scenes come from compose, which lists semantics layouts parents
 * first, and positions turns that list into the sequentialPathList each hit needs. Each test
 * closes its scene before asserting, so the events must already have arrived during the hit calls.
 */
package com.dynatrace.agent.compose.userinteraction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dynatrace.agent.compose.userinteraction.handler.TouchUserInteractionHandler
import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import com.dynatrace.agent.compose.userinteraction.utils.getRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class TouchUserInteractionHandlerTest {
    /**
     * JUnit builds a new instance for each test, so this list and the handler below start empty
     * every time.
     */
    private val events = mutableListOf<ComposeTouchEvent>()
    private val handler = TouchUserInteractionHandler()

    @Before
    fun observe() {
        ComposeEventObserverHandler.touchObserver = { events += it }
    }

    @After
    fun stopObserving() {
        // The observer is a process-wide field, so clearing it keeps later tests from writing into
        // this instance's list.
        ComposeEventObserverHandler.touchObserver = null
    }

    @Test
    fun reportsTheHitButtonWithTheValidLayoutsOverlappingIt() {
        val (scene, layouts) = compose { PaymentScreen() }
        layouts.forEach(handler::onAttach)
        handler.onNodeCoordinatorHit(layouts.first { getRole(it) == "Button" }, false, positions(layouts))
        scene.close()

        val event = events.single()
        assertEquals("/Column[0]/Button[0]", event.clickedElement.path)
        assertEquals("Pay", event.clickedElement.text)
        assertTrue(event.clickedElement.clickable)
        // At the scene's default density of 1, the 120.dp button is 120 pixels wide.
        assertEquals(120f, event.clickedElement.area.width)
        // The card lies below the button, touching it only at its edge.
        assertEquals(listOf("", "/Column[0]", "/Column[0]/Button[0]", "/Column[0]/Button[0]/Empty[0]"), event.overlappedElements.map { it.path })
    }

    @Test
    fun namesEachPathElementByRoleThenFunctionNamesThenMeasurePolicyElseNoInfo() {
        val (scene, layouts) = compose {
            Row(Modifier.testTag("row")) {
                Box(DTFunctionNameModifier("Card").semantics { role = Role.Tab }.size(10.dp))
                Box(DTFunctionNameModifier("Card").then(DTFunctionNameModifier("Visa")).testTag("card").size(10.dp))
                Column(Modifier.testTag("column").size(10.dp)) {}
                Layout(Modifier.testTag("custom").size(10.dp), createMeasurePolicy())
                Layout(Modifier.testTag("lambda").size(10.dp)) { _, constraints -> layout(constraints.minWidth, constraints.minHeight) {} }
            }
        }
        // In parents-first order the first two entries are the scene's root and the Row, so
        // dropping them leaves the five children in declaration order. None of them is attached,
        // yet each hit is expected to report.
        val paths = layouts.drop(2).map { layout ->
            handler.onNodeCoordinatorHit(layout, false, positions(layouts))
            events.last().clickedElement.path
        }
        scene.close()
        // Role wins over function names, and several function names are joined with an arrow. A
        // Column is named from its measure policy, and both custom policies give no-info. The
        // bracketed index is each child's place among its siblings.
        assertEquals(listOf("/Row[0]/Tab[0]", "/Row[0]/Card->Visa[1]", "/Row[0]/Column[2]", "/Row[0]/no-info[3]", "/Row[0]/no-info[4]"), paths)
    }

    @Test
    fun givesAnEmptyPositionToALayoutMissingFromTheSequentialPathList() {
        val (scene, layouts) = compose { PaymentScreen() }
        val button = layouts.first { getRole(it) == "Button" }
        // The list names only the button, at position 4, so the Column's position is expected to
        // come out empty.
        handler.onNodeCoordinatorHit(button, false, listOf(listOf(button.semanticsId.toString(), "4")))
        scene.close()
        assertEquals("/Column[]/Button[4]", events.single().clickedElement.path)
    }

    @Test
    fun reportsNothingForAHandledHitOrALayoutNoLongerValid() {
        val (scene, layouts) = compose { PaymentScreen() }
        val button = layouts.first { getRole(it) == "Button" }
        handler.onNodeCoordinatorHit(button, true, positions(layouts))
        scene.close()
        // The scene is closed by now, so the button should no longer count as valid; together with
        // the handled hit above, no event is expected.
        handler.onNodeCoordinatorHit(button, false, positions(layouts))
        assertTrue(events.isEmpty())
    }

    @Test
    fun detachRemovesOneEntryOfALayoutAttachedTwiceAndDetachedLayoutsAreNotReported() {
        val (scene, layouts) = compose { PaymentScreen() }
        val button = layouts.first { getRole(it) == "Button" }
        handler.onAttach(button)
        handler.onAttach(button)
        handler.onDetach(button)
        handler.onNodeCoordinatorHit(button, false, positions(layouts))
        handler.onDetach(button)
        handler.onNodeCoordinatorHit(button, false, positions(layouts))
        scene.close()
        // Two attaches and one detach leave one entry, so the first hit sees only the button
        // overlapping itself. After the second detach nothing is attached, and the button is still
        // reported but with no overlaps.
        assertEquals(listOf(1, 0), events.map { it.overlappedElements.size })
    }
}

private fun createMeasurePolicy() = object : MeasurePolicy {
    override fun androidx.compose.ui.layout.MeasureScope.measure(
        measurables: List<androidx.compose.ui.layout.Measurable>,
        constraints: androidx.compose.ui.unit.Constraints,
    ) = layout(constraints.minWidth, constraints.minHeight) {}
}
