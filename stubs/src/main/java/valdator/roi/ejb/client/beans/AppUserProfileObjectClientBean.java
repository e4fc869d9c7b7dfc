// Stand-in for the platform's client bean of a user profile entry (server API): one value per user,
// application and keyword in the stand-in store.
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.stubs.platform.PlatformStore;

public class AppUserProfileObjectClientBean extends GlobalObjectClientBean
{
	private String user, application, keyword;

	public AppUserProfileObjectClientBean(String user, String application, String keyword)
	{
		this.user = user;
		this.application = application;
		this.keyword = keyword;
	}

	public String getAppValue()
	{
		return PlatformStore.getInstance().getProfileValue(user, application, keyword);
	}

	public void delete() throws Exception
	{
		RoiTransactionHandler.setProfileValue(user, application, keyword, null);
	}
}
