/*
 * Drives a face-capture MotionLayout through a looping sequence of constraint sets: start, appear,
 * align, focus, optionally flash, then success and back to start. bindViews finds the views and
 * picks the sequence. start launches the first transition and registers this object as the
 * transition listener. Each completed transition then picks and plays the next one from the shared
 * step field. stop and destroy reset step and isRunning so that late completions are ignored, and
 * applyColors tints the bound views.
 */
package ixrerex.jallelor

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixrerex.jallelor.R
import ixrerex.jallelor.FaceCaptureAnimator.Step.*
import javax.security.auth.Destroyable

/**
 * Steps a MotionLayout through the states in Step, one transition per completion. Views must be bound
 * with bindViews(MotionLayout, Boolean) before start() can start anything.
 */
class FaceCaptureAnimator(@JvmField var context: Context?) : MotionLayout.TransitionListener, Destroyable {
    // true while the animation is running
    @JvmField
    var isRunning: Boolean = false
    // true for the sequence that includes the flash phase
    @JvmField
    var includesFlash: Boolean = false
    // true once the views have been bound
    @JvmField
    var viewsBound: Boolean = false
    /**
     * The driven layout, set by bindViews; while it is null every call on it is skipped.
     */
    @JvmField
    var motionLayout: MotionLayout? = null
    @JvmField
    var checkmarkView: ImageView? = null
    @JvmField
    var checkmarkCircleView: ImageView? = null
    @JvmField
    var faceOvalMaskView: ImageView? = null
    @JvmField
    var faceView: ImageView? = null
    @JvmField
    var crosshairTopLeftView: ImageView? = null
    @JvmField
    var crosshairTopRightView: ImageView? = null
    @JvmField
    var crosshairBottomLeftView: ImageView? = null
    @JvmField
    var crosshairBottomRightView: ImageView? = null
    @JvmField
    var progressLaneView: ImageView? = null
    @JvmField
    var progressBarView: ImageView? = null
    /**
     * State that the playing transition ends in, read by onTransitionCompleted to choose the next
     * one; it is START before any run, after stop, and while the success-to-start transition
     * plays.
     */
    @JvmField
    var step: Step = START

    /**
     * Declared in playing order; FLASH is reached only when includesFlash is set.
     */
    enum class Step {
        START,
        APPEAR,
        ALIGN,
        FOCUS,
        FLASH,
        SUCCESS
    }

    @Synchronized
    fun start() {
        // Without bound views there is no layout to drive, so start() does nothing.
        if (!this.viewsBound) {
            return
        }
        // A second start() while running does nothing, so the sequence is never launched twice.
        if (!this.isRunning) {
            this.isRunning = true
            startFirstTransition()
        }
    }

    @Synchronized
    fun startFirstTransition() {
        // Step is START whenever the animator is not running, so this only acts at the beginning
        // of a run and does nothing if called mid-run.
        if (this.step === START) {
            // The listener is set here, not in bindViews, so completions reach
            // onTransitionCompleted only once a run has begun.
            this.motionLayout?.setTransitionListener(this)
            this.motionLayout?.setTransition(R.id.start, R.id.appear)
            this.step = APPEAR
            this.isRunning = true
            // When this transition completes at the appear set, onTransitionCompleted moves step
            // from APPEAR to ALIGN.
            this.motionLayout?.transitionToEnd()
        }
    }

    /**
     * Stops the run and returns to the start constraint set. Resetting step lets the next start() begin
     * again with APPEAR.
     */
    @Synchronized
    fun stop() {
        if (!this.viewsBound) {
            return
        }
        // When not running, step is already START, so there is nothing to reset.
        if (this.isRunning) {
            this.step = START
            // The start set is reapplied before animating back to it; isRunning turns false last,
            // so the completion of this reverse transition is ignored.
            this.motionLayout?.updateState(R.id.start, this.motionLayout?.getConstraintSet(R.id.start))
            this.motionLayout?.transitionToStart()
            this.isRunning = false
        }
    }

    override fun destroy() {
        // Does nothing before bindViews, since stop() returns early then.
        this.stop()
    }

