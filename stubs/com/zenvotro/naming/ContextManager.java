/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.naming;

/**
 * Holds the initial context of this viewer process.
 */
public class ContextManager {
	private static Context s_initialContext = new Context();

	/**
	 * @return the initial context
	 */
	public static Context getInitialContext() {
		return s_initialContext;
	}
}
