import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.quickpay.QuickpayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: plays the game that hosts the SDK, under Robolectric. It hands the SDK its
 * pay callback and starts the quickpay screen for a sample order, then tells which screen shows.
 * The payment server stand-in must run where the property quickpay.server points.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws InterruptedException {
        // The callback goes into the shared SDK context before the screen starts, so any result
        // reported during this run reaches it.
        SdkManager.getInstance().getSdkContext().setPayCallback((code, result) ->
                System.out.println("game: pay result " + code + " for order " + result.getDkOrderId()));
        PayOrder order = new PayOrder("player1", "channel1");
        order.orderId = "100000000000001";
        order.cpOrderId = "game-order-1";
        order.price = "6";
        order.productId = "gem60";
        order.productName = "60 gems";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickpayActivity.class)
                .putExtra(QuickpayActivity.EXTRA_PAY_ORDER, order);
        // setup() drives create, start and resume, so onCreate has already either loaded the
        // bound-card list or shown the saved card.
        QuickpayActivity activity = Robolectric.buildActivity(QuickpayActivity.class, intent).setup().get();
        // Replies come back through the main looper from a worker thread; 200 rounds of idling
        // with 10 ms sleeps give them about two seconds to arrive and be handled.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The content view's first child is the RelativeLayout set in onCreate; the tag of that
        // layout's first child is printed.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("quickpay screen shows: " + container.getChildAt(0).getTag());
    }
}
