/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * A view of a sharedlet, one per viewer.
 */
public interface SharedletView {
	/**
	 * Called when the view is shown.
	 */
	void activate();

	/**
	 * Called when the view is no longer shown.
	 */
	void deactivate();

	/**
	 * @return the view's id
	 */
	String getID();

	/**
	 * @param contentType the renderer's media type, "application/java"
	 * @return the renderer, or null
	 */
	SharedletViewRenderer getRenderer(String contentType);
}
