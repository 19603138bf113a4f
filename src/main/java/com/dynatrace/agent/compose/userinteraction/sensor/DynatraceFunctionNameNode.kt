/*
 * A modifier node holding a function name from its element.
 */
package com.dynatrace.agent.compose.userinteraction.sensor

import androidx.compose.ui.Modifier

internal class DynatraceFunctionNameNode(val text: String) : Modifier.Node()
