/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

import com.zenvotro.sharedlet.Session;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named message stream of the session, shared by every viewer.
 */
public class GMS_Stream {
	private Session m_session;
	private String m_mime;
	private Vector m_subscribers = new Vector();

	/**
	 * @param session the session that carries the stream
	 * @param mime the stream's name
	 */
	public GMS_Stream(Session session, String mime) {
		m_session = session;
		m_mime = mime;
	}

	/**
	 * @return a publisher on this stream
	 */
	public GMS_StreamPublisher createPublisher() {
		return new GMS_StreamPublisher(m_session, m_mime);
	}

	/**
	 * @return a new subscriber of this stream
	 */
	public GMS_StreamSubscriber createSubscriber() {
		GMS_StreamSubscriber subscriber = new GMS_StreamSubscriber();
		m_subscribers.addElement(subscriber);
		return subscriber;
	}

	/**
	 * Hands a message that arrived on this stream to every subscriber.
	 *
	 * @param msg the message
	 */
	public void deliver(GMS_Message msg) {
		Enumeration e = m_subscribers.elements();
		while (e.hasMoreElements()) {
			GMS_MessageListener listener = ((GMS_StreamSubscriber) e.nextElement()).getMessageListener();
			if (listener != null) {
				listener.onMessage(msg);
			}
		}
	}
}
