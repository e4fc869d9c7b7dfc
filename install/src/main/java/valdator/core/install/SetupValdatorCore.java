/*
 * Runs an interactive console setup that asks for language, install type, network interface,
 * database, ports, memory, passwords and mail settings, then writes them as config.* lines into
 * install_config.properties. runSetup drives everything in one loop and stores each answer in
 * instance fields, which printDataOverview, printDataSheet and createProperty read afterwards, so
 * those three only make sense after the questions. Ports are probed by briefly binding a
 * ServerSocket. Every answer passes through getValue, which reads one shared reader on standard
 * input and throws EOFException when input ends. If the user rejects the summary, the whole round
 * of questions starts again.
 */
package valdator.core.install;

import valdator.tools.db.DBImporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * This class gets some infos from the commandline and writes it out to an install_config.properties file, 
 * which will be incorporated by the install script.
 * Also you get here a list of to used ports, datadirs and so on, which you can print out and add to the support-pack. 
 */ 

public class SetupValdatorCore {

	/**
	 * Printed between the two welcome text parts at the start of every round of questions.
	 */
	public static String VERSION_NUMBER = "6.3.0";
	
	// instance-variables
	private String roiPassword = null;
	private String demoPassword = null;
	/**
	 * IPv4 address returned by getNetworkInterface; the application and CIFS port probes run
	 * against it, and the overview and datasheet print it.
	 */
	private String ipAddress = null;
	/**
	 * Reset to "roihost" each round and replaced by a real address only in the expert CIFS
	 * question, while cifsRealIpAddress always holds an actual address for the printed summaries.
	 */
	private String cifsIpAddress = null;
	private String cifsRealIpAddress = null;
	private String backupPath = null;
	/**
	 * Set by getNetworkInterface on every call; true only when exactly one non-loopback IPv4
	 * address exists, which suppresses the CIFS interface question.
	 */
	private boolean oneNic = false;
	
	/**
	 * Starting points for portToUse, which moves upward to the first free port; these three are
	 * not reset between rounds, so a repeated round searches from the previous result.
	 */
	private int httpPort = 8080;
	private int httpsPort = 443;
	private int dbPort = 3306;
	private int ftpPort = 21;
	
	/**
	 * Changed only in expert mode; memory holds the menu digit "1" to "4", and usedMemory holds
	 * the value derived from it.
	 */
	private String makeDemo = "y";
	private String memory = "2";
	private String installDir = null;
	private String mailDomain = "agorumcore.com";
	private String smtpServer = "localhost";
	private String smtpPort = "2500";
	private String smtpUser = "";
	private String smtpPassword = "";
	/**
	 * Selects the row in fillMemoryVars; the four values set in runSetup are the only ones it
	 * handles.
	 */
	private String usedMemory = "512";
	/**
	 * After the menu mapping it holds mysql, postgres, mssql or sybase, and it becomes part of the
	 * db_ or db_custom_ property key.
	 */
	private String whichDB = "mysql";
	/**
	 * These seven are filled only by fillMemoryVars, which createProperty calls first; before that
	 * they are null.
	 */
	private String innoDbBufferPoolSize;
	private String innoDbLogFileSize;
	private String innoDbLogBufferSize;
	private String jMSHighMemoryMark;
	private String jMSMaxMemoryMark;
	private String xMX;
	private String xMS;
	private String language = "en";
	/**
	 * Copy of the port detected from 25 upward, taken before the expert SMTP question can change
	 * smtpPort.
	 */
	private String smtpServerPort = "2500";
	/**
	 * True for an external database: set by choosing mssql or sybase, or by the user's answer. It
	 * skips the local port probe and the database password question and triggers the connection
	 * test loop.
	 */
	private boolean customDb = false;

	private String dbHost = "localhost";
	private String dbUser = null;
	private String dbPassword = null;
	private String dbSchema = "roi";
	private String dbDriver = null;
	/**
	 * connString is a template with $DBHost, $DBPort, $DBUser and $DBPassword placeholders;
	 * globalConnString is the filled copy, built only in the external database branch and
	 * otherwise left null.
	 */
	private String connString = null;
	private String globalConnString = null;
	private String dbEncoding = "UTF-8";

