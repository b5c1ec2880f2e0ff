package com.zenvotro.svgsharedlet;

/**
 * A view of the presentation file.
 */
public class SVGBrowserView extends SVGSharedletViewBase
{
	public SVGBrowserView()
	{
		// Only a display name is passed up; everything else this view does comes from its base
		// class.
		super("Presentation2222 View");
	}
}
