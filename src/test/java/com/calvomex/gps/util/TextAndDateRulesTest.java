package com.calvomex.gps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks on what drivers type (plates, phone and id numbers, speeds) and the date rules. */
public class TextAndDateRulesTest {

    @Test
    public void plateNumbers() {
        assertTrue(HdcUtil.isCarnumberNO("京A12345"));
        assertTrue(HdcUtil.isCarnumberNO("粤B1234挂"));
        assertTrue(HdcUtil.isCarnumberNO("粤BD12345"));
        assertFalse(HdcUtil.isCarnumberNO("京A1234"));
        assertFalse(HdcUtil.isCarnumberNO("京a12345"));
        assertFalse(HdcUtil.isCarnumberNO("AB12345"));
        assertFalse(HdcUtil.isCarnumberNO(""));
    }

    @Test
    public void phoneIdAndNumbers() {
        assertTrue(StringUtils.isMobileNO("13800138000"));
        assertFalse(StringUtils.isMobileNO("10800138000"));
        assertFalse(StringUtils.isMobileNO("1380013800"));
        assertTrue(StringUtils.personIdValidation("11010519491231002X"));
        assertFalse(StringUtils.personIdValidation("11010519491231002x"));
        assertTrue(HdcUtil.isDoubleOrFloat("62.5"));
        assertFalse(HdcUtil.isDoubleOrFloat("62."));
        assertEquals("第一行第二行", HdcUtil.repalceBlank("第一行 \n第二行\t"));
        assertEquals("05", HdcUtil.formartTen(5));
        assertEquals("12", HdcUtil.formartTen(12));
    }

    @Test
    public void timeLimitsAndFormats() {
        assertTrue(DateUtil.atTheRightTime(""));
        assertTrue(DateUtil.atTheRightTime("2000-01-01"));
        assertFalse(DateUtil.atTheRightTime("2999-01-01 00:00:00"));
        long t = new Date(0).getTime();
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(t)),
                DateUtil.getDateToString(t, "yyyyMMddHHmmss"));
        assertTrue(DateUtil.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
