package valdator.commons.string;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** String helpers. */
public class StringUtils {

	public StringUtils() {
	}

	/** Replaces every occurrence of search by replacement, literally. */
	public String strReplace(String text, String search, String replacement) {
		// An empty search would match between every character, so the text comes back unchanged. A
		// null replacement deletes.
		if (text == null || search == null || search.length() == 0) {
			return text;
		}
		return text.replace(search, replacement == null ? "" : replacement);
	}

	/** Reads the stream to its end (UTF-8) and closes it. */
	public String streamToString(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) >= 0) {
				bos.write(buffer, 0, read);
			}
			// Decoding only once all bytes are in keeps multi-byte characters whole across reads.
			return bos.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
