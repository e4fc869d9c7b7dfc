/*
 * Finds mapped drives by reading a connection file from the root of each file-system root and
 * turning its XML into SmbDriveBean objects. loadSmbInfo(String) scans the roots and fills
 * driveBeans, which getDriveBeans returns. getDriveBeans returns null until a scan or
 * setDriveBeans has run. A user name can be matched against a drive's alias list, and a matching
 * alias replaces the stored user name.
 */
package valdator.clientexecute.client.common;

import valdator.clientexecute.client.beans.SmbDriveBean;

public class SmbHelper {

	private java.util.ArrayList driveBeans = null;

	/**
	 * Returns null when the file cannot be read, or when parsing fails before the bean exists, for
	 * example when there is no ConnInfo element. A failure after the bean is created returns the
	 * bean with the fields read so far. Child element names are matched without regard to case,
	 * and their values are trimmed.
	 */
	public SmbDriveBean loadSmbInfo(String drive, String userName) throws Exception {
		String xml = null;
		SmbDriveBean driveBean = null;
		try {
			valdator.commons.string.StringUtils su = new valdator.commons.string.StringUtils();
			// drive must end with a separator, for example "C:\", because the file name is joined
			// directly onto it.
			java.io.FileInputStream fis = new java.io.FileInputStream(drive + ".$CONN_INFO$.$$$");
			xml = su.streamToString(fis);
			fis.close();
		} catch (Exception e) {
			;
		}
		if (xml != null) {
			try {
				valdator.commons.xml.XMLUtils xmlU = new valdator.commons.xml.XMLUtils();
				org.w3c.dom.Document doc = xmlU.parseXML(xml);
				org.w3c.dom.NodeList nl = doc.getElementsByTagName("ConnInfo");
				nl = nl.item(0).getChildNodes();
				int len = nl.getLength();
				driveBean = new SmbDriveBean();
				driveBean.setDrive(drive);
				String[] aliases = null;
				for (int i = 0; i < len; i++) {
					org.w3c.dom.Node node = nl.item(i);
					if (node.getNodeName().equalsIgnoreCase("WSSessionId")) {
						driveBean.setWsSessionId(xmlU.getValueFromNode(node).trim());
					} else if (node.getNodeName().equalsIgnoreCase("StartFolder")) {
						driveBean.setStartFolder(xmlU.getValueFromNode(node).trim());
					} else if (node.getNodeName().equalsIgnoreCase("Server")) {
						driveBean.setServer(xmlU.getValueFromNode(node).trim());
					} else if (node.getNodeName().equalsIgnoreCase("UserName")) {
						driveBean.setUserName(xmlU.getValueFromNode(node).trim());
					} else if (node.getNodeName().equalsIgnoreCase("Aliases")) {
						final String alias = xmlU.getValueFromNode(node).trim();
						// Aliases are separated by semicolons. For example, "a;b" gives two
						// aliases.
						aliases = alias.split(";");
						valdator.clientexecute.client.common.ClientExecuteLog.log("got aliases: "+alias+", "+aliases);
					}
				}
				// The stored user name is replaced only when a user name is given, aliases exist,
				// the names differ and an alias equals the given name, ignoring case. With no
				// match the stored name stays.
				if (userName != null && aliases != null && !driveBean.getUserName().equalsIgnoreCase(userName))
				{
					//checking the aliases
					valdator.clientexecute.client.common.ClientExecuteLog.log("user does not match: "+driveBean.getUserName()+"!="+userName);
					for (int i=0;i<aliases.length;i++)
					{
						if (aliases[i].equalsIgnoreCase(userName))
						{
							valdator.clientexecute.client.common.ClientExecuteLog.log("using alias: "+aliases[i]);
							driveBean.setUserName(aliases[i]);
							break;
						}
					}
				}
				else
				{
					valdator.clientexecute.client.common.ClientExecuteLog.log("user matches: "+driveBean.getUserName()+"=="+userName);
				}
				return driveBean;
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
		return driveBean;
	}

	/**
	 * Replaces any earlier list. Roots a: and b: are skipped, and roots with no readable
	 * connection file are left out.
	 */
	public void loadSmbInfo(String userName) throws Exception {
		java.io.File[] fArr = java.io.File.listRoots();
		driveBeans = new java.util.ArrayList();
		for (int i = 0; i < fArr.length; i++) {
			String path = fArr[i].getAbsolutePath();
			if (path.equalsIgnoreCase("a:\\") || path.equalsIgnoreCase("b:\\")) {
				continue;
			}
			System.err.println(path);
			SmbDriveBean driveBean = loadSmbInfo(path, userName);
			if (driveBean != null) {
				driveBeans.add(driveBean);
			}
		}
	}

	/**
	 * Scans every root with no user name and prints each drive found to standard error.
	 */
	public static void main(String[] args) {
		try {
			SmbHelper sh = new SmbHelper();
			sh.loadSmbInfo(null);
			java.util.ArrayList dbs = sh.getDriveBeans();
			int len = dbs.size();
			for (int i = 0; i < len; i++) {
				SmbDriveBean db = (SmbDriveBean) dbs.get(i);
				System.err.println(db.getServer() + ", " + db.getStartFolder() + ", " + db.getUserName()
						+ ", " + db.getWsSessionId() + ", " + db.getDrive());
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public java.util.ArrayList getDriveBeans() {
		return driveBeans;
	}

	public void setDriveBeans(java.util.ArrayList driveBeans) {
		this.driveBeans = driveBeans;
	}

}
