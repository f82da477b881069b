package app.ui.wheel.gesture

/**
 * Told the index of the item a wheel settled on, once its scroll has stopped.
 */
fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
