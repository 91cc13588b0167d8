// Stand-in for Oracle's JDBC driver, written from its callers: it takes jdbc:oracle:thin:@HOST:PORT:SID
// to the H2 TCP server at HOST:PORT, database SID, in H2's Oracle mode.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.SimpleResultSet;

/**
 * Connections come back wrapped, so that they do what the code relies on from Oracle's driver where
 * H2 does otherwise: an UPDATE or DELETE sent through Statement.executeQuery runs and gives an empty
 * result set, and a DATE column (a TIMESTAMP(0) in H2's Oracle mode) reports Types.DATE.
 */
public class OracleDriver implements Driver {
	private static final String PREFIX = "jdbc:oracle:thin:@";
	/** Oracle's dialect, MAF_FACTS's KEY and VALUE columns as plain names, and Oracle's NULLs last. */
	private static final String SETTINGS = ";MODE=Oracle;NON_KEYWORDS=KEY,VALUE;DEFAULT_NULL_ORDERING=HIGH";
	private static final List<Class<?>> WRAPPED =
			List.of(Connection.class, Statement.class, PreparedStatement.class, ResultSet.class, ResultSetMetaData.class);

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String[] a = url.substring(PREFIX.length()).split(":");
		if (a.length != 3)
			throw new SQLException("expected " + PREFIX + "HOST:PORT:SID, got " + url);
		Connection c = new org.h2.Driver().connect("jdbc:h2:tcp://" + a[0] + ":" + a[1] + "/" + a[2] + SETTINGS, info);
		return (Connection)wrap(c, Connection.class);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	private static Object wrap(Object o, Class<?> type) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, new Handler(o));
	}

	private static final class Handler implements InvocationHandler {
		private final Object target;

		Handler(Object target) {
			this.target = target;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			if (name.equals("equals") && args.length == 1)
				return proxy == args[0];
			if (name.equals("hashCode") && args == null)
				return System.identityHashCode(proxy);
			if (target instanceof Statement && name.equals("executeQuery") && args != null && args.length == 1
					&& ((String)args[0]).trim().matches("(?is)(UPDATE|DELETE)\\s.*")) {
				((Statement)target).executeUpdate((String)args[0]);
				return new SimpleResultSet();
			}
			if (target instanceof ResultSetMetaData && (name.equals("getColumnType") || name.equals("getColumnTypeName"))) {
				ResultSetMetaData md = (ResultSetMetaData)target;
				int col = (Integer)args[0];
				if (md.getColumnType(col) == Types.TIMESTAMP && md.getScale(col) == 0)
					return name.equals("getColumnType") ? (Object)Types.DATE : "DATE";
			}
			Object r;
			try {
				r = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return r != null && WRAPPED.contains(m.getReturnType()) ? wrap(r, m.getReturnType()) : r;
		}
	}
}