	/**
	 * Taken from args[0]; only the exact value "pro" offers the four-way database menu.
	 */
	private String installMode = "open";
	// one reader for all questions, so answers typed or piped ahead are kept for the next question
	private BufferedReader inR = new BufferedReader(new InputStreamReader(System.in));


/**
 * Main-function which asks the questions
 * 
 * @args Commandline-Parameter arg[0] can be a valid install-mode
 * 
 */	
	public void runSetup(String[] args) {
		// Any exception ends the setup here with a stack trace and no properties written,
		// including the EOFException getValue throws when input runs out.
		try {
			// read given arguments
			if (null != args && args.length > 0) {
				installMode = args[0];
			}
		    // Message init
            Messages.init("en");
            
            // print welcome and choose language
            while (true) {
	          	// Each pass is one complete round of questions; only accepting the summary
	          	// returns, any other answer repeats everything from the language question.
	          	out(Messages.getString("SetupValdatorCore.Welcome1")+ VERSION_NUMBER+Messages.getString("SetupValdatorCore.Welcome2"));
	          	out(Messages.getString("SetupValdatorCore.CopyRight"));
	          	out("");
	          	// Pressing Enter picks "de"; Messages is then reinitialised so all later texts use
	          	// the chosen language.
	          	language = getValue(Messages.getString("SetupValdatorCore.ChooseLanguage"),"de",new String[]{"de","en"});
	          	Messages.init(language);
	          	
	          	// encoding test: the default encoding has to be ISO-8859-1
				String s = "\u00f6";
				byte b = 0;
				try {
					// getBytes() without arguments uses the platform default charset, which is
					// what the test checks.
					b = s.getBytes()[0];
				}
				catch (Exception e) {
					e.printStackTrace(System.err);
				}
				// In ISO-8859-1 U+00F6 is the single byte 0xF6 = 246, which as a signed Java byte
				// is 246 - 256 = -10. Under UTF-8 the first byte would be 0xC3, that is -61, so
				// the setup prints that byte and exits with status 0.
				if (b != -10) {
					out(Messages.getString("SetupValdatorCore.WrongIso") + ", " +b);
					System.exit(0);
				}
				
				// Answer "2" selects expert mode; the default "1" skips most questions and keeps
				// the defaults.
				boolean expertInstall = getValue(Messages.getString("SetupValdatorCore.18"), "1", new String[] { "1", "2" }).equals("2");
				out("");
				if (expertInstall) {
					out(Messages.getString("SetupValdatorCore.24"));
				} else {
					out(Messages.getString("SetupValdatorCore.25"));
				}	
				
				// get network interface
				ipAddress = getNetworkInterface();
				out(Messages.getString("SetupValdatorCore.26")+ipAddress);
				
				/* The application uses the following ports <BR>
				   1099 <BR>
				   11098 <BR>
				   4444 <BR>
				   4445 <BR>
				   8100 <BR>
				   
				   Test, if they are occupied
				*/
				
				// App-Port-check, don't  throw exception
				int lastPort = 1099;
				// The checks stop at the first occupied port so that lastPort names it in the
				// message: if 1099 is free but 11098 is taken, the message shows 11098 and setup
				// exits. Only when all five bind does it go on.
				boolean appPortInUse = portInUse(ipAddress, lastPort);
				if (!appPortInUse) {
					lastPort = 11098;
					appPortInUse = portInUse(ipAddress, lastPort);
				}
				if (!appPortInUse) {
					lastPort = 4444;
					appPortInUse = portInUse(ipAddress, lastPort);
				}
				if (!appPortInUse) {
					lastPort = 4445;
					appPortInUse = portInUse(ipAddress, lastPort);
				}
				if (!appPortInUse) {
					lastPort = 8100;
					appPortInUse = portInUse(ipAddress, lastPort);
				}
				if (appPortInUse) {
					out("");
					out(Messages.getString("SetupValdatorCore.11")
									+ lastPort
									+ Messages.getString("SetupValdatorCore.10")
									+ ipAddress
									+ Messages.getString("SetupValdatorCore.9")
									+ Messages.getString("SetupValdatorCore.8")
									+ Messages.getString("SetupValdatorCore.7")
									+ Messages.getString("SetupValdatorCore.6")
									+ Messages.getString("SetupValdatorCore.5")
									+ Messages.getString("SetupValdatorCore.4"));
					out("");
					System.exit(0);
				}

				// Basic defaults are a local MySQL on port 3306 as root. They are reassigned every
				// round so a rejected expert round leaves no other database's settings behind.
				dbUser = "root";
				dbPort = 3306;
				dbHost = "localhost";
				connString = "jdbc:mysql://$DBHost:$DBPort/?user=$DBUser&password=$DBPassword";
				dbDriver = "com.mysql.jdbc.Driver";
				// Nulled so that only a round which went through the connection test writes a
				// filled connection string.
				whichDB = "mysql"; dbEncoding = "UTF-8"; globalConnString = null;
				
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.200"));
					if (installMode.equals("pro")) {
						whichDB = getValue(Messages.getString("SetupValdatorCore.201"), "1", new String[] { "1", "2", "3", "4" });
					} else {
						whichDB = getValue(Messages.getString("SetupValdatorCore.212"), "1", new String[] { "1", "2" });
					}
					// Each ternary fires only while the value still equals its digit: "2" becomes
					// "postgres" on the second line and the later lines leave it alone.
					whichDB = whichDB.equals("1") ? "mysql" : whichDB;
					whichDB = whichDB.equals("2") ? "postgres" : whichDB;
					whichDB = whichDB.equals("3") ? "mssql" : whichDB;
					whichDB = whichDB.equals("4") ? "sybase" : whichDB;
					
					// Each branch sets the defaults that the connection prompts offer; mssql and
					// sybase also set customDb, which skips the following question.
					dbHost = "localhost";
					if (whichDB.equals("mysql")) {
						dbPort = 3306;
						dbUser = "root";
						connString = "jdbc:mysql://$DBHost:$DBPort/?user=$DBUser&password=$DBPassword";
						dbDriver = "com.mysql.jdbc.Driver";
						dbEncoding = "UTF-8";
					} else if (whichDB.equals("postgres")) {
						dbPort = 5432;
						dbUser = "postgres";
						connString = "jdbc:postgresql://$DBHost:$DBPort/-Schema-?user=$DBUser&password=$DBPassword";
						dbDriver = "org.postgresql.Driver";
						dbEncoding = "UTF-8";
					} else if (whichDB.equals("mssql")) {
						dbPort = 1433;
						customDb = true;
						dbUser = "sa";
						connString = "jdbc:sqlserver://$DBHost:$DBPort;user=$DBUser;password=$DBPassword";
						dbDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
						dbEncoding = "ISO-8859-1";
					} else if (whichDB.equals("sybase")) {
						dbPort = 2638;
						customDb = true;
						dbUser = "dba";
						connString = "jdbc:sybase:Tds:$DBHost:$DBPort/-Schema-?JCONNECT_VERSION=6";
						dbDriver = "com.sybase.jdbc3.jdbc.SybDriver";
						dbEncoding = "UTF-8";
					}
					
					// only ask if mssql / sybase not choosen
					if (!customDb) {
						out("");
						out(Messages.getString("SetupValdatorCore.202"));
						String customDbS = getValue(Messages.getString("SetupValdatorCore.203"), "1", new String[] { "1", "2" });
						// "1" keeps the local database; "2" marks it as external.
						customDb = !customDbS.equals("1");
					}
					
					if (customDb) {
						if (whichDB.equals("mysql")) {
							out(Messages.getString("SetupValdatorCore.211"));
						} else if (whichDB.equals("sybase")) {
							out(Messages.getString("SetupValdatorCore.213"));
						}

						boolean connected;
						// All connection values are asked again, with the previous answers as
						// defaults, until connectionCheck2 returns true; there is no other way out
						// except end of input.
						do {
							dbHost = getValue(Messages.getString("SetupValdatorCore.204") + " [" + dbHost + "]:", dbHost);
							dbPort = getValueInt(Messages.getString("SetupValdatorCore.205") + " [" + dbPort + "]:",	dbPort + "");
							dbUser = getValue(Messages.getString("SetupValdatorCore.206") + " [" + dbUser + "]:",	dbUser);
							// On the first pass dbPassword is null, so no default is shown and an
							// empty line is rejected; later passes offer the previous password.
							if (dbPassword != null) {
								dbPassword = getValue(Messages.getString("SetupValdatorCore.207") + " [" + dbPassword + "]:", dbPassword);
							} else {
								dbPassword = getValue(Messages.getString("SetupValdatorCore.207") + ":", dbPassword);
							}
							dbSchema = getValue(Messages.getString("SetupValdatorCore.208") + " [" + dbSchema + "]:",	dbSchema);
							globalConnString = connString.replace("$DBHost", dbHost);
							globalConnString = globalConnString.replace("$DBPort", dbPort + "");
							globalConnString = globalConnString.replace("$DBUser", dbUser);
							globalConnString = globalConnString.replace("$DBPassword", dbPassword);

							String[] dbArgs = null;
							// The Sybase template has no user or password placeholders, so both
							// are passed as two extra arguments.
							if (whichDB.equals("sybase")) {
								dbArgs = new String[] { dbDriver, globalConnString, "xx", dbSchema, "testconnection", dbEncoding, dbUser, dbPassword };								
							} else {
								dbArgs = new String[] { dbDriver, globalConnString, "xx", dbSchema, "testconnection", dbEncoding };
							}
							// The positional arguments configure DBImporter; only the boolean from
							// connectionCheck2 decides whether the loop repeats.
							DBImporter	dbImporter = new DBImporter(dbArgs);
							connected = dbImporter.connectionCheck2();
							if (connected) {
								out("");
								out(Messages.getString("SetupValdatorCore.210"));
							} else {
								out("");
								out(Messages.getString("SetupValdatorCore.209"));
							}
						} while (!connected);

						if (whichDB.equals("mysql")) {
							out(Messages.getString("SetupValdatorCore.211"));
						}
					}
				}	
				File actPath = new File(".");
				// installDir and the default backup path come from the directory the program was
				// started in, e.g. /opt/x gives /opt/x/backup.
				installDir = actPath.getCanonicalPath();
				out("");

				// The backup path is asked for only in expert mode with a local database;
				// otherwise installDir/backup is used.
				if (expertInstall && !customDb) {
					backupPath = getValue(Messages.getString("SetupValdatorCore.29")
									+ installDir + Messages.getString("SetupValdatorCore.30"), installDir+"/backup");
				} else {
					backupPath = installDir+"/backup";
				}
				
				// A CIFS port counts as busy when 139 or 445 cannot be bound on the chosen
				// address.
				boolean cifsPortInUse = portInUse(ipAddress, 139);
				if (!cifsPortInUse) {
					cifsPortInUse = portInUse(ipAddress, 445);
				}
				cifsIpAddress = "roihost";
				cifsRealIpAddress = ipAddress;
				// Only with several interfaces, a busy CIFS port and expert mode does the user
				// pick another interface. The loop ends when the new address has both ports free,
				// or on "n", which keeps the last chosen address even if busy.
				if (!oneNic && cifsPortInUse && expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.35")
									+ Messages.getString("SetupValdatorCore.36")
									+ Messages.getString("SetupValdatorCore.37")
									+ Messages.getString("SetupValdatorCore.38"));
					String again = "y";
					while (again.equalsIgnoreCase("y")) {
						// getNetworkInterface resets oneNic, but with several interfaces it stays
						// false.
						cifsIpAddress = getNetworkInterface();
						cifsRealIpAddress = cifsIpAddress;
						cifsPortInUse = portInUse(cifsIpAddress, 139);
						if (!cifsPortInUse) {
							cifsPortInUse = portInUse(cifsIpAddress, 445);
						}
						if (!cifsPortInUse) {
							break;
						}
						out(Messages.getString("SetupValdatorCore.17")
												+ cifsIpAddress
												+ Messages.getString("SetupValdatorCore.14")
												+ Messages.getString("SetupValdatorCore.15"));
						again = getValue(Messages.getString("SetupValdatorCore.16"), "y", new String[] { "y", "n" });
					}
				}

				httpPort = portToUse("0.0.0.0", httpPort);
				httpsPort = portToUse("0.0.0.0", httpsPort);
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.49")
									+ Messages.getString("SetupValdatorCore.50")
									+ Messages.getString("SetupValdatorCore.51")
									+ Messages.getString("SetupValdatorCore.52")
									+ Messages.getString("SetupValdatorCore.53")
									+ Messages.getString("SetupValdatorCore.54"));
					// getFreePort offers the detected port as default and returns only a port that
					// is free.
					httpPort = getFreePort(Messages.getString("SetupValdatorCore.55"), httpPort);
					httpsPort = getFreePort(Messages.getString("SetupValdatorCore.56"), httpsPort);
				}
				if (!customDb) {
					// Probed only for a local database; an external database keeps the port
					// entered in the connection loop.
					dbPort = portToUse("0.0.0.0", dbPort);
					if (expertInstall) {
						out("");
						out(Messages.getString("SetupValdatorCore.58")
										+ Messages.getString("SetupValdatorCore.59")
										+ Messages.getString("SetupValdatorCore.60")
										+ Messages.getString("SetupValdatorCore.61")
										+ Messages.getString("SetupValdatorCore.62")
										+ Messages.getString("SetupValdatorCore.63"));
						dbPort = getFreePort(Messages.getString("SetupValdatorCore.64"), dbPort);
					}
				}
				ftpPort = portToUse("0.0.0.0", ftpPort);
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.66")
									+ Messages.getString("SetupValdatorCore.67")
									+ Messages.getString("SetupValdatorCore.68")
									+ Messages.getString("SetupValdatorCore.69"));
					ftpPort = getFreePort(Messages.getString("SetupValdatorCore.70"), ftpPort);
				}
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.72")
									+ Messages.getString("SetupValdatorCore.73")
									+ Messages.getString("SetupValdatorCore.74")
									+ Messages.getString("SetupValdatorCore.75")
									+ Messages.getString("SetupValdatorCore.76"));
					// Menu mapping is 1 to 384, 2 to 512, 3 to 1024, 4 to 2048; the default answer
					// "3" gives 1024. getValue restricts the answer to these digits.
					memory = getValue(Messages.getString("SetupValdatorCore.13"), "3", new String[] { "1", "2", "3", "4" });
					usedMemory = memory.equals("1") ? "384" : usedMemory;
					usedMemory = memory.equals("2") ? "512" : usedMemory;
					usedMemory = memory.equals("3") ? "1024" : usedMemory;
					usedMemory = memory.equals("4") ? "2048" : usedMemory;
					out("");
					makeDemo = getValue(Messages.getString("SetupValdatorCore.92"), "y", new String[] { "y", "n" });
				}
				out("");
				// A null default makes an empty answer invalid, so each password question must be
				// answered with text.
				roiPassword = getValue(Messages.getString("SetupValdatorCore.97")+Messages.getString("SetupValdatorCore.98"), null);
				if (!customDb) {
					out("");
					// Asked only for a local database; an external one keeps the password from the
					// connection loop.
					dbPassword = getValue(Messages.getString("SetupValdatorCore.100")+Messages.getString("SetupValdatorCore.101"), null);
				}
				out("");
				demoPassword = getValue(Messages.getString("SetupValdatorCore.103")+Messages.getString("SetupValdatorCore.104"), null);
				// If 25 is busy and 26 free, smtpPort becomes "26".
				smtpPort = portToUse("0.0.0.0", 25)+"";					
				smtpServerPort = smtpPort;
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.106")
								+ Messages.getString("SetupValdatorCore.107")
								+ Messages.getString("SetupValdatorCore.108")
								+ Messages.getString("SetupValdatorCore.109")
								+ Messages.getString("SetupValdatorCore.110"));
					out("");
					// Without an allowed list any non-empty text is accepted as typed.
					mailDomain = getValue(Messages.getString("SetupValdatorCore.112"), "agorumcore.com");
					smtpServer = getValue(Messages.getString("SetupValdatorCore.114"), "localhost");
					smtpPort = getValue(Messages.getString("SetupValdatorCore.116") + " [" + smtpPort + "]:", smtpPort + "");
					smtpUser = getValue(Messages.getString("SetupValdatorCore.118"), "");
					smtpPassword = getValue(Messages.getString("SetupValdatorCore.120"), "");
				}
				// The datasheet file is written before the confirmation question, so it exists
				// even when the user rejects the summary.
				printDataOverview();
				printDataSheet();
				out("");
				// "y" writes install_config.properties and returns; "n" starts another round.
				String setupAgain = getValue(Messages.getString("SetupValdatorCore.SettingsOk"), "y", new String[] { "y", "n" });
				if (setupAgain.equals("y")) {
					createProperty();
					return;
				} else {
					// Only customDb is cleared; the other answers stay in the fields until the
					// next round reassigns them.
					customDb = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


/**
 * getFreePort with checking occupation
 * @param msg for commandline-question
 * @param port which is to check
 * 
 */	
	private int getFreePort(String msg, int port) {
		// Repeats until the entered port is free. If the user types 80 while 80 is busy and 81
		// free, a message is shown and the prompt next offers [81]. An exception in one attempt is
		// swallowed and the question repeated.
		while (true) {
			try {
				port = getValueInt(msg + " [" + port + "]:", port + "");
				int newPort = portToUse("0.0.0.0", port);
				if (newPort == port) {
					return port;
				}
				out(Messages.getString("SetupValdatorCore.125")
									+ port
									+ Messages.getString("SetupValdatorCore.126")
									+ Messages.getString("SetupValdatorCore.127")
									+ Messages.getString("SetupValdatorCore.128"));
				port = newPort;
			}
			catch (Exception e) {	}
		}
	}

/**
 * test if port is in use
 * @param address networkinterface
 * @param port to test
 * @return true if in use
 */	
	private boolean portInUse(String address, int port) {
		// Binds with backlog 0 (the implementation default) and closes at once; any failure,
		// including an unresolvable address or an out-of-range port, is reported as in use.
		try {
			InetAddress ia = InetAddress.getByName(address);
			ServerSocket ss = new ServerSocket(port, 0, ia);
			ss.close();
			return false;
		}
		catch (Exception e) {
			return true;
		}
	}

/**
 * find first free port
 * @param address networkinterface
 * @param port to test
 * @return port
 */	
	private int portToUse(String address, int port) {
		// Only a successful bind ends the loop; every failure tries the next higher port.
		int portToUse = port;
		while (true) {
			try {
				InetAddress ia = InetAddress.getByName(address);
				ServerSocket ss = new ServerSocket(portToUse, 0, ia);
				ss.close();
				return portToUse;
			}
			catch (Exception e) {
			}
			portToUse++;
		}
	}

/**
 * write all global config values to the file doc/valdator-core-datasheet.txt
 */	
	private void printDataSheet() throws Exception {
		// Holds the same lines as the console overview, except that backup path and database user
		// and password are left out for an external database and the options section is omitted.
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("SetupValdatorCore.DataSheetHeader")+"\n");
		sb.append("\n");
		
		sb.append(Messages.getString("SetupValdatorCore.132")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.133")+installDir+"\n");
		if (!customDb) {
			sb.append(Messages.getString("SetupValdatorCore.134")+backupPath+"\n");
		}
		sb.append("\n");

		sb.append(Messages.getString("SetupValdatorCore.136")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.137")+ipAddress+":"+httpsPort+"\n");
		sb.append(Messages.getString("SetupValdatorCore.139")+ipAddress+":"+httpPort+"\n");
		sb.append(Messages.getString("SetupValdatorCore.141")+cifsRealIpAddress+Messages.getString("SetupValdatorCore.142")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.143")+cifsRealIpAddress+Messages.getString("SetupValdatorCore.144")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.145")+ipAddress+":"+ftpPort+"\n");
		sb.append(Messages.getString("SetupValdatorCore.147")+ipAddress+":143"+"\n");
		sb.append(Messages.getString("SetupValdatorCore.149")+ipAddress+":2501"+"\n");
		sb.append(Messages.getString("SetupValdatorCore.151")+mailDomain+"\n");
		sb.append(Messages.getString("SetupValdatorCore.152")+smtpServer+":"+smtpPort+"\n");
		sb.append(Messages.getString("SetupValdatorCore.154")+smtpUser+"\n");
		sb.append(Messages.getString("SetupValdatorCore.155")+smtpPassword+"\n");
		
		sb.append("\n");
		
		sb.append(Messages.getString("SetupValdatorCore.157")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.158")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.159")+roiPassword+"\n");
		sb.append(Messages.getString("SetupValdatorCore.160")+"\n");
		sb.append(Messages.getString("SetupValdatorCore.161")+demoPassword+"\n");
		
		sb.append("\n");

		sb.append(Messages.getString("SetupValdatorCore.163")+whichDB+"):\n");
		if (!customDb) {
			sb.append(Messages.getString("SetupValdatorCore.164")+dbUser+"\n");
			sb.append(Messages.getString("SetupValdatorCore.165")+dbPassword+"\n");
		}
		sb.append(Messages.getString("SetupValdatorCore.166")+dbHost+"\n");
		sb.append(Messages.getString("SetupValdatorCore.167")+dbPort+"\n");

		// The footer's $1 placeholder is replaced with the install directory.
		String s = Messages.getString("SetupValdatorCore.DataSheetFooter");
		s = s.replace("$1",installDir);
		sb.append(s+"\n");
		
		// write in file
		File f = new File("doc/valdator-core-datasheet.txt");
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = new FileOutputStream(f);
		// Encoded explicitly as ISO-8859-1, the same charset the start-up check demands as
		// default.
		fos.write(sb.toString().getBytes("ISO-8859-1"));
		fos.close();
	}
  
