/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

/**
 * A message that carries a text.
 */
public class GMS_TextMessage extends GMS_Message {
	private String m_text;

	/**
	 * @param text the text to carry
	 */
	public void setText(String text) {
		m_text = text;
	}

	/**
	 * @return the text
	 * @throws GXO_Exception when the message has no text
	 */
	public String getText() throws GXO_Exception {
		if (m_text == null) {
			throw new GXO_Exception("Message has no text");
		}
		return m_text;
	}
}
