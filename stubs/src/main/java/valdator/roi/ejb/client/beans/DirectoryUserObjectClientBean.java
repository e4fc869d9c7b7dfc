// Stand-in for the platform's client bean of a user (server API): names and profile entries.
package valdator.roi.ejb.client.beans;

import valdator.stubs.platform.PlatformStore;

public class DirectoryUserObjectClientBean extends GlobalObjectClientBean
{
	public static final String CLASS_NAME = "DirectoryUserObject";

	private PlatformStore.User getUser()
	{
		return PlatformStore.getInstance().getUserById(id);
	}

	public String getGivenName()
	{
		return getUser().givenName;
	}

	public String getFamilyName()
	{
		return getUser().familyName;
	}

	/** The user's profile entry of application and keyword, or null. */
	public AppUserProfileObjectClientBean getApplicationUserProfile(String application, String keyword)
	{
		if (PlatformStore.getInstance().getProfileValue(getName(), application, keyword) == null)
			return null;
		return new AppUserProfileObjectClientBean(getName(), application, keyword);
	}
}
