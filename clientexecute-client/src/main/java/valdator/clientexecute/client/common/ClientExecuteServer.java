/*
 * Starts a local agent that works in one of two ways: it listens on a localhost TCP port and hands
 * each connection to a ClientExecuteProtocolHandler thread, or, when given a command parameter, it
 * runs that one command locally. The constructor parses the arguments and arms a once-per-second
 * timer that exits the process when a stop file appears. run then launches RunServerThread, which
 * publishes the chosen port in client.port and creates client.started. localPort is static and
 * shared with readers such as ClientGetValues, which fall back to client.port while it is -1.
 */
package valdator.clientexecute.client.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class ClientExecuteServer {

	public static int localPort = -1;
	private String logonUser = null;
	private String parameters = null;
	private ServerSocket serverSocket = null;
	@SuppressWarnings("unused")
	private boolean shuttingDown = false;
	private String globalDrive = null;

	/**
	 * args[0] is the logon user. args[1] is either a command run once locally or, when prefixed
	 * with -d, a drive value (-dX: gives X:) that leaves parameters null and so selects listening
	 * mode.
	 */
	public ClientExecuteServer(String[] args) {
		if (args.length > 0) {
			logonUser = args[0];
		}
		if (args.length > 1) {
			parameters = args[1];
			if (parameters.startsWith("-d")) {
				globalDrive = parameters.substring(2);
				parameters = null;
			}
		}
		// The Timer thread is not a daemon, so the JVM stays up after main returns until something
		// calls System.exit, such as KillTimer.
		KillTimer killTimer = new KillTimer(this);
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(killTimer, 1000, 1000);
	}

	public void run() {
		EnvironmentHelper envHelper = new EnvironmentHelper();
		String myUserName = envHelper.getUserName();

		// The literal SERVICE, in any letter case, replaces the environment user name and is
		// passed on as the handler's user.
		if ("SERVICE".equalsIgnoreCase(logonUser)) {
			myUserName = logonUser;
		}

		RunServerThread rst = new RunServerThread(this, myUserName);
		rst.start();
	}

	public static class RunServerThread extends Thread {

		private String logonUser = null;
		private final ClientExecuteServer server;

		public RunServerThread(ClientExecuteServer server, String logonUser) {
			this.server = server;
			this.logonUser = logonUser;
		}

		public int findFreePort() throws IOException {
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			return port;
		}

		public void run() {
			try {
				if (server.parameters == null) {

					// Always select a new free port
					ClientExecuteServer.localPort = findFreePort();

					InetAddress bindAddr = InetAddress.getByName("localhost");
					int myLocalPort = ClientExecuteServer.localPort;
					while (server.serverSocket == null) {
						try {
							server.serverSocket = new ServerSocket(myLocalPort, 0, bindAddr);
						} catch (Exception e) {
							// With exact-case SERVICE the loop stops after one failed bind. For
							// any other user it tries the next port, e.g. 50123 then 50124, until
							// one binds.
							if (logonUser.equals("SERVICE"))
								break;
							else {
								myLocalPort++;
								continue;
							}
						}
						break;
					}
					ClientExecuteServer.localPort = myLocalPort;
					ClientExecuteLog.log("Running in Master-Mode on port: " + ClientExecuteServer.localPort);
					EnvironmentHelper env = new EnvironmentHelper();
					String appDir = env.getAppData();
					File f = new File(appDir + "/client.port");
					RandomAccessFile raf = new RandomAccessFile(f, "rw");
					// Truncates first so a shorter port number does not leave trailing digits from
					// an older, longer one.
					raf.setLength(0);
					raf.writeBytes(myLocalPort + "");
					raf.close();

					// Signal that the server has started
					EnvironmentHelper envHelper = new EnvironmentHelper();
					File tmpPath = envHelper.getUserAppPath();

					File tmpFile = new File(tmpPath, "client.started");
					FileOutputStream fos = new FileOutputStream(tmpFile);
					fos.close();
					// Blocks in accept until shutDown closes the socket. The exception that
					// follows ends the loop through the outer catch, which logs it.
					while (true) {
						ClientExecuteLog.log("waiting for action");
						Socket socket = server.serverSocket.accept();
						socket.setTcpNoDelay(true);
						ClientExecuteProtocolHandler protocolHandler = new ClientExecuteProtocolHandler(socket, logonUser, myLocalPort,
								ClientExecuteServer.localPort, server.globalDrive);
						protocolHandler.start();
					}
				} else {
					ClientExecuteProtocolHandler protocolHandler = new ClientExecuteProtocolHandler(
							null, logonUser, ClientExecuteServer.localPort, ClientExecuteServer.localPort, server.globalDrive);
					protocolHandler.runLocal(server.parameters);
				}
			} catch (Exception e) {
				ClientExecuteLog.printException(e);
			}
		}
	}

	public static void main(String[] args) {
		ClientExecuteServer executeServer = new ClientExecuteServer(args);
		executeServer.run();
	}

	public void shutDown() {
		try {
			shuttingDown = true;
			serverSocket.close();
		} catch (Exception e) { // NOOP
		}
	}

	private static class KillTimer extends TimerTask {
		File tmpPath;
		private final ClientExecuteServer server;

		public KillTimer(ClientExecuteServer server) {
			this.server = server;
			tmpPath = null;
			EnvironmentHelper envHelper = new EnvironmentHelper();
			tmpPath = envHelper.getUserAppPath();
		}

		public void run() {
			try {
				File tmpFile = new File(tmpPath, "clientexecute.stop");
				if (tmpFile.exists()) {
					System.exit(0);
				}
			} catch (Exception e) {
				// NOOP
			}
		}
	}
}
