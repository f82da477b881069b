/*
 * Hosts a subclass layout in a bottom sheet that opens fully expanded and closes itself when
 * swiped away. onCreateView nests the subclass layout inside a shared wrapper layout.
 * onViewCreated sizes the sheet once the container has a measured height. A sheet callback,
 * registered from onStart to onStop, dismisses the fragment on STATE_HIDDEN. The behavior is
 * looked up once from the dialog and then reused.
 */
package com.binance.dev.base.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.binance.dev.base.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    protected abstract fun getLayoutResId(): Int

    /**
     * lazy keeps its first result, null included, so the first read must come after the dialog
     * exists, as it does from onViewCreated and onStart.
     */
    private val behaviorLazy = lazy {
        val dialog = dialog
        if (dialog is BottomSheetDialog) dialog.behavior else null
    }

    private lateinit var contentContainer: View

    fun onHidden() {
        dismiss()
    }

    override fun getTheme(): Int {
        return R.style.Theme_BaseBottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = View.inflate(context, R.layout.base_bottom_sheet_dialog, null) as FrameLayout
        // Passing rootView as the parent attaches the subclass layout inside the wrapper
        // FrameLayout.
        View.inflate(context, getLayoutResId(), rootView)
        return rootView

    }

    override fun onStart() {
        super.onStart()
        // This is paired with the removal in onStop, so the callback is attached only while the
        // fragment is started.
        getBottomSheetBehavior()?.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onStop() {
        super.onStop()
        getBottomSheetBehavior()?.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer = view.findViewById(R.id.container)
        // measuredHeight has no meaningful value before measure and layout, so the peek height is
        // set only after the container has been measured.
        if (!ViewCompat.isLaidOut(contentContainer) || contentContainer.isLayoutRequested) {
            //如果一开始没有被布局（measure&layout）,绑定一个OnLayoutChangeListener,等它被布局后再进行下一步操作
            contentContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    contentContainer.removeOnLayoutChangeListener(this)
                    (contentContainer.parent as View).setBackgroundColor(Color.TRANSPARENT)
                    // A peek height equal to the content height means that even the collapsed
                    // state shows the whole content.
                    getBottomSheetBehavior()?.peekHeight = contentContainer.measuredHeight
                    getBottomSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
        } else {
            //如果已经被布局了,直接进行下一步操作
            (contentContainer.parent as View).setBackgroundColor(Color.TRANSPARENT)
            getBottomSheetBehavior()?.peekHeight = contentContainer.measuredHeight
            getBottomSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                onHidden()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private fun getBottomSheetBehavior(): BottomSheetBehavior<*>? {
        return behaviorLazy.value
    }
}
