/*
 * Models a protobuf enum of list-selection modes as a sealed class with one object per known
 * number, plus UNRECOGNIZED for any other number, so an unknown number is kept instead of failing.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.Message

sealed class SelectionListBehavior(override val value: Int, override val name: String? = null) : Message.Enum {

    /**
     * Compares by number only, so UNRECOGNIZED(1) equals SINGLE_SELECT.
     */
    override fun equals(other: Any?): Boolean = other is SelectionListBehavior && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "SelectionListBehavior.${name ?: "UNRECOGNIZED"}(value=$value)"

    object UNKNOWN : SelectionListBehavior(0, "SELECTION_LIST_BEHAVIOR_UNKNOWN")

    object SINGLE_SELECT : SelectionListBehavior(1, "SELECTION_LIST_BEHAVIOR_SINGLE_SELECT")

    object SINGLE_SELECT_IMMEDIATE : SelectionListBehavior(2, "SELECTION_LIST_BEHAVIOR_SINGLE_SELECT_IMMEDIATE")

    object MULTI_SELECT : SelectionListBehavior(3, "SELECTION_LIST_BEHAVIOR_MULTI_SELECT")

    class UNRECOGNIZED(value: Int) : SelectionListBehavior(value)

    companion object : Message.Enum.Companion<SelectionListBehavior> {
        val values: List<SelectionListBehavior> by lazy { SelectionListBehaviorValuesProvider() }

        /**
         * A number outside 0 to 3, such as 7, yields a new UNRECOGNIZED(7), printed as
         * SelectionListBehavior.UNRECOGNIZED(value=7).
         */
        override fun fromValue(value: Int): SelectionListBehavior = values.firstOrNull { it.value == value } ?: UNRECOGNIZED(value)

        /**
         * Matches only the full prefixed name, such as SELECTION_LIST_BEHAVIOR_MULTI_SELECT; a
         * short name like MULTI_SELECT throws.
         */
        override fun fromName(name: String): SelectionListBehavior = values.firstOrNull { it.name == name } ?: throw IllegalArgumentException("No SelectionListBehavior with name: $name")
    }
}
