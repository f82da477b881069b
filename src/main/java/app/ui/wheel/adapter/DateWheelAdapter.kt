/*
 * Supplies the text for each row of a date wheel, where row index maps to the value minValue +
 * index. The type picks how the value is shown: as a month name, a two-digit string or a plain
 * number. Rows whose value is above maxEnabledValue report themselves as disabled.
 */
package app.ui.wheel.adapter

class DateWheelAdapter(
    private var minValue: Int,
    private var maxValue: Int,
    private var type: Int,
    private var maxEnabledValue: Int
) : WheelAdapter<String> {

    private val itemCount: Int = maxValue - minValue + 1

    private val MONTHS = listOf(
        "January", "February", "March", "April", "May", "June", "July", "August",
        "September", "October", "November", "December"
    )

    override fun getItem(index: Int): String {
        return when {
            index < 0 || itemCount <= index -> "0"
            // Month mode needs minValue of at least 1; with minValue 1, index 0 gives January.
            type == TYPE_MONTH -> MONTHS[minValue + index - 1]
            type == TYPE_ZERO_PADDED -> {
                val value = (minValue + index).toString()
                if (value.length == 1) {
                    "0$value"
                } else value
            }
            else -> (minValue + index).toString()
        }
    }

    override fun getItemCount(): Int = itemCount

    override fun isEnabled(index: Int): Boolean {
        return minValue + index <= maxEnabledValue
    }
    companion object{
        val TYPE_NUMERIC = 0
        val TYPE_MONTH = 1
        val TYPE_ZERO_PADDED = 2
    }
}
