package com.bridetra.platform.single.util;

public class PhoneUtil {

    /**
     * @return true unless the text is a mainland mobile number
     */
    public static boolean isInvalidPhone(String phone) {
        // The whole text must match: 11 digits, a leading 1, then 3 to 9; "12800138000" fails,
        // "13800138000" passes.
        return phone == null || !phone.matches("1[3-9]\\d{9}");
    }
}
