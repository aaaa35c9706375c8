/*
 * A home-loan calculator screen works out the minimum repayment, total repayments and total
 * interest for the balance left after the deposit. The price and deposit fields give the balance.
 * Three wheel dialogs choose the repayment period, rate and term, and each choice is stored as the
 * value half of a label/value pair. Each new choice re-runs calculate through
 * calculatorButton.performClick(). initView must assign the lateinit views before initData or
 * initListener touch them.
 */
package com.obtalor.oneroof.ui_app.house

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.uikit.R

class HouseCalculator : BaseActivity(), TextWatcher {

    private lateinit var priceInput: EditText
    private lateinit var depositInput: EditText
    private lateinit var periodButton: TextView
    private lateinit var calculatorButton: TextView
    private lateinit var termButton: TextView
    private lateinit var rateButton: TextView

    // Each option pairs a display label with the value passed to the loan calculation
    private var period = ""
    /**
     * These pairs are looked up both ways: by value to show the label on a button, and by label to
     * recover the value after a wheel choice.
     */
    private val periods by lazy { mutableListOf(
        Pair("Weekly", "4"),
        Pair("Fortnightly", "3"),
        Pair("Monthly", "2")
    ) }

    /**
     * Holds the value half of a rates pair, not its label; it stays empty until initData assigns
     * defaultRate.
     */
    private var rate = ""
    private val rates by lazy { mutableListOf(
        Pair("7.31% - 12 months fixed", "7.31"),
        Pair("7.18% - 2 years fixed", "7.18"),
        Pair("8.18% - Floating", "8.18")
    ) }

    private var term = ""
    /**
     * Values are years as decimal strings, so "18 months" is stored as "1.5".
     */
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

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Both watched fields must be non-empty to enable the button, and a disabled button is dimmed
     * to 0.4 alpha. Text that is not a number still enables it; calculate then reads that field as
     * 0.0.
     */
    override fun afterTextChanged(s: Editable?) {
        val enable = !TextUtils.isEmpty(priceInput.text) && !TextUtils.isEmpty(depositInput.text)
        calculatorButton.isEnabled = enable
        calculatorButton.alpha = if (calculatorButton.isEnabled) 1.0f else 0.4f
    }

    companion object {
        /**
         * defaultDeposit is a fraction of the price, so the default price of 1000000.0 gives a
         * starting deposit of 200000.0.
         */
        const val defaultPrice = 1000000.0
        const val defaultDeposit = 0.20
        const val defaultPeriod = "3"
        const val defaultRate = "7.31"
        const val defaultTerm = "30"
        /**
         * A null context does nothing. A null price leaves out the extra, so initData falls back
         * to defaultPrice. The vertical opening animation runs only when the context is a
         * BaseActivity.
         */
        fun start(mContext: Context?, price: String?) {
            mContext?.apply {
                val intent = Intent(this, HouseCalculator::class.java)
                if (price != null) {
                    intent.putExtra("price", price)
                }
                startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnimVertical()
            }
        }
    }

