package valdator.webcomponents.xmlcontroller;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

/**
 * Turns one configuration node into objects kept by the XmlController. Implementations need a
 * public no-argument constructor.
 */
public interface XmlConfiguratorInterface {

	/**
	 * mandatorIdent is null for nodes before any MandatorIdentifier; isStatic picks the shared or
	 * the session cache.
	 */
	void configure(Node xme, XmlController xmlController, HttpServletRequest request, String mandatorIdent, boolean isStatic) throws Exception;

	/**
	 * Called after all files are read, for configurators that called addToPostTasks.
	 */
	void performPostTask();
}
