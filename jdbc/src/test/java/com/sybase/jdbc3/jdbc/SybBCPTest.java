/*
 * Tests SybBCP against a PostgreSQL database reached through SybConnection, with bcp_test created
 * fresh before each test and dropped after it. Each test prepares an insert, sends rows with
 * bcpSendRow, then reads the table back over the plain JDBC connection as one string. The
 * anonymous connection subclass records every Statement it hands out, so a test can check that
 * each one was closed.
 */
package com.sybase.jdbc3.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SybBCPTest {

    private SybConnection conn;

    private Statement db;

    private ArrayList<Statement> made = new ArrayList<Statement>();

    @Before
    public void setUp() throws Exception {
        // Overriding createStatement records each statement SybBCP obtains, so rowsWithColumnList
        // can assert all of them are closed once the rows are sent.
        conn = new SybConnection("jdbc:postgresql://127.0.0.1:5432/test?user=postgres") {
            public Statement createStatement() throws java.sql.SQLException {
                made.add(super.createStatement());
                return made.get(made.size() - 1);
            }
        };
        // db runs on the underlying JDBC connection directly, so it skips SybConnection's
        // statement routing and is never added to made.
        db = conn._db.createStatement();
        db.execute("drop table if exists bcp_test");
        db.execute("create table bcp_test (id serial, name varchar(40) not null, qty int default 7,"
            + " who varchar(40) default current_user, born date)");
    }

    @After
    public void tearDown() throws Exception {
        db.execute("drop table if exists bcp_test");
        conn.close();
    }

    private SybBCP bcp(String sql) throws Exception {
        return new SybBCP(conn.prepareStatement(sql));
    }

    private static ArrayList rows(Object[]... rows) {
        return new ArrayList(Arrays.asList(rows));
    }

    private String table() throws Exception {
        ResultSet rs = db.executeQuery("select id, name, qty, who, born from bcp_test order by id");
        String s = "";
        while (rs.next()) {
            // Columns are joined by a blank and each row ends with "|"; a SQL null becomes "null"
            // through string concatenation.
            for (int i = 1; i <= 5; i++) {
                s += rs.getString(i) + (i < 5 ? " " : "|");
            }
        }
        return s;
    }

    @Test
    public void rowsWithColumnList() throws Exception {
        SybBCP bcp = bcp("insert into bcp_test (qty, name, id) values (?, ?, ?)");
        assertEquals(2, bcp.bcpSendRow(rows(new Object[] {1, "a", 10}, new Object[] {2, "b", 11})));
        // Values follow the column list: {1, "a", 10} puts 1 in qty, "a" in name and 10 in id,
        // while who takes current_user (postgres, the URL's user) and born stays null.
        assertEquals("10 a 1 postgres null|11 b 2 postgres null|", table());
        assertEquals(8096, bcp.getAllowedPageSize());
        for (Statement st : made) {
            assertTrue(st.isClosed());
        }
    }

    @Test
    public void rowsWithoutColumnList() throws Exception {
        bcp("insert into bcp_test values (?, ?, ?, ?, ?)").bcpSendRow(
            rows(new Object[] {5, "c", 3, "me", Date.valueOf("2001-02-03")}));
        assertEquals("5 c 3 me 2001-02-03|", table());
    }

    @Test
    public void leftOutColumnsGetConstantAndFunctionDefaults() throws Exception {
        SybBCP bcp = bcp("insert into bcp_test ( name ) values (?)");
        // the table's own defaults change now, so the row shows the ones SybBCP read and resolved
        db.execute("alter table bcp_test alter qty set default 8, alter who set default 'x'");
        bcp.bcpSendRow(rows(new Object[] {"d"}));
        // id is 1 because the serial sequence starts fresh in each new table, and qty is 7, the
        // default as it stood when bcp was built.
        assertEquals("1 d 7 postgres null|", table());
    }
}
