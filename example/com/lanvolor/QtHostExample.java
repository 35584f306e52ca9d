package com.lanvolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.valtatec.ClipboardUtility;
import com.valtatec.SharingUtility;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Qt (C++) side under Robolectric, which stands in for Android and the
 * device. Android has created DiagApplication from the manifest; this hands Qt's activity to
 * QtNative as Qt's loader does, sets a device id, then calls every job as Qt does through JNI
 * and prints what the project's code returns.
 */
@RunWith(RobolectricTestRunner.class)
public class QtHostExample {

	@Test
	public void run() throws IllegalAccessException {
		Context context = DiagApplication.getInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QtNative.setActivity(activity);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

		System.out.println("getDeviceId: " + BasicAndroidDiagnostics.getDeviceId());

		Object info = InstallationAppsInfo.getInstalledAppInfo(context.getPackageName());
		System.out.println("getInstalledAppInfo(" + context.getPackageName() + "):");
		for (Field field : InstallationAppsInfo.ApplicationInfo.class.getFields())
			System.out.println("  " + field.getName() + ": " + field.get(info));

		ClipboardUtility.createClip("xdiag report", "<b>xdiag report</b>", "content://com.lanvolor.xdiag/report.txt", "text/html", context);
		System.out.println("hasMimeType(text/html): " + ClipboardUtility.hasMimeType("text/html", context));
		System.out.println("hasMimeType(image/png): " + ClipboardUtility.hasMimeType("image/png", context));
		System.out.println("pasteClipUri: " + ClipboardUtility.pasteClipUri(context));

		SharingUtility.sendFile("content://com.lanvolor.xdiag/report.txt", "text/plain");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		System.out.println("sendFile started: action " + sent.getAction() + ", type " + sent.getType()
				+ ", stream " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
