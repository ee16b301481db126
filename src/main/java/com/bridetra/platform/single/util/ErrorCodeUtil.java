package com.bridetra.platform.single.util;

import java.security.SecureRandom;
import java.util.Random;

public class ErrorCodeUtil {

    private static final Random RANDOM = new SecureRandom();

    /**
     * @return a fresh id of the given number of digits, such as a new order id
     */
    public static String generate(int length) {
        // The first digit is 1 to 9, so the id never starts with 0; length 15 gives
        // 100000000000000 to 999999999999999. A length below 1 still gives one digit.
        StringBuilder id = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (id.length() < length) {
            id.append(RANDOM.nextInt(10));
        }
        return id.toString();
    }
}
