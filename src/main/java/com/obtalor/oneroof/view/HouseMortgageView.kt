/*
 * Shows a mortgage calculator that is visible only for one listing type, takes a property price
 * and a deposit, and prints the repayment, total interest and total cost. Three wheel pickers set
 * the payment frequency, loan term and interest rate, and each stores the code half of a (label,
 * code) pair. Picking a value clicks the calculate button from code. calculatePayments then fills
 * in any unpicked codes with defaults and passes the loan amount and the three codes to
 * PriceUtils. The layout places the input and result panels side by side on a pad and stacks them
 * otherwise, and it is rebuilt on each configuration change.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R

class HouseMortgageView : BaseCustomView, TextWatcher {

    private lateinit var propertyPriceInput: EditText
    private lateinit var depositInput: EditText
    private lateinit var repaymentLabel: TextView
    private lateinit var calculateButton: TextView
    private lateinit var termView: TextView
    private lateinit var rateView: TextView
    private lateinit var repaymentView: TextView
    private lateinit var totalInterestView: TextView
    private lateinit var totalCostView: TextView

    /**
     * Stays false until the first calculation has filled in default codes and picker texts; after
     * that it stays true.
     */
    private var defaultsApplied = false
    /**
     * Each picker selection sets this to false after its click, so the next calculatePayments run
     * skips the click_calculate_payment event. Every run sets it back to true at its end.
     */
    private var shouldLogCalculation = true

    /**
     * Holds a code from periods, never a label. It is empty until a period is picked or the first
     * calculation fills in "3".
     */
    private var paymentFrequency = ""
    /**
     * Each pair is (label shown in the wheel, code passed to PriceUtils). Lookups go both ways: by
     * code to preselect the wheel, and by label when a selection comes back.
     */
    private val periods by lazy { mutableListOf(Pair("Weekly", "4"), Pair("Fortnightly", "3"), Pair("Monthly", "2")) }

    private var interestRate = ""
    private val rates by lazy { mutableListOf(Pair("7.31% - 12 months fixed", "7.31"), Pair("7.18% - 2 years fixed", "7.18"), Pair("8.18% - Floating", "8.18")) }

    private var loanTerm = ""
    private val terms by lazy {
        mutableListOf(
            Pair("6 months", "0.5"),
            Pair("12 months", "1"),
            Pair("18 months", "1.5"),
            Pair("2 years", "2"),
            Pair("3 years", "3"),
            Pair("4 years", "4"),
            Pair("5 years", "5"),
            Pair("10 years", "10"),
            Pair("15 years", "15"),
            Pair("20 years", "20"),
            Pair("25 years", "25"),
            Pair("30 years", "30")
        )
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_house_mortgage, this, true)
        propertyPriceInput = findViewById(R.id.vhm_et_property_price)!!
        depositInput = findViewById(R.id.vhm_et_deposit)!!
        repaymentLabel = findViewById(R.id.vhm_tv_repayment_label)!!
        calculateButton = findViewById(R.id.vhm_tv_calculate)!!
        termView = findViewById(R.id.vhm_tv_item_term)!!
        rateView = findViewById(R.id.vhm_tv_interest_rate)!!
        repaymentView = findViewById(R.id.vhm_tv_repayment)!!
        totalInterestView = findViewById(R.id.vhm_tv_total_interest)!!
        totalCostView = findViewById(R.id.vhm_tv_total_cost)!!

        propertyPriceInput.addTextChangedListener(this)
        depositInput.addTextChangedListener(this)
        repaymentLabel.debounceClick { showPeriodPicker() }
        termView.debounceClick { showTermPicker() }
        rateView.debounceClick { showRatePicker() }
        calculateButton.debounceClick { calculatePayments() }

        // Runs once here for the initial layout and again on each configuration change.
        setDynamicConfig()
    }

    /**
     * Any typeId other than "1", including null, hides the whole view and leaves the inputs
     * untouched.
     */
    fun setData(typeId: String?, calculatorPrice: String?) {
        if (typeId != "1") {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        // A null or non-numeric price falls back to 1000000.
        val price = calculatorPrice?.toDoubleOrNull() ?: 1000000.toDouble()
        val propertyPrice = ArithUtil.keep2Decimal(price)
        propertyPriceInput.setText(propertyPrice)
        // The deposit is preset to 20 percent of the price, e.g. 500000 gives 500000 * 0.2 =
        // 100000. Both setText calls fire afterTextChanged, which enables the calculate button.
        val deposit = ArithUtil.keep2Decimal(price * 0.2)
        depositInput.setText(deposit)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }

    /**
     * A pad gets two zero-width columns with equal weights, the input panel on the left and the
     * repayment panel top-aligned beside it. Other screens get two full-width panels, the
     * repayment panel below the input panel. Each branch builds new LayoutParams, so only the
     * constraints set here apply afterwards.
     */
    private fun setDynamicConfig() {
        if (ScreenUtil.isPad()) {
            findViewById<View>(R.id.clhm_layout_input)!!.run {
                layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    topToBottom = R.id.clhm_tv_title
                    horizontalWeight = 1f
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToLeft = R.id.clhm_layout_repayment
                }
            }
            findViewById<View>(R.id.clhm_layout_repayment)!!.run {
                layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    horizontalWeight = 1f
                    topToTop = R.id.clhm_layout_input
                    leftToRight = R.id.clhm_layout_input
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
        } else {
            findViewById<View>(R.id.clhm_layout_input)!!.run {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    topToBottom = R.id.clhm_tv_title
                }
            }
            findViewById<View>(R.id.clhm_layout_repayment)!!.run {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    topToBottom = R.id.clhm_layout_input
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Both inputs share this watcher. The button is enabled only when neither field is empty,
        // and it is dimmed to 0.4 alpha while disabled. Text that does not parse still enables it
        // and is read as 0.0 later.
        calculateButton.run { isEnabled = propertyPriceInput.text.isNotEmpty() && depositInput.text.isNotEmpty(); alpha = if (isEnabled) 1f else 0.4f }
    }

    /**
     * The wheel preselects the label whose code matches the stored one. Before any pick or first
     * calculation the code is empty, so null is passed.
     */
    private fun showPeriodPicker() = DialogWheel(context, periods.find { it.second == paymentFrequency }?.first, periods.map { it.first }.toTypedArray()) { selectPeriod(it) }.show()

    private fun selectPeriod(selected: String) {
        repaymentLabel.text = "Your minimum repayments ($selected)"
        // A label not found in periods falls back to code "3", the Fortnightly entry.
        paymentFrequency = periods.find { it.first == selected }?.second ?: "3"
        AnalyzeUtils.logEvent("click_payment_frequency", mapOf("frequency" to selected))
        calculateButton.performClick()
        // This is set after the click, so it affects the next calculation, not the one just
        // triggered.
        shouldLogCalculation = false
    }

    private fun showTermPicker() = DialogWheel(context, terms.find { it.second == loanTerm }?.first, terms.map { it.first }.toTypedArray()) { selectTerm(it) }.show()

    private fun selectTerm(selected: String) {
        termView.text = selected
        // The event logs the code, e.g. "2 years" is logged as "2", while selectPeriod logs the
        // label itself.
        loanTerm = terms.find { it.first == selected }?.second ?: "30"
        AnalyzeUtils.logEvent("click_loan_term", mapOf("loan_term" to loanTerm))
        calculateButton.performClick()
        shouldLogCalculation = false
    }

    private fun showRatePicker() = DialogWheel(context, rates.find { it.second == interestRate }?.first, rates.map { it.first }.toTypedArray()) { selectRate(it) }.show()

    private fun selectRate(selected: String) {
        rateView.text = selected
        interestRate = rates.find { it.first == selected }?.second ?: "7.31"
        AnalyzeUtils.logEvent("click_interest_rate", mapOf("loan_rate" to interestRate))
        calculateButton.performClick()
        shouldLogCalculation = false
    }

    private fun calculatePayments() {
        // The first calculation fills in the default frequency, rate and term where none was picked
        if (!defaultsApplied) {
            // Unpicked values become "3" (Fortnightly), "7.31" (12 months fixed) and "30" (30
            // years). Each label is looked up from the code, and the raw code is shown if no label
            // matches.
            paymentFrequency = paymentFrequency.ifEmpty { "3" }
            repaymentLabel.text = "Your minimum repayments (" + (periods.find { it.second == paymentFrequency }?.first ?: paymentFrequency) + ")"
            interestRate = interestRate.ifEmpty { "7.31" }
            rateView.text = rates.find { it.second == interestRate }?.first ?: interestRate
            loanTerm = loanTerm.ifEmpty { "30" }
            termView.text = terms.find { it.second == loanTerm }?.first ?: loanTerm
            calculateButton.performClick()
            defaultsApplied = true
        }

        // Each run hides the chart panel and shows the result and picker views.
        findViewById<View>(R.id.clhm_layout_chart)!!.run { visibility = GONE }
        repaymentView.visibility = VISIBLE
        termView.visibility = VISIBLE
        totalInterestView.visibility = VISIBLE
        rateView.visibility = VISIBLE
        totalCostView.visibility = VISIBLE

        // An empty or non-numeric field counts as 0.0 instead of failing.
        val propertyPrice = propertyPriceInput.text.toString().toDoubleOrNull() ?: 0.0
        val deposit = depositInput.text.toString().toDoubleOrNull() ?: 0.0
        // For example, price 1000000 and deposit 200000 give 800000.0, which is passed to
        // PriceUtils as the string "800000.0".
        val loanAmount = propertyPrice - deposit
        repaymentView.text = "$" + PriceUtils.addComma(ArithUtil.keep2Decimal(PriceUtils.loanGenerator(interestRate, paymentFrequency, "1", loanTerm, loanAmount.toString())))
        // Total interest and total cost come from the same loanAllPrice call and differ only in
        // its third argument.
        totalInterestView.text = "$" + PriceUtils.addComma(ArithUtil.keep2Decimal(PriceUtils.loanAllPrice(interestRate, paymentFrequency, "2", loanTerm, loanAmount.toString())))
        totalCostView.text = "$" + PriceUtils.addComma(ArithUtil.keep2Decimal(PriceUtils.loanAllPrice(interestRate, paymentFrequency, "1", loanTerm, loanAmount.toString())))
        val params = hashMapOf<String, String>()
        params["property_price"] = propertyPrice.toString()
        params["deposit"] = deposit.toString()
        // Only the price and deposit are logged, not the chosen codes or the computed results.
        if (shouldLogCalculation) {
            AnalyzeUtils.logEvent("click_calculate_payment", params)
        }
        shouldLogCalculation = true
    }
}
