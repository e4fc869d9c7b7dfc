/*
 * Starts TunnelOneByte as its own JVM between a client socket and an in-test echo server. Bytes
 * sent by the client must come back through the tunnel even after the client half-closes its
 * output. Afterwards, only the tunnel's listening socket may remain open. The open-socket count
 * comes from Linux /proc, so this test only works there.
 */
package valdator.tools.tunnel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdator.tools.Procs;

/** TunnelOneByte relays both ways, also after the client half-closes, then closes both sockets. */
public class TunnelOneByteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The process's open network sockets (the JVM keeps a Unix socket of its own). */
	static int sockets(Process p) throws Exception {
		// The whitespace-split /proc/net/unix holds the inode numbers of the Unix sockets. A link
		// like "socket:[123]" counts only if its digits are not among them.
		List<String> unix = Arrays.asList(new String(Files.readAllBytes(new File("/proc/net/unix").toPath())).split("\\s+"));
		int n = 0;
		for (File f : new File("/proc/" + p.pid() + "/fd").listFiles()) {
			try {
				String link = Files.readSymbolicLink(f.toPath()).toString();
				n += link.startsWith("socket:") && !unix.contains(link.replaceAll("\\D", "")) ? 1 : 0;
			} catch (NoSuchFileException e) {
			}
		}
		return n;
	}

	@Test
	public void relaysBothWays() throws Exception {
		final ServerSocket echo = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					Socket s = echo.accept();
					InputStream in = s.getInputStream();
					OutputStream out = s.getOutputStream();
					int b;
					// The echo ends only on end of stream, which arrives once the tunnel passes on
					// the client's half-close.
					while ((b = in.read()) != -1) {
						out.write(b);
					}
					s.close();
				} catch (Exception e) {
				}
			}
		}.start();
		// Binding port 0 and closing it again finds a free port for the tunnel to listen on.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Process p = Procs.start(tmp.getRoot(), TunnelOneByte.class.getName(), "" + port, "127.0.0.1",
				"" + echo.getLocalPort(), "10", "out.log", "127.0.0.1");
		try {
			Socket client = null;
			// Retries for up to 10 seconds while the child JVM starts listening.
			for (int i = 0; client == null && i < 100; i++) {
				try {
					client = new Socket("127.0.0.1", port);
				} catch (ConnectException e) {
					Thread.sleep(100);
				}
			}
			// Keeps the read loop from hanging forever if the tunnel stops relaying.
			client.setSoTimeout(20000);
			client.getOutputStream().write("hello tunnel".getBytes());
			client.shutdownOutput();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			InputStream in = client.getInputStream();
			int b;
			while ((b = in.read()) != -1) {
				got.write(b);
			}
			client.close();
			assertEquals("hello tunnel", got.toString());
			// only the listening socket stays open
			int open = -1;
			// Sockets close asynchronously, so the count is polled for up to 10 seconds until only
			// the listener is left.
			for (int i = 0; open != 1 && i < 100; i++) {
				Thread.sleep(100);
				open = sockets(p);
			}
			assertEquals(1, open);
		} finally {
			p.destroy();
			echo.close();
		}
	}
}
