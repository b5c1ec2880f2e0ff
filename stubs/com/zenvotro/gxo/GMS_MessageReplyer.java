/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.gxo;

/**
 * Answers a request message.
 */
public interface GMS_MessageReplyer {
}
