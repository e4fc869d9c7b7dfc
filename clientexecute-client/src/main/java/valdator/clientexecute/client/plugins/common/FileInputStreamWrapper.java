/*
 * Passes reads through to the wrapped file stream and counts the bytes that come back. After each
 * read that returns data, it sends the share of fileLength read so far to the upload dialog as a
 * whole percentage.
 */
package valdator.clientexecute.client.plugins.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import valdator.clientexecute.client.plugins.system.UploadFileDialog;

/**
 * An InputStream over a file that reports the percentage read to the upload dialog.
 */
public class FileInputStreamWrapper extends InputStream {
	private FileInputStream fis;
	private UploadFileDialog dialog;
	private long fileLength;
	/**
	 * Running total of the bytes returned; it is the numerator of the percentage.
	 */
	private long read = 0;

	public FileInputStreamWrapper(FileInputStream fis, UploadFileDialog dialog, long fileLength) {
		this.fis = fis;
		this.dialog = dialog;
		this.fileLength = fileLength;
	}

	public int read() throws IOException {
		byte[] b = new byte[1];
		// The mask turns a byte such as 0xFF into 255 instead of -1, so -1 only ever means end of
		// stream.
		return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int n = fis.read(b, off, len);
		if (n > 0) {
			read += n;
			// The total is multiplied by 100 as a long, so large files do not overflow, and the
			// result is truncated: 512 of 2048 bytes gives 25. A length of 0 shows 100 rather than
			// dividing by zero.
			dialog.setProgressBar(fileLength > 0 ? (int) (read * 100 / fileLength) : 100);
		}
		// End of stream (-1) and empty reads are passed back unchanged and leave the bar as it is.
		return n;
	}

	public void close() throws IOException {
		fis.close();
	}
}
