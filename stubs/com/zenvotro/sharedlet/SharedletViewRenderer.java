/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

/**
 * Renders a view for one media type.
 */
public interface SharedletViewRenderer {
}
