package com.obravik.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.NetworkUtils;
import com.obravik.xdet.Constant;

/**
 * Watches the connectivity while the app runs and tells the screens: on each change it sends both
 * network-judge broadcasts (the chat one and the apps one) with the boolean extra "network", true
 * when the device is offline.
 */
public class NetworkStateService extends Service {

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean off = !NetworkUtils.isNetworkAvailable(context);
			sendBroadcast(new Intent(Constant.Broadcast.NETWORK_JUDGE_ACTION).putExtra("network", off));
			sendBroadcast(new Intent(BroadCastUtils.NETWORK_JUDGE_ACTION).putExtra("network", off));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
