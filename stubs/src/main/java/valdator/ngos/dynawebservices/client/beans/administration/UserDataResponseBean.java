// Stand-in for the platform client SDK's UserDataResponseBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.administration;

public class UserDataResponseBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean {
	private String userName;
	private Long userId;
	private String givenName;
	private String familyName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
}
