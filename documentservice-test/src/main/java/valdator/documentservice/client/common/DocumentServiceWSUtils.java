package valdator.documentservice.client.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;

/**
 * Client of the document service ("DocumentService" web service): sends a file through the session
 * that the MetaDb holds and writes the answer to a file. Every failure throws.
 */
public class DocumentServiceWSUtils {

	public DocumentServiceWSUtils() {
	}

	/** Converts in with the converter (e.g. "convertDOC2PDF") on the named document server into out. */
	public void convertFile(MetaDb metaDb, String serverName, String converterName, File in, File out) throws Exception {
		DocumentRequestBean req = new DocumentRequestBean();
		req.setServerName(serverName);
		req.setConverterName(converterName);
		req.setFileName(in.getName());
		// The whole file is held in memory, and so is the answer before out is written.
		req.setContent(read(in));
		write(call(metaDb, "convertFile", req), out);
	}

	/** Fills the template's user fields (keys com.sun.star.text.fieldmaster.User.NAME) into out. */
	public void generateFormDocument(MetaDb metaDb, String serverName, Hashtable vars, File in, File out) throws Exception {
		String[] names = new String[vars.size()];
		String[] values = new String[vars.size()];
		int i = 0;
		// Keys must be Strings; any other key type throws here.
		for (Enumeration e = vars.keys(); e.hasMoreElements(); i++) {
			names[i] = (String)e.nextElement();
			// Names and values are filled in the same pass, so index i pairs them. Their order is
			// the Hashtable's. A Hashtable holds no null values, so each value gets a string form.
			values[i] = String.valueOf(vars.get(names[i]));
		}
		DocumentRequestBean req = new DocumentRequestBean();
		req.setServerName(serverName);
		req.setFileName(in.getName());
		req.setVariableNames(names);
		req.setVariableValues(values);
		req.setContent(read(in));
		write(call(metaDb, "generateFormDocument", req), out);
	}

	private byte[] call(MetaDb metaDb, String method, DocumentRequestBean req) throws Exception {
		DynaWebservicesCall call = new DynaWebservicesCall(metaDb.getWebServiceUrl());
		// The call runs in the MetaDb's web service session.
		DocumentResponseBean resp = (DocumentResponseBean)call.callStaticService(metaDb.getWsSessionId(), "DocumentService",
				method, DocumentResponseBean.class, req);
		// A non-zero code or missing content both fail. out is then neither created nor changed.
		if (resp.getErrorCode() != 0 || resp.getContent() == null) {
			throw new Exception("DocumentService." + method + " failed, error code " + resp.getErrorCode());
		}
		return resp.getContent();
	}

	private static byte[] read(File f) throws Exception {
		FileInputStream in = new FileInputStream(f);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void write(byte[] data, File f) throws Exception {
		// Made absolute first, so a bare file name still gets the working directory as its parent
		// to create.
		File dir = f.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		// An existing out is overwritten.
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * converterName is set only by convertFile, and the variable arrays only by
	 * generateFormDocument.
	 */
	public static class DocumentRequestBean extends DynaGenericRequestBean {
		private String serverName, converterName, fileName;
		private String[] variableNames, variableValues;
		private byte[] content;

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public String getConverterName() {
			return converterName;
		}

		public void setConverterName(String converterName) {
			this.converterName = converterName;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String[] getVariableNames() {
			return variableNames;
		}

		public void setVariableNames(String[] variableNames) {
			this.variableNames = variableNames;
		}

		public String[] getVariableValues() {
			return variableValues;
		}

		public void setVariableValues(String[] variableValues) {
			this.variableValues = variableValues;
		}

		public byte[] getContent() {
			return content;
		}

		public void setContent(byte[] content) {
			this.content = content;
		}
	}

	/**
	 * The result file's bytes. getErrorCode comes from the base bean.
	 */
	public static class DocumentResponseBean extends DynaGenericResponseBean {
		private byte[] content;

		public byte[] getContent() {
			return content;
		}

		public void setContent(byte[] content) {
			this.content = content;
		}
	}
}
