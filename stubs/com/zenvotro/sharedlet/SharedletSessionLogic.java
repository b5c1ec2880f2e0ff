/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.naming.Context;

/**
 * The logic of a sharedlet in one viewer, told of joins and leaves.
 */
public interface SharedletSessionLogic extends SessionListener {
	/**
	 * @param context the initial context
	 */
	void init(Context context);

	/**
	 * Called when the session is suspended.
	 */
	void suspend();

	/**
	 * Called when the session is resumed.
	 */
	void resume();

	/**
	 * Called when the viewer leaves the session.
	 */
	void shutdown();
}
