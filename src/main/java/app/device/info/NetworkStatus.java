/*
 * Lifecycle listener that registers and unregisters a default-network callback, plus two static
 * queries: whether an active network is connected, and which IP addresses the device's interfaces
 * hold. The callback is registered in onConfigChanged and unregistered in onVisibilityChanged, on
 * API 24 and above only. onDestroy removes the listener from LifecycleHelper. The callback's
 * handlers are empty, so connectivity is reported only by the static isNetworkConnected.
 */
package app.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.hint.HintLifecycleListener;
import app.hint.LifecycleHelper;
import app.util.text.StringUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkStatus implements HintLifecycleListener {
    @Override
	public void onAttach(Context context) {}

    @Override
	public void onDetach(Context context) {}
 	
    @Override
	public void markManaged() {}
 	 
    @Override
	public void onVisibilityChanged(Context context, boolean isVisible) {
		// registerDefaultNetworkCallback exists from API 24, so older devices skip both register
		// and unregister. A failure, such as unregistering a callback that was never registered,
		// is logged under its own code.
		if (Build.VERSION.SDK_INT >= 24) {
	        try {
	            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (connectivityManager != null) {            		
		            connectivityManager.unregisterNetworkCallback(networkCallback);
	            }
	        } catch (Exception logException) {
	            StringUtils.logException("J42UN0085E:", logException);
	        }
		}
    }
		
	/**
	 * Register and unregister must receive the same callback instance, which is why it is kept in
	 * a field.
	 */
	public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
	     @Override
	     public void onAvailable(Network isConnected) {
	     }
	
	     @Override
	     public void onLost(Network isConnected) {
	     }
	 };

    @Override
 	public void onConfigChanged(Context context, boolean isVisible) {
		if (Build.VERSION.SDK_INT >= 24) {
	        try {
	            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (connectivityManager != null) {
            		connectivityManager.registerDefaultNetworkCallback(networkCallback);
	            }
	        } catch (Exception logException) {
	            // Registration failures are logged under a separate code from unregistration
	            // failures, so the two can be told apart.
	            StringUtils.logException("J42UN0069E:", logException);
	        }
		}
    }

	 public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if (connectivityManager != null) {
			// From API 23 the active network's capabilities are checked. A Wi-Fi, cellular,
			// Ethernet or Bluetooth transport counts as connected; any other transport alone
			// reports false.
			if (Build.VERSION.SDK_INT >= 23) {
				Network network = connectivityManager.getActiveNetwork();
				if (network != null) {
					NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
					if (capabilities != null) {
						isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
						|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
						|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
						|| capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
					}
				}
			} else {
				@SuppressWarnings("deprecation")
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// Older releases use the deprecated NetworkInfo, and no active network yields
				// false.
				isConnected = (info != null && info.isConnected());
			}
		}
		return isConnected;
	}

	@Override
	public void onDestroy() {
		LifecycleHelper.unregister(this);
	}

	public static List<String> getIpAddresses() {
		ArrayList<String> ipAddresses = new ArrayList<String>();
		try {
			// Every address of every interface is collected, and loopback and IPv6 addresses are
			// not filtered out. An exception stops the scan and returns what was gathered so far,
			// which may be an empty list.
			for (NetworkInterface networkInterface: Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address: Collections.list(networkInterface.getInetAddresses())) {
					ipAddresses.add(address.getHostAddress());
				}
			}
		} catch(Exception logException) {};
		return ipAddresses;
	}
}
