// Stand-in for the platform client SDK's GetObjectByAttributeRequestBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.items;

public class GetObjectByAttributeRequestBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean {
	private String attributeName;
	private int attributeValueDataType;
	private valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean attributeValueObjectLookupBean;
	private String objectClassName;
	private String operator;
	private String[] requestAttributes;
	private int startItem;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public int getAttributeValueDataType() {
		return attributeValueDataType;
	}

	public void setAttributeValueDataType(int attributeValueDataType) {
		this.attributeValueDataType = attributeValueDataType;
	}

	public valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean getAttributeValueObjectLookupBean() {
		return attributeValueObjectLookupBean;
	}

	public void setAttributeValueObjectLookupBean(valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean attributeValueObjectLookupBean) {
		this.attributeValueObjectLookupBean = attributeValueObjectLookupBean;
	}

	public String getObjectClassName() {
		return objectClassName;
	}

	public void setObjectClassName(String objectClassName) {
		this.objectClassName = objectClassName;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String[] getRequestAttributes() {
		return requestAttributes;
	}

	public void setRequestAttributes(String[] requestAttributes) {
		this.requestAttributes = requestAttributes;
	}

	public int getStartItem() {
		return startItem;
	}

	public void setStartItem(int startItem) {
		this.startItem = startItem;
	}
}
