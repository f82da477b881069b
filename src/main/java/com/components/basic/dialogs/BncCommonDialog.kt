/*
 * Shows a modal dialog that cannot be cancelled by the user, with an optional title, message,
 * image and up to two buttons, all passed through the constructor. Android calls the overrides in
 * this order: onCreateDialog builds the window, onCreateView inflates the layout, onViewCreated
 * wires the image, click handlers and button colors, onActivityCreated shows or hides and fills
 * the texts, and onStart sizes the window. A button tap runs its optional callback and then, when
 * dismissAuto is true, calls dismiss, which skips the saved-state check. show does nothing when a
 * fragment with the same tag is already added.
 */
package com.components.basic.dialogs

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.binance.uikit.R

/**
 * Common Dialog
 *  leftClickListener 和 rightClickListener 可为空
 */
class BncCommonDialog constructor(
    private val title: CharSequence? = null,
    private val content: CharSequence? = null,
    private val leftButtonText: CharSequence? = null,
    private val rightButtonText: CharSequence? = null,
    private val leftClickListener: (() -> Unit)? = null,
    private val rightClickListener: (() -> Unit)? = null,
    private val dismissAuto: Boolean = true,
    private val image: Drawable? = null,
    private var rightBtnColor: Int = R.color.red_500,
    private var leftBtnColor: Int = R.color.grey_0
) : DialogFragment() {

    /**
     * The color is read only in onViewCreated, so this takes effect only if called before then; it
     * must be a color resource id, because it goes through ContextCompat.getColor.
     */
    fun setRightBtnColor(color: Int) {
        rightBtnColor = color
    }
    /**
     * 关闭，允许状态丢失
     */
    override fun dismiss() {
        // dismissAllowingStateLoss does not throw after the host has saved its state; both button
        // handlers close the dialog through this method.
        super.dismissAllowingStateLoss()
    }

    /**
     * This runs after onViewCreated, so requireView() returns the inflated layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 标题
        if (TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tvAlert).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAlert).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAlert).text = title
        }
        // 内容
        if (TextUtils.isEmpty(content)) {
            requireView().findViewById<TextView>(R.id.tvAlertContent).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAlertContent).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAlertContent).text = content
        }
        // 按钮
        if (TextUtils.isEmpty(leftButtonText)) {
            // lineSpace is only ever hidden in this method, once for each button whose text is
            // empty.
            requireView().findViewById<TextView>(R.id.leftButton).visibility = View.GONE
            requireView().findViewById<View>(R.id.lineSpace).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.leftButton).text = leftButtonText
        }

        if (TextUtils.isEmpty(rightButtonText)) {
            requireView().findViewById<TextView>(R.id.rightButton).visibility = View.GONE
            requireView().findViewById<View>(R.id.lineSpace).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.rightButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.rightButton).text = rightButtonText
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With back press and outside touches both blocked, the dialog closes only through
        // dismiss, for example from a button handler.
        isCancelable = false
        // context!! throws if the fragment is not attached.
        val dialog = Dialog(context!!, R.style.BinanceDialog)
        dialog.setCanceledOnTouchOutside(false)
        val params: WindowManager.LayoutParams? =
            dialog.window?.attributes
        params?.gravity = Gravity.CENTER_VERTICAL
        dialog.window?.attributes = params
        // The no-title feature is requested before any content view is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because DialogFragment places the view into the dialog itself.
        return inflater.inflate(R.layout.dialog_color_balck_alert, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Width is 80% of the screen, truncated: 1081 px gives 864.8, which becomes 864 px; the
        // height wraps the content.
        dialog?.window?.setLayout(
            (context!!.resources.displayMetrics.widthPixels * 0.8).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tagImage = requireView().findViewById<ImageView>(R.id.tagImage)
        // A null image removes the image view from the layout.
        tagImage.visibility = if (image == null) View.GONE else View.VISIBLE
        image?.let {
            tagImage.setImageDrawable(it)
        }
        // The callback runs before the dismiss; when dismissAuto is false, the dialog stays open
        // unless the callback closes it.
        requireView().findViewById<TextView>(R.id.leftButton).setOnClickListener {
            leftClickListener?.invoke()
            if (dismissAuto) {
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.rightButton).setOnClickListener {
            rightClickListener?.invoke()
            if (dismissAuto) {
                dismiss()
            }
        }
        // An invalid color resource id makes getColor throw here.
        requireView().findViewById<TextView>(R.id.rightButton).setTextColor(ContextCompat.getColor(requireContext(), rightBtnColor))
        requireView().findViewById<TextView>(R.id.leftButton).setTextColor(ContextCompat.getColor(requireContext(), leftBtnColor))
    }

    /**
     * show方法做保护， 包含了已经添加且show单不显示时刻也不应该再次show
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // The lookup uses the same tag that show receives.
        val fragment = manager.findFragmentByTag(tag)
        // 判断是否已添加,已经添加就不再显示
        if (fragment != null && fragment.isAdded) {
            return
        }
        try {
            // If super.show throws IllegalStateException, the exception is caught and the dialog
            // is not shown.
            super.show(manager, tag)
        } catch (e: IllegalStateException) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
