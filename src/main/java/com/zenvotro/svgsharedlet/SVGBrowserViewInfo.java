package com.zenvotro.svgsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

/**
 * Descriptor information for a user view in a session.
 */
public class SVGBrowserViewInfo extends SharedletViewInfoImpl
{
	/**
	 * Constructor. Sets itself up to be a Presentation thing that goes in
	 * the present section of SessionViewer.
	 */
	public SVGBrowserViewInfo()
	{
		// Unlike "SVG Browser", this view name is not referenced by any role set up in
		// SVGSharedletInfo.
		super("Batic Browser", new JavaViewConstraints("present"));
	}
}
