/*
 * Backs a bank list view from a JSONArray of bank objects. Each row shows the bank's name and a
 * tick or untick icon for each of its credit and debit flags. Rows are inflated with the owner's
 * activity and cached by position in views, so each row is built once and later calls return the
 * cached one.
 */
package com.bridetra.platform.single.quickpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankListAdapter extends BaseAdapter {

	final QuickpayView owner;
	private final JSONArray banks;
	/**
	 * Holds one inflated row per position, appended in the order rows are first requested. The
	 * convertView passed in is never reused.
	 */
	List views = new ArrayList();

	BankListAdapter(QuickpayView quickpayView, JSONArray bankList) {
		this.owner = quickpayView;
		this.banks = bankList;
	}

	@Override
	public int getCount() {
		return banks.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the entry at position is not a JSON object.
		JSONObject jsonObj = null;
		try {
			jsonObj = banks.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// item views are built once per position and cached
		if (position >= views.size()) {
			convertView = LayoutInflater
					.from(owner.activity)
					.inflate(
							ResourceUtil
									.getLayoutId(owner.activity, "dk_payment_item_banklist"),
							null, false);
			TextView bankName = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(owner.activity,
							"item_banklist_tv_bankname"));
			// A missing name, credit or debit key throws JSONException, which is only logged. The
			// row is still cached with whatever was set before the failure; for example, it keeps
			// the name but shows the layout's default icons when credit is absent.
			try {
				bankName.setText(banks.getJSONObject(position).getString(
						"name"));
				ImageView credit = (ImageView) convertView
						.findViewById(ResourceUtil.getViewId(owner.activity,
								"item_banklist_iv_credit"));
				if (banks.getJSONObject(position).getBoolean("credit")) {
					credit.setImageResource(ResourceUtil
							.getDrawableId(owner.activity, "new_icon_tick"));
				} else {
					credit.setImageResource(ResourceUtil.getDrawableId(
							owner.activity, "new_icon_untick"));
				}
				ImageView debit = (ImageView) convertView
						.findViewById(ResourceUtil.getViewId(owner.activity,
								"item_banklist_iv_debit"));
				if (banks.getJSONObject(position).getBoolean("debit")) {
					debit.setImageResource(ResourceUtil
							.getDrawableId(owner.activity, "new_icon_tick"));
				} else {
					debit.setImageResource(ResourceUtil.getDrawableId(
							owner.activity, "new_icon_untick"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			views.add(convertView);
		}
		return (View) views.get(position);
	}

}
