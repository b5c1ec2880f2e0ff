/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import java.awt.Component;

/**
 * Renders a view as a Swing component.
 */
public class JavaViewRenderer implements SharedletViewRenderer {
	private Component m_component;

	/**
	 * @param view the view rendered
	 * @param component the component the viewer shows for it
	 */
	public JavaViewRenderer(SharedletView view, Component component) {
		m_component = component;
	}

	/**
	 * @return the component the viewer shows
	 */
	public Component getComponent() {
		return m_component;
	}
}
