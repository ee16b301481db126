/*
 * Hosts the quickpay flow. On create it makes itself the SDK context's activity, then gives a new
 * container, a view manager and the intent's order to a QuickpayView. It then either loads the
 * bound cards or, when a saved card display text exists, shows the confirm view for that card.
 * Back finishes the screen, and on destroy the view is released and the earlier activity is
 * restored.
 */
package com.bridetra.platform.single.quickpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

/**
 * The quickpay screen: pays the PayOrder it is started with (extra EXTRA_PAY_ORDER) with a bank
 * card, and reports to the game's pay callback.
 */
public class QuickpayActivity extends Activity {

    public static final String EXTRA_PAY_ORDER = "pay_order";

    QuickpayView quickpayView;
    private Activity previousActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity that was in front is kept so onDestroy can hand it back to the SDK context;
        // it is null when none was set.
        previousActivity = SdkManager.getInstance().getSdkContext().getActivity();
        // Set before QuickpayView is built, so SDK code that reads the context's activity, such as
        // NetworkStatus, gets this screen.
        SdkManager.getInstance().getSdkContext().setActivity(this);
        RelativeLayout container = new RelativeLayout(this);
        setContentView(container);
        quickpayView = new QuickpayView(this);
        quickpayView.setContentContainer(container);
        quickpayView.setViewManager(new ContentViewManager(container));
        quickpayView.setPayOrder((PayOrder) getIntent().getSerializableExtra(EXTRA_PAY_ORDER));
        // The card of an earlier pay with a bound card is offered first.
        String display = PreferenceUtil.getInstance(this).getString(QuickpayView.KEY_DISPLAY);
        if (display.equals("")) {
            quickpayView.loadBindList();
        } else {
            // The confirm layout is inflated into the same container, so the ContentViewManager
            // can find its views by tag.
            getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "dk_payment_confirm_bind"), container);
            ((TextView) findViewById(ResourceUtil.getViewId(this, "dk_tv_confirm_display"))).setText(display);
            quickpayView.showConfirmBindView();
            findViewById(ResourceUtil.getViewId(this, "dkBtnConfirmOtherCard"))
                    .setOnClickListener(new OtherCardListener(quickpayView));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // QuickpayView's error paths send KEYCODE_BACK with no event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Release runs first, while this activity is still the context's.
        quickpayView.release();
        SdkManager.getInstance().getSdkContext().setActivity(previousActivity);
        super.onDestroy();
    }
}