    override fun isDestroyed(): Boolean {
        return !this.isRunning
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
    }

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Completions after stop() are ignored, so a reset animation does not restart itself.
        if (this.isRunning) {
            // With includesFlash set, the cycle includes FLASH; otherwise FOCUS goes straight to SUCCESS.
            if (this.includesFlash) {
                // Trace with flash: APPEAR completes and goes to ALIGN (appear to align), then
                // FOCUS, FLASH, SUCCESS, START and APPEAR again, six transitions per loop.
                when (this.step) {
                    START -> {
                        this.step = APPEAR
                        this.motionLayout?.setTransition(R.id.start, R.id.appear)
                    }

                    APPEAR -> {
                        this.step = ALIGN
                        this.motionLayout?.setTransition(R.id.appear, R.id.align)
                    }

                    ALIGN -> {
                        this.step = FOCUS
                        this.motionLayout?.setTransition(R.id.align, R.id.focus)
                    }

                    FOCUS -> {
                        this.step = FLASH
                        this.motionLayout?.setTransition(R.id.focus, R.id.flash)
                    }

                    FLASH -> {
                        this.step = SUCCESS
                        this.motionLayout?.setTransition(R.id.flash, R.id.success)
                    }

                    // After SUCCESS the cycle returns to START and repeats until stop() is called.
                    SUCCESS -> {
                        this.step = START
                        this.motionLayout?.setTransition(R.id.success, R.id.start)
                    }
                }
            } else {
                // Without flash a loop has five transitions; FLASH has no branch here and falls to
                // else, leaving step and the transition unchanged.
                when (this.step) {
                    START -> {
                        this.step = APPEAR
                        this.motionLayout?.setTransition(R.id.start, R.id.appear)
                    }

                    APPEAR -> {
                        this.step = ALIGN
                        this.motionLayout?.setTransition(R.id.appear, R.id.align)
                    }

                    ALIGN -> {
                        this.step = FOCUS
                        this.motionLayout?.setTransition(R.id.align, R.id.focus)
                    }

                    FOCUS -> {
                        this.step = SUCCESS
                        this.motionLayout?.setTransition(R.id.focus, R.id.success)
                    }

                    SUCCESS -> {
                        this.step = START
                        this.motionLayout?.setTransition(R.id.success, R.id.start)
                    }

                    else -> {}
                }
            }
            // Plays the transition just chosen; its completion calls this method again, which
            // keeps the loop going.
            this.motionLayout?.transitionToEnd()
        }
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
        TODO("Not yet implemented")
    }

    @Synchronized
    fun bindViews(animationContainer: MotionLayout, isGpa: Boolean) {
        // The old layout is reset before it is replaced, which also puts step back to START for
        // the new one.
        if (this.isRunning) {
            this.stop()
        }

        this.motionLayout = animationContainer
        this.faceView = animationContainer.findViewById<ImageView>(R.id.iv_face)
        this.faceOvalMaskView = animationContainer.findViewById<ImageView?>(R.id.iv_face_oval_mask)
        this.crosshairBottomLeftView = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_bl)
        this.crosshairBottomRightView = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_br)
        this.crosshairTopLeftView = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_tl)
        this.crosshairTopRightView = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_tr)
        this.checkmarkView = animationContainer.findViewById<ImageView?>(R.id.iv_checkmark)
        this.checkmarkCircleView = animationContainer.findViewById<ImageView?>(R.id.iv_checkmark_circle)
        this.progressLaneView = animationContainer.findViewById<ImageView?>(R.id.iv_progress_lane)
        this.progressBarView = animationContainer.findViewById<ImageView?>(R.id.iv_progress_bar)
        // Picks the sequence that onTransitionCompleted follows; changing it takes a new
        // bindViews, which stops any run first.
        this.includesFlash = isGpa

        val intro = run {
            if (isGpa)
                R.string.jallelor_intro_gpa
            else
                R.string.jallelor_intro_la
        }
        // The same intro string goes on four views, and the crosshair and progress views get no
        // description; with a null context each of the four is set to null.
        this.faceOvalMaskView?.contentDescription = this.context?.resources?.getString(intro)
        this.faceView?.contentDescription = this.context?.resources?.getString(intro)
        this.checkmarkView?.contentDescription = this.context?.resources?.getString(intro)
        this.checkmarkCircleView?.contentDescription = this.context?.resources?.getString(intro)

        // Set last so start() starts only after every view is bound.
        this.viewsBound = true
    }

    fun applyColors(resources: Resources, tint: Int, color: Int) {
        // Before bindViews every view here is null, so the call has no effect.
        this.motionLayout?.setBackgroundColor(color)

        // On API 21+ the mask drawable is built with the customization theme. If the context theme
        // lacks jallelor_customization, Jallelor_Customization is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val themeWrapper = ContextThemeWrapper(
                context,
                run {
                    // resolveAttribute with resolveRefs true leaves the referenced style id in
                    // data.data; when the attribute is missing or the context is null, the
                    // fallback style is used.
                    val data = TypedValue()
                    if ((context?.theme
                            ?.resolveAttribute(
                                R.attr.jallelor_customization,
                                data,
                                true
                            )) == true
                    ) data.data else R.style.Jallelor_Customization
                }
            )
            // The mask drawable takes its tint from the customization theme
            faceOvalMaskView?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_face_oval_mask,
                    themeWrapper.theme
                )
            )
        } else {
            // Older API levels: tint the oval drawable directly
            faceOvalMaskView?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_face_oval,
                    context?.theme
                )
            )
            faceOvalMaskView?.drawable?.let { DrawableCompat.setTint(it, tint) }
        }
        // Only the top-left drawable is tinted; the other three corners are then given that same
        // drawable object, so all four show its image and tint in place of their own.
        crosshairTopLeftView?.drawable?.let { DrawableCompat.setTint(it, tint) }
        crosshairBottomLeftView?.setImageDrawable(crosshairTopLeftView?.drawable)
        crosshairBottomRightView?.setImageDrawable(crosshairTopLeftView?.drawable)
        crosshairTopRightView?.setImageDrawable(crosshairTopLeftView?.drawable)
        // These tints change the drawables already in the views, so images set after this call are
        // not tinted.
        faceView?.drawable?.let { DrawableCompat.setTint(it, tint) }
        checkmarkView?.drawable?.let { DrawableCompat.setTint(it, tint) }
        checkmarkCircleView?.drawable?.let { DrawableCompat.setTint(it, tint) }
        progressLaneView?.drawable?.let { DrawableCompat.setTint(it, tint) }
        progressBarView?.drawable?.let { DrawableCompat.setTint(it, tint) }
    }
}
