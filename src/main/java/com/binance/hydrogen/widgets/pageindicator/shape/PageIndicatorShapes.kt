/*
 * Supplies three indicator drawers that fill the canvas they are given with the caller's paint: a
 * rectangle, a diamond and a pill. Each draw builds a fresh Path from the canvas width and height,
 * so the shape scales to those bounds, and a null canvas draws nothing. None of the three reads
 * index or isSelected, so any selection styling must come from the paint.
 */
package com.binance.hydrogen.widgets.pageindicator.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.binance.hydrogen.widgets.pageindicator.PageIndicator

object PageIndicatorShapes {
    val rectShape: PageIndicator.IndicatorDrawer = object : PageIndicator.IndicatorDrawer {
        override fun draw(canvas: Canvas?, paint: Paint, index: Int, isSelected: Boolean) {
            canvas?.let { canvas ->
                val w = canvas.width.toFloat()
                val h = canvas.height.toFloat()
                val path = Path()
                path.moveTo(0f, 0f)
                path.lineTo(w, 0f)
                path.lineTo(w, h)
                path.lineTo(0f, h)
                path.lineTo(0f, 0f)
                canvas.drawPath(path, paint)
            }
        }
    }

    val diamondShape: PageIndicator.IndicatorDrawer = object : PageIndicator.IndicatorDrawer {

        override fun draw(canvas: Canvas?, paint: Paint, index: Int, isSelected: Boolean) {
            canvas?.let { canvas ->
                val w = canvas.width.toFloat()
                val h = canvas.height.toFloat()
                val path = Path()
                // Joins the four edge midpoints; on a 20 by 10 canvas they are (0,5), (10,0),
                // (20,5) and (10,10).
                path.moveTo(0f, h / 2)
                path.lineTo(w / 2, 0f)
                path.lineTo(w, h / 2)
                path.lineTo(w / 2, h)
                path.lineTo(0f, h / 2)
                canvas.drawPath(path, paint)
            }
        }
    }

    val pillShape: PageIndicator.IndicatorDrawer = object : PageIndicator.IndicatorDrawer {
        override fun draw(canvas: Canvas?, paint: Paint, index: Int, isSelected: Boolean) {
            canvas?.let { canvas ->
                val w = canvas.width.toFloat()
                val h = canvas.height.toFloat()
                // The radius is half the shorter side, so the rounded ends exactly span it; on a
                // 30 by 10 canvas r is 5, the end circles sit at (5,5) and (25,5), and the
                // rectangle between them runs from x 5 to 25.
                val r = Math.min(w, h) / 2
                val path = Path()
                if (w > h) {
                    //horizontal rect (w > h)
                    path.addCircle(r, r, r, Path.Direction.CW)
                    path.addCircle(w - r, r, r, Path.Direction.CW)
                    path.moveTo(r, 0f)
                    path.lineTo(w - r, 0f)
                    path.lineTo(w - r, h)
                    path.lineTo(r, h)
                    path.lineTo(r, 0f)
                } else {
                    // A square canvas lands here too: both circles coincide and the rectangle has
                    // zero height, leaving one circle.
                    path.addCircle(r, r, r, Path.Direction.CW)
                    path.addCircle(r, h - r, r, Path.Direction.CW)
                    path.moveTo(0f, r)
                    path.lineTo(w, r)
                    path.lineTo(w, h - r)
                    path.lineTo(0f, h - r)
                    path.lineTo(0f, r)
                }
                canvas.drawPath(path, paint)
            }
        }
    }
}
