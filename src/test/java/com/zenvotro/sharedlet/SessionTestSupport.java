package com.zenvotro.sharedlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Starts a session server and this JVM's one viewer, joins plain session clients for the other
 * participants, and waits for what the viewer shows or logs.
 */
public class SessionTestSupport {
	private static ByteArrayOutputStream s_log = new ByteArrayOutputStream();
	private int m_port;
	public SessionViewer m_viewer;

	public SessionTestSupport(String infoClass, String userID, String role) throws Exception {
		PrintStream console = System.out;
		// Tees stdout into s_log, so tests can wait for log lines while the console still shows
		// them.
		System.setOut(new PrintStream(new OutputStream() {
			public synchronized void write(int b) {
				console.write(b);
				s_log.write(b);
			}
		}, true));
		// Port 0 lets the system choose a free port; the socket listens on loopback only.
		ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		m_port = serverSocket.getLocalPort();
		Thread server = new Thread(new SessionServer(serverSocket));
		// A daemon thread, so the server does not keep the JVM alive after the tests.
		server.setDaemon(true);
		server.start();
		m_viewer = new SessionViewer(infoClass, userID, role, "localhost", m_port);
	}

	/** Joins another participant as a plain session client. */
	public Session join(String userID, String role, SharedletRCUtil info) throws Exception {
		return new Session("localhost", m_port, userID, role, info);
	}

	/** What was logged so far. */
	public static String log() {
		synchronized (s_log) {
			return s_log.toString();
		}
	}

	/** Runs on the Swing event thread and waits for it. */
	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Waits up to ten seconds for a condition, read on the Swing event thread. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// An array, because the lambda may only write through an effectively final holder.
		boolean[] met = new boolean[1];
		// 200 tries 50 ms apart make the ten seconds; the sleep comes first, so even a true
		// condition takes 50 ms.
		for (int i = 0; i < 200 && !met[0]; i++) {
			Thread.sleep(50);
			onEdt(() -> met[0] = condition.getAsBoolean());
		}
		if (!met[0]) {
			throw new AssertionError("Condition not met in time");
		}
	}

	/** The first component of a type under a container, or null. */
	public static <T> T find(Container container, Class<T> type) {
		return find(container, type, found -> true);
	}

	/** The first button with a text under a container, or null. */
	public static AbstractButton button(Container container, String text) {
		return find(container, AbstractButton.class, found -> text.equals(found.getText()));
	}

	/** The first component of a type that passes a test under a container, or null. */
	public static <T> T find(Container container, Class<T> type, Predicate<T> test) {
		// Depth first: a matching container is returned before anything inside it.
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Chooses a file in the next file chooser that opens. */
	public static void chooseNextFile(File file) {
		// Polls every 100 ms on the event thread and stops only once a showing chooser appears.
		// Start it before the click that opens a modal chooser, since that click blocks until the
		// chooser closes.
		Timer timer = new Timer(100, null);
		timer.addActionListener(event -> {
			for (Window window : Window.getWindows()) {
				JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
				if (chooser != null) {
					timer.stop();
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			}
		});
		timer.start();
	}
}
