package com.zenvotro.svgsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

/**
 * Descriptor information for a host view in a session.
 */
public class SVGControlViewInfo extends SharedletViewInfoImpl
{
	/**
	 * Constructor. Sets itself up to be a host thing that goes in
	 * the control section of SessionViewer.
	 */
	public SVGControlViewInfo()
	{
		// This name is the view named in every role in SVGSharedletInfo, so renaming it means
		// updating those roles too.
		super( "SVG Browser", new JavaViewConstraints("control"));
	}
}
