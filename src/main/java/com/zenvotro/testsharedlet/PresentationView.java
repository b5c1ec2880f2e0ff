package com.zenvotro.testsharedlet;

/**
 * A view of the presentation file.
 */
public class PresentationView extends TestSharedletViewBase 
{
	public PresentationView()
	{
		// This name is the view's ID; the log lines on activate and deactivate carry it.
		super("Presentation2222 View");
	}
}
