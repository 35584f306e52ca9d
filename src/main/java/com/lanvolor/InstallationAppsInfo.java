/*
 * Looks up one installed package by name and copies its details into an ApplicationInfo made of
 * strings. The details are the label, the version, formatted install and update times, the signer
 * certificate fields with a SHA-1 thumbprint, and disk-space figures for the data directory.
 * getInstalledAppInfo first finds the package with getInstalledApp. It then passes the package's
 * signatures to getSigningSignature, which calls getThumbPrint and hexify. Each call reads the
 * application object through DiagApplication.getInstance, so that instance must already be set.
 */
package com.lanvolor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InstallationAppsInfo {
	/**
	 * Times render with millisecond precision in the default time zone.
	 */
	private static final SimpleDateFormat TimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * Returns null when no installed package has this name.
	 */
	public static Object getInstalledAppInfo(final String packageName) {
		// Passing true keeps packages that have a null versionName among the candidates.
		final PackageInfo mypackinfo = InstallationAppsInfo.getInstalledApp(DiagApplication.getInstance(), packageName, true);
		ApplicationInfo appInfo = null;

		if(mypackinfo != null) {
			// The File is used only to query the space figures of the partition that holds this
			// directory.
			final File dataDir = new File(mypackinfo.applicationInfo.dataDir);
			appInfo = new ApplicationInfo();
			appInfo.name          		= mypackinfo.applicationInfo.loadLabel(DiagApplication.getInstance().getPackageManager()).toString();
			appInfo.packageName		 	= mypackinfo.packageName;
			appInfo.versionName 	 	= mypackinfo.versionName;
			appInfo.lastUpdateTime 		= TimeFormat.format(new Date(mypackinfo.lastUpdateTime));	//Date of update
			appInfo.firstInstallTime 	= TimeFormat.format(new Date(mypackinfo.firstInstallTime));//Date of installation 
			appInfo.versionCode    	 	= String.valueOf(mypackinfo.versionCode);
			
			appInfo.signature = InstallationAppsInfo.getSigningSignature(mypackinfo.signatures);
			
			appInfo.dataDir 			= mypackinfo.applicationInfo.dataDir;
			// Each space figure is in bytes, and File reports 0 when the path names no partition.
			appInfo.dataDirTotalSpace 	= String.valueOf(dataDir.getTotalSpace());
			appInfo.dataDirUsableSpace 	= String.valueOf(dataDir.getUsableSpace());
			appInfo.dataDirFreeSpace 	= String.valueOf(dataDir.getFreeSpace());
			
			// The summary leaves out the free-space figure, giving "{path: P, totalSpace: T bytes,
			// usableSpace: U bytes}".
			appInfo.dataDirInfo = "{path: " + appInfo.dataDir  + 
					", totalSpace: " + appInfo.dataDirTotalSpace  + " bytes"  + 
					", usableSpace: " + appInfo.dataDirUsableSpace + " bytes}" ; 
				
		}
		
		return appInfo;
	}
	
	private static PackageInfo getInstalledApp(final Context context, final String packageName, final boolean getSysPackages) {
		// GET_SIGNATURES makes each PackageInfo carry the signatures that getSigningSignature
		// reads.
		final List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
		PackageInfo info;
		// The scan is linear over every installed package, and the first match by name wins.
		for(int i=0; i < packs.size(); i++) {
			info = packs.get(i);
			// unless system packages are wanted, skip packages without a version name
			if((!getSysPackages) && (info.versionName == null)) 
				continue ;

			// packageName must not be null.
			if(packageName.equals(info.packageName)) 
				return info;
		}

		// Null here reaches getInstalledAppInfo, which then returns null.
		return null;   
	} 
	
	/**
	 * Appends one "{...}" block per signature with no separator between blocks, and returns "" for
	 * a null or empty array.
	 */
	public static String getSigningSignature(Signature[] signatures){
		String myret = ""; 
		
		if(signatures!= null && signatures.length != 0){
			StringBuffer retSignatures = new StringBuffer();
			for (Signature signature : signatures) {
				retSignatures.append("{");
				byte[] toByte = signature.toByteArray();

				InputStream input = new ByteArrayInputStream(toByte);
				CertificateFactory cf = null;
				try {
				    cf = CertificateFactory.getInstance("X509");
				    // The signature bytes are parsed as an encoded X.509 certificate.
				    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
				    
				    retSignatures.append("Certificate subject: " + c.getSubjectDN() + ' ');
				    retSignatures.append("Certificate issuer: " + c.getIssuerDN() + ' ');
				    retSignatures.append("Certificate serial number: " + c.getSerialNumber() + ' ');
				    
				    try {
				        // The thumbprint is taken over the same bytes the certificate was parsed
				        // from.
				        retSignatures.append("SHA-1: " + getThumbPrint(toByte));
				    } catch (NoSuchAlgorithmException e) {
				        // Without SHA-1 the block still keeps its subject, issuer and serial
				        // fields.
				        e.printStackTrace();
				    }

				} catch (CertificateException e) {}
				retSignatures.append("}");
			}
			
			myret = retSignatures.toString();
		}

		return myret;
	}
	
	/**
     * Returns the SHA-1 thumbprint of the certificate as a colon-separated HEX string.
     * 
     * @param cert the certificate.
     * @return the HEX string.
     */
    private static String getThumbPrint(X509Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
        final byte[] der = cert.getEncoded();
        return getThumbPrint(der);
    }

	/**
	 * Returns the SHA-1 digest of the data as a colon-separated HEX string.
	 * 
	 * @param der the data.
	 * @return the HEX string.
	 */
	private static String getThumbPrint(byte[] der) throws NoSuchAlgorithmException, CertificateEncodingException {
		// SHA-1 gives 20 bytes, so the result is 40 hex digits plus 19 colons, which is 59
		// characters.
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(der);
	   
		return hexify(md.digest());
	}
	
	/**
	 * Turns each byte into two uppercase hex digits: {0x0A, 0xFF} gives "0A:FF", and an empty
	 * array gives "".
	 */
	private static String hexify(byte bytes[]) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	   
		StringBuffer buf = new StringBuffer(bytes.length * 2);
	   
		for (int i = 0; i < bytes.length; ++i) {
			// The mask is applied before the shift so a negative byte is not sign-extended: 0xFF
			// (-1) & 0xf0 is 0xF0, and shifting by 4 gives 15, which is 'F'.
			buf.append(hexDigits[(bytes[i] & 0xf0) >> 4]);
			buf.append(hexDigits[bytes[i] & 0x0f]);
			// Colons go only between bytes, so the string has none at either end.
			if(i < bytes.length - 1){ 
				buf.append(":");
			} 
		}
	   
		return buf.toString();
	}
		
    /**
     * Holds the package details as public strings, and its constructor starts every field at "".
     */
    public final static class ApplicationInfo {
		public String name ;
		public String packageName ;
		public String versionName;
		public String versionCode;
		public String lastUpdateTime;
		public String firstInstallTime;
		public String signature;
		
		public String dataDirInfo;
		public String dataDir;
		public String dataDirTotalSpace;
		public String dataDirUsableSpace;
		public String dataDirFreeSpace;
		
		public ApplicationInfo(){
			name = "";
			packageName = "";
			versionName = "";
			versionCode = "";
			lastUpdateTime = "";
			firstInstallTime = "";
			signature = "";
			
			dataDirInfo = "";
			dataDir = "";
			dataDirTotalSpace = "";
			dataDirUsableSpace = "";
			dataDirFreeSpace = "";
		}
	}
}
