/*
 * Keeps a bound card's data as read from a bind-list reply, plus two mutable fields that the
 * quickpay list sets: whether the row is selected, and the row's view, which BindCardItemListener
 * uses to find the row's check box.
 */
package com.bridetra.platform.single.item;

import android.view.View;

/**
 * A bank card bound for quick pay, and the row that shows it.
 */
public class BindCard {

    private final String cardId;
    private final String bankName;
    private final String lastNumber;
    private final String payType;
    private final int cardType;
    /**
     * False until a row click selects this card; BindCardItemListener clears the card at the old
     * selected index before setting the tapped one.
     */
    private boolean selected;
    /**
     * Null until the card's row is built. It must be set before another row is tapped, since that
     * click looks up this row's check box through it.
     */
    private View itemView;

    public BindCard(String cardId, String bankName, String lastNumber, String payType, int cardType) {
        this.cardId = cardId;
        this.bankName = bankName;
        this.lastNumber = lastNumber;
        this.payType = payType;
        this.cardType = cardType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getLastNumber() {
        return lastNumber;
    }

    public String getPayType() {
        return payType;
    }

    public int getCardType() {
        return cardType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
