package com.calvomex.gps.util;

/**
 * 银行卡号校验：16 to 19 digits passing the Luhn check.
 */
public class BankCardCheck {

    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        String number = cardNo.replace(" ", "");
        if (!number.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
