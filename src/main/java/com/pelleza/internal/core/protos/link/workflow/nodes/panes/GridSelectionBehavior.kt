/*
 * Represents the grid selection behavior enum as a sealed class: two named constants for values 0
 * and 1, plus UNRECOGNIZED for any other integer, so a number read from a message is kept rather
 * than rejected.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.Message

public sealed class GridSelectionBehavior(public override val value: Int, public override val name: String?) : Message.Enum {

  /**
   * Compares by value only, so UNRECOGNIZED(1) equals SINGLE_SELECT.
   */
  public override fun equals(other: Any?): Boolean = other is GridSelectionBehavior && other.value == value

  public override fun hashCode(): Int = value.hashCode()

  public override fun toString(): String = "GridSelectionBehavior.${name ?: "UNRECOGNIZED"}(value=$value)"

  public object UNKNOWN : GridSelectionBehavior(0, "GRID_SELECTION_BEHAVIOR_UNKNOWN")

  public object SINGLE_SELECT : GridSelectionBehavior(1, "GRID_SELECTION_BEHAVIOR_SINGLE_SELECT")

  public class UNRECOGNIZED(value: Int) : GridSelectionBehavior(value, null)

  public companion object : Message.Enum.Companion<GridSelectionBehavior> {
    public val values: List<GridSelectionBehavior> by lazy { listOf(UNKNOWN, SINGLE_SELECT) }

    public override fun fromValue(value: Int): GridSelectionBehavior = values.find { it.value == value } ?: UNRECOGNIZED(value)

    /**
     * Throws for unmatched names; an UNRECOGNIZED value can never be found here, because its name
     * is null and it is not in values.
     */
    public override fun fromName(name: String): GridSelectionBehavior = values.find { it.name == name } ?: throw IllegalArgumentException("No GridSelectionBehavior with name: $name")
  }
}
