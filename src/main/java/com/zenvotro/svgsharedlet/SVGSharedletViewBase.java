/*
 * Builds a panel view around a label and a desktop pane, and places externally built Batik SVG
 * viewer frames on that desktop through the static createFrame method. activate and deactivate
 * only log, displayMessage changes the label text, and getRenderer hands out the single renderer,
 * which is built over the desktop, for Java content.
 */
package com.zenvotro.svgsharedlet;

import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.misc.LogManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.batik.apps.svgbrowser.JSVGViewerFrame;
import org.apache.batik.apps.svgbrowser.Main;

/**
 * Each instance builds its own JDesktopPane and renderer; the desktop is also kept in a static
 * field, so createFrame adds frames to the most recently constructed view.
 */
public class SVGSharedletViewBase extends JPanel implements SharedletView {
	private String m_name;
	static int frameNum = 0;
	private JavaViewRenderer m_renderer;
        private JLabel m_label;
        private JFrame m_mainFrame;        
        private static JDesktopPane desktop;
	private Container m_parent;
        private static Main batikMain;
        static SVGControlView svgConView;
        
	public SVGSharedletViewBase(String name) {
		m_name = name;
                m_label = new JLabel(name);
                m_label.setBackground(Color.white);
                m_label.setOpaque(true);
                desktop = new JDesktopPane();

		m_renderer = new JavaViewRenderer(this, desktop);
	}
        
        /**
         * Follows parent links up to the root component and casts it to JFrame. A root that is not
         * a JFrame throws ClassCastException, and a null component returns null.
         */
        static JFrame getMainFrame(Component component) {
            Component top = null;
            while (component != null) {
                top = component;
                component = top.getParent();
            }
            return (JFrame) top;
        }
        
        /**
         * Needs a view to have been constructed first; until then desktop is null and add throws.
         * The frame is sized 600 by 500, titled and shown before it is added to the desktop.
         */
        static void createFrame(JSVGViewerFrame viewFrame) {
            LogManager.log(" ^^^^^^^^^", " TestSharelet called");
            viewFrame.setSize(600, 500);
			viewFrame.setTitle("Batik");
            viewFrame.show();
            desktop.add(viewFrame);
        }
        
        
	public void activate() {
		LogManager.log("View", getID() + " view activated");
	}

	public void deactivate() {
		LogManager.log("View", getID() +" view deactivated");
	}

	public String getID() {
		return m_name;
	}
	
	public void displayMessage(String msg) {
		m_label.setText(msg);
	}
	
	public SharedletViewRenderer getRenderer(String contentType) {
		// Only "application/java" yields the renderer and every other type gets null; a null
		// contentType throws NullPointerException.
		if (contentType.equals("application/java")) {
			return m_renderer;
		}
		// no renderer exists for this contentType
		return null;
	}
} // class SVGSharedletViewBase
