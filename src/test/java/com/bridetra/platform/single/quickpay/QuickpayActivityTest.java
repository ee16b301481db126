package com.bridetra.platform.single.quickpay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuickpayActivityTest extends QuickpayTestBase {

    @Test
    public void startShowsCardNumberInputThenBoundCardListOnceACardIsBound() {
        assertEquals("card_number_input", tag(start()));
        bindCreditCard();
        QuickpayActivity activity = start();
        assertEquals("card_bind", tag(activity));
    }
}
