/*
 * Finds this device's first non-loopback address of the requested family as a string.
 */
package com.bralatix.util;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetUtil {
	static final String TAG = "NetUtil";

	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					boolean isIPv4 = addr instanceof Inet4Address;
					if (!addr.isLoopbackAddress() && isIPv4 == useIPv4) {
						String address = addr.getHostAddress();
						// Drops an IPv6 zone suffix, so "fe80::1%wlan0" becomes "fe80::1". An
						// empty string is returned when no address matches or enumeration throws.
						int zone = address.indexOf('%');
						return zone < 0 ? address : address.substring(0, zone);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "no network interfaces", e);
		}
		return "";
	}
}