/**
 * print to console as overview
 */	
  	private void printDataOverview() throws Exception {
		// Unlike the datasheet, this always prints backup path and database credentials and adds
		// the demo and memory options.
		out("");
		out(Messages.getString("SetupValdatorCore.130"));
		
		out("");
		out(Messages.getString("SetupValdatorCore.132"));
		out(Messages.getString("SetupValdatorCore.133")+installDir);
		out(Messages.getString("SetupValdatorCore.134")+backupPath);
		
		out("");
		out(Messages.getString("SetupValdatorCore.136"));
		out(Messages.getString("SetupValdatorCore.137")+ipAddress+":"+httpsPort);
		out(Messages.getString("SetupValdatorCore.139")+ipAddress+":"+httpPort);
		out(Messages.getString("SetupValdatorCore.141")+cifsRealIpAddress+Messages.getString("SetupValdatorCore.142"));
		out(Messages.getString("SetupValdatorCore.143")+cifsRealIpAddress+Messages.getString("SetupValdatorCore.144"));
		out(Messages.getString("SetupValdatorCore.145")+ipAddress+":"+ftpPort);
		out(Messages.getString("SetupValdatorCore.147")+ipAddress+":143");
		out(Messages.getString("SetupValdatorCore.149")+ipAddress+":2501");
		out(Messages.getString("SetupValdatorCore.151")+mailDomain);
		out(Messages.getString("SetupValdatorCore.152")+smtpServer+":"+smtpPort);
		out(Messages.getString("SetupValdatorCore.154")+smtpUser);
		out(Messages.getString("SetupValdatorCore.155")+smtpPassword);
		
		out("");
		out(Messages.getString("SetupValdatorCore.157"));
		out(Messages.getString("SetupValdatorCore.158"));
		out(Messages.getString("SetupValdatorCore.159")+roiPassword);
		out(Messages.getString("SetupValdatorCore.160"));
		out(Messages.getString("SetupValdatorCore.161")+demoPassword);
		
		out("");
		out(Messages.getString("SetupValdatorCore.163")+whichDB+"):");
		out(Messages.getString("SetupValdatorCore.164")+dbUser);
		out(Messages.getString("SetupValdatorCore.165")+dbPassword);
		out(Messages.getString("SetupValdatorCore.166")+dbHost);
		out(Messages.getString("SetupValdatorCore.167")+dbPort);
		
		out("");
		out(Messages.getString("SetupValdatorCore.169"));
		out(Messages.getString("SetupValdatorCore.170")+makeDemo);
		out(Messages.getString("SetupValdatorCore.171")+usedMemory+Messages.getString("SetupValdatorCore.172"));
  	}
  	
