/*
 * Runs on the Robolectric runner. Each test pins the exact strings or numbers the screens show, so
 * a change to a helper's output format breaks a test here.
 */
package com.dw.artree

import com.dw.utils.BigDecimalUtils
import com.dw.utils.StrUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The date, text and money rules the screens show their values with. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    @Test
    fun durationsShowAsMinutesUnderAnHourAndWithHoursFromAnHour() {
        assertEquals("00:07", DateUtils.secondToString("7"))
        // 75 seconds is 1 minute and 15 seconds, shown as mm:ss. 3725 seconds is 1 hour, 2 minutes
        // and 5 seconds, so the hours field appears.
        assertEquals("01:15", DateUtils.secondToString("75"))
        assertEquals("01:02:05", DateUtils.secondToString("3725"))
    }

    @Test
    fun serverDatesShowInTheScreensForms() {
        assertEquals("2020年03月05日", DateUtils.getDateyearmmdd("2020-03-05 10:00:00"))
        assertEquals("2020.03.05", StrUtils.strParseDate("2020-03-05 10:00:00"))
        assertEquals(1, DateUtils.compareDate("2020-03-06", "2020-03-05"))
        // With 0 days left the text names the end date; with 2 days left it counts the days
        // instead.
        assertEquals("3月5日结束", endDay("2020-03-05 10:00:00", 0))
        assertEquals("还有2天结束", endDay("2020-03-05 10:00:00", 2))
    }

    @Test
    fun moneyIsSummedInDecimalAndShownWithTwoDecimals() {
        // goods 3 x 19.9 plus 0.1 postage, less a coupon of 10
        val total = BigDecimalUtils.sub(BigDecimalUtils.add(BigDecimalUtils.mul(3.0, 19.9), 0.1), 10.0)
        // 3 x 19.9 = 59.7, plus 0.1 is 59.8, less 10 is 49.8. A delta of 0 demands that exact
        // double, which plain binary arithmetic on these values need not give.
        assertEquals(49.8, total, 0.0)
        assertEquals("49.80", BigDecimalUtils.getDoubleString(total))
        assertEquals("0.13", BigDecimalUtils.getDoubleString(0.125))
    }

    @Test
    fun onlyElevenDigitMobileNumbersPass() {
        assertTrue(PhoneFormatCheckUtils.isMobile("13800138000"))
        assertFalse(PhoneFormatCheckUtils.isMobile("1380013800"))
        assertFalse(PhoneFormatCheckUtils.isMobile("12800138000"))
    }
}
