/*
 * Checks the clipboard and sharing helpers against Robolectric's simulated clipboard service and
 * activity tracking. Clipboard tests write a clip with createClip and read it back through the
 * ClipboardManager or the helpers; sharing tests first install an activity in QtNative, because
 * sendFile starts its intent from there.
 */
package com.valtatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvolor.DiagApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private static final String URI = "content://com.lanvolor.xdiag/report.txt";

	/**
	 * Robolectric builds a fresh application for each test, so the clipboard starts empty in each
	 * one, which the empty-clipboard test relies on.
	 */
	private final Context context = DiagApplication.getInstance();

	@Test
	public void createClipPutsOneItemOfTheGivenType() {
		ClipboardUtility.createClip("report", "<b>report</b>", URI, "text/html", context);
		ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		assertEquals("text/html", clip.getDescription().getMimeType(0));
		assertEquals("report", clip.getItemAt(0).getText().toString());
		assertEquals("<b>report</b>", clip.getItemAt(0).getHtmlText());
	}

	@Test
	public void hasMimeTypeOfTheClip() {
		ClipboardUtility.createClip("report", "<b>report</b>", URI, "text/html", context);
		assertTrue(ClipboardUtility.hasMimeType("text/html", context));
		assertFalse(ClipboardUtility.hasMimeType("image/png", context));
	}

	@Test
	public void pasteClipUriGivesTheUri() {
		ClipboardUtility.createClip("report", "<b>report</b>", URI, "text/html", context);
		assertEquals(URI, ClipboardUtility.pasteClipUri(context));
	}

	@Test
	public void emptyClipboardHasNoTypeNorUri() {
		assertFalse(ClipboardUtility.hasMimeType("text/html", context));
		// An empty clipboard gives an empty string, not null.
		assertEquals("", ClipboardUtility.pasteClipUri(context));
	}

	@Test
	public void sendFileStartsSendFromQtActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QtNative.setActivity(activity);
		SharingUtility.sendFile(URI, "text/plain");
		// getNextStartedActivity returns the next intent the activity recorded as started, or null
		// if there is none.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(Uri.parse(URI), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sendFileWithoutQtActivityStartsNothing() {
		// Clearing the static holder explicitly keeps the result independent of any activity
		// another test left there.
		QtNative.setActivity(null);
		SharingUtility.sendFile(URI, "text/plain");
		// With no activity, nothing may be started, not even from the application context.
		assertNull(shadowOf(DiagApplication.getInstance()).getNextStartedActivity());
	}
}
