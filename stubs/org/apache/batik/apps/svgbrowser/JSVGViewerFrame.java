/* Stand-in for the modified Batik browser the sharedlets were written against, which can not be had (see README); it runs on the real JSVGCanvas of batik-swing. */
package org.apache.batik.apps.svgbrowser;

import com.zenvotro.svgsharedlet.SVGControlView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.batik.swing.JSVGCanvas;

/**
 * An SVG browser in an internal frame: Open, Zoom In, Zoom Out and Reset act on its canvas. A
 * shared frame, made from an SVGControlView, also sends what it does to the other participants.
 */
public class JSVGViewerFrame extends JInternalFrame implements ActionListener {
	private static final String[] s_buttons = {"Open", "Zoom In", "Zoom Out", "Reset"};
	private static final String[] s_canvasActions = {null, JSVGCanvas.ZOOM_IN_ACTION,
			JSVGCanvas.ZOOM_OUT_ACTION, JSVGCanvas.RESET_TRANSFORM_ACTION};
	private static final String[] s_sharedActions = {null, "2", "3", "RESET"};

	private JSVGCanvas m_canvas = new JSVGCanvas();
	private SVGControlView m_controlView;
	private JFileChooser m_fileChooser = new JFileChooser();

	/**
	 * A local browser.
	 *
	 * @param application the browser application
	 */
	public JSVGViewerFrame(Main application) {
		// The application is ignored in this stub, unlike Batik's JSVGViewerFrame, which keeps it;
		// this frame is also an internal frame, where Batik's is a top-level JFrame.
		this((SVGControlView) null);
	}

	/**
	 * A shared browser.
	 *
	 * @param controlView the view that sends what the browser does
	 */
	public JSVGViewerFrame(SVGControlView controlView) {
		super("Batik", true, true, true, true);
		m_controlView = controlView;
		JToolBar toolBar = new JToolBar();
		for (int i = 0; i < s_buttons.length; i++) {
			JButton button = new JButton(s_buttons[i]);
			button.addActionListener(this);
			toolBar.add(button);
		}
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(m_canvas, BorderLayout.CENTER);
		if (controlView != null) {
			addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameClosing(InternalFrameEvent event) {
					SVGControlView.isBrowserOpened = false;
					SVGControlView.m_actionButton.setEnabled(true);
					m_controlView.svgActionPass("ENABLEBUTTON");
				}
			});
		}
	}

	/**
	 * @return the browser's canvas
	 */
	public JSVGCanvas getJSVGCanvas() {
		return m_canvas;
	}

	/**
	 * Zooms in for another participant; sends nothing.
	 */
	public void RemoteZoomIn() {
		canvasAction(JSVGCanvas.ZOOM_IN_ACTION);
	}

	/**
	 * Zooms out for another participant; sends nothing.
	 */
	public void RemoteZoomOut() {
		canvasAction(JSVGCanvas.ZOOM_OUT_ACTION);
	}

	/**
	 * Resets the view for another participant; sends nothing.
	 */
	public void RemoteReset() {
		canvasAction(JSVGCanvas.RESET_TRANSFORM_ACTION);
	}

	private void canvasAction(String name) {
		m_canvas.getActionMap().get(name).actionPerformed(new ActionEvent(m_canvas, ActionEvent.ACTION_PERFORMED, name));
	}

	/**
	 * Handles the tool bar's buttons.
	 *
	 * @param event the button's event
	 */
	public void actionPerformed(ActionEvent event) {
		int i = Arrays.asList(s_buttons).indexOf(event.getActionCommand());
		if (i == 0) {
			if (m_fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				String location = m_fileChooser.getSelectedFile().toURI().toString();
				m_canvas.loadSVGDocument(location);
				if (m_controlView != null) {
					m_controlView.svgLocationPass(location);
				}
			}
		} else if (i > 0) {
			canvasAction(s_canvasActions[i]);
			if (m_controlView != null) {
				m_controlView.svgActionPass(s_sharedActions[i]);
			}
		}
	}
}