    /**
     * Closes with the vertical animation that matches the one used in start.
     */
    override fun playCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getLayoutId(): Int = R.layout.activity_house_calculator

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "Our calculators"
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = R.color.colorWhite
        navigateId = R.mipmap.icon_close_gray
        titleColorResId = R.color.colorGrayMore
        toolBarBackgroundRes = R.drawable.line_bottom_white
        backgroundDrawableResource = R.color.colorWhite
    }

    override fun initView(bundle: Bundle?) {
        // The !! throws if the layout lacks any of these ids.
        priceInput = findViewById(R.id.activity_house_calculator_price_input)!!
        depositInput = findViewById(R.id.activity_house_calculator_deposit_input)!!
        periodButton = findViewById(R.id.activity_house_calculator_period_button)!!
        calculatorButton = findViewById(R.id.activity_house_calculator_calculate_button)!!
        termButton = findViewById(R.id.activity_house_calculator_term_button)!!
        rateButton = findViewById(R.id.activity_house_calculator_rate_button)!!
    }

    override fun initData(bundle: Bundle?) {
        val price = intent.getStringExtra("price")?.toDoubleOrNull() ?: defaultPrice
        priceInput.setText(ArithUtil.keep2Decimal(price))
        depositInput.setText(ArithUtil.keep2Decimal(price * defaultDeposit))

        period = defaultPeriod
        // If no pair matches the stored value, the raw value is shown instead of a label.
        periodButton.text = "Your minimum repayments (${periods.find { it.second == period }?.first ?: period})"
        rate = defaultRate
        rateButton.text = rates.find { it.second == rate }?.first ?: rate
        term = defaultTerm
        termButton.text = terms.find { it.second == term }?.first ?: term

        // performClick reaches calculate only if the debounced click listener from initListener is
        // already attached.
        calculatorButton.performClick()
    }

    override fun initListener() {
        priceInput.addTextChangedListener(this)
        depositInput.addTextChangedListener(this)

        periodButton.debounceClick { showPeriodDialog() }
        termButton.debounceClick { showTermDialog() }
        rateButton.debounceClick { showRateDialog() }

        calculatorButton.debounceClick { calculate() }
    }

    private fun calculate() {
        // Empty or unparseable fields count as 0.0. For example, a price of 1000000 and a deposit
        // of 200000 give a balance of 800000.0, which is passed to PriceUtils as the string
        // "800000.0". A deposit larger than the price gives a negative balance.
        val price = priceInput.text.toString().toDoubleOrNull() ?: 0.0
        val deposit = depositInput.text.toString().toDoubleOrNull() ?: 0.0
        val balance = price - deposit

        findViewById<TextView>(R.id.activity_house_calculator_minRepayment)!!
            .text = "$" + PriceUtils.addComma(ArithUtil.keep2Decimal(
            PriceUtils.loanGenerator(rate, period, "1",
                term, balance.toString())
        ))

        // This takes the same inputs as the total-interest call below, except for the third
        // argument ("1" all repayments, "2" the interest alone).
        findViewById<TextView>(R.id.activity_house_calculator_totalRepayments)!!
            .text = "$" + PriceUtils.addComma(ArithUtil.keep2Decimal(
            PriceUtils.loanAllPrice(rate, period, "1",
                term, balance.toString())
        ))

        // Identical to the total-repayments call except for the "2" flag.
        findViewById<TextView>(R.id.activity_house_calculator_totalInterest)!!
            .text = "$" + PriceUtils.addComma(ArithUtil.keep2Decimal(
            PriceUtils.loanAllPrice(rate, period, "2",
                term, balance.toString())
        ))
    }

    private fun showPeriodDialog() {
        val list = mutableListOf<String>()
        periods.forEach {
            list.add(it.first)
        }
        // The current label preselects the wheel, and the callback receives the chosen label, not
        // its value.
        DialogWheel(this, periods.find { it.second == period }?.first,
            list.toTypedArray()) { onPeriodSelected(it) }.show()
    }

    private fun onPeriodSelected(selected: String) {
        periodButton.text = "Your minimum repayments (${selected})"
        // If the selected label matches no pair, the value falls back to defaultPeriod while the
        // button still shows the selected text.
        period = periods.find { it.first == selected }?.second ?: defaultPeriod
        calculatorButton.performClick()
    }

    private fun showTermDialog() {
        val list = mutableListOf<String>()
        terms.forEach {
            list.add(it.first)
        }
        DialogWheel(this, terms.find { it.second == term }?.first,
            list.toTypedArray()) { onTermSelected(it) }.show()
    }

    private fun onTermSelected(selected: String) {
        termButton.text = selected
        // Same reverse lookup as for the period, with defaultTerm as the fallback.
        term = terms.find { it.first == selected }?.second ?: defaultTerm
        calculatorButton.performClick()
    }

    private fun showRateDialog() {
        val list = mutableListOf<String>()
        rates.forEach {
            list.add(it.first)
        }
        DialogWheel(this, rates.find { it.second == rate }?.first,
            list.toTypedArray()) { onRateSelected(it) }.show()
    }

    private fun onRateSelected(selected: String) {
        rateButton.text = selected
        // Same reverse lookup again, with defaultRate as the fallback; the recalculation then uses
        // the new rate.
        rate = rates.find { it.first == selected }?.second ?: defaultRate
        calculatorButton.performClick()
    }

}
