/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.gxo.GMS_Stream;

/**
 * The message streams of the session.
 */
public interface CommunicationService {
	/**
	 * @param mime the stream's name
	 * @return the stream, or null until it is created
	 */
	GMS_Stream findStream(String mime);

	/**
	 * @param mime the stream's name
	 * @return the new stream
	 */
	GMS_Stream createStream(String mime);
}
