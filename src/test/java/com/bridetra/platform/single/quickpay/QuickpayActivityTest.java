/*
 * Drives QuickpayActivity under Robolectric against the test server, using the start, find, text,
 * tap and tag helpers from QuickpayTestBase. The screen in front is identified by its tag, and
 * views are found by their resource names. The tests cover the start screen that saved state
 * selects: card number input, the bound card list, or the saved-card offer. They also cover local
 * and server checks of the card number, digit-only input, setting the bound list from outside,
 * unbinding the saved card, and the supported-bank dialog.
 */
package com.bridetra.platform.single.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.single.item.BindCard;
import com.bridetra.platform.single.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class QuickpayActivityTest extends QuickpayTestBase {

    /** The drawable's resource name on a bank row's mark. */
    private static String mark(View row, String name) {
        // The drawable's source resource id comes from its Robolectric shadow and is turned back
        // into an entry name, so assertions compare names rather than generated ids.
        ImageView mark = find(row, name);
        return row.getResources().getResourceEntryName(shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsCardNumberInputThenBoundCardListThenTheSavedCardWithAWayToTheList() {
        // With no card bound, start shows card number input, and its tip shows the order price as
        // 6元.
        QuickpayActivity activity = start();
        assertEquals("card_number_input", tag(activity));
        assertEquals("6元", text(activity.quickpayView.getCurrentView(), "dk_tv_tip_select_content"));
        // After a card is bound, the next start goes to the bound list, where each row shows the
        // bank name and the last four digits.
        bindCreditCard();
        activity = start();
        assertEquals("card_bind", tag(activity));
        LinearLayout list = find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card");
        assertEquals("中国银行 , ********0009)", text(list.getChildAt(0), "dk_item_tv_credit_bind"));
        // Paying from the list saves that card, so the following start shows the saved-card offer
        // in the content container.
        tap(find(activity.quickpayView.getCurrentView(), "dk_btn_quickpay_dopay"));
        activity = start();
        View container = activity.quickpayView.getContentContainer();
        assertEquals("中国银行******0009", text(container, "dk_tv_confirm_display"));
        // Choosing another card removes the offer view and loads the bound list again, which still
        // holds the one card.
        tap(find(container, "dkBtnConfirmOtherCard"));
        awaitLoaded(activity.quickpayView);
        assertNull(find(container, "dk_tv_confirm_display"));
        list = find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card");
        assertEquals(1, list.getChildCount());
        assertEquals("中国银行 , ********0009)", text(list.getChildAt(0), "dk_item_tv_credit_bind"));
    }

    @Test
    public void cardNumberIsCheckedBeforeAndByTheServer() {
        QuickpayActivity activity = start();
        // An empty number and a 12-digit number are refused locally; a well-formed 16-digit number
        // gets the server's refusal, and the screen stays on card input.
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
        // The letter key is dropped and the digit key kept, so the field holds only 7.
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        assertEquals("7", number.getText().toString());
    }

    @Test
    public void aCallerSetsTheBoundCardList() {
        QuickpayActivity activity = start();
        // Setting a list with one card switches to the list screen and shows that card's row.
        activity.quickpayView.setBindList(new ArrayList<>(List.of(new BindCard("B1", "建设银行", "1234", "储蓄卡", 1))));
        assertEquals("card_bind", tag(activity));
        LinearLayout list = find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card");
        assertEquals("建设银行 , ********1234)", text(list.getChildAt(0), "dk_item_tv_credit_bind"));
        // An empty list sends the screen back to card number input.
        activity.quickpayView.setBindList(new ArrayList<>());
        assertEquals("card_number_input", tag(activity));
    }

    @Test
    public void unbindingTheSavedCardForgetsItAndTheServerDropsIt() {
        bindCreditCard();
        tap(find(start().quickpayView.getCurrentView(), "dk_btn_quickpay_dopay"));
        QuickpayActivity activity = start();
        // Another card is the way to the bank management from the saved-card offer.
        tap(find(activity.quickpayView.getContentContainer(), "dkBtnConfirmOtherCard"));
        awaitLoaded(activity.quickpayView);
        // Bank management opens a dialog of bound cards; tapping a row's check box asks for
        // confirmation before anything is unbound.
        tap(find(activity.quickpayView.getCurrentView(), "dk_btn_bank_manage"));
        Dialog manage = ShadowDialog.getLatestDialog();
        LinearLayout cards = find(manage, "dk_dialog_linear_content");
        tap(find(cards.getChildAt(0), "dk_item_ck_credit_bind"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("解除绑定后,您将无法使用一键支付", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming unbinds through the server, and the outcome is checked in four places: the
        // success toast, the saved bind id, the management dialog and the screen's card list.
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitLoaded(activity.quickpayView);
        assertEquals("银行卡解绑成功", ShadowToast.getTextOfLatestToast());
        // The saved bind id now reads as the empty default, so the next start falls back to card
        // input.
        assertEquals("", PreferenceUtil.getInstance(activity).getString(QuickpayView.KEY_BIND_ID));
        assertEquals(View.VISIBLE, find(manage, "dk_dialog_tv_tip_content").getVisibility());
        assertEquals(View.GONE, find(activity.quickpayView.getCurrentView(), "dk_layout_link_credit_card").getVisibility());
        assertEquals("card_number_input", tag(start()));
    }

    @Test
    public void supportBankListShowsEveryBankWithItsCardMarksAndItsCloseIconClosesIt() {
        QuickpayActivity activity = start();
        tap(find(activity.quickpayView.getCurrentView(), "dk_text_view_support_bank"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView banks = find(dialog, "dk_dialog_list_view_bind_credit");
        // The adapter holds one row more than the 67 banks, and the first bank name is at position
        // 1.
        assertEquals(67 + 1, banks.getAdapter().getCount());
        assertEquals("工商银行", text(banks.getAdapter().getView(1, null, banks), "item_banklist_tv_bankname"));
        View postal = null;
        // Rows 1 through 8 are built and the last is kept; row 8 is the postal savings bank, with
        // a tick on credit and no tick on debit.
        for (int i = 1; i <= 8; i++) {
            postal = banks.getAdapter().getView(i, null, banks);
        }
        assertEquals("邮政储蓄银行", text(postal, "item_banklist_tv_bankname"));
        assertEquals("new_icon_tick", mark(postal, "item_banklist_iv_credit"));
        assertEquals("new_icon_untick", mark(postal, "item_banklist_iv_debit"));
        // The close icon must dismiss the bank list dialog.
        tap(find(dialog, "dk_dialog_iv_close"));
        assertFalse(dialog.isShowing());
    }
}
