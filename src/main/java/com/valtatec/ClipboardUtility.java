/*
 * Uses the system clipboard through the given Context. createClip stores a single item with text,
 * HTML and a URI, hasMimeType checks the current clip's description, and pasteClipUri reads back
 * the first item's URI.
 */
package com.valtatec;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

public class ClipboardUtility {
    public static void createClip(String plainText, String html, String uri, String htmlMimeType, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The description has an empty label and lists only the given MIME type, and the item's
        // intent slot is left null.
        ClipData clip = new ClipData(new ClipDescription("", new String[]{htmlMimeType}), new ClipData.Item(plainText,html, null, Uri.parse(uri)));
        clipboard.setPrimaryClip(clip);
    }

    public static boolean hasMimeType(String mimeType, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Short-circuits to false when no clip is present, so getPrimaryClip is only read when a
        // clip exists.
        return clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getDescription().hasMimeType(mimeType);
    }
    
    public static String pasteClipUri(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Yields "" when there is no clip or when the first item carries no URI.
        return !clipboard.hasPrimaryClip() ? "" : 
            (clipboard.getPrimaryClip().getItemAt(0).getUri()==null)? "":clipboard.getPrimaryClip().getItemAt(0).getUri().toString();

    }

}
