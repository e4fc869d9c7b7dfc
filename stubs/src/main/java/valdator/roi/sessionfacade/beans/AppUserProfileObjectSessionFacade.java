// Stand-in for the platform's session facade that writes user profile entries (server API).
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

public class AppUserProfileObjectSessionFacade
{
	private String application, keyword, value;
	private DirectoryUserObjectClientBean user = null;
	private GlobalObjectClientBean globalObject = null;

	public AppUserProfileObjectSessionFacade(SessionController sessionController)
	{
	}

	public void setGlobalObject(GlobalObjectClientBean globalObject)
	{
		this.globalObject = globalObject;
	}

	public void setWithTransaction(boolean withTransaction)
	{
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setDirectoryUserObject(DirectoryUserObjectClientBean user)
	{
		this.user = user;
	}

	public void create() throws Exception
	{
		if (user.getApplicationUserProfile(application, keyword) != null)
			throw new Exception("profile entry exists: " + keyword);
		RoiTransactionHandler.setProfileValue(user.getName(), application, keyword, value == null ? "" : value);
	}

	public void update() throws Exception
	{
		if (!(globalObject instanceof AppUserProfileObjectClientBean))
			throw new Exception("no profile entry to update: " + keyword);
		RoiTransactionHandler.setProfileValue(user.getName(), application, keyword, value == null ? "" : value);
	}
}
