package com.lanvolor;

import android.content.Context;
import android.telephony.TelephonyManager;

public class BasicAndroidDiagnostics {

	/**
	 * Returns the unique device ID, for example, the IMEI (International Mobile Station Equipment Identity) for a GSM phone. 
	 * Return null if device ID is not available.
	 * @return the device ID, or "&lt;no device id&gt;" if there is no telephony service
	 */
	public static String getDeviceId() {
		// Needs the DiagApplication instance to exist; it is set in that class's constructor.
		TelephonyManager telephonyManager = (TelephonyManager) DiagApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// The placeholder covers only a missing telephony service; getDeviceId itself can still
		// return null.
		return telephonyManager != null ? telephonyManager.getDeviceId() : "<no device id>";
	}
}
