/*
 * AsyncTask that does no background work and only delivers stored values. Its onPostExecute runs
 * on the main thread and forwards currency, amount, balance and message to the receiver's notifier
 * if one is set.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class ReceiveResponseTask extends AsyncTask{

	private String currency = "";
	private float amount = 0f;
	private float balance = 0f;
	private String message = "";
	final ActivityAdsAppReceiver receiver;
	
	public ReceiveResponseTask(ActivityAdsAppReceiver receiver, String currency, float amount, 
			float balance, String message)
	{
		super();
		this.receiver = receiver;
		this.currency = currency;
		this.amount = amount;
		this.balance = balance;
		this.message = message;
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		// Nothing runs off the main thread. The return value is not used by onPostExecute.
		return false;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null notifier makes the delivery a no-op.
		if(receiver.notifier != null){
			receiver.notifier.GetReceiveResponse(currency, amount, balance, message);
		}
	}
}
