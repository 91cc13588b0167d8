package com.vallatra.AuditAndControl;

import com.vallatra.Utilities.SysInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds session information for connections to a database
 */
public class DbSession {
	/**
	 * Date of latest revision
	 */
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:07:22  $";
	/**
	 * Version of Latest Revision
	 */
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	/**
	 * Developer Who made the latest modifications
	 */
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	/**
	 * CVS Tag
	 */
	public static final String SOURCETAG = "$Name$";

	private Connection conn = null;

	private String driver = null;
	private String url = null;
	private String protocal = null;
	private String dataBase = null;
	private String host = null;
	private String port = null;
	private String user = null;
	private String password = null;

	/**
	 * Constructs an instance of this class.
	 *
	 */
	public DbSession() {
		setDefaultSession();
	}

	/**
	 * Closes the connection.
	 *
	 */
	public void close() {

		try {
			// conn stays null until a successful getConnection, so there may be nothing to close.
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException sqle) {
			// A failure to close is only printed, and the closing message below still appears.
			sqle.printStackTrace();
		}

		System.out.println("Session has been closes..");
	}

	/**
	 * Set the current properties for this session
	 *
	 */
	public void setDefaultSession() {
		setHost(SysInfo.getHost());
		setDatabase(SysInfo.getSid());
		setPort(SysInfo.getPort());
		setUser(SysInfo.getsUser());
		setPassword(SysInfo.getsPass());
		setOracle();
		// Must run last, because setUrl reads host, port, dataBase and protocal as they are now.
		// Changing any of them later has no effect on the URL until setUrl is called again.
		setUrl();
	}

	/**
	 * Set name of user for this session.
	 *
	 * @param argUser - name of user
	 */
	public void setUser(String argUser) {
		user = argUser;
	}

	/**
	 * Get name of user for this session.
	 *
	 * @return - name of user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Set Password for this session.
	 *
	 * @param argPassword - password for this session
	 */
	public void setPassword(String argPassword) {
		password = argPassword;
	}

	/**
	 * Get Password for this session.
	 *
	 * @return - password for this session
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Set machine name for this session.
	 *
	 * @param argHost - machine name
	 */
	public void setHost(String argHost) {
		host = argHost;
	}

	/**
	 * Get machine name for this session.
	 *
	 * @return - machine name
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Set port used for this session.
	 *
	 * @param argPort - port used for this session
	 */
	public void setPort(String argPort) {
		port = argPort;
	}

	/**
	 * Get port used for this session.
	 *
	 * @return - port used for this session
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Set database name for this session.
	 *
	 * @param argDataBase - database name
	 */
	public void setDatabase(String argDataBase) {
		dataBase = argDataBase;
	}

	/**
	 * Get database name for this session.
	 *
	 * @return- database name
	 */
	public String getDatabase() {
		return dataBase;
	}

	/**
	 * Set the URL for this session
	 * 
	 * The URl is held as an instance variable and set using the method setUrl.
	 *
	 */
	public void setUrl() {
		// For example, protocol "oracle:thin", host "host1", port "1521" and database "db1" give
		// "jdbc:oracle:thin:@host1:1521:db1". A field still null appears as the text "null".
		url = new StringBuffer().append("jdbc:").append(protocal).append(":@").append(host).append(":").append(port).append(":").append(dataBase).toString();
	}

	/**
	 * Get the URL for this session
	 *
	 * @return - URL help as an instance variable of this object
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Set the driver for this session
	 *
	 * @param argDriver - driver name
	 */
	public void setDriver(String argDriver) {
		driver = argDriver;
	}

	/**
	 * Get the driver for this session
	 *
	 * @return - driver
	 */
	public String getDriver() {
		return driver;
	}

	/**
	 * Set the Protocal for this session
	 *
	 * @param argProtocal - name of the protocal to be used for this connection
	 */
	public void setProtocal(String argProtocal) {
		protocal = argProtocal;
	}

	/**
	 * Get the Protocal for this session
	 *
	 * @return name of the protocal used for this connection
	 */
	public String getProtocal() {
		return protocal;
	}

	/**
	 * util to set the oracle driver for this session
	 * 
	 */
	public void setOracle() {
		setDriver("oracle.jdbc.driver.OracleDriver");
		setProtocal("oracle:thin");
	}

	/**
	 * Get the connection for this session
	 *
	 * @return - connetion conn
	 */
	public Connection getConnection() throws ACException {
		try {
			// Loading the driver class by name lets it register with DriverManager before the
			// connection is requested.
			Class.forName(driver);
			// Each call opens a new connection and replaces conn, so close only closes the most
			// recent one.
			conn = DriverManager.getConnection(url, user, password);
		} catch (SQLException sqle) {
			// SQL failures carry the vendor error code from the SQLException. A missing driver
			// class does not.
			throw new ACException(2, "DbSession", "getConnection()()",
				new StringBuffer().append("Error calling driverManager.getConnection( url, user, password ) ").append(sqle.toString()).toString(),
				null, sqle.getErrorCode());
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
			throw new ACException(1, "DbSession", "getConnection()()",
					new StringBuffer().append("Error ClassNotFoundException attempting Class.forName(").append(driver).append(")  ").append(cnfe.toString()).toString(),
					null );

		}
		if (conn == null) {
			System.out.println("getConnection(null)->display()");
			display();
		}
		return (conn);

	}

	/**
	 * Display the details of this session to console
	 *
	 */
	public void display() {
		System.out.println("Database session: ");
		System.out.println("----------------- ");
		System.out.println(new StringBuffer().append("Database Name ... ").append(getDatabase()).toString());
		System.out.println(new StringBuffer().append("Host Machine .... ").append(getHost()).toString());
		System.out.println(new StringBuffer().append("User I.D. ....... ").append(getUser()).toString());
		// The password is never printed, only a fixed mask.
		System.out.println(new StringBuffer().append("User Password ... ").append("********").toString());
		System.out.println(new StringBuffer().append("Protocal ........ ").append(getProtocal()).toString());
		System.out.println(new StringBuffer().append("Driver .......... ").append(getDriver()).toString());
		System.out.println(new StringBuffer().append("Url ............. ").append(getUrl()).toString());

	}
}