/** 
 * 	At the end of questioning, an install_config.properties file will be written out.
 */  	
  	private void createProperty() throws Exception {
  		// Must run first; otherwise the seven memory fields are null and the concatenation writes
  		// the text null.
  		fillMemoryVars();
		StringBuffer prop = new StringBuffer();
		addToProp(prop, "roiPassword", roiPassword);
		addToProp(prop, "dbPassword", dbPassword);
		addToProp(prop, "dbHost", dbHost);
		addToProp(prop, "dbUser", dbUser);
		addToProp(prop, "dbSchema", dbSchema);
		addToProp(prop, "demoPassword", demoPassword);
		addToProp(prop, "ipAddress", ipAddress);
		addToProp(prop, "cifsIpAddress", cifsIpAddress);
		addToProp(prop, "backupPath", backupPath);
		addToProp(prop, "oneNic", oneNic + "");
		addToProp(prop, "httpPort", httpPort + "");
		addToProp(prop, "httpsPort", httpsPort + "");
		addToProp(prop, "dbPort", dbPort + "");
		addToProp(prop, "whichDB", whichDB + "");
		// Gives for example db_mysql=true for a local database or db_custom_mssql=true for an
		// external one.
		if (customDb) {
			addToProp(prop, "db_custom_" + whichDB, "true");
		} else {
			addToProp(prop, "db_" + whichDB, "true");
		}
		addToProp(prop, "ftpPort", ftpPort + "");
		addToProp(prop, "makeDemo", makeDemo + "");
		addToProp(prop, "memory", memory + "");
		addToProp(prop, "installDir", installDir + "");
		addToProp(prop, "mailDomain", mailDomain + "");
		addToProp(prop, "smtpServer", smtpServer + "");
		addToProp(prop, "smtpPort", smtpPort + "");
		addToProp(prop, "smtpUser", smtpUser + "");
		addToProp(prop, "smtpPassword", smtpPassword + "");
		addToProp(prop, "usedMemory", usedMemory + "");
		addToProp(prop, "language", language + "");
		addToProp(prop, "smtpServerPort", smtpServerPort + "");
		addToProp(prop, "innoDbBufferPoolSize", innoDbBufferPoolSize + "");
		addToProp(prop, "innoDbLogFileSize", innoDbLogFileSize + "");
		addToProp(prop, "innoDbLogBufferSize", innoDbLogBufferSize + "");
		addToProp(prop, "jMSHighMemoryMark", jMSHighMemoryMark + "");
		addToProp(prop, "jMSMaxMemoryMark", jMSMaxMemoryMark + "");
		addToProp(prop, "xMX", xMX + "");
		addToProp(prop, "xMS", xMS + "");
		addToProp(prop, "dbDriver", dbDriver + "");
		addToProp(prop, "dbConnString", globalConnString + "");

		// Written to the working directory with the platform default charset, which the start-up
		// check requires to be ISO-8859-1.
		File f = new File("install_config.properties");
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(prop.toString().getBytes());
		fos.close();
	}

