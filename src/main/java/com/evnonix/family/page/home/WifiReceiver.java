/*
 * Turns Wi-Fi network-state broadcasts into callbacks for listeners kept in a static list that
 * every receiver instance shares. A change to DISCONNECTED notifies false and a change to
 * CONNECTED notifies true. Other states and signal-strength changes notify nothing. The static
 * list keeps each listener until removeListener is called, so callers should remove any listener
 * they add.
 */
package com.evnonix.family.page.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI监听器
 *
 */
public class WifiReceiver extends BroadcastReceiver      {
	
	static List<IWifiListener> listeners = new ArrayList<WifiReceiver.IWifiListener>();

	/** A listener is kept once, however often it is added. */
	public static void addListener(IWifiListener listener){
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(IWifiListener listener){
		listeners.remove(listener);
	}	
	
	private static void notifyWifiChange(boolean isConnectedWiFi){
		// If a listener adds or removes a listener from inside wifiChange, this loop throws
		// ConcurrentModificationException.
		for (IWifiListener listener : listeners) {
			listener.wifiChange(isConnectedWiFi);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            //信号强度变化
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            //网络状态变化
            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Assumes the broadcast carries EXTRA_NETWORK_INFO; if that extra is absent, getState
            // is called on null and throws NullPointerException.
            State state = networkInfo.getState();
            if (state == State.DISCONNECTED) {
                Log.e("wifitag","wifi网络连接断开");
                notifyWifiChange(false);
            } else if (state == State.CONNECTED) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                notifyWifiChange(true);
                Log.e("wifitag","连接到网络 " + connectionInfo.getSSID());
            }
        }
	}
	
	
	public interface IWifiListener{
		void wifiChange(boolean isConnectedWiFi);
	}
	
}
