package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * getIsFolder and getIsFile, rather than isFolder(), give the bean properties the names isFolder
 * and isFile. Keep these accessor names unchanged.
 */
public class ContextMenuRequestBean extends DynaGenericRequestBean {
	private ObjectLookupBean folder;
	private ObjectLookupBean[] objects;
	private boolean isFolder;
	private boolean isFile;

	public ObjectLookupBean getFolder() {
		return folder;
	}

	public void setFolder(ObjectLookupBean folder) {
		this.folder = folder;
	}

	public ObjectLookupBean[] getObjects() {
		return objects;
	}

	public void setObjects(ObjectLookupBean[] objects) {
		this.objects = objects;
	}

	public boolean getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public boolean getIsFile() {
		return isFile;
	}

	public void setIsFile(boolean isFile) {
		this.isFile = isFile;
	}
}
