// Stand-in for the connection of the Sybase jConnect driver (com.sybase.jdbc3.jdbc.SybConnection) and for the
// Sybase server behind it: it works on a real database opened by a JDBC URL (PostgreSQL here). It answers the
// BULK_INSERT metadata accessor from the table's real columns, passes statements through to the database,
// and hands the Sybase-only "insert bulk" statements to the protocol.
package com.sybase.jdbc3.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SybConnection {

    private static final String[] BULK_COLUMNS = {"COLID", "COLUMN_NAME", "DATA_TYPE", "USERTYPE", "NULLABLE",
        "COLUMN_SIZE", "PRECISION", "SCALE", "COLUMN_DEF", "IDENTITY_COL", "TABLE_LOCK_SCHEME", "PAGESIZE"};

    Connection _db;

    SybProtocol _protocol = new SybProtocol(this);

    public SybConnection(String url) throws SQLException {
        _db = DriverManager.getConnection(url);
    }

    public SybPreparedStatement prepareStatement(String sql) {
        return new SybPreparedStatement(new ProtocolContext(this), sql);
    }

    public void close() throws SQLException {
        _db.close();
    }

    /** The connection is its own metadata accessor factory. */
    public SybConnection getMDA(ProtocolContext ctx) {
        return this;
    }

    /**
     * BULK_INSERT, parameters table, owner, database: the first result holds the column count and the
     * database name, the second one row per column.
     */
    public PreparedStatement getMetaDataAccessor(String name, ProtocolContext ctx) throws SQLException {
        if (!"BULK_INSERT".equals(name)) {
            throw new SQLException("no metadata accessor " + name);
        }
        final Object[] params = new Object[4];
        final List<ResultSet> results = new ArrayList<ResultSet>();
        final int[] at = {0};
        return (PreparedStatement) proxy(PreparedStatement.class, (p, m, a) -> {
            switch (m.getName()) {
                case "setString":
                    params[(Integer) a[0]] = a[1];
                    return null;
                case "setNull": // the owner, always null
                    return null;
                case "executeQuery":
                    bulkInsertMetaData((String) params[1], results);
                    at[0] = 0;
                    return results.get(0);
                case "getMoreResults":
                    return ++at[0] < results.size();
                case "getResultSet":
                    return at[0] < results.size() ? results.get(at[0]) : null;
                case "close":
                    return null;
            }
            throw new SQLFeatureNotSupportedException(m.getName());
        });
    }

    private void bulkInsertMetaData(String table, List<ResultSet> results) throws SQLException {
        DatabaseMetaData md = _db.getMetaData();
        Statement st = _db.createStatement();
        ResultSet rs = st.executeQuery("select current_setting('block_size')");
        rs.next();
        int pageSize = rs.getInt(1);
        st.close();
        List<Object[]> columns = new ArrayList<Object[]>();
        rs = md.getColumns(null, null, table.replace("_", md.getSearchStringEscape() + "_"), null);
        while (rs.next()) {
            int size = rs.getInt("COLUMN_SIZE");
            int tds;
            switch (rs.getInt("DATA_TYPE")) {
                case Types.TINYINT: tds = 0x26; size = 1; break;
                case Types.SMALLINT: tds = 0x26; size = 2; break;
                case Types.INTEGER: tds = 0x26; size = 4; break;
                case Types.BIGINT: tds = 0x26; size = 8; break;
                case Types.REAL: tds = 0x6D; size = 4; break;
                case Types.FLOAT:
                case Types.DOUBLE: tds = 0x6D; size = 8; break;
                case Types.NUMERIC:
                case Types.DECIMAL: tds = 0x6C; break;
                case Types.DATE: tds = 0x7B; break;
                case Types.TIME: tds = 0x93; break;
                case Types.TIMESTAMP: tds = 0x6F; break;
                case Types.CHAR: tds = 0x2F; break;
                case Types.BINARY:
                case Types.VARBINARY:
                case Types.LONGVARBINARY: tds = 0x25; break;
                default: tds = 0x27; // character data
            }
            // an identity column has no default; its values come from the server
            boolean identity = "YES".equals(rs.getString("IS_AUTOINCREMENT"));
            columns.add(new Object[] {columns.size() + 1, rs.getString("COLUMN_NAME"), tds, 0, rs.getInt("NULLABLE"),
                size, rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"), identity ? null : rs.getString("COLUMN_DEF"),
                identity ? 1 : 0, 2 /* datarows: rows are locked one by one */, pageSize});
        }
        rs.close();
        results.clear();
        results.add(rows(new String[] {"COUNT", "DBNAME"},
            Arrays.<Object[]>asList(new Object[] {columns.size(), _db.getCatalog()})));
        results.add(rows(BULK_COLUMNS, columns));
    }

    private static ResultSet rows(final String[] names, final List<Object[]> rows) {
        final int[] at = {-1};
        return (ResultSet) proxy(ResultSet.class, (p, m, a) -> {
            switch (m.getName()) {
                case "next":
                    return ++at[0] < rows.size();
                case "close":
                    return null;
                case "getInt":
                case "getString":
                    int i = a[0] instanceof Integer ? (Integer) a[0] - 1 : Arrays.asList(names).indexOf(a[0]);
                    if (i < 0 || i >= names.length) {
                        throw new SQLException("no column " + a[0]);
                    }
                    Object v = rows.get(at[0])[i];
                    if (m.getName().equals("getInt")) {
                        return v == null ? 0 : ((Number) v).intValue();
                    }
                    return v == null ? null : v.toString();
            }
            throw new SQLFeatureNotSupportedException(m.getName());
        });
    }

    /** Statements go to the database; "insert bulk" and "set identity_insert" go to the protocol. */
    public Statement createStatement() throws SQLException {
        final Statement st = _db.createStatement();
        return (Statement) proxy(Statement.class, (p, m, a) -> {
            if (m.getName().equals("execute") && _protocol.bulkMarker((String) a[0])) {
                return false;
            }
            if (m.getName().equals("executeQuery")) {
                // a Sybase batch "select a select b" becomes "select a; select b"
                st.execute(((String) a[0]).trim().replaceAll("(?i)\\s+(?=select\\s)", "; "));
                return st.getResultSet();
            }
            return m.invoke(st, a);
        });
    }

    private static Object proxy(Class<?> type, final InvocationHandler h) {
        return Proxy.newProxyInstance(SybConnection.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            try {
                return h.invoke(p, m, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
