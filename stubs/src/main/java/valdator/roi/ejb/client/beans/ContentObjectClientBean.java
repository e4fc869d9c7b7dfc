// Stand-in for the platform's client bean of a document (an object with content; server API).
package valdator.roi.ejb.client.beans;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import valdator.roi.ejb.common.ContentInterface;

public class ContentObjectClientBean extends GlobalObjectClientBean implements ContentInterface
{
	public InputStream getContentStream()
	{
		return new ByteArrayInputStream(object.content);
	}
}
