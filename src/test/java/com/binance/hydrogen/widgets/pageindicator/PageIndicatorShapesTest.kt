/*
 * Draws the pill page indicator shape into a tall bitmap, using native graphics so paths are
 * really filled, and checks that a pixel where the top cap meets the body is painted.
 */
package com.binance.hydrogen.widgets.pageindicator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.binance.hydrogen.widgets.pageindicator.shape.PageIndicatorShapes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real path filling
class PageIndicatorShapesTest {

    @Test
    fun tallPillIsFilledWhereItsCapMeetsItsBody() {
        // 16 wide by 40 high, so the pill is taller than it is wide.
        val bitmap = Bitmap.createBitmap(16, 40, Bitmap.Config.ARGB_8888)
        PageIndicatorShapes.pillShape.draw(Canvas(bitmap), Paint().apply { color = Color.BLACK }, 0, true)
        assertEquals(Color.BLACK, bitmap.getPixel(8, 12)) // inside the top cap and the body
    }
}
