// Stand-in for the platform's client bean of any repository object (server API): its id.
package valdator.roi.ejb.client.beans;

public class SuperObjectClientBean
{
	protected Long id = null;

	public Long getId()
	{
		return id;
	}
}
