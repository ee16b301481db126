package com.bridetra.platform.single.quickpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.util.NetworkUtil;
import com.bridetra.platform.single.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.PayServerStub;

/**
 * Runs the quickpay screen against the payment server stand-in, as the game would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuickpayTestBase {

    /**
     * A leading 4 makes this a credit card for the server and a leading 6 a debit card. Both
     * numbers pass its Luhn check, so getCardInfo answers result "1".
     */
    public static final String CREDIT_CARD = "4111111111000009";
    public static final String DEBIT_CARD = "6222020000000000000";

    protected PayServerStub server;
    /** The pay callback's codes and results, in order. */
    protected static final List<Integer> codes = new ArrayList<>();
    protected static final List<DKOrderInfoData> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so test runs never contend for a fixed one.
        server = new PayServerStub(0);
        server.start();
        codes.clear();
        results.clear();
        // Cleared again in stopServer, so no later test reaches a server that has been stopped.
        System.setProperty(HttpRequester.SERVER_PROPERTY, server.origin());
        // The SDK context is a singleton, so an activity set by an earlier test would otherwise
        // still be held here.
        SdkManager.getInstance().getSdkContext().setActivity(null);
        SdkManager.getInstance().getSdkContext().setPayCallback((code, result) -> {
            codes.add(code);
            results.add(result);
        });
        // The last tap time outlives a test, while each test's clock starts anew.
        Field lastClickTime = NetworkUtil.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, -1000);
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpRequester.SERVER_PROPERTY);
        server.stop();
    }

    /** Starts the quickpay screen for an order of 6 yuan and waits for its first screen. */
    public static QuickpayActivity start() {
        PayOrder order = new PayOrder("user1", "channel1");
        order.orderId = "100000000000001";
        order.cpOrderId = "cp-1";
        order.price = "6";
        order.productId = "gem60";
        order.productName = "60 gems";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickpayActivity.class)
                .putExtra(QuickpayActivity.EXTRA_PAY_ORDER, order);
        QuickpayActivity activity = Robolectric.buildActivity(QuickpayActivity.class, intent).setup().get();
        await(() -> activity.quickpayView.getCurrentView() != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, while requests run against the server. */
    public static void await(BooleanSupplier condition) {
        // 500 rounds of 10 ms sleep allow about five seconds of wall time. The sleep lets server
        // threads answer while the main looper is idle.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so that a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the loading dialog to close: the request it stands for has been answered. */
    public static void awaitLoaded(QuickpayView view) {
        // Runs posted work first, so a dialog the preceding tap opens is already showing.
        // Otherwise a null loadingDialog could pass the wait at once.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> view.loadingDialog == null);
    }

    /** Taps a view, a second after the tap before. */
    public static void tap(View view) {
        // Moves the looper clock a second on before every tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick gives false when the view has no click listener, so a miswired button fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends View> T find(View root, String name) {
        return root.findViewById(ResourceUtil.getViewId(root.getContext(), name));
    }

    public static <T extends View> T find(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), name));
    }

    public static String tag(QuickpayActivity activity) {
        // The current screen's tag names it, as with "card_bind".
        return (String) activity.quickpayView.getCurrentView().getTag();
    }

    public static void type(View root, String name, String text) {
        ((EditText) find(root, name)).setText(text);
    }

    /** Enters a card number on the card-number screen and waits for the card's input screen. */
    public static void enterCard(QuickpayActivity activity, String number) {
        View screen = activity.quickpayView.getCurrentView();
        type(screen, "dk_et_card_number", number);
        tap(find(screen, "dk_btn_input_next_step"));
        awaitLoaded(activity.quickpayView);
    }

    /** Fills the credit card screen and pays, up to the verify dialog. */
    public static void payCredit(QuickpayActivity activity) {
        View screen = activity.quickpayView.getCurrentView();
        type(screen, "dk_et_credit_phone", "13800138000");
        type(screen, "dk_et_credit_date", "1230");
        type(screen, "dk_et_credit_cvv2", "123");
        tap(find(screen, "dk_btn_credit_card_pay"));
        awaitLoaded(activity.quickpayView);
    }

    /** Types the given code into the verify dialog and confirms it, without waiting for the answer. */
    public static void submitCode(QuickpayActivity activity, String code) {
        EditText input = activity.quickpayView.verifyCodeInput;
        input.setText(code);
        // The button is looked up from the input's own root view, the verify dialog's, not from
        // the current screen.
        tap(find(input.getRootView(), "dk_dialog_btn_pay"));
    }

    /** Types the given code into the verify dialog, confirms it and waits for the answer. */
    public static void verify(QuickpayActivity activity, String code) {
        submitCode(activity, code);
        awaitLoaded(activity.quickpayView);
    }

    /** The code the server sent for the pay in front. */
    public static String sentCode(QuickpayActivity activity, String key) {
        // Reads the code from the screen's request params under the given key, as with
        // "strCreditVerifyCode".
        return (String) activity.quickpayView.requestParams.get(key);
    }

    /** Pays a new order with the credit card, which binds it, and returns the screen. */
    public static QuickpayActivity bindCreditCard() {
        return bindCard(CREDIT_CARD);
    }

    /** Pays a new order with a credit card entered anew, which binds it, and returns the screen. */
    public static QuickpayActivity bindCard(String number) {
        QuickpayActivity activity = start();
        // A card bound earlier in the same test opens the bound-card screen first. Tapping the
        // other-card entry leads on to the card-number screen.
        if ("card_bind".equals(tag(activity))) {
            tap(find(activity.quickpayView.getCurrentView(), "dk_layout_other_credit_card"));
        }
        enterCard(activity, number);
        payCredit(activity);
        // Verifying with the code just sent completes the pay, which binds the card.
        verify(activity, sentCode(activity, "strCreditVerifyCode"));
        return activity;
    }

    public static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }
}
