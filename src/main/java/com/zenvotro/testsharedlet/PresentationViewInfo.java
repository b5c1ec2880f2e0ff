package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

/**
 * Descriptor information for a user view in a session.
 */
public class PresentationViewInfo extends SharedletViewInfoImpl
{
	/**
	 * Constructor. Sets itself up to be a Presentation thing that goes in
	 * the present section of SessionViewer.
	 */
	public PresentationViewInfo()
	{
		// Role view lists show this name, "Presentation View", not the view's own ID.
		super( "Presentation View", new JavaViewConstraints( "present" ) );
	}
}
