/*
 * A tap on a bound card's row moves the selection to that card, unchecking the previously selected
 * row through its stored item view.
 */
package com.bridetra.platform.single.quickpay;

import android.view.View;
import android.widget.CheckBox;

import com.bridetra.platform.single.item.BindCard;
import com.bridetra.platform.single.util.ResourceUtil;

class BindCardItemListener implements View.OnClickListener {

	final QuickpayView owner;
	private final int index;
	private final CheckBox checkBox;

	BindCardItemListener(QuickpayView quickpayView, int index, CheckBox checkBox) {
		this.owner = quickpayView;
		this.index = index;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// The card selected before is unchecked, then this one is selected.
		BindCard last = (BindCard) owner.bindCards.get(owner.selectedIndex);
		last.setSelected(false);
		((CheckBox) last.getItemView().findViewById(ResourceUtil.getViewId(owner.activity,
				"dk_item_ck_credit_bind"))).setChecked(false);
		((BindCard) owner.bindCards.get(index)).setSelected(true);
		checkBox.setChecked(true);
		owner.lastSelectedIndex = owner.selectedIndex;
		owner.selectedIndex = index;
	}
}
