/*
 * Reads what a touch report needs from one Compose layout: its bounds in window coordinates, plus
 * its role, text and click action. These are taken only from semantics modifiers on that layout
 * itself, not from its children or from merged semantics. Role and text are null when no such
 * modifier sets them.
 */
package com.dynatrace.agent.compose.userinteraction.utils

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsModifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull

/** The first value for [key] that the layout's own semantics modifiers set, or null. */
private fun <T> semanticsValue(layoutInfo: LayoutInfo, key: SemanticsPropertyKey<T>): T? =
    layoutInfo.getModifierInfo().map { it.modifier }
        .filterIsInstance<SemanticsModifier>()
        .firstNotNullOfOrNull { it.semanticsConfiguration.getOrNull(key) }

internal fun getArea(layoutInfo: LayoutInfo): Rect = layoutInfo.coordinates.boundsInWindow()

internal fun getRole(layoutInfo: LayoutInfo): String? =
    semanticsValue(layoutInfo, SemanticsProperties.Role)?.toString()

/**
 * Several text values are joined with single spaces, so Pay and now give "Pay now".
 */
internal fun getText(layoutInfo: LayoutInfo): String? =
    semanticsValue(layoutInfo, SemanticsProperties.Text)?.joinToString(" ") { it.text }

internal fun isClickable(layoutInfo: LayoutInfo): Boolean =
    semanticsValue(layoutInfo, SemanticsActions.OnClick) != null

internal fun LayoutInfo.isValid(): Boolean = isAttached && isPlaced
