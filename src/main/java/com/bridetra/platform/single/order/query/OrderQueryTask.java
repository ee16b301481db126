/*
 * Walks a list of pay orders one at a time, asking the server for each order's state and writing
 * status "2" or "3" into the local order store. doInBackground takes the list and a Context, then
 * starts the first query. Each successful response handles that order and then starts the query
 * for the next index, so the requests run one after another rather than in parallel. The orders,
 * currentOrder and index fields carry this walk across callbacks. A failed request, a null entry
 * or no network stops the walk, because onRequestFailed does nothing and startQueryAt sends
 * nothing in those cases.
 */
package com.bridetra.platform.single.order.query;

import android.content.Context;
import android.os.AsyncTask;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.store.OrderStore;
import com.bridetra.platform.single.request.PayRequestFactory;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.NetworkStatus;
import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.net.ResponseCallback.RequestStatus;
import com.bridetra.platform.single.net.response.OrderQueryResponse;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.util.JsonUtil;

import java.util.ArrayList;

public class OrderQueryTask extends AsyncTask implements ResponseCallback {

	ArrayList orders = null;
	PayOrder currentOrder = null;
	/**
	 * Position of currentOrder in orders. It only ever increases and is never reset, so one
	 * instance walks the list once.
	 */
	int index = 0;
	Context context;
	IDKSDKCallBack callback;

	public OrderQueryTask() {

	}

	/**
	 * currentOrder is set before sending because onRequestSucceeded reads it to know which order
	 * the response belongs to.
	 */
	private void startQueryAt(int index) {
		currentOrder = (PayOrder) orders.get(index);
		if (currentOrder!=null) {
			if (NetworkStatus.isAvailable()) {
				queryOrder(currentOrder);
			}
		}
	}

	private void queryOrder(PayOrder payOrder) {
		String orderPostStr = PayRequestFactory.getInstance().buildQueryOrderRequest(
				payOrder.orderId, JsonUtil.toJson(payOrder.payInfo));
		HttpRequester.getInstance().send(
				"https://gamesdk.sdk.example/standalone/queryOrderById",
				4, orderPostStr, this);
	}

	/**
	 * Returns this so the callback can be set in the same expression that creates the task, before
	 * execute.
	 */
	public OrderQueryTask setCallback(IDKSDKCallBack callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void onRequestSucceeded(int reqType, ResponseData response, int id) {
		// 判断订单是否完成 或者 关闭
		OrderQueryResponse orderResponse = (OrderQueryResponse)response;
		// The status is compared as a string, so an integer status 3 becomes "3".
		String orderStatus = "" + orderResponse.getStatus();
		if (orderResponse.getErrorCode() == 0
				&& (orderStatus.equals("3") || orderStatus.equals("2"))
		) {
			// Status "2" or "3" with error code 0 is written to the store. Only "3" also reports
			// the order to the callback, as a JSON result built with code 2010 from the order's
			// id, product id and price.
			OrderStore.getInstance(context).updateStatus(
					currentOrder.orderId, orderStatus);
			if (orderStatus.equals("3")) {
				if (callback !=null) {
					DKOrderInfoData infoData = new DKOrderInfoData();
					infoData.setDkOrderId(currentOrder.orderId);
					infoData.setDkOrderProductId(currentOrder.productId);
					infoData.setDkOrderPrice(currentOrder.getPrice());
					String jsonStr = PayRequestFactory.getInstance().buildResult(2010,infoData);
					callback.onResponse(jsonStr);
				}
			}
		}
		// This runs whatever the status was, and it advances only while a later order exists. With
		// three orders, success at index 0 queries 1, success at 1 queries 2, and success at 2
		// ends the walk.
		if (index < orders.size() - 1) {
			index++;
			startQueryAt(index);
		}
	}

	@Override
	public void onRequestFailed(int reqType, int id, int errorCode,
			String errorDesc) {

	}

	@Override
	public void onProgress(long current, long total, int id) {

	}

	@Override
	public void onStatusChanged(RequestStatus status, int requestId) {

	}

	@Override
	protected Object doInBackground(Object... params) {
		// params must be an ArrayList of PayOrder followed by a Context. A null Context throws
		// before any request is sent, while a null or empty list returns quietly.
		orders = (ArrayList) params[0];
		context = (Context) params[1];
		if (context == null) {
			throw new NullPointerException("Context can not be null");
		}
		if (orders == null || orders.size() < 1) {
			return null;
		}

		startQueryAt(index);
		return null;
	}
}
