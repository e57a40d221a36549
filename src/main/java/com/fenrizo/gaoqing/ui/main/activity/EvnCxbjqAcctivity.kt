package com.fenrizo.gaoqing.ui.main.activity

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.databinding.ActivityCalculatorBinding
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Description: 计算器
 *
 * The formula line holds what was typed ("12+3×4"); equals shows the value on the result line,
 * with × and ÷ taken before + and −.
 */
class EvnCxbjqAcctivity : BaseActivity() {

    private lateinit var binding: ActivityCalculatorBinding

    private val formula = StringBuilder()

    /**
     * Set after equals: a digit then starts a new formula, an operator goes on from the result.
     */
    private var justEvaluated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalculatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        initView()
        render("0")
    }

    private fun initView() {
        binding.ivBack.setOnClickListener { finish() }
        listOf(
            binding.btnZero, binding.btnOne, binding.btnTwo, binding.btnThree, binding.btnFour,
            binding.btnFive, binding.btnSix, binding.btnSeven, binding.btnEight, binding.btnNine
        ).forEachIndexed { digit, button ->
            button.setOnClickListener { inputDigit(digit) }
        }
        binding.btnDecimal.setOnClickListener { inputDecimal() }
        binding.btnAdd.setOnClickListener { inputOperator(ADD) }
        binding.btnSubtract.setOnClickListener { inputOperator(SUBTRACT) }
        binding.btnMultiply.setOnClickListener { inputOperator(MULTIPLY) }
        binding.btnDivide.setOnClickListener { inputOperator(DIVIDE) }
        binding.btnPercent.setOnClickListener { inputPercent() }
        binding.btnBackspace.setOnClickListener { backspace() }
        binding.btnClear.setOnClickListener { clear() }
        binding.btnEquals.setOnClickListener { evaluate() }
    }

    private fun inputDigit(digit: Int) {
        if (justEvaluated) {
            formula.clear()
            justEvaluated = false
        }
        // A lone leading 0 is replaced, so "0" then "5" reads "5", not "05".
        if (currentNumber() == "0") formula.setLength(formula.length - 1)
        formula.append(digit)
        render()
    }

    private fun inputDecimal() {
        if (justEvaluated) {
            formula.clear()
            justEvaluated = false
        }
        val number = currentNumber()
        if (number.contains('.')) return
        formula.append(if (number.isEmpty()) "0." else ".")
        render()
    }

    private fun inputOperator(operator: Char) {
        justEvaluated = false
        if (formula.isEmpty()) return
        // A second operator in a row replaces the first.
        if (formula.last() in OPERATORS) formula.setLength(formula.length - 1)
        formula.append(operator)
        render()
    }

    /**
     * Divides the number being typed by 100, e.g. "50+20" becomes "50+0.2".
     */
    private fun inputPercent() {
        justEvaluated = false
        val number = currentNumber()
        val value = number.toBigDecimalOrNull() ?: return
        formula.setLength(formula.length - number.length)
        formula.append(format(value.divide(HUNDRED)))
        render()
    }

    private fun backspace() {
        justEvaluated = false
        if (formula.isNotEmpty()) formula.setLength(formula.length - 1)
        render()
    }

    private fun clear() {
        justEvaluated = false
        formula.clear()
        render("0")
    }

    private fun evaluate() {
        if (formula.isEmpty()) return
        // A trailing operator is dropped, so "5+" evaluates as 5.
        if (formula.last() in OPERATORS) formula.setLength(formula.length - 1)
        val result = calculate(formula.toString())
        if (result == null) {
            render("错误")
            formula.clear()
        } else {
            render(format(result))
            // The formula line keeps what was computed; the next operator continues from the result.
            formula.setLength(0)
            formula.append(format(result))
        }
        justEvaluated = true
    }

    private fun render(result: String? = null) {
        binding.formulaTextView.text = formula.toString()
        if (result != null) binding.resultTextView.text = result
    }

    /**
     * The digits and point after the last operator.
     */
    private fun currentNumber(): String {
        val start = formula.indexOfLast { it in OPERATORS } + 1
        return formula.substring(start)
    }

    /**
     * Two passes over the tokens: × and ÷ fold into the terms, then the terms are added up.
     * Returns null on division by zero or a piece that is no number (e.g. a lone "-" left by
     * backspace on a negative result).
     */
    private fun calculate(expression: String): BigDecimal? {
        val numbers = mutableListOf<BigDecimal>()
        val operators = mutableListOf<Char>()
        var start = 0
        for (i in expression.indices) {
            if (expression[i] in OPERATORS) {
                numbers.add(expression.substring(start, i).toBigDecimalOrNull() ?: return null)
                operators.add(expression[i])
                start = i + 1
            }
        }
        numbers.add(expression.substring(start).toBigDecimalOrNull() ?: return null)

        val terms = mutableListOf(numbers[0])
        val signs = mutableListOf<Char>()
        for (i in operators.indices) {
            val next = numbers[i + 1]
            when (operators[i]) {
                MULTIPLY -> terms[terms.lastIndex] = terms.last().multiply(next)
                DIVIDE -> {
                    if (next.signum() == 0) return null
                    terms[terms.lastIndex] = terms.last().divide(next, SCALE, RoundingMode.HALF_UP)
                }
                else -> {
                    terms.add(next)
                    signs.add(operators[i])
                }
            }
        }
        var result = terms[0]
        for (i in signs.indices) {
            result = if (signs[i] == ADD) result.add(terms[i + 1]) else result.subtract(terms[i + 1])
        }
        return result
    }

    private fun format(value: BigDecimal): String {
        val plain = value.setScale(SCALE, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        return if (plain == "-0") "0" else plain
    }

    companion object {
        private const val ADD = '+'
        private const val SUBTRACT = '−'
        private const val MULTIPLY = '×'
        private const val DIVIDE = '÷'
        private val OPERATORS = charArrayOf(ADD, SUBTRACT, MULTIPLY, DIVIDE)
        private val HUNDRED = BigDecimal(100)
        private const val SCALE = 10
    }
}
