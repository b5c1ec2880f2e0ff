/* Stand-in for the collaboration host platform, which can not be had (see README). */
package com.zenvotro.sharedlet;

import com.zenvotro.util.misc.LogManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The session server on loopback: it hands every event, in one order, to every viewer, the
 * sender's included, and replays the earlier events to a newcomer. An event is a list of strings.
 */
public class SessionServer implements Runnable {
	private ServerSocket m_serverSocket;
	private Vector m_history = new Vector();
	private Vector m_clients = new Vector();

	/**
	 * @param serverSocket where the viewers connect
	 */
	public SessionServer(ServerSocket serverSocket) {
		m_serverSocket = serverSocket;
	}

	/**
	 * Starts a session server on localhost.
	 *
	 * @param args the port, 4550 when not given
	 * @throws IOException when the port can not be had
	 */
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : "4550");
		ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		LogManager.log("SessionServer", "Listening on localhost:" + port);
		new SessionServer(serverSocket).run();
	}

	/**
	 * Accepts viewers until the server socket is closed.
	 */
	public void run() {
		try {
			while (true) {
				Socket socket = m_serverSocket.accept();
				Thread thread = new Thread(() -> serve(socket));
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException ex) {
			LogManager.log("SessionServer", "Stopped: " + ex.getMessage());
		}
	}

	private void serve(Socket socket) {
		DataOutputStream out = null;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			synchronized (this) {
				for (Enumeration e = m_history.elements(); e.hasMoreElements();) {
					write(out, (String[]) e.nextElement());
				}
				out.flush();
				m_clients.addElement(out);
			}
			while (true) {
				String[] event = read(in);
				synchronized (this) {
					m_history.addElement(event);
					for (Enumeration e = ((Vector) m_clients.clone()).elements(); e.hasMoreElements();) {
						DataOutputStream client = (DataOutputStream) e.nextElement();
						try {
							write(client, event);
							client.flush();
						} catch (IOException ex) {
							m_clients.removeElement(client);
						}
					}
				}
			}
		} catch (IOException ex) {
			m_clients.removeElement(out);
			LogManager.log("SessionServer", "A viewer disconnected");
		}
	}

	/**
	 * @param in a connection
	 * @return the next event
	 * @throws IOException when the connection ends
	 */
	static String[] read(DataInputStream in) throws IOException {
		String[] event = new String[in.readInt()];
		for (int i = 0; i < event.length; i++) {
			event[i] = in.readUTF();
		}
		return event;
	}

	/**
	 * @param out a connection, flushed by the caller
	 * @param event the event to write
	 * @throws IOException when the connection ends
	 */
	static void write(DataOutputStream out, String[] event) throws IOException {
		out.writeInt(event.length);
		for (int i = 0; i < event.length; i++) {
			out.writeUTF(event[i]);
		}
	}
}