/** 
 *  append one config line to the StringBuffer
 */  
	private void addToProp(StringBuffer sb, String name, String value) {
		// For ("httpPort", "8081") this appends config.httpPort=8081 followed by a newline; values
		// are written as given.
		sb.append("config." + name + "=" + value + "\n");
	}

/** 
 *  number crunching to calculate some hardware-dependencies of the server
 */  	
	private void fillMemoryVars() {
		// A fixed table keyed by usedMemory: "1024", for example, gives buffer pool 800, log file
		// 200, log buffer 40, marks 500 and 600, xMX 768 and xMS 512. Any other value leaves the
		// fields unchanged.
		if (usedMemory.equals("384")) {
			innoDbBufferPoolSize = "256";
			innoDbLogFileSize = "64";
			innoDbLogBufferSize = "8";
			jMSHighMemoryMark = "200";
			jMSMaxMemoryMark = "300";
			xMX = "256";
			xMS = "128";
		} else if (usedMemory.equals("512")) {
			innoDbBufferPoolSize = "512";
			innoDbLogFileSize = "128";
			innoDbLogBufferSize = "20";
			jMSHighMemoryMark = "300";
			jMSMaxMemoryMark = "400";
			xMX = "512";
			xMS = "256";
		} else if (usedMemory.equals("1024")) {
			innoDbBufferPoolSize = "800";
			innoDbLogFileSize = "200";
			innoDbLogBufferSize = "40";
			jMSHighMemoryMark = "500";
			jMSMaxMemoryMark = "600";
			xMX = "768";
			xMS = "512";
		} else if (usedMemory.equals("2048")) {
			innoDbBufferPoolSize = "800";
			innoDbLogFileSize = "200";
			innoDbLogBufferSize = "100";
			jMSHighMemoryMark = "512";
			jMSMaxMemoryMark = "1024";
			xMX = "1024";
			xMS = "768";
		}
	}
	
