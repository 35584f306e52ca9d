// Stand-in for Qt 5's Android bindings (the host, not served by any registry): holds the
// activity that Qt's loader hands over. Only the members this project and its start call.
package org.qtproject.qt5.android;

import android.app.Activity;

public class QtNative {
    private static Activity m_activity = null;

    public static Activity activity() {
        return m_activity;
    }

    public static void setActivity(Activity activity) {
        m_activity = activity;
    }
}
