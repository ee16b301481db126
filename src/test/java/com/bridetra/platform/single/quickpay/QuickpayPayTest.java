/*
 * Pays orders end to end through QuickpayActivity against the test server, and checks what the
 * game is told through the codes and results lists from QuickpayTestBase. A pay starts from card
 * input, the bound list or the saved-card offer. It then opens the SMS verify dialog, and the
 * server's answer decides the report: 3011 with a fail status while the server is unpaid, or 3010
 * with success after setPaid(true). Other tests cover polling of a pay still in process, the
 * verify dialog's limit of wrong codes and its countdown, a fast second tap, the mapping of server
 * error codes to toasts and actions, pay answers with status 0 or an unlisted status, and HTTP and
 * connection failures.
 */
package com.bridetra.platform.single.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.response.QuickpayResponse;
import com.bridetra.platform.single.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QuickpayPayTest extends QuickpayTestBase {

    /** The success dialog is in front, after the game was told 3010 for the order in front. */
    private static void assertPaid(QuickpayActivity activity) {
        // Reads the last report, so the check still holds after earlier unpaid rounds in the same
        // test.
        assertEquals(3010, (int) codes.get(codes.size() - 1));
        assertEquals(DKOrderStatus.DK_ORDER_STATUS_SUCCESS, results.get(results.size() - 1).getDkOrderStatus());
        // The reported id must be the order now held by the view, not an earlier one.
        assertEquals(activity.quickpayView.payOrder.orderId, results.get(results.size() - 1).getDkOrderId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void creditPayReportsUnpaidThenPaidToTheGame() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        assertEquals("credit_input", tag(activity));
        payCredit(activity);
        String orderId = activity.quickpayView.payOrder.orderId;
        // After paying, the view no longer holds the starting id and instead holds a new 15-digit
        // one.
        assertNotEquals("100000000000001", orderId);
        assertEquals(15, orderId.length());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // sentCode reads the code the server sent under that parameter name; verifying with it
        // while the server is unpaid reports 3011 with a fail status for this order.
        verify(activity, sentCode(activity, "strCreditVerifyCode"));
        assertEquals(3011, (int) codes.get(0));
        assertEquals(DKOrderStatus.DK_ORDER_STATUS_FAIL, results.get(0).getDkOrderStatus());
        assertEquals(orderId, results.get(0).getDkOrderId());
        server.setPaid(true);
        // Paying again on the same screen after the server turns paid ends in the success report.
        payCredit(activity);
        verify(activity, sentCode(activity, "strCreditVerifyCode"));
        assertPaid(activity);
    }

    @Test
    public void debitPayReportsUnpaidThenPaidToTheGame() {
        QuickpayActivity activity = start();
        enterCard(activity, DEBIT_CARD);
        assertEquals("debit_input", tag(activity));
        View screen = activity.quickpayView.getCurrentView();
        type(screen, "dk_et_debit_username", "张三");
        type(screen, "dk_et_debit_userid", "110101199001011234");
        type(screen, "dk_et_debit_phone", "13800138000");
        type(screen, "dk_et_debit_password", "123456");
        // The typed fields stay in place for both rounds: the unpaid round gives the first report
        // 3011, and the paid round gives the last report 3010.
        for (boolean paid : new boolean[] {false, true}) {
            server.setPaid(paid);
            tap(find(screen, "dk_btn_debit_card_pay"));
            awaitLoaded(activity.quickpayView);
            verify(activity, sentCode(activity, "strDebitVerifyCode"));
        }
        assertEquals(3011, (int) codes.get(0));
        assertPaid(activity);
    }

    @Test
    public void paysWithTheSecondBoundCardChosenInTheListAndTheSuccessButtonClosesTheScreen() {
        bindCreditCard();
        bindCard("5555000000000008");
        server.setPaid(true);
        QuickpayActivity activity = start();
        LinearLayout list = find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card");
        CheckBox first = find(list.getChildAt(0), "dk_item_ck_credit_bind");
        CheckBox other = find(list.getChildAt(1), "dk_item_ck_credit_bind");
        assertTrue(first.isChecked());
        // Tapping the row itself, not its box, moves the single check from the first card to the
        // second.
        tap(list.getChildAt(1));
        assertFalse(first.isChecked());
        assertTrue(other.isChecked());
        tap(find(activity.quickpayView.getCurrentView(), "dk_btn_quickpay_dopay"));
        awaitLoaded(activity.quickpayView);
        verify(activity, sentCode(activity, "strBindVerifyCode"));
        assertPaid(activity);
        // After a successful pay, the chosen card's bank name and last four digits are saved as
        // the display text for the next start's offer.
        assertEquals("招商银行******0008", PreferenceUtil.getInstance(activity).getString(QuickpayView.KEY_DISPLAY));
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        // The success dialog's positive button must finish the activity.
        tap(success.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithASavedCardOffersItAndPaysWithIt() {
        bindCreditCard();
        tap(find(start().quickpayView.getCurrentView(), "dk_btn_quickpay_dopay"));
        QuickpayActivity activity = start();
        assertEquals("中国银行******0009", text(activity.quickpayView.getContentContainer(), "dk_tv_confirm_display"));
        tap(find(activity.quickpayView.getContentContainer(), "dkBtnConfirmPay"));
        awaitLoaded(activity.quickpayView);
        verify(activity, sentCode(activity, "strBindVerifyCode"));
        // The server is never set to paid here, so paying with the saved card reports 3011.
        assertEquals(3011, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void aPayInProcessIsPolledUntilItEnds() {
        // The server answers the first two queries as still in process; the loop below advances
        // the main looper in 100 ms steps so that the delayed re-queries run until a report
        // arrives.
        server.setProcessingQueries(2);
        server.setPaid(true);
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        payCredit(activity);
        submitCode(activity, sentCode(activity, "strCreditVerifyCode"));
        // Idling only by time would not be enough: the loop stops as soon as any code has been
        // reported.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !codes.isEmpty();
        });
        assertPaid(activity);
    }

    @Test
    public void emptyAndWrongCodesAreRefusedAndTheThirdWrongOneClosesTheVerifyDialog() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        payCredit(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty code is refused in the dialog's tip line without going to the server.
        verify(activity, "");
        assertEquals("请输入短信验证码", text(dialog.findViewById(android.R.id.content), "dk_dialog_tv_tip_code"));
        // The first wrong code leaves two tries, and the second still keeps the dialog open.
        verify(activity, "000000x");
        assertEquals("验证码错误,您还有2次机会", text(dialog.findViewById(android.R.id.content), "dk_dialog_tv_tip_code"));
        verify(activity, "000000x");
        assertTrue(dialog.isShowing());
        // The third wrong code closes the dialog, and nothing is reported to the game.
        verify(activity, "000000x");
        assertFalse(dialog.isShowing());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void countdownEndsThenResendStartsItAgainAndCloseClosesTheDialog() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        payCredit(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button resend = find(dialog, "dk_dialog_btn_bind_message");
        assertFalse(resend.isEnabled());
        // Idling 61 seconds runs out the countdown and enables resend with the 重新获取 text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals("重新获取", resend.getText().toString());
        // Resend disables the button again and restarts the countdown text.
        tap(resend);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().startsWith("剩余"));
        tap(find(dialog, "dk_dialog_iv_close"));
        assertFalse(dialog.isShowing());
        // After the dialog is closed, sentCode is expected to read empty for this parameter.
        assertEquals("", sentCode(activity, "strCreditVerifyCode"));
    }

    @Test
    public void fastSecondTapSendsNoSecondPay() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        payCredit(activity);
        String orderId = activity.quickpayView.payOrder.orderId;
        // The second tap still counts as handled, but the order id stays the same, so no new pay
        // was started.
        assertTrue(find(activity.quickpayView.getCurrentView(), "dk_btn_credit_card_pay").performClick());
        assertEquals(orderId, activity.quickpayView.payOrder.orderId);
    }

    @Test
    public void serverErrorAnswersAreSortedByCode() {
        QuickpayActivity activity = start();
        QuickpayView view = activity.quickpayView;
        // Code 600116 gives the verify-code toast only when its description is 验证码错误.
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 600116, "验证码错误", null);
        assertEquals("验证码错误,请重新输入验证码!", ShadowToast.getTextOfLatestToast());
        // The same code with any other description gives the order-failed toast instead.
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 600116, "订单已关闭", null);
        assertEquals("订单失败!", ShadowToast.getTextOfLatestToast());
        boolean[] ran = {false};
        // 700001 runs the listener passed in, with no toast checked.
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 700001, "订单失败", v -> ran[0] = true);
        assertTrue(ran[0]);
        String orderId = view.payOrder.orderId;
        // 600049 asks the user to submit again and replaces the order id with a new one.
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 600049, "签名错误", null);
        assertEquals("服务器错误,请重新提交!", ShadowToast.getTextOfLatestToast());
        assertNotEquals(orderId, view.payOrder.orderId);
        // 700002 and any unlisted code, such as 1, ask the user to check the card, and the
        // activity stays open.
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 700002, "绑定卡不存在", null);
        assertEquals("卡校验信息失败,请重新核对卡信息!", ShadowToast.getTextOfLatestToast());
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 1, "?", null);
        assertEquals("卡信息有误,请重新填写后支付!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 600053 is the only code here that also finishes the activity.
        view.handlePayError(138, HttpRequester.ERROR_SERVER, 600053, "不支持", null);
        assertEquals("银行卡不支持,请参照支持银行卡列表进行支付!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAnswersWithStatus0OrAnUnlistedStatusEndTheLoading() throws Exception {
        QuickpayActivity activity = start();
        QuickpayView view = activity.quickpayView;
        // The answer names the order as GSDK followed by its id; put changes this same object, so
        // the second answer differs only in its status.
        JSONObject answer = new JSONObject().put("orderSource", "GSDK" + view.payOrder.orderId);
        // A loading dialog is shown and the looper idled first, so a null loadingDialog afterwards
        // shows that the answer closed it.
        view.showProgress("", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Status 0 closes the loading dialog and reports 3011.
        new PayCallback(view).onRequestSucceeded(136, new QuickpayResponse(answer.put("status", "0")), 0);
        assertNull(view.loadingDialog);
        assertEquals(3011, (int) codes.get(0));
        view.showProgress("", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Status 5, which is not a listed status, also closes the loading dialog but only shows a
        // retry toast.
        new PayCallback(view).onRequestSucceeded(136, new QuickpayResponse(answer.put("status", "5")), 0);
        assertNull(view.loadingDialog);
        assertEquals("服务器错误,请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedVerifyLeavesTheNextCodeToTheServer() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        payCredit(activity);
        String code = sentCode(activity, "strCreditVerifyCode");
        // A server address whose path the server answers with 404 makes the verify fail as an HTTP
        // error, shown as server busy with the code.
        System.setProperty(HttpRequester.SERVER_PROPERTY, server.origin() + "/moved");
        verify(activity, code);
        assertEquals("服务器繁忙(404),请稍后重试!", ShadowToast.getTextOfLatestToast());
        // Restoring the address lets the next verify reach the server again.
        System.setProperty(HttpRequester.SERVER_PROPERTY, server.origin());
        // After the HTTP failure, a wrong code is still judged by the server, which gives the
        // wrong-code toast and clears the input.
        verify(activity, "000000x");
        assertEquals("验证码错误,请重新输入验证码!", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.quickpayView.verifyCodeInput.getText().toString());
        verify(activity, code);
        // The code sent earlier still works after both failures and reports 3011, because the
        // server is unpaid.
        assertEquals(3011, (int) codes.get(0));
    }

    @Test
    public void unreachableServerIsToldAsANetworkFailure() {
        QuickpayActivity activity = start();
        enterCard(activity, CREDIT_CARD);
        // Stopping the server before paying makes the request fail to connect, which gives the
        // network toast and no report to the game.
        server.stop();
        payCredit(activity);
        assertEquals("网络连接失败,请检查网络后重试!", ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());
    }
}
