/*
 * Logs in to a remote web-service endpoint and uses the returned session id to open a MetaDb. It
 * then has a document service convert two local files to plain text, one after the other, and
 * prints the elapsed time. The login must come first, because MetaDb gets its session id from it.
 */
package valdator.documentservice.client.test;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.documentservice.client.common.DocumentServiceWSUtils;

import java.io.File;

public class TestSingleDocumentService
	{
		public static void main(String[] args)
			{
				try
				{
					long start = System.currentTimeMillis();
					
					// create the DynaWebservicesClient with the server URL.
					DynaWebservicesCall call = new DynaWebservicesCall("http://10.0.0.6/dynawebservices/call");
					LoginRequestBean reqBean = new LoginRequestBean();
					reqBean.setUserName("demo_user"); // set here the appropriate credentials
					reqBean.setPassWord("PASSWORD"); // and here as well.
					// The response carries a connected flag and the session id that the later
					// calls depend on.
					LoginResponseBean responseBean = call.login(null, reqBean);
					System.err.println("We are connected ? " + responseBean.getConnected() + ", sessionId: " + responseBean.getWsSessionId());
					MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
					// Both parameters point MetaDb at the same endpoint and session that the login
					// just opened.
					mdbEnv.setParameter("wsSessionId", responseBean.getWsSessionId());
					mdbEnv.setParameter("webServiceUrl",  "http://10.0.0.6/dynawebservices/call");
					MetaDb metaDb = MetaDb.getInstance(mdbEnv);
					
					DocumentServiceWSUtils wsUtils = new DocumentServiceWSUtils();
					
					File inputFile = null;
					File outputFile = null;

					System.out.println("LATEX 2 TXT");
					inputFile = new File("c:\\temp\\testdoc\\test.latex");
					outputFile = new File("c:\\temp\\testdoc\\result\\latex2txt.txt");
					// The conversion name picks the operation on "DEFAULTSERVER"; the same metaDb
					// is reused for the second call.
					wsUtils.convertFile(metaDb, "DEFAULTSERVER", "convertLATEX2TXT", inputFile, outputFile);
					
					System.out.println("TEX 2 TXT");
					inputFile = new File("c:\\temp\\testdoc\\test.tex");
					outputFile = new File("c:\\temp\\testdoc\\result\\tex2txt.txt");
					wsUtils.convertFile(metaDb, "DEFAULTSERVER", "convertTEX2TXT", inputFile, outputFile);
					
					// Milliseconds since start, covering the login and both conversions.
					System.err.println("Finished in " + (System.currentTimeMillis() - start));
				}
				catch (Throwable e)
				{
					// Any failure, including in the first conversion, ends the run here, so later
					// steps are skipped.
					e.printStackTrace(System.err);
				}
			}
	}
