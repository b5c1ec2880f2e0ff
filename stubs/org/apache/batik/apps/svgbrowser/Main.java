/* Stand-in for the modified Batik browser the sharedlets were written against, which can not be had (see README); it runs on the real JSVGCanvas of batik-swing. */
package org.apache.batik.apps.svgbrowser;

/**
 * The application of a local, unshared browser.
 */
public class Main {
	/**
	 * @param args the browser's arguments; none are read
	 */
	public Main(String[] args) {
	}
}
