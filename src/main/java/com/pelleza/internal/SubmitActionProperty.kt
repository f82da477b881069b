/*
 * Acts as a reflective property reference to Actions.submit, giving the base class the property
 * name and the JVM getter signature.
 */
package com.pelleza.internal

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SearchAndSelectPane
import kotlin.jvm.internal.PropertyReference1Impl

internal object SubmitActionProperty : PropertyReference1Impl(
    SearchAndSelectPane.Actions::class.java,
    "submit",
    "getSubmit()Lcom/pelleza/internal/core/protos/link/workflow/nodes/panes/SearchAndSelectPane\$Actions\$SubmitAction;",
    0
) {
    /**
     * The cast throws ClassCastException for any receiver that is not an Actions.
     */
    override fun get(receiver: Any?): Any? = (receiver as SearchAndSelectPane.Actions).submit
}