/** 
 *  getNetworkInterface
 */  		
	private String getNetworkInterface() throws Exception {
		// The default "1" means a single address is returned without a question. Several addresses
		// are listed numbered from 1 and the answer is limited to 1..n, so "2" returns index 1.
		// None prints a message and exits with status 1.
		ArrayList nics = getNics();
		String chosenNic = "1";
		oneNic = false;
		if (nics.size() > 1) {
			out("");
			out(Messages.getString("SetupValdatorCore.175"));
			String[] allowedNumbs = new String[nics.size()];
			for (int i = 0; i < nics.size(); i++) {
				out("  (" + (i + 1) + ") " + nics.get(i));
				allowedNumbs[i] = (i + 1) + "";
			}
			chosenNic = getValue(Messages.getString("SetupValdatorCore.179")
									+ Messages.getString("SetupValdatorCore.180"), "1", allowedNumbs);
		} else if (nics.size() == 0) {
			out(Messages.getString("SetupValdatorCore.182")
								+ Messages.getString("SetupValdatorCore.183"));
			System.exit(1);
		} else {
			oneNic = true;
		}
		return (String) nics.get(Integer.parseInt(chosenNic) - 1);
	}

/** 
 *  getNics
 */ 	
	private ArrayList getNics() throws Exception {
		// Each interface contributes at most its first IPv4 address, in enumeration order.
		ArrayList retNics = new ArrayList();
		Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces.hasMoreElements()) {
		    NetworkInterface nic = (NetworkInterface)interfaces.nextElement();
		    Enumeration addresses = nic.getInetAddresses();
		    Inet4Address ipv4Address = null;
		    while (addresses.hasMoreElements()) {
		         Object address = addresses.nextElement();
		         if (address instanceof Inet4Address) {
		              ipv4Address  = (Inet4Address)address;
		              break;
		         }
		    }
		    if (ipv4Address != null) {
			    // &0xFF turns the signed byte into 0..255, so a raw -64 prints as 192.
			    String ip = (ipv4Address.getAddress()[0]&0xFF)+ "." +
			    (ipv4Address.getAddress()[1]&0xFF)+ "." +
			    (ipv4Address.getAddress()[2]&0xFF)+ "." +
			    (ipv4Address.getAddress()[3]&0xFF);

			    // Only 127.0.0.x addresses are skipped.
			    if (!ip.startsWith("127.0.0.")) {
			    	retNics.add(ip);
			    }
		    }
		}
		return retNics;
	}
	
