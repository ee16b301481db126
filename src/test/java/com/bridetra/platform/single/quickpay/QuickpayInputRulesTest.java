/*
 * Checks the toast that each credit and debit input screen shows when its pay button is tapped
 * with input that is missing or badly formed. Fields keep their text between calls, so each
 * refusal adds or changes one field on top of what was typed before. The expected toasts therefore
 * follow the order in which the screen checks its fields. A null card number in the request
 * parameters at the end shows that no refusal got as far as building a request.
 */
package com.bridetra.platform.single.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * What each card screen refuses before it asks the server.
 */
public class QuickpayInputRulesTest extends QuickpayTestBase {

    /**
     * fieldsAndTexts alternates a field's resource name with the text to type; an odd length would
     * throw ArrayIndexOutOfBoundsException.
     */
    private static void refuses(View screen, String button, String toast, String... fieldsAndTexts) {
        // Fields are typed before the tap, so the toast reflects every field set so far.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            type(screen, fieldsAndTexts[i], fieldsAndTexts[i + 1]);
        }
        tap(find(screen, button));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditInputNeedsAMobileNumberA4DigitDateAnd3DigitCode() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        View screen = activity.quickpayView.getCurrentView();
        String pay = "dk_btn_credit_card_pay";
        refuses(screen, pay, "请输入银行预留手机号码");
        // Ten digits fails the length rule; 12800138000 has the right length, but its second digit
        // 2 fails the format rule.
        refuses(screen, pay, "手机号码应为11位", "dk_et_credit_phone", "1380013800");
        refuses(screen, pay, "手机号码格式不正确", "dk_et_credit_phone", "12800138000");
        refuses(screen, pay, "请输入信用卡有效期", "dk_et_credit_phone", "13800138000");
        refuses(screen, pay, "请输入信用卡背面的安全码", "dk_et_credit_date", "123");
        refuses(screen, pay, "有效期应为4位数字(月月年年)", "dk_et_credit_cvv2", "12");
        // Presence is checked before length: the 3-digit date and 2-digit code both pass presence,
        // the date's length is refused first, and only after the date becomes 1230 is the code's
        // length refused.
        refuses(screen, pay, "安全码应为3位数字", "dk_et_credit_date", "1230");
        assertNull(activity.quickpayView.requestParams.get("strCreditCardNum"));
    }

    @Test
    public void debitInputNeedsANameA15Or18DigitIdAnd6DigitPassword() {
        QuickpayActivity activity = start();
        enterCard(activity, DEBIT_CARD);
        View screen = activity.quickpayView.getCurrentView();
        String pay = "dk_btn_debit_card_pay";
        refuses(screen, pay, "请输入持卡人姓名", "dk_et_debit_phone", "13800138000");
        refuses(screen, pay, "请输入身份证号码", "dk_et_debit_username", "张三");
        // A 16-digit id is refused, and the 15-digit id that follows passes, so the next rule
        // checked is the password.
        refuses(screen, pay, "身份证号码应为15位或18位", "dk_et_debit_userid", "1101011990010112");
        refuses(screen, pay, "请输入银行卡密码", "dk_et_debit_userid", "110101900101123");
        refuses(screen, pay, "银行卡密码应为6位数字", "dk_et_debit_password", "12345");
        // No card number in requestParams means that none of the refusals reached a request.
        assertNull(activity.quickpayView.requestParams.get("strDebitCardNum"));
    }
}
