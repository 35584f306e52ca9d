/*
 * Checks, under Robolectric's simulated Android, the diagnostics exposed to Qt: the application
 * instance, the device id, the description of an installed package and the summary of signing
 * certificates. Each test first prepares the simulated system through Robolectric shadows
 * (telephony, package manager) and then calls the static diagnostics, which reach those services
 * through DiagApplication.getInstance(). The signer certificate comes from the test resource
 * signer.der and is read fresh by signer() for each use.
 */
package com.lanvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
	/** openssl x509 -inform DER -in signer.der -noout -fingerprint -sha1 */
	private static final String SIGNER_SHA1 = "E1:C8:1E:8C:D1:44:BC:0E:3D:E8:00:11:EB:04:B3:CC:9F:5E:1C:06";

	/**
	 * Reads the whole DER certificate from the test classpath; if the resource is missing,
	 * getResourceAsStream yields null and readAllBytes throws a NullPointerException.
	 */
	private static Signature signer() throws IOException {
		try (InputStream in = DiagnosticsTest.class.getResourceAsStream("/signer.der")) {
			return new Signature(in.readAllBytes());
		}
	}

	@Test
	public void androidCreatesTheApplicationFromTheManifest() {
		assertSame(RuntimeEnvironment.getApplication(), DiagApplication.getInstance());
		assertEquals("com.lanvolor.xdiag", DiagApplication.getInstance().getPackageName());
	}

	@Test
	public void deviceIdComesFromTelephony() {
		TelephonyManager telephony = (TelephonyManager) DiagApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals("356938035643809", BasicAndroidDiagnostics.getDeviceId());
	}

	@Test
	public void installedAppInfoDescribesThePackage() throws IOException {
		PackageInfo pack = new PackageInfo();
		pack.packageName = "org.example.signed";
		pack.versionName = "2.5";
		pack.versionCode = 25;
		// 86400000 ms is exactly one day after the epoch, and adding 3723004 ms gives 1 h 2 min 3
		// s 4 ms more; that is how the install and update strings asserted below are derived, and
		// both match only a UTC rendering.
		pack.firstInstallTime = 86400000L;
		pack.lastUpdateTime = 86400000L + 3723004L;
		pack.signatures = new Signature[] { signer() };
		pack.applicationInfo = new android.content.pm.ApplicationInfo();
		pack.applicationInfo.packageName = pack.packageName;
		pack.applicationInfo.nonLocalizedLabel = "Signed";
		// Points the data directory at the host's temp directory so the size queries run against a
		// real folder whose total space the test can measure too.
		pack.applicationInfo.dataDir = System.getProperty("java.io.tmpdir");
		shadowOf(DiagApplication.getInstance().getPackageManager()).installPackage(pack);

		InstallationAppsInfo.ApplicationInfo info = (InstallationAppsInfo.ApplicationInfo) InstallationAppsInfo.getInstalledAppInfo("org.example.signed");
		assertEquals("Signed", info.name);
		assertEquals("2.5", info.versionName);
		assertEquals("25", info.versionCode);
		assertEquals("1970-01-02 00:00:00.000", info.firstInstallTime);
		assertEquals("1970-01-02 01:02:03.004", info.lastUpdateTime);
		assertTrue(info.signature, info.signature.endsWith("SHA-1: " + SIGNER_SHA1 + "}"));
		// Total space is stable enough to compare exactly, but usable space may change between the
		// two reads, so the last check stops at its label.
		long total = new File(pack.applicationInfo.dataDir).getTotalSpace();
		assertEquals(String.valueOf(total), info.dataDirTotalSpace);
		assertTrue(info.dataDirInfo, info.dataDirInfo.startsWith("{path: " + pack.applicationInfo.dataDir + ", totalSpace: " + total + " bytes, usableSpace: "));
	}

	@Test
	public void packageThatIsNotInstalledGivesNull() {
		// An unknown package yields null rather than an exception.
		assertNull(InstallationAppsInfo.getInstalledAppInfo("org.example.absent"));
	}

	@Test
	public void signingSignatureDescribesEachCertificate() throws IOException {
		assertEquals("{Certificate subject: CN=xdiag test Certificate issuer: CN=xdiag test Certificate serial number: 4660 SHA-1: " + SIGNER_SHA1 + "}",
				InstallationAppsInfo.getSigningSignature(new Signature[] { signer() }));
	}

	@Test
	public void signingSignatureOfNoCertificate() {
		assertEquals("", InstallationAppsInfo.getSigningSignature(null));
		assertEquals("", InstallationAppsInfo.getSigningSignature(new Signature[0]));
		// a DER sequence that holds one integer, not a certificate
		assertEquals("{}", InstallationAppsInfo.getSigningSignature(new Signature[] { new Signature(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x01 }) }));
	}
}
