/*
 * A custom view that shows a three-column number pad and builds a decimal amount string as keys
 * are tapped. The key list feeds an inline RecyclerView adapter whose click handlers edit
 * tempEditStringBuffer and then call notifyTextChanged. That method may trim extra decimals before
 * passing the full text to keyBoardItemClickListener. inputStyle, read from XML, picks the rules:
 * 1 appends freely, 2 pads a leading dot and trims decimals, and any other value pads and drops
 * leading zeros without trimming.
 */
package com.components.basic.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.uikit.R
import java.math.BigDecimal

class DigitalKeyboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnKeyClickListener {
        fun onKeyClick(text: String)
    }
    /**
     * notifyTextChanged and setInputText replace this with a new instance, so a reference kept
     * from earlier may not be the live buffer.
     */
    var tempEditStringBuffer = StringBuffer()
    /**
     * Receives the whole current text after each change, not the single key pressed.
     */
    var keyBoardItemClickListener: OnKeyClickListener? = null

    /**
     * Maximum digits kept after the dot, enforced only when inputStyle is 2.
     */
    private var decimalDigits: Int = 8
    private var inputStyle: Int = 8

    /**
     * The type tag drives both the view type and the click handling; value holds an Int digit, the
     * dot string, or a drawable id for delete.
     */
    open class KeyItem(val value: Any, val type: String) {

        class NumberKeyItem(num: Int, type: String = "NUM") : KeyItem(num,type)
        class DotKeyItem(value:String = ".",type: String = "DOT"): KeyItem(value,type)
        class DeleteKeyItem(res: Int, type: String = "DELETE"): KeyItem(res,type)
    }

    /**
     * With three columns, these twelve items lay out as rows 1-2-3, 4-5-6 and 7-8-9, then dot, 0
     * and delete.
     */
    private val keyItems = arrayListOf(
        KeyItem.NumberKeyItem(1),
        KeyItem.NumberKeyItem(2),
        KeyItem.NumberKeyItem(3),
        KeyItem.NumberKeyItem(4),
        KeyItem.NumberKeyItem(5),
        KeyItem.NumberKeyItem(6),
        KeyItem.NumberKeyItem(7),
        KeyItem.NumberKeyItem(8),
        KeyItem.NumberKeyItem(9),
        KeyItem.DotKeyItem(),
        KeyItem.NumberKeyItem(0),
        KeyItem.DeleteKeyItem(R.drawable.ic_keyboard_delete)
    )

    private val recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_num_input_key_board, this)
        recyclerView = findViewById(R.id.recyclerViewNum)
        attrs.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DigitalKeyboard)
            // When the attribute is absent, this replaces the field default with 2.
            inputStyle = typedArray.getInteger(R.styleable.DigitalKeyboard_inputStyle, 2)
            if (typedArray.hasValue(R.styleable.DigitalKeyboard_keyboard_background)) {
                recyclerView.setBackgroundColor(typedArray.getColor(R.styleable.DigitalKeyboard_keyboard_background, context.resources.getColor(R.color.transparent)))
            }
            typedArray.recycle()
        }

        recyclerView.layoutManager = GridLayoutManager(context, 3)

        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return keyItems.size
            }

            override fun getItemViewType(position: Int): Int {
                // View type 1 uses the delete layout in onCreateViewHolder; every other key uses
                // the number layout.
                return if (keyItems[position].type == "DELETE") 1 else 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is KeyNumViewHolder) {
                    // The dot key shows its string value; delete keys never reach this branch.
                    holder.textView.text = keyItems[position].value.toString()
                    holder.itemView.setOnClickListener(object: OnClickListener{
                        override fun onClick(v: View?) {
                            if (keyItems[position].type == "DOT"){
                                val value = tempEditStringBuffer.toString()
                                // A dot is added only when the text does not already contain one.
                                if (!value.contains(".")) {
                                    // 小数点开头补0
                                    if (inputStyle == 1){
                                        tempEditStringBuffer.append(".")
                                    }else{
                                        // For an empty buffer, "0." is written instead of ".", so
                                        // the text never starts with a dot.
                                        tempEditStringBuffer.run {
                                            if (length == 0){
                                                append("0.")
                                            }else{
                                                append(".")
                                            }
                                        }
                                    }

                                    // Runs only when a dot was added; pressing dot again does
                                    // nothing.
                                    notifyTextChanged(tempEditStringBuffer)
                                }
                            }else if (keyItems[position].type == "NUM"){
                                val num = keyItems[position].value.toString()
                                tempEditStringBuffer.run {
                                    if(length == 0){
                                        // 这里允许数字为0开头
                                        append(num);
                                    }else if (toString().endsWith(".", true)) {
                                        append(num);
                                    }else if (inputStyle == 1){
                                        append(num)
                                    } else{
                                        var currentValue : BigDecimal
                                        try {
                                            // Text that does not parse, for example from
                                            // setInputText, is treated as zero below.
                                            currentValue=BigDecimal(tempEditStringBuffer.toString())
                                        }catch (e: Throwable){
                                            currentValue=BigDecimal.valueOf(0)
                                        }
                                        // BigDecimal equality checks scale, so "0" matches here
                                        // but "0.0" does not. Thus "0" plus "5" becomes "5", while
                                        // "0.0" plus "5" becomes "0.05".
                                        if(currentValue == BigDecimal.valueOf(0)){
                                            //当输入的值为0
                                            if(num != "0"){
                                                // The lone zero is replaced rather than extended;
                                                // pressing "0" on "0" leaves the text unchanged.
                                                tempEditStringBuffer.delete(0,tempEditStringBuffer.length)
                                                append(num);
                                            }
                                        }else{
                                            append(num);
                                        }
                                    }
                                }
                                // Called even when the text did not change, so the listener may
                                // get repeated values.
                                notifyTextChanged(tempEditStringBuffer)
                            }
                        }

                    })
                } else if (holder is KeyDeleteViewHolder) {
                    holder.itemView.setOnClickListener(object :OnClickListener{
                        override fun onClick(v: View?) {
                            tempEditStringBuffer.run {
                                // Delete on an empty buffer sends no callback; "0." becomes "0".
                                if (length > 0) {
                                    delete(length - 1, length)
                                    notifyTextChanged(tempEditStringBuffer)
                                }
                            }
                        }

                    })
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    1 -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_keyboard_delete, parent, false)
                        KeyDeleteViewHolder(view)
                    }
                    else -> {
                        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_keyboard_num, parent, false)
                        KeyNumViewHolder(view)
                    }
                }

            }
        }
    }


    /**
     * Re-running notifyTextChanged trims text that already exceeds the new limit.
     */
    fun setDecimalDigits(digits: Int) {
        this.decimalDigits = digits
        notifyTextChanged(tempEditStringBuffer)
    }

    // Replaces the current input and notifies the listener without trimming decimals
    fun setInputText(editStringBuffer: String) {
        tempEditStringBuffer = StringBuffer(editStringBuffer)
        keyBoardItemClickListener?.onKeyClick(tempEditStringBuffer.toString())
    }

    /**
     * Trims only when the count of digits after the dot exceeds decimalDigits. With decimalDigits
     * 2, "1.234" has 5 - 1 - 1 = 3 digits, so it is cut to substring(0, 1 + 2 + 1) = "1.23".
     */
    private fun notifyTextChanged(value:StringBuffer) {
        if (value.contains(".") && value.run { length - 1 - indexOf(".") } > decimalDigits && inputStyle==2) {
            try {
                // Swaps in a new buffer instead of editing the one passed in.
                tempEditStringBuffer = StringBuffer(tempEditStringBuffer.substring(0,value.indexOf(".")+decimalDigits+1))
            }catch (e: Exception){}
        }
        keyBoardItemClickListener?.onKeyClick(tempEditStringBuffer.toString())
    }
}
