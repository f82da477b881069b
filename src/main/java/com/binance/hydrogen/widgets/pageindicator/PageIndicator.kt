/*
 * Draws a row or column of page indicators, where the selected one uses the activeRect size and
 * the others use inactiveRect, and animates size and colour while a pager scrolls. onPageScrolled
 * stores the page and offset and derives animRect, the size difference scaled by the offset.
 * onDraw asks indicatorBounds for each index's rectangle, records the drawIndicatorLister shape
 * into a Picture, and draws it into those bounds. onMeasure sizes the view from count, sizes and
 * margin, then updateGravity places the whole block inside the padded area and stores that
 * placement in contentPadding, which the bounds methods use as an offset. In RTL, position and
 * innerProgress are mirrored so the same left-to-right geometry applies.
 */
package com.binance.hydrogen.widgets.pageindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout.HORIZONTAL
import android.widget.LinearLayout.VERTICAL
import com.binance.hydrogen.widgets.R
import com.binance.hydrogen.widgets.pageindicator.shape.PageIndicatorShapes
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  companion object {
    /**
     * loadAttributes reads these by index 0, 1 and 2, so the order here must stay gravity,
     * layout_gravity, orientation.
     */
    private val baseAttrs = intArrayOf(android.R.attr.gravity,
      android.R.attr.layout_gravity, android.R.attr.orientation)
  }

  /**
   * The canvas is a Picture recording sized to the indicator's bounds, and paint already carries
   * the blended colour for this index.
   */
  interface IndicatorDrawer {
    fun draw(canvas: Canvas?, paint: Paint, index: Int, selected: Boolean)
  }

  /**
   * When null, every indicator is recorded empty and nothing shows.
   */
  var drawIndicatorLister: IndicatorDrawer? = null
    set(value) {
      field = value
      invalidate()
    }
  var orientation = HORIZONTAL
    set(value) {
      field = value
      requestLayout()
    }
  var indicatorCount = 0
    set(value) {
      field = value
      requestLayout()
    }
  /**
   * Page offset from onPageScrolled; its sign tells the scroll direction, and only its magnitude
   * scales sizes and colours.
   */
  private var progress = 0F
  private var margin = 0F
  var current = 0
    set(value) {
      field = value
      invalidate()
    }
  private val paint = Paint()
  var gravity = Gravity.CENTER
    set(value) {
      field = value
      updateGravity()
      invalidate()
    }
  var layoutGravity = Gravity.START or Gravity.CENTER_VERTICAL
    set(value) {
      field = value
      updateGravity()
      invalidate()
    }
  var activeColor = Color.BLACK
    set(value) {
      field = value
      invalidate()
    }
  var inactiveColor = Color.GRAY
    set(value) {
      field = value
      invalidate()
    }

  /**
   * Only right and bottom are ever set, so left and top stay 0 and width() and height() equal the
   * configured sizes.
   */
  private val activeRect = Rect()
  private val inactiveRect = Rect()

  /**
   * Output of updateGravity: the indicator block's position inside the view's content area.
   */
  private val contentPadding = Rect()

  init {
    paint.color = Color.BLUE
    // The setters called here run updateGravity and invalidate while the view is still being
    // constructed.
    loadAttributes(attrs)
  }

  private fun loadAttributes(attrs: AttributeSet?) {
    if (attrs != null ) {
      var styled = context.obtainStyledAttributes(attrs, baseAttrs)
      gravity = styled.getInt(0, Gravity.CENTER)
      layoutGravity = styled.getInt(1, Gravity.START or Gravity.CENTER_VERTICAL)
      orientation = styled.getInt(2, HORIZONTAL)
      styled.recycle()
      styled = context.obtainStyledAttributes(attrs, R.styleable.ArcIndicator)
      activeColor = styled.getColor(R.styleable.ArcIndicator_arc_indicator_active_color, Color.BLACK)
      inactiveColor = styled.getColor(R.styleable.ArcIndicator_arc_indicator_inactive_color, Color.GRAY)
      indicatorCount = styled.getInt(R.styleable.ArcIndicator_arc_indicator_count, 0)
      styled.recycle()
      styled = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator)
      margin = styled.getDimension(R.styleable.PageIndicator_arc_indicator_margin, 0.0F)
      activeRect.right = styled.getDimensionPixelSize(R.styleable.PageIndicator_arc_indicator_active_width, 0)
      activeRect.bottom = styled.getDimensionPixelSize(R.styleable.PageIndicator_arc_indicator_active_height, 0)
      inactiveRect.right = styled.getDimensionPixelSize(R.styleable.PageIndicator_arc_indicator_inactive_width, 0)
      inactiveRect.bottom = styled.getDimensionPixelSize(R.styleable.PageIndicator_arc_indicator_inactive_height, 0)
      // Styles 0 to 2 pick a built-in shape; any other value, or a missing attribute, leaves no
      // drawer.
      drawIndicatorLister = when (styled.getInt(R.styleable.PageIndicator_arc_indicator_style, -1)) {
        0 -> PageIndicatorShapes.pillShape
        1 -> PageIndicatorShapes.diamondShape
        2 -> PageIndicatorShapes.rectShape
        else -> null
      }
      styled.recycle()
    }
  }

  /**
   * Interpolates each ARGB channel linearly, for example opaque black to opaque white at 0.5 gives
   * (255, 127, 127, 127) after truncation.
   */
  fun blendColor(from: Int, to: Int, radio: Float): Int {
    val fromA = Color.alpha(from)
    val fromR = Color.red(from)
    val fromG = Color.green(from)
    val fromB = Color.blue(from)

    val toA = Color.alpha(to)
    val toR = Color.red(to)
    val toG = Color.green(to)
    val toB = Color.blue(to)

    return Color.argb((fromA + (toA - fromA) * radio).toInt(),
                      (fromR + (toR - fromR) * radio).toInt(),
                      (fromG + (toG - fromG) * radio).toInt(),
                      (fromB + (toB - fromB) * radio).toInt())
  }

  /**
   * UNSPECIFIED takes need, AT_MOST takes the smaller of need and size (AT_MOST 100 with need 140
   * gives 100), and EXACTLY takes size; the chosen size is returned wrapped in an EXACTLY spec.
   */
  private fun resolveMeasureSpec(measureSpec: Int, need: Int): Int {
    val size = MeasureSpec.getSize(measureSpec)
    var result = 0
    when (MeasureSpec.getMode(measureSpec)) {
      MeasureSpec.UNSPECIFIED -> {
        result = need
        Log.d("PageIndicator", "UNSPECIFIED\t result = $result\tsize = $size\tneed = $need")
      }
      MeasureSpec.AT_MOST -> {
        result = min(need, size)
        Log.d("PageIndicator", "AT_MOST\t result = $result\tsize = $size\tneed = $need")
      }
      MeasureSpec.EXACTLY -> {
        result = size
        Log.d("PageIndicator", "EXACTLY\t result = $result\tsize = $size\tneed = $need")
      }
    }
    return MeasureSpec.makeMeasureSpec(result, MeasureSpec.EXACTLY)
  }

  /**
   * For inactive 8, active 24 and progress 0.25 this gives 4, whatever the sign of progress.
   */
  private fun scaledDelta(source: Int, dest: Int, progress: Float): Float {
    return (dest - source) * abs(progress)
  }

  private fun indicatorBounds(index: Int, progress: Float): Rect {
    return when (orientation) {
      VERTICAL -> verticalIndicatorBounds(index, progress)
      HORIZONTAL -> horizontalIndicatorBounds(index, progress)
      else -> horizontalIndicatorBounds(index, progress)
    }
  }

  private fun verticalIndicatorBounds(index: Int, progress: Float): Rect {
    // The current index shrinks by animRect, and the neighbour being scrolled toward grows by the
    // same amount, through a rectangle with negative width and height.
    val anim: Rect = when {
      index == position -> animRect
      isNextIndex(index) && progress > 0 ||
      isPrevIndex(index) && progress < 0 -> Rect(0, 0, -animRect.width(), -animRect.height())
      else -> Rect()
    }
    val width = if (index == position) activeRect.width() - anim.width() else inactiveRect.width() - anim.width()
    val height = if (index == position) activeRect.height() - anim.height() else inactiveRect.height() - anim.height()

    val yFrom = (margin + inactiveRect.height()) * index
    // Indices after the current one start further along by the extra size of the active indicator.
    val y = if (index > position) yFrom + activeRect.height() - inactiveRect.height() else yFrom

    // the first indicator is never shifted
    var yDelta = 0
    // These cases keep the margin between neighbours constant while one indicator shrinks and
    // another grows; see the worked example in horizontalIndicatorBounds.
    when {
      index == 0 -> yDelta = 0
      progress > 0 && getNext() == 0 -> yDelta = animRect.height()
      position < index && getNext() < index && progress > 0 -> yDelta = 0
      position < index && getNext() == index && progress > 0 -> yDelta -= animRect.height()
      progress < 0 && position == index -> yDelta += animRect.height()
      progress < 0 && position == 0 -> yDelta -= animRect.height()
    }

    val rect = Rect()
    // Only the cross-axis result is used: rect.left, which already includes contentPadding.left.
    Gravity.apply(gravity, width, height, contentPadding, rect)

    val absX = paddingStart + rect.left
    val absY = y.toInt() + paddingTop + contentPadding.top + yDelta
    return Rect(absX, absY, absX + width, absY + height)
  }

  private fun horizontalIndicatorBounds(index: Int, progress: Float): Rect {
    // Example with active 24, inactive 8, margin 4, position 0 and progress 0.25: animRect is 4
    // wide, so index 0 becomes 20 wide and index 1 becomes 12 wide.
    val anim: Rect = when {
      index == position -> animRect
      isNextIndex(index) && progress > 0 ||
        isPrevIndex(index) && progress < 0 -> Rect(0, 0, -animRect.width(), -animRect.height())
      else -> Rect()
    }
    val width = if (index == position) activeRect.width() - anim.width() else inactiveRect.width() - anim.width()
    val height = if (index == position) activeRect.height() - anim.height() else inactiveRect.height() - anim.height()

    // Continuing the example, index 1 starts at 12 + 16 = 28 and index 2 starts at 24 + 16 = 40.
    val xFrom = (margin + inactiveRect.width()) * index
    val x = if (index > position) xFrom + activeRect.width() - inactiveRect.width() else xFrom
    // the first indicator is never shifted
    var xDelta = 0
    // Index 1 is the next index, so it gets -4 and spans 24 to 36; index 0 ends at 20, so both
    // gaps stay 4. When wrapping from the last index to index 0, every later index shifts right by
    // the width index 0 gains.
    when {
      index == 0 -> xDelta = 0
      progress > 0 && getNext() == 0 -> xDelta = animRect.width()
      position < index && getNext() < index && progress > 0 -> xDelta = 0
      position < index && getNext() == index && progress > 0 -> xDelta -= animRect.width()
      progress < 0 && position == index -> xDelta += animRect.width()
      progress < 0 && position == 0 -> xDelta -= animRect.width()
    }

    val rect = Rect()
    // Only the cross-axis result is used: rect.top, which already includes contentPadding.top.
    Gravity.apply(gravity, width, height, contentPadding, rect)

    val absX = x.toInt() + paddingStart + contentPadding.left + xDelta
    val absY = paddingTop + rect.top
    return Rect(absX, absY, absX + width, absY + height)
  }

  /**
   * getNext and getPrev divide by indicatorCount, and these helpers are reached only from the
   * onDraw loop, which runs only when the count is positive.
   */
  private fun isNextIndex(index: Int): Boolean {
    return index == (getNext() % indicatorCount)
  }

  private fun isPrevIndex(index: Int): Boolean {
    return index == (getPrev() % indicatorCount)
  }

  /**
   * Negated in RTL so a forward scroll moves toward the neighbour that appears on the left.
   */
  private val innerProgress: Float
    get() {
      return when (isRtl()) {
        true -> -progress
        else -> progress
      }
    }

  /**
   * In RTL the index is mirrored, for example current 1 of 5 gives position 3.
   */
  private val position: Int
    get() {
      return when (isRtl()) {
        true -> indicatorCount - current - 1
        else -> current
      }
    }

  private fun isRtl(): Boolean {
    return layoutDirection == LAYOUT_DIRECTION_RTL
  }

  /**
   * Adding indicatorCount before subtracting keeps the value non-negative, so position 0 of 5
   * gives 4.
   */
  private fun getPrev(): Int {
    return (position + indicatorCount - 1) % indicatorCount
  }

  private fun getNext(): Int {
    return (position + 1) % indicatorCount
  }

  /**
   * Setting current invalidates the view, and animRect is filled in before the scheduled draw
   * runs.
   */
  fun onPageScrolled(position: Int, positionOffset: Float) {
    this.progress = positionOffset
    this.current = position
    val width = scaledDelta(inactiveRect.width(), activeRect.width(), progress)
    val height = scaledDelta(inactiveRect.height(), activeRect.height(), progress)
    animRect.set(0, 0, width.toInt(), height.toInt())
  }

  /**
   * The same Picture is reused for every indicator; each beginRecording replaces the previous
   * content.
   */
  private val picture = Picture()
  private val animRect = Rect()
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    for (i in 0 until indicatorCount) {
      paint.style = Paint.Style.FILL
      val bounds = indicatorBounds(i, innerProgress)
      // The recording has the same size as bounds, so drawPicture draws it at 1:1 scale.
      val innerCanvas = picture.beginRecording(bounds.width(), bounds.height())
      // The current indicator fades from active to inactive by |progress|, and the neighbour being
      // approached fades the other way, so at 0.5 both are halfway between the two colours.
      paint.color = when {
          i == position -> blendColor(activeColor, inactiveColor, abs(innerProgress))
          isPrevIndex(i) && innerProgress < 0 || isNextIndex(i) && innerProgress > 0 -> blendColor(inactiveColor, activeColor, abs(innerProgress))
          else -> inactiveColor
      }

      drawIndicatorLister?.draw(innerCanvas, paint, i, i == position)
      picture.endRecording()
      canvas?.drawPicture(picture, bounds)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    when (orientation) {
      HORIZONTAL -> measureHorizontal(widthMeasureSpec, heightMeasureSpec)
      VERTICAL -> measureVertical(widthMeasureSpec, heightMeasureSpec)
    }
    // Runs after measuring because updateGravity depends on measuredWidth and measuredHeight.
    updateGravity()
  }

  /**
   * Makes both indicator sizes square with the given side.
   */
  private fun setIndicatorSize(value: Int) {
    activeRect.right = value
    activeRect.bottom = value
    inactiveRect.right = value
    inactiveRect.bottom = value
  }

  private fun measureVertical(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val indicatorWidth = max(activeRect.width(), inactiveRect.width())
    val needWidth = max(suggestedMinimumWidth, paddingStart + indicatorWidth + paddingEnd)
    // One active indicator plus count - 1 inactive ones with their margins, for example count 3,
    // active 24, inactive 8 and margin 4 give 24 + 2 × 12 = 48.
    val indicatorHeight = activeRect.height() + ((indicatorCount - 1) * (inactiveRect.height() + margin)).toInt()
    val needHeight = max(suggestedMinimumHeight, indicatorHeight + paddingTop + paddingBottom)
    setMeasuredDimension(resolveMeasureSpec(widthMeasureSpec, needWidth), resolveMeasureSpec(heightMeasureSpec, needHeight))
    // When no widths were configured, the indicators become squares as wide as the measured view.
    if (indicatorWidth == 0 && measuredWidth != 0) {
      setIndicatorSize(measuredWidth)
    }
  }

  private fun measureHorizontal(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val indicatorHeight = max(activeRect.height(), inactiveRect.height())
    val needHeight = max(suggestedMinimumHeight, paddingTop + indicatorHeight + paddingBottom)
    // Same layout as the vertical case, along x instead of y.
    val indicatorWidth = activeRect.width() + ((indicatorCount - 1) * (inactiveRect.width() + margin)).toInt()
    val needWidth = max(suggestedMinimumWidth, paddingStart + indicatorWidth + paddingEnd)
    Log.i("PageIndicator", "measureHorizontal\tindicatorHeight = $indicatorHeight\t" +
      "needHeight = $needHeight\tindicatorWidth = $indicatorWidth\tneedWidth = $needWidth")
    setMeasuredDimension(resolveMeasureSpec(widthMeasureSpec, needWidth), resolveMeasureSpec(heightMeasureSpec, needHeight))
    // When no heights were configured, the indicators become squares as tall as the measured view.
    if (indicatorHeight == 0 && measuredHeight != 0) {
      setIndicatorSize(measuredHeight)
    }
  }

  /**
   * Builds the block size with the same formula as measuring, then places it in the area inside
   * the padding using layoutGravity and layoutDirection, and writes the result to contentPadding.
   */
  private fun updateGravity() {
    val indicators = when (orientation) {
      HORIZONTAL -> Rect(0, 0, ((indicatorCount - 1) * (inactiveRect.width() + margin)).toInt() + activeRect.width(), max(activeRect.height(), inactiveRect.height()))
      VERTICAL -> Rect(0, 0, max(activeRect.width(), inactiveRect.width()), ((indicatorCount - 1) * (inactiveRect.height() + margin)).toInt() + activeRect.height())
      else -> Rect(0, 0, ((indicatorCount - 1) * (inactiveRect.width() + margin)).toInt() + activeRect.width(), max(activeRect.height(), inactiveRect.height()))
    }

    Gravity.apply(layoutGravity,
                  indicators.width(),
                  indicators.height(),
                  Rect(0, 0, measuredWidth - paddingStart - paddingEnd, measuredHeight - paddingTop - paddingBottom),
                  contentPadding,
                  layoutDirection)
  }
}
