// Stand-in for the platform's client bean of an object class (server API): its name.
package valdator.roi.ejb.client.beans;

public class ClassObjectClientBean
{
	private String className = null;

	public ClassObjectClientBean(String className)
	{
		this.className = className;
	}

	public String getClassName()
	{
		return className;
	}
}
