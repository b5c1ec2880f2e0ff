/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import java.net.URL;

/**
 * Opens documents in the running sharedlet.
 */
public interface LauncherService {
	/**
	 * @param url the document, handed to the views' loadDocument
	 */
	void launch(URL url);
}
