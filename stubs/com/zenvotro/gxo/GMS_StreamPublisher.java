/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

import com.zenvotro.sharedlet.Session;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Sends messages on one stream to every viewer of the session, the sender's included.
 */
public class GMS_StreamPublisher {
	private Session m_session;
	private String m_mime;

	GMS_StreamPublisher(Session session, String mime) {
		m_session = session;
		m_mime = mime;
	}

	/**
	 * @param type the message type; 1 is a text message
	 * @param priority the message priority
	 * @return a new text message
	 */
	public GMS_Message createMessage(short type, short priority) {
		return new GMS_TextMessage();
	}

	/**
	 * @param msg the text message to send to every subscriber of the stream
	 * @throws GXO_Exception when it has no text
	 */
	public void broadcast(GMS_Message msg) throws GXO_Exception {
		Vector event = new Vector();
		event.addElement("MSG");
		event.addElement(m_mime);
		event.addElement(((GMS_TextMessage) msg).getText());
		Enumeration names = msg.getProperties().keys();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			event.addElement(name);
			event.addElement(msg.getProperty(name));
		}
		m_session.send((String[]) event.toArray(new String[0]));
	}
}
