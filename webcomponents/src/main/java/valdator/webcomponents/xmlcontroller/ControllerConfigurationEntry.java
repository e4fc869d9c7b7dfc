/*
 * Records one ControllerConfiguration entry: the configurator object that handles it, the
 * controller's name and whether it is static, which starts as false until set.
 */
package valdator.webcomponents.xmlcontroller;

/**
 * One ControllerConfiguration of ApplicationProperties.xml.
 */
public class ControllerConfigurationEntry {

	private XmlConfiguratorInterface configurator = null;
	private String controllerName = null;
	private boolean isStatic = false;

	public XmlConfiguratorInterface getConfigurator() {
		return configurator;
	}
	public void setConfigurator(XmlConfiguratorInterface configurator) {
		this.configurator = configurator;
	}
	public void setControllerName(String controllerName) {
		this.controllerName = controllerName;
	}
	public boolean getIsStatic() {
		return isStatic;
	}
	public void setIsStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}
}
