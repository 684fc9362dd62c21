package com.calvomex.gps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Money arithmetic, amounts typed for cash-out and bank card checks. */
public class MoneyAndCardRulesTest {

    @Test
    public void depositLeftToPayIsExactAndNeverBelowZero() {
        assertEquals("200", HdcUtil.sub("300", "100"));
        assertEquals("0.2", HdcUtil.sub("0.3", "0.1"));
        String left = HdcUtil.sub("100", "300");
        assertEquals("-200", left);
        assertFalse(HdcUtil.compare(left, "0"));
        assertTrue(HdcUtil.compare("0.01", "0"));
    }

    @Test
    public void cashOutAmountHasAtMostTwoDecimals() {
        assertTrue(HdcUtilss.INSTANCE.isNumeric5("12"));
        assertTrue(HdcUtilss.INSTANCE.isNumeric5("12.34"));
        assertFalse(HdcUtilss.INSTANCE.isNumeric5("12.345"));
        assertFalse(HdcUtilss.INSTANCE.isNumeric5("-1"));
        assertFalse(HdcUtilss.INSTANCE.isNumeric5("1,5"));
        assertEquals("2.35", TransBaiduGaodePoint.formatDouble(2.345));
    }

    @Test
    public void bankCardNeedsLengthAndLuhnCheckDigit() {
        assertTrue(BankCardCheck.checkBankCard("4111111111111111"));
        assertTrue(BankCardCheck.checkBankCard("4111 1111 1111 1111"));
        assertFalse(BankCardCheck.checkBankCard("4111111111111112"));
        assertFalse(BankCardCheck.checkBankCard("411111111111"));
        assertFalse(BankCardCheck.checkBankCard(null));
        assertEquals("**** **** **** 1111", HdcUtilss.INSTANCE.duelBankNumber("4111 1111 1111 1111"));
    }
}
