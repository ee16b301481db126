package com.bridetra.platform.single.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.single.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuickpayActivityTest extends QuickpayTestBase {

    @Test
    public void startShowsCardNumberInputThenBoundCardListOnceACardIsBound() {
        QuickpayActivity activity = start();
        assertEquals("card_number_input", tag(activity));
        assertEquals("6元", text(activity.quickpayView.getCurrentView(), "dk_tv_tip_select_content"));
        bindCreditCard();
        activity = start();
        assertEquals("card_bind", tag(activity));
        LinearLayout list = find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card");
        assertEquals("中国银行 , ********0009)", text(list.getChildAt(0), "dk_item_tv_credit_bind"));
    }

    @Test
    public void cardNumberIsCheckedBeforeAndByTheServer() {
        QuickpayActivity activity = start();
        enterCard(activity, "");
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        enterCard(activity, "411111111111");
        assertEquals("银行卡号应为13到19位数字", ShadowToast.getTextOfLatestToast());
        enterCard(activity, "4111111111000001");
        assertEquals("暂不支持该银行卡,请更换银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals("card_number_input", tag(activity));
    }

    @Test
    public void numberFieldsTakeDigitsOnly() {
        QuickpayActivity activity = start();
        EditText number = find(activity.quickpayView.getCurrentView(), "dk_et_card_number");
        number.requestFocus();
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        assertEquals("7", number.getText().toString());
    }

    @Test
    public void tappingAnotherBoundCardMovesTheSelection() {
        bindCreditCard();
        bindCard("5555000000000008");
        QuickpayActivity activity = start();
        LinearLayout list = find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card");
        CheckBox first = find(list.getChildAt(0), "dk_item_ck_credit_bind");
        CheckBox other = find(list.getChildAt(1), "dk_item_ck_credit_bind");
        assertTrue(first.isChecked());
        tap(list.getChildAt(1));
        assertFalse(first.isChecked());
        assertTrue(other.isChecked());
        assertEquals(1, activity.quickpayView.selectedIndex);
    }

    @Test
    public void unbindingTheSavedCardForgetsItAndTheServerDropsIt() {
        bindCreditCard();
        tap(find(start().quickpayView.getCurrentView(), "dk_btn_quickpay_dopay"));
        QuickpayActivity activity = start();
        // Another card is the way to the bank management from the saved-card offer.
        PreferenceUtil.getInstance(activity).remove(QuickpayView.KEY_DISPLAY);
        activity = start();
        tap(find(activity.quickpayView.getCurrentView(), "dk_btn_bank_manage"));
        Dialog manage = ShadowDialog.getLatestDialog();
        LinearLayout cards = find(manage, "dk_dialog_linear_content");
        tap(find(cards.getChildAt(0), "dk_item_ck_credit_bind"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("解除绑定后,您将无法使用一键支付", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitLoaded(activity.quickpayView);
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtil.getInstance(activity).getString(QuickpayView.KEY_BIND_ID));
        assertEquals(View.VISIBLE, find(manage, "dk_dialog_tv_tip_content").getVisibility());
        assertEquals("card_number_input", tag(start()));
    }

    @Test
    public void supportBankListShowsEveryBankAndItsCloseIconClosesIt() {
        QuickpayActivity activity = start();
        tap(find(activity.quickpayView.getCurrentView(), "dk_text_view_support_bank"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView banks = find(dialog, "dk_dialog_list_view_bind_credit");
        assertEquals(67 + 1, banks.getAdapter().getCount());
        assertEquals("工商银行", text(banks.getAdapter().getView(1, null, banks), "item_banklist_tv_bankname"));
        tap(find(dialog, "dk_dialog_iv_close"));
        assertFalse(dialog.isShowing());
    }
}
