package valdator.tools.tunnel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdator.tools.Procs;

/** T6 TunnelOneByte relays both ways, also after the client half-closes. */
public class TunnelOneByteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
					while ((b = in.read()) != -1) {
						out.write(b);
					}
					s.close();
				} catch (Exception e) {
				}
			}
		}.start();
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Process p = Procs.start(tmp.getRoot(), TunnelOneByte.class.getName(), "" + port, "127.0.0.1",
				"" + echo.getLocalPort(), "10", "out.log", "127.0.0.1");
		try {
			Socket client = null;
			for (int i = 0; client == null && i < 100; i++) {
				try {
					client = new Socket("127.0.0.1", port);
				} catch (ConnectException e) {
					Thread.sleep(100);
				}
			}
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
		} finally {
			p.destroy();
			echo.close();
		}
	}
}
