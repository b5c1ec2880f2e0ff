/*
 * Builds a labelled panel view that opens a Batik SVG browser frame on its own desktop pane while
 * it is being constructed. The constructor sets up the label and the desktop, opens the frame,
 * then lays the label out above the desktop. activate and deactivate only log, displayMessage
 * replaces the label text, and getRenderer hands out one renderer for Java content.
 */
package com.zenvotro.testsharedlet;

import com.zenvotro.sharedlet.JavaViewRenderer;
import com.zenvotro.sharedlet.SharedletView;
import com.zenvotro.sharedlet.SharedletViewRenderer;
import com.zenvotro.util.misc.LogManager;

import java.awt.BorderLayout;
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
 * The desktop is static, so createFrame puts each new browser frame on the desktop of the view
 * being constructed; each view renders its own label above its own desktop.
 */
public class TestSharedletViewBase extends JPanel implements SharedletView {
	private String m_name;
	/**
	 * Counts frames across all instances. createFrame increments it before building the title, so
	 * the first frame is titled "Batik #1" and the second "Batik #2".
	 */
	static int frameNum = 0;
	private JavaViewRenderer m_renderer;
        private JLabel m_label;
        private JFrame m_mainFrame;        
        private static JDesktopPane desktop;
	private Container m_parent;
        private static Main batikMain;
        
	public TestSharedletViewBase(String name) {
		m_name = name;
                m_label = new JLabel(name);
                m_label.setBackground(Color.white);
                m_label.setOpaque(true);
                // Must be assigned before createFrame runs, since that method adds the new frame
                // to the static desktop.
                desktop = new JDesktopPane();
                createFrame();
                setLayout(new BorderLayout());
                add(m_label, BorderLayout.NORTH);
                add(desktop, BorderLayout.CENTER);

		m_renderer = new JavaViewRenderer(this, this);
	}
        
        /**
         * Follows parent links up to the root and casts it to JFrame. A root that is not a JFrame
         * throws ClassCastException, and a null component returns null.
         */
        static JFrame getMainFrame(Component component) {
            Component top = null;
            while (component != null) {
                top = component;
                component = top.getParent();
            }
            return (JFrame) top;
        }
        
        static void createFrame() {
            LogManager.log(" ^^^^^^^^^", " TestSharelet called");
            String[] args = {""};        
            // Each frame gets its own new Batik Main, which replaces the previous one in the
            // static field.
            batikMain = new Main(args); 
            JSVGViewerFrame viewFrame = new JSVGViewerFrame(batikMain);
            viewFrame.setSize(500, 500);
            viewFrame.setTitle("Batik #" + (++frameNum));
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
		// Only "application/java" yields the renderer and every other type gets null.
		if (contentType.equals("application/java")) {
			return m_renderer;
		}
		// no renderer exists for this contentType
		return null;
	}
} // class TestSharedletViewBase
