package com.binance.dev.kyc

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.binance.dev.kyc.model.BasicKYCForm
import com.binance.dev.kyc.model.Gender
import com.components.basic.edittext.USWidgetEditText
import java.util.ArrayList
import java.util.Calendar

class KycNewLv1StepOneFragment : BaseKYCSettingFragment() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    private var layoutId = R.layout.fragment_kyc_setting_new_lv1_step_one

    private var firstNameWidget: USWidgetEditText? = null
    private var middleNameWidget: USWidgetEditText? = null
    private var lastNameWidget: USWidgetEditText? = null
    private var birthdayWidget: USWidgetEditText? = null
    private var genderWidget: USWidgetEditText? = null
    private var taxWidget: USWidgetEditText? = null
    private var nextButton: View? = null

    /**
     * These default to the class-load date, so the picker opens on that day until the user picks
     * one. A blank field still fails the check before the age test runs.
     */
    private var year: Int = calendar.get(Calendar.YEAR)
    private var month: Int = calendar.get(Calendar.MONTH)
    private var day: Int = calendar.get(Calendar.DAY_OF_MONTH)

    private val form =
        BasicKYCForm()

    @SuppressLint("ClickableViewAccessibility")
    override fun setUpViews(root: View, savedInstanceState: Bundle?) {
        nextButton = root.findViewById(R.id.tvNext)
        firstNameWidget = root.findViewById(R.id.firstNameWidget)
        middleNameWidget = root.findViewById(R.id.middleNameWidget)
        lastNameWidget = root.findViewById(R.id.lastNameWidget)
        birthdayWidget = root.findViewById(R.id.birthdayWidget)
        genderWidget = root.findViewById(R.id.genderWidget)
        taxWidget = root.findViewById(R.id.taxWidget)


        nextButton?.setOnClickListener {
            // 只验证必填字段
            if (!areRequiredFieldsFilled()) {
                return@setOnClickListener
            }
            // Fields are saved before submitting so that form carries the current text.
            saveFormFields()
            submitForm()
        }


        firstNameWidget?.setListener {
            check { firstNameWidget?.getInputText()?.isNotBlank() == true }
            err { getString(R.string.input_require) }
        }

        lastNameWidget?.setListener {

            check { lastNameWidget?.getInputText()?.isNotBlank() == true }
            err { getString(R.string.input_require) }
        }

        birthdayWidget?.setListener {
            doOnce {
                showDatePicker(year, month, day)
            }
            check {
                val text = birthdayWidget?.getInputText()
                text?.isNotBlank() == true && isBirthdayBeforeMinimum()
            }

            err {
                if (birthdayWidget?.getInputText()?.isBlank() == true) {
                    getString(R.string.input_require)
                } else if (!isBirthdayBeforeMinimum()) {
                    getString(R.string.kyc_state_require_birthday)
                } else ""
            }
        }

        genderWidget?.setListener {
            doOnce {
                showGenderPicker()
            }
            check { genderWidget?.getInputText()?.isNotBlank() == true }
            err { getString(R.string.input_require) }
        }

        taxWidget?.setListener {

            check {
                val tax = taxWidget?.getInputText()
                // The tax ID must be exactly 9 characters; its content is not checked.
                tax?.isNotBlank() == true && taxWidget?.getInputText()?.length == 9
            }

            err {
                if (taxWidget?.getInputText()?.isBlank() == true) {
                    getString(R.string.input_require)
                } else if (taxWidget?.getInputText()?.length == 9) {
                    ""
                } else {
                    getString(R.string.tax_id_require)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun areRequiredFieldsFilled(): Boolean {
        // 只检查必填字段是否正常（控件不存在时视为通过）
        return (firstNameWidget?.validate() ?: true) &&
                (lastNameWidget?.validate() ?: true) &&
                (genderWidget?.validate() ?: true) &&
                (birthdayWidget?.validate() ?: true) &&
                (taxWidget?.validate() ?: true)
    }

    /**
     * Birthday and gender are not written here; the pickers write them into form when a value is
     * chosen.
     */
    private fun saveFormFields() {
        form.firstName = firstNameWidget?.getInputText() ?: ""
        form.middleName = middleNameWidget?.getInputText() ?: ""
        form.lastName = lastNameWidget?.getInputText() ?: ""
        form.taxId = taxWidget?.getInputText() ?: ""
    }

    /**
     * Returns true only when the picked date falls strictly earlier than the cutoff. A birthday
     * one day before the cutoff passes; a birthday on the cutoff day itself does not.
     */
    private fun isBirthdayBeforeMinimum(): Boolean {
        // 判断用户生日是否大于18岁
        val calendar = calendar.clone() as Calendar
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.before(adultCutoffCalendar)
    }

    private fun submitForm() {
        this.listener?.showBasicForm(form)
    }


    private fun showDatePicker(nYear: Int, nMonth: Int, nDay: Int) {
        DatePickerBottomDialog.newInstance(year = nYear, month = nMonth, day = nDay, showTime = false).run {
            setPickListener { year, month, dayOfMonth ->
                this@KycNewLv1StepOneFragment.year = year
                this@KycNewLv1StepOneFragment.month = month
                this@KycNewLv1StepOneFragment.day = dayOfMonth
                // The Calendar month is 0-based, so 1 is added for display and storage. For
                // example, year 1990, month 0, day 5 shows as "1/5/1990" and is stored as
                // "1990-1-5", with no zero padding.
                birthdayWidget?.setInputText("${this@KycNewLv1StepOneFragment.month + 1}/${this@KycNewLv1StepOneFragment.day}/${this@KycNewLv1StepOneFragment.year}")
                form.birthday = "${this@KycNewLv1StepOneFragment.year}-${this@KycNewLv1StepOneFragment.month + 1}-${this@KycNewLv1StepOneFragment.day}"
            }
            show(childFragmentManager, "datePick")
        }
    }

    private fun showGenderPicker() {
        // This is -1 when form.gender matches no Gender, which is the case before the first pick.
        val defaultSelectPosition =
            Gender.values().indexOfFirst { it.value.toString() == form.gender }
        val dialog = SelectGenderBottomDialog.newInstance(
            ArrayList<String>().apply {
                addAll(Gender.values().map { it.name })
            },
            defaultSelectPosition,
        )
        dialog.setCallback { select ->
            val gender = Gender.values()[select]
            genderWidget?.setInputText(gender.name)
            form.gender = gender.value.toString()
        }
        dialog.show(childFragmentManager, "selectGenderDialog")
    }

    companion object {
        private val calendar = Calendar.getInstance()
        /**
         * The cutoff is computed once, when the class loads: 18 years before that moment, with the
         * time fields cleared. It is not recomputed for each check or each fragment instance.
         */
        private val adultCutoffCalendar: Calendar = (calendar.clone() as Calendar).apply {
            set(Calendar.YEAR, get(Calendar.YEAR) - 18) // 减去18年
            set(Calendar.HOUR, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        fun newInstance(): KycNewLv1StepOneFragment {
            return KycNewLv1StepOneFragment()
        }
    }
}
