// Stand-in for Qt 5's Android bindings (the host, not served by any registry): the application
// class that Qt's Android apps extend. Only what this project uses: it is an Application.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

public class QtApplication extends Application {
}
