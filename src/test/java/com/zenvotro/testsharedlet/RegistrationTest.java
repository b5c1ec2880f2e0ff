/*
 * Checks what alice's viewer, started as Host with TestSharedletInfo, shows: each role's view
 * names, that every view bound in the initial context is showing, and that the second local SVG
 * browser opens, zooms and resets a file without touching the first.
 */
package com.zenvotro.testsharedlet;

import static com.zenvotro.sharedlet.SessionTestSupport.button;
import static com.zenvotro.sharedlet.SessionTestSupport.chooseNextFile;
import static com.zenvotro.sharedlet.SessionTestSupport.find;
import static com.zenvotro.sharedlet.SessionTestSupport.onEdt;
import static com.zenvotro.sharedlet.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.SessionTestSupport;

import java.io.File;
import java.util.Arrays;

import org.apache.batik.apps.svgbrowser.JSVGViewerFrame;
import org.apache.batik.swing.JSVGCanvas;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer reads TestSharedletInfo and shows each role its views, among them the
 * two local SVG browsers.
 */
public class RegistrationTest {
	private static SessionTestSupport s_support;

	@BeforeClass
	public static void startViewer() throws Exception {
		s_support = new SessionTestSupport(TestSharedletInfo.class.getName(), "alice", "Host");
	}

	/**
	 * Shared by the other tests of this package; Context.lookup throws NamingException when the
	 * class name is not bound.
	 */
	static Object view(String className) throws Exception {
		return ContextManager.getInitialContext().lookup("sharedlets/application/x-sharedlet-test/views/com.zenvotro.testsharedlet." + className);
	}

	@Test
	public void eachRoleIsShownItsViews() throws Exception {
		assertEquals(Arrays.asList("Application View", "Control View", "Presentation View", "Token Test"),
				s_support.m_viewer.getShownViewNames("Host"));
		// Moderator is the only role here not shown Token Test.
		assertEquals(Arrays.asList("Application View", "Control View", "Presentation View"),
				s_support.m_viewer.getShownViewNames("Moderator"));
		assertEquals(Arrays.asList("Application View", "Control View", "Presentation View", "Token Test"),
				s_support.m_viewer.getShownViewNames("Participant"));
		for (String view : new String[] {"ApplicationView", "TestControlView", "PresentationView", "TokenTestView"}) {
			// The view's class name is the failure message.
			assertTrue(view, ((java.awt.Component) view(view)).isShowing());
		}
		assertTrue(SessionTestSupport.log().contains("[View] Token Test view activated"));
	}

	@Test
	public void localBrowsersOpenZoomAndResetAFile() throws Exception {
		JSVGViewerFrame first = find((ApplicationView) view("ApplicationView"), JSVGViewerFrame.class);
		JSVGViewerFrame second = find((PresentationView) view("PresentationView"), JSVGViewerFrame.class);
		assertEquals("Batik #1", first.getTitle());
		assertEquals("Batik #2", second.getTitle());
		JSVGCanvas canvas = second.getJSVGCanvas();
		// Armed before Open is clicked, since the chooser opens inside the click on the event
		// thread and the timer approves it there.
		chooseNextFile(new File("src/test/resources/shapes.svg").getAbsoluteFile());
		onEdt(() -> button(second, "Open").doClick());
		// The document loads apart from the click, so the test waits for the graphics tree.
		waitFor(() -> canvas.getGraphicsNode() != null);
		double scale = canvas.getRenderingTransform().getScaleX();
		onEdt(() -> button(second, "Zoom In").doClick());
		// Zoom In doubles the x scale, e.g. 1.0 to 2.0, and Reset brings back the scale read after
		// loading.
		assertEquals(2 * scale, canvas.getRenderingTransform().getScaleX(), 1e-9);
		onEdt(() -> button(second, "Reset").doClick());
		assertEquals(scale, canvas.getRenderingTransform().getScaleX(), 1e-9);
		// Opening a file in the second browser leaves the first without a document.
		assertEquals(null, first.getJSVGCanvas().getSVGDocument());
	}
}
