package base.ui.chart.param.button

/**
 * One option of a chart parameter bar (e.g. a k-line interval): a text label or an icon, whether it
 * starts selected, and what to do when it is picked.
 */
class ParamButton(
    val label: String?,
    val iconRes: Int?,
    val selected: Boolean = false,
    val onClick: () -> Unit
)
