/*
 * Drives the calculator screen EvnCxbjqAcctivity by clicking its buttons and reading back its
 * formula and result TextViews. Each test gets a fresh activity, but state carries over between
 * press calls within a test. Each expected string therefore depends on every key pressed before
 * it.
 */
package com.fenrizo.gaoqing

import android.widget.TextView
import com.fenrizo.gaoqing.ui.main.activity.EvnCxbjqAcctivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with a new
     * activity.
     */
    private val a = Robolectric.buildActivity(EvnCxbjqAcctivity::class.java).setup().get()

    /**
     * Keys use the display symbols −, × and ÷, plus '<' for backspace and 'C' for clear; getValue
     * throws on any character not in this map.
     */
    private val keys = mapOf(
        '0' to R.id.btnZero, '1' to R.id.btnOne, '2' to R.id.btnTwo, '3' to R.id.btnThree, '4' to R.id.btnFour,
        '5' to R.id.btnFive, '6' to R.id.btnSix, '7' to R.id.btnSeven, '8' to R.id.btnEight, '9' to R.id.btnNine,
        '.' to R.id.btnDecimal, '+' to R.id.btnAdd, '−' to R.id.btnSubtract, '×' to R.id.btnMultiply,
        '÷' to R.id.btnDivide, '%' to R.id.btnPercent, '<' to R.id.btnBackspace, 'C' to R.id.btnClear, '=' to R.id.btnEquals,
    )

    /** Presses the keys and returns "formula | result" as shown. */
    private fun press(keysTyped: String): String {
        keysTyped.forEach { a.findViewById<android.view.View>(keys.getValue(it)).performClick() }
        return a.findViewById<TextView>(R.id.formulaTextView).text.toString() + " | " +
            a.findViewById<TextView>(R.id.resultTextView).text
    }

    @Test
    fun keysBuildTheFormulaAndEqualsShowsTheResult() {
        assertEquals(" | 0", press(""))
        assertEquals("12.5+3×4−6÷2 | 0", press("12.5+3×4−6÷2"))
        assertEquals("12.5+3×4−6÷2 | 21.5", press("="))
        // 50% enters as 0.5, and the result keeps the last evaluated 21.5 until equals is pressed.
        assertEquals("21.5×0.5 | 21.5", press("×50%"))
        assertEquals("21.5×0. | 21.5", press("<"))
        // Backspace left "0.", typing 25 gives 0.25, and equals shows 21.5×0.25 = 5.375.
        assertEquals("21.5×0.25 | 5.375", press("25="))
        assertEquals(" | 0", press("C"))
    }

    @Test
    fun editingRulesAndErrors() {
        assertEquals("5×2 | 0", press("05+×2"))          // leading 0 dropped, second operator replaces the first
        assertEquals("1.5 | 10", press("=1..5"))          // a digit after equals starts anew, one point per number
        // 1÷3 is shown as ten decimal places.
        assertEquals("1÷3 | 0.3333333333", press("C1÷3="))
        // An operator after equals takes the last result as its first number, and a point typed
        // alone becomes "0.".
        assertEquals("0.3333333333+0. | 0.3333333333", press("+."))
        assertEquals("7÷0 | 错误", press("C7÷0="))
        assertEquals("2 | 错误", press("−2"))            // an operator needs a number before it
        assertEquals("3−5 | -2", press("C3−5="))
        assertEquals("- | 错误", press("<="))              // a lone "-" is no number
        assertEquals("2 | 2", press("C2−="))              // a trailing operator is dropped
    }
}
