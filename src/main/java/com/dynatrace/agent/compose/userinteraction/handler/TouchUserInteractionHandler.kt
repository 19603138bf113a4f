/*
 * Keeps a list of attached Compose layouts and turns a touch on one of them into a
 * ComposeTouchEvent sent to ComposeEventObserverHandler. onAttach and onDetach maintain that list,
 * and onNodeCoordinatorHit reads it to find the attached layouts whose window bounds overlap the
 * touched layout. Each element gets a path built recursively from the root down. Each level of the
 * path is named by semantics role, tracked function name or a type parsed from the layout's
 * toString text. Its position comes from the sequentialPathList entry matching its semantics id.
 */
package com.dynatrace.agent.compose.userinteraction.handler

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.util.fastJoinToString

import com.dynatrace.agent.compose.userinteraction.ComposeEventObserverHandler
import com.dynatrace.agent.compose.userinteraction.model.ComposeElementInfo
import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import com.dynatrace.agent.compose.userinteraction.utils.getArea
import com.dynatrace.agent.compose.userinteraction.utils.getRole
import com.dynatrace.agent.compose.userinteraction.utils.getText
import com.dynatrace.agent.compose.userinteraction.utils.isClickable
import com.dynatrace.agent.compose.userinteraction.utils.isValid

internal class TouchUserInteractionHandler {

    /**
     * Ordered and unchecked for duplicates; remove drops only the first equal entry, so a layout
     * attached twice stays listed after one detach.
     */
    private val layoutList = mutableListOf<LayoutInfo>()

    internal fun onAttach(layoutInfo: LayoutInfo) {
        layoutList.add(layoutInfo)
    }

    internal fun onDetach(layoutInfo: LayoutInfo) {
        layoutList.remove(layoutInfo)
    }

    /**
     * Reports a touch on the given layout, together with all valid attached layouts
     * whose window bounds overlap it, unless the hit was already handled.
     */
    internal fun onNodeCoordinatorHit(
        layoutInfo: LayoutInfo,
        hasHit: Boolean,
        sequentialPathList: List<List<String>>,
    ) {
        // A hit already handled elsewhere, or an invalid layout, produces no event at all.
        if (layoutInfo.isValid() && !hasHit) {
            val position = layoutInfo.coordinates.positionInWindow()
            val size = layoutInfo.coordinates.size
            // For example, position (10, 20) with size 100x50 gives the rectangle from (10, 20) to
            // (110, 70).
            val boundary = Rect(position, size.toSize())
            // If the hit layout is itself attached, it can appear here as well as in the clicked
            // element.
            val overlappedComposables = getOverlappedLayouts(boundary)
            val touchFeedback =
                calculateTouchInformation(layoutInfo, overlappedComposables, sequentialPathList)
            ComposeEventObserverHandler.notifyTouch(touchFeedback)
        }
    }

    private fun getOverlappedLayouts(
        boundary: Rect,
    ): List<LayoutInfo> {
        return layoutList.asSequence()
            .filter {
                // Validity is checked again because attached layouts can become invalid before
                // they are detached.
                it.isValid() &&
                    it.coordinates.boundsInWindow().overlaps(boundary)
            }.toList()
    }

    internal fun calculateTouchInformation(
        hitLayout: LayoutInfo,
        overlappedLayouts: List<LayoutInfo>,
        sequentialPathList: List<List<String>>,
    ): ComposeTouchEvent {
        // Every element, clicked or overlapped, gets the fixed type string "pendingType".
        val clicked =
            ComposeElementInfo(
                getArea(hitLayout),
                generatePath(hitLayout, sequentialPathList),
                getText(hitLayout),
                isClickable(hitLayout),
                "pendingType",
            )
        val overlappedElements =
            overlappedLayouts.map {
                ComposeElementInfo(
                    getArea(it),
                    generatePath(it, sequentialPathList),
                    getText(it),
                    isClickable(it),
                    "pendingType",
                )
            }
        return ComposeTouchEvent(clicked, overlappedElements)
    }

