/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

/**
 * Receives the messages of one stream.
 */
public class GMS_StreamSubscriber {
	private GMS_MessageListener m_listener;

	/**
	 * @param listener called with each message of the stream
	 */
	public void setMessageListener(GMS_MessageListener listener) {
		m_listener = listener;
	}

	/**
	 * @return the listener, or null
	 */
	public GMS_MessageListener getMessageListener() {
		return m_listener;
	}
}
