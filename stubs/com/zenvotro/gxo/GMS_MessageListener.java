/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

/**
 * Receives the messages of a stream, on the Swing event thread.
 */
public interface GMS_MessageListener {
	/**
	 * @param msg a message broadcast on the stream
	 */
	void onMessage(GMS_Message msg);

	/**
	 * @param msg a request sent on the stream
	 * @param replyer answers the request
	 */
	void onRequest(GMS_Message msg, GMS_MessageReplyer replyer);
}
