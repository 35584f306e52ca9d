/*
 * Starts an ACTION_SEND intent from the current Qt activity, carrying the parsed URI as the stream
 * extra along with the given MIME type.
 */
package com.valtatec;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.qtproject.qt5.android.QtNative;

public class SharingUtility {
    protected SharingUtility() {}

    public static void sendFile(String uriString, String mimeType) {
        // When there is no Qt activity, nothing is sent.
        if (QtNative.activity() != null) {
            
            Uri uri = Uri.parse(uriString); 
            Log.d("uri", uri.toString());
            Log.d("mimeType", mimeType);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType(mimeType);
            QtNative.activity().startActivity(sendIntent);
        }
    }
}
