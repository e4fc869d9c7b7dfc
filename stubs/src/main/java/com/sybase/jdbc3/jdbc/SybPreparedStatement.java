// Stand-in for the prepared statement of the Sybase jConnect driver (com.sybase.jdbc3.jdbc.SybPreparedStatement):
// the caller sets and batches rows; executeBatch sends them as a bulk copy through SybBCP, as the driver does.
package com.sybase.jdbc3.jdbc;

import java.sql.SQLException;
import java.util.ArrayList;

public class SybPreparedStatement {

    ProtocolContext _context;

    String _query;

    String _table;

    private Object[] _row;

    private ArrayList _rows = new ArrayList();

    SybPreparedStatement(ProtocolContext context, String query) {
        _context = context;
        _query = query;
        _table = query.trim().split("[\\s(]+")[2]; // insert into <table> ...
        _row = new Object[query.replaceAll("[^?]", "").length()];
    }

    public String getDbName() throws SQLException {
        return _context._conn._db.getCatalog();
    }

    public SybProtocol getProtocol() {
        return _context._conn._protocol;
    }

    public void setObject(int i, Object value) {
        _row[i - 1] = value;
    }

    public void addBatch() {
        _rows.add(_row);
        _row = new Object[_row.length];
    }

    /** Sends the batched rows through SybBCP (built after this module, so it is found by name). */
    public int executeBatch() throws Exception {
        // Returns one total count, where JDBC executeBatch returns an int[] with a count per row.
        ArrayList rows = _rows;
        _rows = new ArrayList();
        try {
            Object bcp = Class.forName(getClass().getPackage().getName() + ".SybBCP")
                .getConstructor(SybPreparedStatement.class).newInstance(this);
            return (Integer) bcp.getClass().getDeclaredMethod("bcpSendRow", ArrayList.class).invoke(bcp, rows);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }
}
