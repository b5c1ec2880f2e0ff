package com.zenvotro.svgsharedlet;

import javax.swing.JInternalFrame;

/**
 * A sample internal frame.
 *
 */
public class MyInternalFrame extends JInternalFrame {
	static int openFrameCount = 0;
	static final int xOffset = 30, yOffset = 30;

	public MyInternalFrame() {
		// The count is raised before use, so the first frame is titled "Document #1" and placed at
		// 30,30, the second at 60,60.
		super("Document #" + (++openFrameCount),	true, // resizable
				true, // closable
				true, // maximizable
				true);// iconifiable

		setSize(300, 300);

		//Set the window's location.
		setLocation(xOffset * openFrameCount, yOffset * openFrameCount);
	}
}