    private fun getTypeFromMeasurePolicy(layoutInfo: LayoutInfo): String? {
        // Text containing createMeasurePolicy yields no type, leaving the caller to fall back to
        // no-info.
        if (layoutInfo.toString().contains("createMeasurePolicy")) {
            return null
        }
        // Separate name and this weird suffix
        val match = Regex("""\$(\w+)MeasurePolicy\$""").find(layoutInfo.toString())?.groupValues?.get(1)
        // Check if there was a match
        if (match.isNullOrBlank()) {
            // Fall back to a plain "<Name>MeasurePolicy" type name
            val typeName =
                Regex("""(?:\W|^)(\w*MeasurePolicy)\b""").find(layoutInfo.toString())?.groupValues?.get(1)?.removeSuffix(
                    "MeasurePolicy",
                )
            if (typeName == "RowColumn") {
                val orientation =
                    Regex(
                        """orientation\s*=\s*(\w+)""",
                    ).find(layoutInfo.toString())?.groupValues?.get(1)
                if (orientation == "Horizontal") return "Row"
                if (orientation == "Vertical") return "Column"
                // Unknown orientation
                return null
            } else if (typeName == null) {
                // No measure policy name found
                return null
            }
            return typeName
        }
        // Check if the measure policy is RowColumn
        if (match == "rowColumn") {
            val orientation =
                Regex(
                    """orientation\s*=\s*(\w+)""",
                ).find(layoutInfo.toString())?.groupValues?.get(1)
            if (orientation == "Horizontal") return "Row"
            if (orientation == "Vertical") return "Column"
            // Unknown orientation
            return null
        }
        // For example "box" becomes "Box".
        return match.replaceFirstChar { it.uppercaseChar() }
    }

    /**
     * Generates a hierarchy path of the supplied layout up to the root.
     *
     * Each level is written as `/{name}[{position}]`, where the name is the semantics role,
     * otherwise the tracked function name, otherwise the measure policy type, otherwise `no-info`.
     * The root layout itself contributes nothing to the path.
     */
    private fun generatePath(
        layoutInfo: LayoutInfo?,
        layoutPositions: List<List<String>>,
    ): String {
        if (layoutInfo == null) return ""
        // The root stops the recursion, so every path starts at the root's child with a leading
        // slash.
        if (layoutInfo.parentInfo == null) return ""
        val parentPath = generatePath(layoutInfo.parentInfo, layoutPositions)
        // Role wins over function name, which wins over measure policy type, so a role-bearing
        // layout is never named by its function.
        val name = getRole(layoutInfo) ?: getFunctionName(layoutInfo) ?: getTypeFromMeasurePolicy(layoutInfo) ?: "no-info"
        val position = calculateLayoutPosition(layoutInfo, layoutPositions)
        // For example a button under a column under the root could give "/Column[0]/Button[2]".
        return "$parentPath/$name[$position]"
    }

    private fun getFunctionName(layoutInfo: LayoutInfo): String? {
        // Several tracked names on one layout are joined in modifier order, as "Screen->Card", and
        // an empty result becomes null so the caller's fallback chain continues.
        return layoutInfo.getModifierInfo().map { it.modifier }
            .filterIsInstance<DTFunctionNameModifier>()
            .filter { it.text.isNotBlank() }.map { it.text }.fastJoinToString("->").ifEmpty { null }
    }

    private fun calculateLayoutPosition(
        layoutInfo: LayoutInfo,
        layoutPositions: List<List<String>>,
    ): String {
        val layoutsOnCurrentLevel =
            layoutPositions.firstOrNull { it.first().toInt() == layoutInfo.semanticsId }
        // With no match or no second entry the position is empty, giving "name[]" in the path.
        return layoutsOnCurrentLevel?.getOrNull(1) ?: ""
    }
}
