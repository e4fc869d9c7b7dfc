/*
 * A Swing login window sends a user name, password and server URL to a client service on localhost
 * and reports whether that service accepted them. The fields can also be filled from a list of
 * mapped drives, and then the drive's user, session id and drive are sent with no password.
 * performLogin finds the local port from ClientExecuteServer.localPort, or from a "client.port"
 * file when that is -1. It sends one GET request and counts any "true" in the reply as success. On
 * success, and on every cancel path, the frame is hidden, disposed and marked closed, and the
 * process exits when startedExt is set. main either shows the form or logs in at once from
 * command-line arguments.
 */
package valdator.clientexecute.client.common;

import valdator.clientexecute.client.beans.NameValueBean;
import valdator.clientexecute.client.beans.SmbDriveBean;
import valdator.commons.http.HTTPUtils;
import valdator.commons.utils.WaitThread;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class PostLogin extends javax.swing.JFrame {
	/**
	 * Set true by every path that hides and disposes the frame: a successful login, Cancel, Escape
	 * or the window close box. Callers poll it through isClosed.
	 */
	private boolean closed = false;
	/**
	 * True only after a cancel path (Cancel, Escape or window close). A failed login never sets
	 * it.
	 */
	private boolean aborted = false;
	/**
	 * When true, every path that closes the frame ends the process with System.exit(0).
	 */
	private boolean startedExt = false;
	/**
	 * When not null, doLogin takes the user, session id and drive from this bean and sends no
	 * password.
	 */
	private SmbDriveBean selectedDrive = null;

	/** Creates new form PostLogin */
	public PostLogin() {
		try {
			// If this look and feel cannot be loaded, the failure is ignored and the default look
			// stays.
			javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			;
		}
		initComponents();
		Dimension scrSz = Toolkit.getDefaultToolkit().getScreenSize();
		int scrWidth = (int) scrSz.getWidth();
		int scrHeight = (int) scrSz.getHeight();
		// Centres the packed frame on screen. For example, a 1920-pixel-wide screen and a
		// 400-pixel-wide frame give left = 760.
		int left = (scrWidth - getWidth()) / 2;
		int top = (scrHeight - getHeight()) / 2;
		setBounds(left, top, getWidth(), getHeight());
		closed = false;
		userName.requestFocus();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		jLabel3 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		drivePanel = new javax.swing.JPanel();
		driveLabel = new javax.swing.JLabel();
		driveList = new javax.swing.JComboBox();
		jPanel2 = new javax.swing.JPanel();
		usernameLabel = new javax.swing.JLabel();
		userName = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		passwordLabel = new javax.swing.JLabel();
		passWord = new javax.swing.JPasswordField();
		jPanel4 = new javax.swing.JPanel();
		serverLabel = new javax.swing.JLabel();
		server = new javax.swing.JTextField();
		jPanel5 = new javax.swing.JPanel();
		loginButton = new javax.swing.JButton();
		abortButton = new javax.swing.JButton();
		jLabel3.setText("jLabel3");
		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.X_AXIS));
		setTitle("Login");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1,
				javax.swing.BoxLayout.Y_AXIS));
		jPanel1.setBorder(new javax.swing.border.TitledBorder("valdator core - Login:"));
		driveLabel.setText("Drive:");
		driveLabel.setPreferredSize(new java.awt.Dimension(100, 15));
		drivePanel.add(driveLabel);
		driveList.setPreferredSize(new java.awt.Dimension(250, 20));
		// JComboBox fires this for the deselected item as well as for the newly selected one.
		// changeValues therefore runs twice per change, and the later call, for the new item, sets
		// the final state.
		driveList.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				driveListItemStateChanged(evt);
			}
		});
		drivePanel.add(driveList);
		jPanel1.add(drivePanel);
		usernameLabel.setText("Username:");
		usernameLabel.setPreferredSize(new java.awt.Dimension(100, 15));
		jPanel2.add(usernameLabel);
		userName.setPreferredSize(new java.awt.Dimension(250, 20));
		userName.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				userNameKeyPressed(evt);
			}
		});
		jPanel2.add(userName);
		jPanel1.add(jPanel2);
		passwordLabel.setText("Password:");
		passwordLabel.setPreferredSize(new java.awt.Dimension(100, 15));
		jPanel3.add(passwordLabel);
		passWord.setPreferredSize(new java.awt.Dimension(250, 22));
		passWord.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				passWordKeyPressed(evt);
			}
		});
		jPanel3.add(passWord);
		jPanel1.add(jPanel3);
		serverLabel.setText("Server:");
		serverLabel.setPreferredSize(new java.awt.Dimension(100, 15));
		jPanel4.add(serverLabel);
		server.setText("https://yourserver:443");
		server.setPreferredSize(new java.awt.Dimension(250, 20));
		server.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				serverKeyPressed(evt);
			}
		});
		jPanel4.add(server);
		jPanel1.add(jPanel4);
		loginButton.setText("Login");
		loginButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				loginButtonActionPerformed(evt);
			}
		});
		jPanel5.add(loginButton);
		abortButton.setText("Cancel");
		abortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				abortButtonActionPerformed(evt);
			}
		});
		jPanel5.add(abortButton);
		jPanel1.add(jPanel5);
		getContentPane().add(jPanel1);
		jPanel1.getAccessibleContext().setAccessibleName("valdator core Login:");
		pack();
	}

	private void driveListItemStateChanged(java.awt.event.ItemEvent evt)
	{
		NameValueBean nvb = (valdator.clientexecute.client.beans.NameValueBean) evt.getItem();
		changeValues(nvb);
	}

	/**
	 * The item last passed to changeValues. It lets edits to the server field be written back into
	 * that item's drive bean before another drive is loaded.
	 */
	private NameValueBean lastNvb = null;

	/**
	 * A String value marks the "Custom login" entry that initForDrive adds: the password field is
	 * enabled and cleared, and selectedDrive is dropped. Any other value is a drive bean: the
	 * password field is disabled, the current server text is saved into the previous drive bean,
	 * and the new drive's server is shown.
	 */
	private void changeValues(NameValueBean nvb) {
		if (nvb.getValue() instanceof String) {
			passWord.enable();
			passWord.setText("");
			selectedDrive = null;
		} else {
			passWord.disable();
			SmbDriveBean sdb = (SmbDriveBean) nvb.getValue();
			if (lastNvb != null && lastNvb.getValue() instanceof SmbDriveBean) {
				((SmbDriveBean) lastNvb.getValue()).setServer(server.getText());
			}
			server.setText(sdb.getServer());
			selectedDrive = sdb;
		}
		lastNvb = nvb;
	}

	/**
	 * Fills the form from a drive and logs in without user input. A non-null givenServer overrides
	 * the drive's own server. Because autoCall is false, a failure message blocks until it is
	 * closed.
	 */
	public boolean initWithSelectedDrive(SmbDriveBean selDrive, String givenServer) {
		if (givenServer == null)
		{
			System.err.println("Using drive Server: "+selDrive.getServer());
			server.setText(selDrive.getServer());
		}
		else
		{
			System.err.println("Using given Server: "+givenServer);
			server.setText(givenServer);
		}
		userName.setText(selDrive.getUserName());
		selectedDrive = selDrive;
		return doLogin(false);
	}

	final void serverKeyPressed(java.awt.event.KeyEvent evt) {
		// Enter logs in and Escape cancels. The password and user name fields handle keys the same
		// way.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			doLogin(true);
		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			doAbort();
		}
	}

	final void passWordKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			doLogin(true);
		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			doAbort();
		}
	}

	final void userNameKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			doLogin(true);
		} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			doAbort();
		}
	}

	private void loginButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		doLogin(true);
	}

	/**
	 * Called from the UI with autoCall true, and from initWithSelectedDrive with false. The auto
	 * flag of performLogin is always false here, so there is no delay and no marker file.
	 */
	private boolean doLogin(boolean autoCall) {
		boolean loggedIn = false;
		if (selectedDrive != null) {
			loggedIn = performLogin(selectedDrive.getUserName(), null, server.getText(), false, selectedDrive
					.getWsSessionId(), selectedDrive.getDrive(),autoCall);
		} else {
			loggedIn = performLogin(userName.getText(), passWord.getText(), server.getText(), false, null, null,autoCall);
		}
		if (loggedIn) {
			this.hide();
			this.dispose();
			closed = true;
			if (startedExt) {
				System.exit(0);
			}
		}
		return loggedIn;
	}

	/**
	 * Adds one entry per drive bean, shown by its drive, and then the "Custom login" entry last.
	 * An empty list hides the drive row and takes 30 pixels off the frame height.
	 */
	public void initForDrive(java.util.ArrayList drivesList) {
		driveList.removeAllItems();
		// Elements must be SmbDriveBean, or the cast below throws ClassCastException.
		if (drivesList.size() > 0) {
			int len = drivesList.size();

			for (int i = 0; i < len; i++) {
				SmbDriveBean sdb = (SmbDriveBean) drivesList.get(i);
				NameValueBean driveItem = new NameValueBean(sdb.getDrive(), sdb);
				driveList.addItem(driveItem);
			}
			NameValueBean customItem = new NameValueBean("Custom login", "custom");
			driveList.addItem(customItem);
			driveList.requestFocus();
		} else {
			setSize(getWidth(), getHeight() - 30);
			drivePanel.setVisible(false);
			userName.requestFocus();
		}
	}

	private void doAbort() {
		this.hide();
		this.dispose();
		closed = true;
		aborted = true;
		if (startedExt) {
			System.exit(0);
		}
	}
	
	/**
	 * Shows the frame again, since performLogin hides it after a failed login.
	 */
	public void endLoginMessage()
	{
		this.show();
	}

	private void abortButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		doAbort();
	}

	/** Closes the form; exits the application when started externally */
	final void exitForm(java.awt.event.WindowEvent evt) {
		// Also sets aborted, so closing the window counts the same as Cancel.
		this.hide();
		this.dispose();
		closed = true;
		aborted = true;
		if (startedExt) {
			System.exit(0);
		}
	}

	/**
	 * Locks the user name so that only the password can be entered.
	 */
	public void setUserName(String name) {
		userName.setText(name);
		userName.setEditable(false);
		passWord.requestFocus();
	}

	public void setServer(String url) {
		server.setText(url);
	}

	public String getServer() {
		return server.getText();
	}

	/**
	 * auto adds a one-second wait before the request and, afterwards, an empty "postLogin.started"
	 * file in the user app path, written whether or not the login succeeded. Null password,
	 * session id or drive leaves that parameter out of the request.
	 */
	protected boolean performLogin(String user, String password, String serverUrl,
			boolean auto, String wsSessionId, String drive, boolean autoCall) {
		boolean connected = false;
		try {
			if (auto)
				Thread.currentThread().sleep(1000);
			int port = valdator.clientexecute.client.common.ClientExecuteServer.localPort;
			// The file text goes straight to parseInt. Any text it rejects ends in the catch
			// below, so the method returns false.
			if (port == -1) port = Integer.parseInt(new String(java.nio.file.Files.readAllBytes(new java.io.File(new EnvironmentHelper().getAppData(), "client.port").toPath())));
			// The log line holds only the encoded user name and never the password.
			valdator.clientexecute.client.common.ClientExecuteLog.log("http://localhost:"+port+"/postLogin?"+"p=userName||"+ java.net.URLEncoder.encode(user, "UTF-8") +"....");
			HTTPUtils httpUtils = new HTTPUtils();
			// Every value is URL-encoded twice: the local server decodes the whole line, then each
			// value again (as UTF-8, which the Encoding mark selects).
			String response = httpUtils.sendRequest(("http://localhost:"+port+"/postLogin?Encoding=UTF-8&"+"p=userName||"+ encode(user) +"&"+
					(password!=null?("p=passWord||"+ encode(password) +"&"):"")+
					"p=server||"+ encode(serverUrl) +"&"+
					(wsSessionId!=null?("p=wsSessionId||"+ encode(wsSessionId) +"&"):"")+
					(drive!=null?("p=drive||"+ encode(drive) +"&"):"")+
					"p=doLogin||true"));
			// Any occurrence of "true" in the reply counts as success. On failure, a reply
			// containing "error" gets the connection message, and any other reply gets the
			// credentials message.
			connected = response.indexOf("true") != -1;
			if (!connected)
			{
				this.hide();
				String msg;
				if (response.indexOf("error") != -1)
					msg = "Error connecting to the server";
				else
					msg = "Username or password wrong";
				PostLoginMessage plm = new PostLoginMessage(this, msg);
				plm.show();
				// With autoCall false the call blocks, checking plm.isClosed in a loop that waits
				// through WaitThread(500). With autoCall true it returns at once and leaves the
				// message open.
				if (!autoCall) {
					WaitThread wt = new WaitThread(500);
					while (!plm.isClosed()) {
						wt.doWait();
					}
				}					
			}
			if (auto)
			{
				EnvironmentHelper envHelper = new EnvironmentHelper();
				final java.io.File tmpPath = envHelper.getUserAppPath();				
				java.io.File tmpFile = new java.io.File(tmpPath, "postLogin.started");
				java.io.FileOutputStream fos = new java.io.FileOutputStream(tmpFile);
				fos.close();
			}
			valdator.clientexecute.client.common.ClientExecuteLog.log("response: \""+response+"\""); 
		} catch (Exception e) {
			// Every exception, including one from the request, is logged, and connected stays
			// false.
			valdator.clientexecute.client.common.ClientExecuteLog.printException(e);
		}
		return connected;
	}

	/**
	 * Encodes twice as UTF-8. For example, "a b&c" becomes "a+b%26c" and then "a%2Bb%2526c".
	 */
	private static String encode(String value) throws java.io.UnsupportedEncodingException {
		return java.net.URLEncoder.encode(java.net.URLEncoder.encode(value, "UTF-8"), "UTF-8");
	}

	/**
	 * With 3 or 4 arguments (user, password, server, then an optional session id) it logs in at
	 * once with auto true and exits. With any other count it shows the form. startedExt is set in
	 * both cases, so closing the form also ends the process.
	 */
	public static void main(String args[]) {
		String givenUserName=null;
		String givenPassWord=null;
		String givenServer=null;
		String wsSessionId=null;
		if (args.length == 3 || args.length == 4)
		{
			givenUserName = args[0];
			givenPassWord = args[1];
			givenServer = args[2];
			if (args.length == 4)
				wsSessionId = args[3];
		}
		PostLogin postLogin = new PostLogin();
		if (givenUserName == null)
		{
			postLogin.setStartedExt(true);
			postLogin.show();
		}
		else
		{
			postLogin.setStartedExt(true);
			postLogin.performLogin(givenUserName, givenPassWord, givenServer, true, wsSessionId, null, false);
		}
		valdator.clientexecute.client.common.ClientExecuteLog.log("Finished");
		if (givenUserName != null) System.exit(0);
	}

	/**
	 * Shows the form with a single sample drive in the list and the user name locked.
	 */
	public static void maintest(String args[]) {
		PostLogin postLogin = new PostLogin();
		java.util.ArrayList drivesList = new java.util.ArrayList();
		SmbDriveBean sdb = new SmbDriveBean();
		sdb.setDrive("z:\\");
		sdb.setServer("https://10.0.0.63");
		sdb.setStartFolder("/valdator/roi/Files");
		sdb.setUserName("jane.doe");
		sdb.setWsSessionId("WS_39823872");
		drivesList.add(sdb);
		postLogin.setUserName("jane.doe");
		postLogin.initForDrive(drivesList);
		postLogin.show();
	}

	public boolean getStartedExt() {
		return startedExt;
	}	
	
	public void setStartedExt(boolean startedExt) {
		this.startedExt = startedExt;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	// Variables declaration
	private javax.swing.JButton abortButton;
	private javax.swing.JLabel driveLabel;
	private javax.swing.JComboBox driveList;
	private javax.swing.JPanel drivePanel;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JButton loginButton;
	private javax.swing.JPasswordField passWord;
	private javax.swing.JLabel passwordLabel;
	private javax.swing.JTextField server;
	private javax.swing.JLabel serverLabel;
	private javax.swing.JTextField userName;
	private javax.swing.JLabel usernameLabel;

	public boolean isAborted() {
		return aborted;
	}

	public String getUserName() {
		return userName.getText();
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	/**
	 * After showing the frame, finds its window handle by title through JUtilTop and gives it
	 * focus. Any Throwable from those calls is only logged, so the frame stays visible.
	 */
	public void show() {
		super.show();
		try {
			int win = valdator.clientexecute.client.common.JUtilTop.getHwnd(getTitle());
			valdator.clientexecute.client.common.ClientExecuteLog.log("Window: "+win);
			valdator.clientexecute.client.common.JUtilTop.setFocus(win);
		} catch (Throwable t) {
			valdator.clientexecute.client.common.ClientExecuteLog.printException(t);
		}
	}

	public SmbDriveBean getSelectedDrive() {
		return selectedDrive;
	}

	public void setSelectedDrive(SmbDriveBean selectedDrive) {
		this.selectedDrive = selectedDrive;
	}
}
