/*
 * Pins FormatUtils' output under Robolectric with a plain Application. It covers amounts given in
 * cents, two-decimal rounding, empty-text checks, phone masking and countdown text.
 */
package cn.jaldetor.util;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatUtilsTest {

    @Test
    public void yuanKeepsOneDecimalForWholeAmounts() {
        // Cents to yuan: 1999 gives 19.99, 1500 keeps one decimal as 15.0, and 5 gives 0.05.
        assertEquals("19.99", FormatUtils.formatYuan(1999));
        assertEquals("15.0", FormatUtils.formatYuan(1500));
        assertEquals("0.05", FormatUtils.formatYuan(5));
    }

    @Test
    public void shortPriceDropsOnlyTrailingZeros() {
        // 1590 gives 15.9 and 1500 gives 15, but the inner zero of 15.05 stays.
        assertEquals("15.9", FormatUtils.formatPriceShort(1590));
        assertEquals("15.99", FormatUtils.formatPriceShort(1599));
        assertEquals("15", FormatUtils.formatPriceShort(1500));
        assertEquals("15.05", FormatUtils.formatPriceShort(1505));
    }

    @Test
    public void digitsAndRoundedFormsDropTrailingZeros() {
        assertEquals("12.05", FormatUtils.formatYuanDigits(1205));
        assertEquals("12.5", FormatUtils.formatYuanDigits(1250));
        assertEquals("12", FormatUtils.formatYuanDigits(1200));
        assertEquals("12.34", FormatUtils.formatYuanDigits(1234));
        // formatYuanRounded gives the same strings as formatPriceShort for these four inputs.
        assertEquals("15.99", FormatUtils.formatYuanRounded(1599));
        assertEquals("15.05", FormatUtils.formatYuanRounded(1505));
        assertEquals("15.9", FormatUtils.formatYuanRounded(1590));
        assertEquals("15", FormatUtils.formatYuanRounded(1500));
    }

    @Test
    public void roundingUsesTheExactBinaryValue() {
        // The double nearest 1.005 lies just below it, so rounding to two places gives 1.0.
        // 2.345678 rounds up to 2.35.
        assertEquals(1.0, FormatUtils.roundTwoDecimals(1.005), 0);
        assertEquals(2.35, FormatUtils.roundTwoDecimals(2.345678), 0);
    }

    @Test
    public void nullTextCountsAsEmpty() {
        assertTrue(FormatUtils.isEmptyText(null));
        assertTrue(FormatUtils.isEmptyText(""));
        // The literal text NULL also counts as empty, but a single space does not.
        assertTrue(FormatUtils.isEmptyText("NULL"));
        assertFalse(FormatUtils.isEmptyText(" "));
    }

    @Test
    public void onlyElevenDigitPhonesAreMasked() {
        // Only an 11-digit number gets its middle four digits masked. A 10-digit one comes back
        // unchanged, and null stays null.
        assertEquals("138****5678", FormatUtils.maskPhone("13812345678"));
        assertEquals("1381234567", FormatUtils.maskPhone("1381234567"));
        assertNull(FormatUtils.maskPhone(null));
    }

    @Test
    public void countDownTextIsTwoDigitsEachAndHoursDoNotWrap() {
        // Seconds become hours, minutes and seconds, two digits each. 5405 is 1 h 30 min 5 s,
        // giving 013005. 90061 is 25 h 1 min 1 s, and hours run past 24 as 25.
        assertEquals("013005", FormatUtils.formatDurationLogged(RuntimeEnvironment.getApplication(), 5405));
        assertEquals("250101", FormatUtils.formatDurationLogged(RuntimeEnvironment.getApplication(), 90061));
    }
}
