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
import ixrerex.jallelor.c.q.*
import javax.security.auth.Destroyable

/**
 * Steps a MotionLayout through the states in q, one transition per completion. Views must be bound
 * with a(MotionLayout, Boolean) before a() can start anything.
 */
class c(@JvmField var a: Context?) : MotionLayout.TransitionListener, Destroyable {
    // true while the animation is running
    @JvmField
    var c: Boolean = false
    // true for the sequence that includes the flash phase
    @JvmField
    var b: Boolean = false
    // true once the views have been bound
    @JvmField
    var d: Boolean = false
    @JvmField
    var e: MotionLayout? = null
    @JvmField
    var i: ImageView? = null
    @JvmField
    var j: ImageView? = null
    @JvmField
    var h: ImageView? = null
    @JvmField
    var g: ImageView? = null
    @JvmField
    var k: ImageView? = null
    @JvmField
    var l: ImageView? = null
    @JvmField
    var m: ImageView? = null
    @JvmField
    var n: ImageView? = null
    @JvmField
    var o: ImageView? = null
    @JvmField
    var p: ImageView? = null
    /**
     * Current step. Each completed transition advances it and starts the next one.
     */
    @JvmField
    var f: q = START

    enum class q {
        START,
        APPEAR,
        ALIGN,
        FOCUS,
        FLASH,
        SUCCESS
    }

    /**
     * Does nothing until views are bound, and starts only if not already running.
     */
    @Synchronized
    fun a() {
        if (!this.d) {
            return
        }
        if (!this.c) {
            this.c = true
            b()
        }
    }

    @Synchronized
    fun b() {
        // Starts only from START; in any other step the call is ignored.
        if (this.f === START) {
            // Registering as listener lets onTransitionCompleted chain the following steps.
            this.e?.setTransitionListener(this)
            this.e?.setTransition(R.id.start, R.id.appear)
            this.f = APPEAR
            this.c = true
            this.e?.transitionToEnd()
        }
    }

    /**
     * Stops the run and returns to the start constraint set. Resetting f lets the next a() begin
     * again with APPEAR.
     */
    @Synchronized
    fun c() {
        if (!this.d) {
            return
        }
        if (this.c) {
            this.f = START
            this.e?.updateState(R.id.start, this.e?.getConstraintSet(R.id.start))
            this.e?.transitionToStart()
            this.c = false
        }
    }

    override fun destroy() {
        this.c()
    }

    /**
     * Reports destroyed whenever not running, so an instance that never started counts as
     * destroyed.
     */
    override fun isDestroyed(): Boolean {
        return !this.c
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, i: Int, i2: Int) {
    }

    override fun onTransitionChange(motionLayout: MotionLayout?, i: Int, i2: Int, f: Float) {
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, i: Int) {
        // Completions after c() are ignored, so a reset animation does not restart itself.
        if (this.c) {
            // With b set, the cycle includes FLASH; otherwise FOCUS goes straight to SUCCESS.
            if (this.b) {
                when (this.f) {
                    START -> {
                        this.f = APPEAR
                        this.e?.setTransition(R.id.start, R.id.appear)
                    }

                    APPEAR -> {
                        this.f = ALIGN
                        this.e?.setTransition(R.id.appear, R.id.align)
                    }

                    ALIGN -> {
                        this.f = FOCUS
                        this.e?.setTransition(R.id.align, R.id.focus)
                    }

                    FOCUS -> {
                        this.f = FLASH
                        this.e?.setTransition(R.id.focus, R.id.flash)
                    }

                    FLASH -> {
                        this.f = SUCCESS
                        this.e?.setTransition(R.id.flash, R.id.success)
                    }

                    // After SUCCESS the cycle returns to START and repeats until c() is called.
                    SUCCESS -> {
                        this.f = START
                        this.e?.setTransition(R.id.success, R.id.start)
                    }
                }
            } else {
                when (this.f) {
                    START -> {
                        this.f = APPEAR
                        this.e?.setTransition(R.id.start, R.id.appear)
                    }

                    APPEAR -> {
                        this.f = ALIGN
                        this.e?.setTransition(R.id.appear, R.id.align)
                    }

                    ALIGN -> {
                        this.f = FOCUS
                        this.e?.setTransition(R.id.align, R.id.focus)
                    }

                    FOCUS -> {
                        this.f = SUCCESS
                        this.e?.setTransition(R.id.focus, R.id.success)
                    }

                    SUCCESS -> {
                        this.f = START
                        this.e?.setTransition(R.id.success, R.id.start)
                    }

                    else -> {}
                }
            }
            // Runs the transition just chosen; its completion triggers the next step.
            this.e?.transitionToEnd()
        }
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, i: Int, z: Boolean, f: Float) {
        TODO("Not yet implemented")
    }

