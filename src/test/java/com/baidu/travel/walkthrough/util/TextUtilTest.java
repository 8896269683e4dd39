package com.baidu.travel.walkthrough.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class TextUtilTest {

    private static void assertNumbers(String text, String... numbers) {
        assertArrayEquals(numbers, TextUtil.findPhoneNumbers(text));
    }

    @Test
    public void findsEachNumberAsWritten() {
        assertNumbers("0592-1234567\n0592 7654321、05922023223", "0592-1234567", "0592 7654321", "05922023223");
        assertNumbers("手机13912345678，客服400-123-4567，总机2023223", "13912345678", "400-123-4567", "2023223");
        assertNumbers("电话：110myhdl", "110");
        assertNumbers("电话：12306myhdl", "12306");
    }

    @Test
    public void findsNoneInOtherText() {
        assertNumbers(null);
        assertNumbers("");
        assertNumbers("myhdl");
        assertNumbers("营业时间9:00-22:00，人均30元，2017年列入名录，1100米");
    }
}
