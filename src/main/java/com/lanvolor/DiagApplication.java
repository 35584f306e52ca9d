/*
 * Keeps a static reference to the application object, set by its constructor, for static callers.
 */
package com.lanvolor;

import org.qtproject.qt5.android.bindings.QtApplication;

public class DiagApplication  extends QtApplication {

	public static DiagApplication m_instance = null;

	public DiagApplication() {
		m_instance = this;
	}

	public static DiagApplication getInstance() {
		return m_instance;
	}

}