/** 
 *  out
 */ 		
	// print to console	
	private void out(String s) {
		System.out.println(s);
	}

/** 
 *  getValue
 *  @param msg question
 *  @param def Value if nothing is typed
 *  @param allowed String-Array of allowed answers
 */ 		
	// retrieve the asking value and checks if it is within the given values
	private String getValue(String msg, String def, String[] allowed) throws Exception {
		// Requires an exact, case-sensitive match, so "Y" is refused where "y" is allowed. On a
		// mismatch an empty line is printed and the question asked again; the default is checked
		// against the list too.
		String retS = null;
		while (true) {
			String s = getValue(msg, def);
			if (allowed != null) {
				for (int i = 0; i < allowed.length; i++) {
					if (allowed[i].equals(s)) {
						retS = s;
						break;
					}
				}
			}
			if (retS != null) {
				return retS;
			}
			out("");
		}
	}
	
/** 
 *  getValue
 *  @param msg question
 *  @param def Value if nothing is typed
 */ 		
	// retrieve the asking
	private String getValue(String msg, String def) throws Exception {
		// The prompt is printed once. An empty line returns the default, or when def is null
		// prints WrongInput and keeps reading. Text is returned untrimmed, so " y" fails a later
		// allowed check.
		String answer;
		System.out.print(msg + " ");
		while (true) {
			answer = inR.readLine();
			if (answer == null) {
				throw new java.io.EOFException();
			}
			if (answer.length() > 0) {
				break;
			}
			if (def != null) {
				answer = def;
				break;
			}
			System.out.print(Messages.getString("SetupValdatorCore.WrongInput"));
		}
		return answer;
	}
	
/** 
 *  getValueInt
 *  @param msg question
 *  @param def Value if nothing is typed
 * @return int the given value
 */ 	
	private int getValueInt(String msg, String def) throws Exception {
		// -1 is the sentinel for "no valid number yet", so typing -1 repeats the question just
		// like text that fails to parse, such as "80a"; other negative numbers are accepted.
		int valI = -1;
		while (valI == -1) {
			String val = getValue(msg, def);
			try {
				valI = Integer.parseInt(val);
			}
			catch (Exception e) {
				out(Messages.getString("SetupValdatorCore.NumbersOnly"));
			}
		}
		return valI;
	}

    public static void main(String[] args) {
    	// "getLang" prints the default locale as language_country, e.g. de_DE, and skips the
    	// setup; any other arguments go to runSetup, where args[0] is the install mode.
    	if (args.length > 0 && args[0].equals("getLang")) {
    		Locale locale = Locale.getDefault();
    		System.out.println(locale.getLanguage() + "_" + locale.getCountry());
    	} else {
    		SetupValdatorCore setup = new SetupValdatorCore();
    		setup.runSetup(args);
    	}
	}
}
