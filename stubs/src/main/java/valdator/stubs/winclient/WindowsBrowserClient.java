// Stand-in for WindowsBrowserClient.exe, the client agent's browser window program on Windows.
// Started as "WindowsBrowserClient server <url-encoded user> [<agent port>]": it listens on a free
// local port, registers it with the agent (system:registerBrowserClient; the agent port is the third
// argument, else read from <APPDATA>/valdator core/client.port or /client.port), answers
// "checkUser:<user>" with byte 1 for its own user (0 otherwise) and prints each other message
// ("-action=show", "-action=keepAlive", ...) it receives, one line per message.
package valdator.stubs.winclient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

public class WindowsBrowserClient {

	public static void main(String[] args) throws Exception {
		String user = URLDecoder.decode(args[1], "UTF-8");
		String agentPort;
		if (args.length > 2) {
			agentPort = args[2];
		} else {
			String appData = System.getenv("APPDATA");
			File f = appData != null ? new File(appData + "/valdator core", "client.port") : new File("/client.port");
			agentPort = new String(Files.readAllBytes(f.toPath())).trim();
		}
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
		System.out.println("listening on port " + server.getLocalPort());
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + agentPort + "/system:registerBrowserClient?p=userName||"
				+ URLEncoder.encode(URLEncoder.encode(user, "UTF-8"), "UTF-8") + "&p=port||" + server.getLocalPort()).openConnection();
		System.out.println("registered: " + new String(con.getInputStream().readAllBytes()).trim());
		while (true) {
			Socket s = server.accept();
			String msg = readMessage(s.getInputStream());
			if (msg.startsWith("checkUser:")) {
				OutputStream os = s.getOutputStream();
				os.write(msg.substring(10).trim().equalsIgnoreCase(user) ? 1 : 0);
				os.flush();
			} else {
				System.out.println(msg.trim().replace('\n', ' '));
			}
			s.close();
		}
	}

	/** Reads up to "<EOF>" or the end of the stream. */
	private static String readMessage(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0) {
			bos.write(b);
			String s = bos.toString("UTF-8");
			if (s.endsWith("<EOF>")) return s.substring(0, s.length() - 5);
		}
		return bos.toString("UTF-8");
	}
}
