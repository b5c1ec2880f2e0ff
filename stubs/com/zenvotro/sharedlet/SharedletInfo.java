/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import java.util.Vector;

/**
 * What the viewer reads of a sharedlet.
 */
public interface SharedletInfo {
	/**
	 * @return a description
	 */
	String getDescription();

	/**
	 * @return the sharedlet's MIME type
	 */
	String getMIMEType();

	/**
	 * @return the version
	 */
	double getVersion();

	/**
	 * @return the SharedletViewInfoImpl of each view
	 */
	Vector getViewInfos();

	/**
	 * @return the SharedletSessionLogicInfo of each logic
	 */
	Vector getLogicInfos();

	/**
	 * @return the document types the sharedlet opens; "*" is all
	 */
	String[] getSupportedDocumentTypes();
}
