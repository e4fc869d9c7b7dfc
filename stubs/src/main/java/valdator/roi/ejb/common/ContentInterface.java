// Stand-in for the platform's interface of objects with content (server API).
package valdator.roi.ejb.common;

import java.io.InputStream;

public interface ContentInterface
{
	public InputStream getContentStream() throws Exception;
}
