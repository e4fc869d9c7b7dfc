// Stand-in for the platform client SDK's LoginRequestBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.beans;

public class LoginRequestBean extends DynaGenericRequestBean {
	private String userName;
	private String passWord;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
