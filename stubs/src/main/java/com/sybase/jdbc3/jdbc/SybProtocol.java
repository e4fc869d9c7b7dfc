// Stand-in for the TDS protocol of the Sybase jConnect driver (its bulk-copy part, prepareAndSendBCP) and for
// the bulk copy of the Sybase server: "insert bulk <db>..<table>" opens a transfer, the rows SybBCP hands over
// are inserted into the real table, and prepareAndSendBCP(null, null) ends the transfer. SybBCP is part of the
// same driver package but is built after this module, so its methods are called by name.
package com.sybase.jdbc3.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SybProtocol {

    private static final Pattern BULK =
        Pattern.compile("(?is)\\s*(set identity_insert \\S+ o(n|ff)\\s+)?insert bulk (\\S*\\.\\.)?(\\S+) with .*");

    private SybConnection _conn;

    private String _bulkTable;

    SybProtocol(SybConnection conn) {
        _conn = conn;
    }

    boolean bulkMarker(String sql) throws SQLException {
        Matcher m = BULK.matcher(sql);
        if (!m.matches()) {
            return false;
        }
        _bulkTable = m.group(4);
        _conn._db.setAutoCommit(false);
        return true;
    }

    /**
     * rows holds one Object[] per row, its values in the order of the statement's parameters. A table column
     * that gets no value takes its default, or is left to the server when it has none (identity columns).
     */
    public int prepareAndSendBCP(Object bcp, ArrayList rows) throws SQLException {
        Connection db = _conn._db;
        if (_bulkTable == null) {
            throw new SQLException("no insert bulk before the rows");
        }
        if (bcp == null) {
            db.commit();
            db.setAutoCommit(true);
            _bulkTable = null;
            return 0;
        }
        int count = 0;
        try {
            int n = (Integer) call(bcp, "getColumnCount");
            for (int k = 0; k < n; k++) {
                column(bcp, k);
                call(bcp, "setColumnIdList", k);
                call(bcp, "setValues");
            }
            for (Object row : rows) {
                Object[] values = (Object[]) row;
                Object[] byColumn = new Object[n];
                boolean[] given = new boolean[n];
                for (int j = 0; j < values.length; j++) {
                    int k = (Integer) call(bcp, "getId", j);
                    byColumn[k] = values[j];
                    given[k] = true;
                }
                StringBuffer names = new StringBuffer();
                StringBuffer marks = new StringBuffer();
                ArrayList<Object[]> binds = new ArrayList<Object[]>();
                for (int k = 0; k < n; k++) {
                    column(bcp, k);
                    if (!given[k] && call(bcp, "getColumnDefault") != null) {
                        byColumn[k] = ((Param) call(bcp, "findDefaults", new Param(), k))._inValue;
                        given[k] = true;
                    }
                    if (given[k]) {
                        names.append(names.length() == 0 ? "" : ", ").append(call(bcp, "getColumnName"));
                        marks.append(marks.length() == 0 ? "?" : ", ?");
                        Object v = byColumn[k] instanceof DateObject ? ((DateObject) byColumn[k])._date : byColumn[k];
                        binds.add(new Object[] {v, call(bcp, "getSQLType")});
                    }
                }
                PreparedStatement ps = db.prepareStatement(
                    "insert into " + _bulkTable + " (" + names + ") values (" + marks + ")");
                for (int i = 0; i < binds.size(); i++) {
                    int type = (Integer) binds.get(i)[1];
                    if (type == -999) {
                        ps.setObject(i + 1, binds.get(i)[0]);
                    } else {
                        ps.setObject(i + 1, binds.get(i)[0], type);
                    }
                }
                count += ps.executeUpdate();
                ps.close();
            }
        } catch (SQLException e) {
            db.rollback();
            db.setAutoCommit(true);
            _bulkTable = null;
            throw e;
        }
        return count;
    }

    private static void column(Object bcp, int k) throws SQLException {
        call(bcp, "getColumnMetaDataAll", k * (Integer) call(bcp, "getIntCol_arraysize"),
            k * (Integer) call(bcp, "getStrCol_arraysize"));
    }

    private static Object call(Object target, String name, Object... args) throws SQLException {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof SQLException ? (SQLException) e.getCause() : new SQLException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new SQLException(e);
                }
            }
        }
        throw new SQLException("no method " + name);
    }
}
