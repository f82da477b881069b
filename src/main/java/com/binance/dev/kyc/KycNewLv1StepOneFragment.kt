/*
 * Collects first, middle and last name, birthday, gender and a tax ID, then hands the filled form
 * to the fragment's listener when Next is tapped. Each widget gets validate and error-message
 * callbacks; the Next handler runs these for the required widgets, copies the typed name and tax
 * fields into the form, and submits it. Birthday and gender are set by picker dialogs, whose
 * callbacks write straight into the form and the widget text. The year, month and day fields hold
 * the picked date and are shared by the picker and the adult-age check.
 */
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
     * These start at the date of the companion calendar, captured once when the class is loaded,
     * and are replaced by each pick; month is zero-based as in Calendar.
     */
    private var year: Int = calendar.get(Calendar.YEAR)
    private var month: Int = calendar.get(Calendar.MONTH)
    private var day: Int = calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * The birthday and gender entries are written the moment a picker returns, while the name and
     * tax entries are copied only when Next passes validation.
     */
    private val form =
        BasicKYCForm()

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(root: View, savedInstanceState: Bundle?) {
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
            // Saving must come before submitting so the form passed on carries the text currently
            // in the widgets.
            saveFormFields()
            submitForm()
        }


        firstNameWidget?.setListener {
            onValidate { firstNameWidget?.getTextContent()?.isNotBlank() == true }
            onErrorMessage { getString(R.string.input_require) }
        }

        lastNameWidget?.setListener {

            onValidate { lastNameWidget?.getTextContent()?.isNotBlank() == true }
            onErrorMessage { getString(R.string.input_require) }
        }

        birthdayWidget?.setListener {
            onClick {
                showDatePicker(year, month, day)
            }
            onValidate {
                val text = birthdayWidget?.getTextContent()
                // The age check reads the stored year, month and day rather than parsing this
                // text, so the text and those fields stay in step only through the picker
                // callback.
                text?.isNotBlank() == true && isBirthdayBeforeMinimum()
            }

            onErrorMessage {
                if (birthdayWidget?.getTextContent()?.isBlank() == true) {
                    getString(R.string.input_require)
                } else if (!isBirthdayBeforeMinimum()) {
                    getString(R.string.kyc_state_require_birthday)
                } else ""
            }
        }

        genderWidget?.setListener {
            onClick {
                showGenderPicker()
            }
            onValidate { genderWidget?.getTextContent()?.isNotBlank() == true }
            onErrorMessage { getString(R.string.input_require) }
        }

        taxWidget?.setListener {

            onValidate {
                val tax = taxWidget?.getTextContent()
                // Only length is checked, so any nine characters pass; eight characters give the
                // tax_id_require message, and blank gives input_require.
                tax?.isNotBlank() == true && taxWidget?.getTextContent()?.length == 9
            }

            onErrorMessage {
                if (taxWidget?.getTextContent()?.isBlank() == true) {
                    getString(R.string.input_require)
                } else if (taxWidget?.getTextContent()?.length == 9) {
                    ""
                } else {
                    getString(R.string.tax_id_require)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Because && short-circuits, the widgets after the first failing one are not validated on that
     * click. The middle name is not part of this check, so it may stay empty.
     */
    private fun areRequiredFieldsFilled(): Boolean {
        // 只检查必填字段是否正常（控件不存在时视为通过）
        return (firstNameWidget?.validate() ?: true) &&
                (lastNameWidget?.validate() ?: true) &&
                (genderWidget?.validate() ?: true) &&
                (birthdayWidget?.validate() ?: true) &&
                (taxWidget?.validate() ?: true)
    }

    private fun saveFormFields() {
        form.firstName = firstNameWidget?.getTextContent() ?: ""
        form.middleName = middleNameWidget?.getTextContent() ?: ""
        form.lastName = lastNameWidget?.getTextContent() ?: ""
        form.taxId = taxWidget?.getTextContent() ?: ""
    }

    /**
     * Before any pick, the fields hold the load-time date, which is never before the cutoff, so
     * this returns false until a date at least 18 years back is chosen.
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
        DatePickerBottomDialog.newInstance(selectedYear = nYear, selectedMonth = nMonth, selectedDay = nDay).run {
            setPickListener { year, month, dayOfMonth ->
                this@KycNewLv1StepOneFragment.year = year
                this@KycNewLv1StepOneFragment.month = month
                this@KycNewLv1StepOneFragment.day = dayOfMonth
                // The month is shifted to one-based for people; month index 0 and day 5 show as
                // 1/5/ followed by the year, and are stored as the year then -1-5, with no zero
                // padding.
                birthdayWidget?.setText("${this@KycNewLv1StepOneFragment.month + 1}/${this@KycNewLv1StepOneFragment.day}/${this@KycNewLv1StepOneFragment.year}")
                form.birthday = "${this@KycNewLv1StepOneFragment.year}-${this@KycNewLv1StepOneFragment.month + 1}-${this@KycNewLv1StepOneFragment.day}"
            }
            show(this@KycNewLv1StepOneFragment.childFragmentManager, "datePick")
        }
    }

    private fun showGenderPicker() {
        val defaultSelectPosition =
            Gender.values().indexOfFirst { it.value.toString() == form.gender }
        val dialog = SelectGenderBottomDialog.newInstance(
            ArrayList<String>().apply {
                addAll(Gender.values().map { it.name })
            },
            defaultSelectPosition,
        )
        dialog.setCallBack { select ->
            val gender = Gender.values()[select]
            genderWidget?.setText(gender.name)
            form.gender = gender.value.toString()
        }
        dialog.show(childFragmentManager, "selectGenderDialog")
    }

    companion object {
        private val calendar = Calendar.getInstance()
        /**
         * The cutoff is this clone of the load-time calendar with 18 years subtracted. It is
         * computed once when the companion is initialized, not on each check.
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
