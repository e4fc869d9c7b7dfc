// Stand-in for the platform's client bean of a repository object (server API), over an object of
// the stand-in store, seen by the session's user. The bean class of an object class is found in the
// resources META-INF/roi-clientbeans.properties (class name = bean class); folders, users and
// objects with content have their own beans here.
package valdator.roi.ejb.client.beans;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;

public class GlobalObjectClientBean extends SuperObjectClientBean
{
	public static final String NAME_ATTRIBUTE = "NAME";
	private static Properties beanClasses = null;

	protected SessionController sessionController = null;
	protected StoredObject object = null;

	/** The client bean of a stored object. */
	public static GlobalObjectClientBean forObject(SessionController sessionController, StoredObject object) throws Exception
	{
		GlobalObjectClientBean bean;
		String beanClass = getBeanClasses().getProperty(object.className);
		if (beanClass != null)
			bean = (GlobalObjectClientBean)Class.forName(beanClass).getDeclaredConstructor().newInstance();
		else if (object.className.equals("FolderObject"))
			bean = new FolderObjectClientBean();
		else if (object.className.equals(DirectoryUserObjectClientBean.CLASS_NAME))
			bean = new DirectoryUserObjectClientBean();
		else if (object.content != null)
			bean = new ContentObjectClientBean();
		else
			bean = new GlobalObjectClientBean();
		bean.sessionController = sessionController;
		bean.object = object;
		bean.id = object.id;
		return bean;
	}

	private static synchronized Properties getBeanClasses() throws Exception
	{
		if (beanClasses == null)
		{
			beanClasses = new Properties();
			Enumeration e = GlobalObjectClientBean.class.getClassLoader().getResources("META-INF/roi-clientbeans.properties");
			while (e.hasMoreElements())
			{
				InputStream in = ((java.net.URL)e.nextElement()).openStream();
				beanClasses.load(in);
				in.close();
			}
		}
		return beanClasses;
	}

	public StoredObject getStoredObject()
	{
		return object;
	}

	public String getClassName()
	{
		return object.className;
	}

	public String getName()
	{
		return object.name;
	}

	public String getDisplayName()
	{
		Object displayName = object.getAttribute("DISPLAYNAME");
		return displayName != null ? displayName.toString() : object.name;
	}

	public String getDescription()
	{
		Object description = object.getAttribute("DESCRIPTION");
		return description != null ? description.toString() : null;
	}

	public Date getCreateDate()
	{
		return (Date)object.getAttribute("CREATEDATE");
	}

	/** The folder the object lies in (none for the top folders). */
	public FolderObjectClientBean[] getParents() throws Exception
	{
		if (object.parent == null || object.parent.parent == null)
			return new FolderObjectClientBean[0];
		return new FolderObjectClientBean[] { (FolderObjectClientBean)forObject(sessionController, object.parent) };
	}

	/** The object this one belongs to (attribute MAINOBJECT), or the object itself. */
	public GlobalObjectClientBean getMainObject() throws Exception
	{
		GlobalObjectClientBean main = getObjectAttribute("MAINOBJECT");
		return main != null ? main : this;
	}

	/** The related objects (attribute RELATIONS, object ids). */
	public GlobalObjectClientBean[] getRelations() throws Exception
	{
		Object[] ids = (Object[])object.getAttribute("RELATIONS");
		if (ids == null)
			return new GlobalObjectClientBean[0];
		GlobalObjectClientBean[] related = new GlobalObjectClientBean[ids.length];
		for (int i = 0; i < ids.length; i++)
			related[i] = sessionController.getGlobalObjectById(Long.valueOf(ids[i].toString()));
		return related;
	}

	/** Whether the session's user has all rights of rightMask on the object. */
	public boolean checkEffectiveAccess(long rightMask)
	{
		return object.checkAccess(sessionController.getUserName(), rightMask);
	}

	protected Object getAttribute(String attr)
	{
		return object.getAttribute(attr);
	}

	protected int getIntAttribute(String attr, int defaultValue)
	{
		Object value = object.getAttribute(attr);
		return value != null ? Integer.parseInt(value.toString()) : defaultValue;
	}

	/** The object an attribute holding an object id names, or null. */
	protected GlobalObjectClientBean getObjectAttribute(String attr) throws Exception
	{
		Object value = object.getAttribute(attr);
		return value != null ? sessionController.getGlobalObjectById(Long.valueOf(value.toString())) : null;
	}
}