    @Synchronized
    fun a(animationContainer: MotionLayout, isGpa: Boolean) {
        // Rebinding while running stops the current animation first.
        if (this.c) {
            this.c()
        }

        this.e = animationContainer
        this.g = animationContainer.findViewById<ImageView>(R.id.iv_face)
        this.h = animationContainer.findViewById<ImageView?>(R.id.iv_face_oval_mask)
        this.m = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_bl)
        this.n = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_br)
        this.k = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_tl)
        this.l = animationContainer.findViewById<ImageView>(R.id.iv_crosshair_tr)
        this.i = animationContainer.findViewById<ImageView?>(R.id.iv_checkmark)
        this.j = animationContainer.findViewById<ImageView?>(R.id.iv_checkmark_circle)
        this.o = animationContainer.findViewById<ImageView?>(R.id.iv_progress_lane)
        this.p = animationContainer.findViewById<ImageView?>(R.id.iv_progress_bar)
        this.b = isGpa

        // isGpa selects both the intro text and whether the cycle includes FLASH.
        val intro = run {
            if (isGpa)
                R.string.jallelor_intro_gpa
            else
                R.string.jallelor_intro_la
        }
        // Mask, face and both checkmark views get the same description. With a null context it is
        // set to null.
        this.h?.contentDescription = this.a?.resources?.getString(intro)
        this.g?.contentDescription = this.a?.resources?.getString(intro)
        this.i?.contentDescription = this.a?.resources?.getString(intro)
        this.j?.contentDescription = this.a?.resources?.getString(intro)

        // Set last so a() starts only after every view is bound.
        this.d = true
    }

    /**
     * Call after binding: views that are not yet bound are skipped by the null-safe calls.
     */
    fun a(resources: Resources, tint: Int, color: Int) {
        this.e?.setBackgroundColor(color)

        // On API 21+ the mask drawable is built with the customization theme. If the context theme
        // lacks jallelor_customization, Jallelor_Customization is used instead.
        if (Build.VERSION.SDK_INT >= 21) {
            val themeWrapper = ContextThemeWrapper(
                a,
                run {
                    val data = TypedValue()
                    if ((a?.theme
                            ?.resolveAttribute(
                                R.attr.jallelor_customization,
                                data,
                                true
                            )) == true
                    ) data.data else R.style.Jallelor_Customization
                }
            )
            // The mask drawable takes its tint from the customization theme
            h?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_face_oval_mask,
                    themeWrapper.theme
                )
            )
        } else {
            // Older API levels: tint the oval drawable directly
            h?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_face_oval,
                    a?.theme
                )
            )
            // On older levels the plain oval is tinted directly.
            h?.drawable?.let { DrawableCompat.setTint(it, tint) }
        }
        k?.drawable?.let { DrawableCompat.setTint(it, tint) }
        // The other three crosshair corners reuse the top-left drawable, which is tinted once.
        m?.setImageDrawable(k?.drawable)
        n?.setImageDrawable(k?.drawable)
        l?.setImageDrawable(k?.drawable)
        g?.drawable?.let { DrawableCompat.setTint(it, tint) }
        i?.drawable?.let { DrawableCompat.setTint(it, tint) }
        j?.drawable?.let { DrawableCompat.setTint(it, tint) }
        o?.drawable?.let { DrawableCompat.setTint(it, tint) }
        p?.drawable?.let { DrawableCompat.setTint(it, tint) }
    }
}
