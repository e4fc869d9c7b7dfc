package valdator.commons.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import valdator.commons.string.StringUtils;

/**
 * Plain HTTP requests over java.net.HttpURLConnection, so that the standard proxy settings apply.
 * A failed request or an HTTP error status throws.
 */
public class HTTPUtils {

	/**
	 * 0 means no limit on connecting or reading.
	 */
	private int timeout = 0;

	public HTTPUtils() {
	}

	public void setTimeout(long timeout) {
		this.timeout = (int)timeout;
	}

	/** GET request; returns the body. */
	public String sendGetRequest(String url) throws Exception {
		return new StringUtils().streamToString(open(url, "GET").getInputStream());
	}

	/** GET request; returns the body. */
	public String sendRequest(String url) throws Exception {
		return sendGetRequest(url);
	}

	/** POST request without a body; returns the body as a stream. */
	public InputStream sendPostRequest(String url) throws Exception {
		// check in open already sent the request, so this stream is the answer's body.
		HttpURLConnection con = open(url, "POST");
		return con.getInputStream();
	}

	/** POST request with the stream as its body; returns the answer's body. */
	public String sendStream(InputStream in, long length, String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		// The body must be exactly length bytes. A stream that gives a different count makes the
		// request fail.
		con.setFixedLengthStreamingMode(length);
		con.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream out = con.getOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		// in is read to its end but left open; the caller closes it.
		while ((read = in.read(buffer)) >= 0) {
			out.write(buffer, 0, read);
		}
		out.close();
		check(con, url);
		return new StringUtils().streamToString(con.getInputStream());
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		con.setRequestMethod(method);
		// getResponseCode sends the request, so the returned connection is already answered.
		check(con, url);
		return con;
	}

	private static void check(HttpURLConnection con, String url) throws IOException {
		int code = con.getResponseCode();
		// Codes from 400 up throw before any body is read.
		if (code >= 400) {
			throw new IOException("HTTP " + code + " for " + url);
		}
	}
}
