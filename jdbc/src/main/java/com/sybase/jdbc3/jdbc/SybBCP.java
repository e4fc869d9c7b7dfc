/*
 * Prepares and runs a bulk insert of parameter rows into one table for a prepared statement. The
 * constructor asks the connection's metadata accessor for the table's column count, database name
 * and per-column metadata. It packs each column into flat int and String arrays, resolves defaults
 * that are expressions by running them as selects, and then parses any column list from the
 * statement's SQL. Callers load one column at a time with getColumnMetaDataAll and then read it
 * through the getters, setColumnIdList, setValues and findDefaults, which act on that loaded
 * column. bcpSendRow wraps the protocol's row transfer between an opening and a closing insert
 * bulk command.
 */
package com.sybase.jdbc3.jdbc;

import com.sybase.jdbc3.tds.TdsConst;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.StringTokenizer;

public class SybBCP implements TdsConst {

    /**
     * Source of the table name, SQL text, database name, connection and protocol used throughout.
     */
    private SybPreparedStatement statement;

    /**
     * Count of columns that setValues found nullable or of a nullable datatype; it can also be
     * changed through setNumberVarColumns.
     */
    private int numberVarColumns;

    /**
     * Copy of numberVarColumns taken at the start of each bcpSendRow and restored by
     * resetNumberVarColumns.
     */
    private int savedVarColumns;

    private int columnCount = 0;

    /**
     * Sum of the lengths of the columns that setValues counted as fixed.
     */
    private int fixedColumnLengthTotal;

    private String columnName = null;

    private String columnDefault = null;

    /**
     * Column names from an explicit column list in the SQL, in list order; empty when the
     * parentheses hold placeholders, and still null if the constructor returned early on zero
     * columns.
     */
    private java.util.ArrayList columnNameList = null;

    /**
     * Decimal text of columnId, so a column list may name a column by its id as well as by its
     * name.
     */
    private String columnIdString = null;

    private int columnId = 0;

    private int datatype = 0;

    private int usertype = 0;

    private int columnLength = 0;

    private int precision = 0;

    private int scale = 0;

    private int columnNull = 0;

    private int identityColumn = 0;

    /**
     * Stays -1 until the first metadata row is read; only that first row's TABLE_LOCK_SCHEME is
     * kept.
     */
    private int tableLockScheme = -1;

    /**
     * -999 means mapSqlType found no JDBC type for the column.
     */
    private int sqlType = -999;

    /**
     * Column ids in target order: table order when no column list was given, otherwise list order;
     * null when the SQL has no parenthesis.
     */
    private int columnIds[] = null;

    private int pageSize = 0;

    /**
     * Last value chosen by computeAllowedPageSize; it is kept when the page size is not one of the
     * four sizes handled there.
     */
    private int allowedPageSize = 0;

    private String dbName = null;

    /**
     * Set once a column passed to setColumnIdList is an identity column; it adds set
     * identity_insert on and off around the bulk insert.
     */
    private boolean identityInsert = false;

    /**
     * Nine ints per column, in table order: id, datatype, usertype, length, precision, scale,
     * nullable flag, identity flag and mapped SQL type; the third column starts at index 18.
     */
    private int columnData[] = null;

    /**
     * Two Strings per column: the name at an even index and the cleaned default at the following
     * odd index.
     */
    private String columnStrings[] = null;

    /**
     * Stride of columnData per column, 9 once metadata is read.
     */
    private int intColArraySize = 0;

    /**
     * Stride of columnStrings per column, 2 once metadata is read.
     */
    private int strColArraySize = 0;

    private boolean lastColumnText = false;

    /**
     * Datatype of the column whose id equals the column count, recorded only for the types
     * setLastColumn is called for and only when the lock scheme is above zero; stays 0 otherwise.
     */
    public int _lastColumn = 0;

    /**
     * Accumulated " select <default>" batch for defaults that are expressions, run once after all
     * metadata is read.
     */
    private String selectQuery = null;

    /**
     * Sum of COLUMN_SIZE over all columns.
     */
    private int maxRowLength = 0;

    /**
     * Number of columns whose adjusted datatype is 34 or 35.
     */
    private int textImageCount = 0;


    /**
     * The first result row gives the column count and the database name, which replaces the one
     * taken from the statement. A count of zero returns at once, so no metadata arrays or column
     * list are built. The column rows come from the next result set when there is one. The result
     * set and the accessor statement are closed on every path, and the column list is parsed only
     * after the metadata read succeeds.
     */
    @SuppressWarnings("finally")
    public SybBCP(SybPreparedStatement statement) throws SQLException {

        this.statement = statement;
        dbName = this.statement.getDbName();
        java.sql.ResultSet rs = null;
        // get the metadata accessor for "BULK"
        PreparedStatement ps = this.statement._context._conn.getMDA(this.statement._context)
                .getMetaDataAccessor("BULK_INSERT", this.statement._context);
        ps.setString(1, getTableName());
        ps.setNull(2, java.sql.Types.VARCHAR); //always send null
        ps.setString(3, dbName);
        try {
            rs = ps.executeQuery();
            rs.next();
            columnCount = rs.getInt(1);
            dbName = rs.getString(2);
            if (columnCount == 0) {
                return;
            }
            if (ps.getMoreResults()) {
                rs = ps.getResultSet();
            }
            readColumnMetaData(rs, columnCount);
        } catch (java.sql.SQLException e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
            }
            ps.close();
        }
        parseColumnList();

    }

    /**
     * Takes the text between the first "(" and the first ")" of the SQL. If it holds no "?", it is
     * a column list split on commas and trimmed, so "insert into t (a, b , c) values (?,?,?)"
     * yields [a, b, c] and a three-slot columnIds. If it holds a "?", the list stays empty and
     * columnIds gets one slot per table column. SQL without "(" leaves columnIds null.
     */
    @SuppressWarnings("finally")
    private void parseColumnList() {
        //If the user uses BCP method with a specified columnlist, parse it and put into an arraylist
        int count = 0;
        columnNameList = new java.util.ArrayList(columnCount);
        String sql = statement._query;
        int start = sql.indexOf("(");
        if (start != -1) {
            String column = sql.substring(start + 1, sql.indexOf(")"));
            if (column.indexOf("?") == -1) { //there was a column list specified
                int i = column.indexOf(",");
                if (i != -1) { //more than one column
                    String temp = null;
                    temp = column.substring(0, i).trim();
                    columnNameList.add(count, temp);
                    String column1 = column.substring(i + 1, column.length());
                    int j = column1.indexOf(","); //get the index of the next "," in the statement
                    if (j == -1) { //there were only two columns in the column list
                        temp = column1.trim();
                        columnNameList.add(++count, temp);
                    }
                    while (j != -1) { //get the rest of the column list - 3 or more columns in the list
                        temp = column1.substring(0, j).trim();
                        columnNameList.add(++count, temp);
                        int k = column1.indexOf(",");
                        if (k == -1) {
                            break;
                        }
                        column1 = column1.substring(k + 1, column1.length()); //set column1 to a substring after the "," index
                        j = column1.indexOf(","); //get the index of the next ","
                        if (j == -1) { //this is the last column in the list
                            temp = column1.trim();
                            columnNameList.add(++count, temp);
                        }
                    }
                } else { //only one column was specified
                    columnNameList.add(count, column.trim());
                }
            }
            if (columnNameList.size() == 0) {
                columnIds = new int[columnCount]; //an array to hold the columnIds
            } else {
                columnIds = new int[columnNameList.size()];
            }
        }
    }

    /**
     * Acts on the column last loaded by getColumnMetaDataAll. Without a column list the id goes to
     * slot i; with one, it goes to the slot of the first list entry matching the column's name or
     * id text, ignoring case, and a column not in the list is skipped. In both cases an identity
     * column turns on identityInsert.
     */
    protected void setColumnIdList(int i) {
        int n = columnNameList.size();
        if (n == 0) {
            columnIds[i] = getColumnId(); //the columnId
            checkIdentityInsert();
            return;
        }
        for (int j = 0; j < n; j++) {
            if (getColumnName().equalsIgnoreCase((String) columnNameList.get(j))
                || columnIdString.equalsIgnoreCase((String) columnNameList.get(j))) {
                columnIds[j] = getColumnId(); //the columnId
                checkIdentityInsert();
                break;
            }
        }
    }

    /**
     * The flag is never cleared here; once it is true, getIdentityColumn reports 0, which simply
     * leaves it true.
     */
    private void checkIdentityInsert() {
        if (getIdentityColumn() == 1) {
            identityInsert = true;
        }
    }

    /**
     * Records the datatype field only when the lock scheme is positive and colId equals the column
     * count.
     */
    private void setLastColumn(int columnId, int columnCount) {
        if (tableLockScheme > 0) {
            if (columnId == columnCount) {
                _lastColumn = this.datatype;
            }
        }
    }

    /**
     * A default whose first character parses as an integer, such as "5", is left as it is. Any
     * other, such as "f()" or "-1", makes Integer.valueOf throw; its text is appended to
     * selectQuery as " select f()" and the default becomes the marker string that
     * readFunctionResult later replaces.
     */
    private void checkDefaultFunction() {
        String defaultChar = columnDefault.substring(0, 1);
        try {
            int n = Integer.valueOf(defaultChar).intValue();
            if ((n >= 0) || (n < 0)) {
            }
        } catch (Exception ex) {
            if (selectQuery == null) {
                selectQuery = "";
            }
            selectQuery = selectQuery.concat(" select " + columnDefault);
            columnDefault = "SYBASEFUNCTION";
        }

    }

    /**
     * Runs the whole batch on a new statement from the connection. Each select yields one result
     * set, read in order, so the nth result fills the nth marker still left in columnStrings,
     * matching the order in which the selects were appended.
     */
    @SuppressWarnings("finally")
    private void executeSelectQuery() throws SQLException {

        java.sql.Statement stmt = statement._context._conn.createStatement();
        java.sql.ResultSet rs = null;
        rs = stmt.executeQuery(selectQuery);

        readFunctionResult(rs);
        while (stmt.getMoreResults()) {
            rs = stmt.getResultSet();
            readFunctionResult(rs);
        }
        stmt.close();

    }

    /**
     * Reads the first column of the first row as a string and writes it over the first remaining
     * marker among the defaults at odd indices; later markers wait for later result sets.
     */
    @SuppressWarnings({"finally", "cast"})
    private void readFunctionResult(ResultSet rs) throws SQLException {

        rs.next();
        for (int i = 1; i <= columnStrings.length; i += 2) {
            if (columnStrings[i] != null) {
                if (columnStrings[i].equalsIgnoreCase("SYBASEFUNCTION")) {
                    columnStrings[i] = rs.getString(1);
                    break;
                }
            }
        }

    }

    /**
     * Fills columnData and columnStrings from one row per column using running offsets: count1
     * ends each row one past its nine ints, count2 one past its two strings, and n stays 0. The
     * datatype is adjusted from usertype and nullability before it is stored, counted and mapped.
     * Expression defaults are resolved by one select batch after the loop, and the strides are
     * derived last, giving 9 and 2.
     */
    @SuppressWarnings("finally")
    private void readColumnMetaData(ResultSet rs, int columnCount) throws SQLException {

        int n = 0;
        int count1 = 0;
        int count2 = 0;
        columnData = new int[columnCount*9];
        columnStrings = new String[columnCount*2];  // columnNames and columnDefaults

        while (rs.next()) {
            columnData[count1+n] = rs.getInt("COLID");
            columnStrings[count2+n] = rs.getString("COLUMN_NAME");
            datatype = rs.getInt("DATA_TYPE");
            int userType = rs.getInt("USERTYPE");
            int nullable = rs.getInt("NULLABLE");
            // adjustDatatype reads and rewrites the datatype field, so DATA_TYPE must be stored
            // there first.
            datatype = adjustDatatype(nullable, userType);
            columnData[++count1+n] = datatype;
            columnData[++count1+n] = userType;
            int length = rs.getInt("COLUMN_SIZE");
            columnData[++count1+n] = length;
            columnLength = length;
            columnData[++count1+n] = rs.getInt("PRECISION");
            columnData[++count1+n] = rs.getInt("SCALE");
            columnData[++count1+n] = nullable;
            columnDefault = rs.getString("COLUMN_DEF");
            // checkColumnDefault rewrites the columnDefault field in place, and the cleaned value
            // is what gets stored for this column.
            checkColumnDefault();
            columnStrings[++count2+n] = columnDefault;
            columnData[++count1+n] = rs.getInt("IDENTITY_COL");
            if (tableLockScheme < 0) {
                tableLockScheme = rs.getInt("TABLE_LOCK_SCHEME");
            }
            switch (datatype) {
                case 34:
                case 35:
                    textImageCount++;
                    int colId = rs.getInt("COLID");
                    setLastColumn(colId, columnCount);
                    break;
                case 37:
                case 38:
                case 39:
                case 106:
                case 108:
                case 109:
                case 110:
                case 111:
                case 123:
                case 147:
                    colId = rs.getInt("COLID");
                    setLastColumn(colId, columnCount);
                    break;
            }
            // Only the first row's PAGESIZE is kept.
            if (pageSize == 0) {
                pageSize = rs.getInt("PAGESIZE");
            }

            // This fills the ninth slot; the extra count1++ then moves to the next column's first
            // slot.
            columnData[++count1 + n] = mapSqlType(datatype, length);
            count1++;
            count2++;
            maxRowLength += length;

        }
        intColArraySize = columnData.length / columnCount;
        strColArraySize = columnStrings.length / columnCount;
        if (selectQuery != null) {
            executeSelectQuery();
        }

    }


    /**
     * Turns a stored column id into a zero-based position; an id of 3 gives 2.
     */
    protected int getId(int j) {
        return columnIds[j] - 1;
    }

    /**
     * Adds the loaded column to the running row-size totals; calling it twice for one column
     * counts that column twice.
     */
    protected void setValues() { 
        countColumnLength(getDatatype());
    }

    private void countColumnLength(int datatype) {

        // Fixed columns add their length to fixedColumnLengthTotal; every other column counts as
        // one variable column.
        if ((isColumnNull() != 1) && (!getNullableDatatype(datatype))) {
            if ((datatype == 0x3F) || (datatype == 0x37)) {
                fixedColumnLengthTotal += columnLength;
            } else {
                fixedColumnLengthTotal += getColumnLength();
            }
        } else {
            numberVarColumns++;
        }

    }


    /**
     * Maps a datatype code to a java.sql.Types constant, with -999 when none applies. For 0x26 the
     * length picks the width (1 TINYINT, 2 SMALLINT, 4 INTEGER, 8 BIGINT), and for 0x6D it picks
     * REAL at 4 or FLOAT at 8; other lengths leave -999. Unlisted codes fall back to the usertype
     * field, where 0x22 or 0x23 give LONGVARCHAR.
     */
    private int mapSqlType(int datatype, int length) {

        int sqlType = -999;
        switch (datatype) {
            case 0x22:
            case 0x25:
            case 0x2D:
                sqlType = java.sql.Types.LONGVARBINARY;
                break;
            case 0x23:
                sqlType = java.sql.Types.LONGVARCHAR;
                break;
            case 0x26:
                switch (length) {
                    case 1:
                        sqlType = java.sql.Types.TINYINT;
                        break;
                    case 2:
                        sqlType = java.sql.Types.SMALLINT;
                        break;
                    case 4:
                        sqlType = java.sql.Types.INTEGER;
                        break;
                    case 8:
                        sqlType = java.sql.Types.BIGINT;
                        break;
                }
                break;
            case 0x27:
            case 0x2F:
                sqlType = java.sql.Types.VARCHAR;
                break;
            case 0x30:
            case 0x32:
                sqlType = java.sql.Types.TINYINT;
                break;
            case 0x31:
            case 0x7B:
                sqlType = java.sql.Types.DATE;
                break;
            case 0x33:
            case 0x93:
                sqlType = java.sql.Types.TIME;
                break;
            case 0x34:
            case 0x41:
                sqlType = java.sql.Types.SMALLINT;
                break;
            case 0x37:
            case 0x3C:
            case 0x3F:
            case 0x43:
            case 0x6A:
            case 0x6C:
            case 0x6E:
            case 0x7A:
                sqlType = java.sql.Types.NUMERIC;
                break;
            case 0x38:
            case 0x42:
                sqlType = java.sql.Types.INTEGER;
                break;
            case 0x3A:
            case 0x3D:
            case 0x6F:
                sqlType = java.sql.Types.TIMESTAMP;
                break;
            case 0x3B:
                sqlType = java.sql.Types.REAL;
                break;
            case 0x3E:
                sqlType = java.sql.Types.FLOAT;
                break;
            case 0x6D:
                if (length == 4) {
                    sqlType = java.sql.Types.REAL;
                } else if (length == 8) {
                    sqlType = java.sql.Types.FLOAT;
                }
                break;
            case 0xAF:
            case 0xE1:
                sqlType = java.sql.Types.CHAR;
                break;
            case 0xBF:
                sqlType = java.sql.Types.BIGINT;
                break;
            default: // value of datatype param not recognized as a valid datatype
                // set sqlType based on usertype
                switch (usertype) {
                    case 0x22:
                    case 0x23:
                        sqlType = java.sql.Types.LONGVARCHAR;
                        break;
                }
                break;
        }

        return sqlType;
    }

    private String getTableName() {
        return statement._table;
    }

    /**
     * Opens the transfer with one statement text, prefixed by set identity_insert on when
     * identityInsert is set, for example " insert bulk db..t with arrayinsert". It runs before the
     * protocol sends rows in bcpSendRow.
     */
    private void executeInsertBulk() throws SQLException {

        String identityInsertSql = "";
        if (identityInsert) {
            identityInsertSql = "set identity_insert " + getTableName() + " on ";
        }
        java.sql.Statement stmt = statement._context._conn.createStatement();
        stmt.execute(
                        identityInsertSql
                        + " insert bulk "
                        + dbName
                        + ".."
                        + getTableName()
                        + " with arrayinsert");
        stmt.close();
    }

    public SybPreparedStatement getStatement() {
        return statement;
    }

    /**
     * True only for codes 34, 35, 37, 39 and 225; setValues counts columns of these types as
     * variable whatever their nullable flag.
     */
    public boolean getNullableDatatype(int datatype) {
        boolean isTypeNull = false;
        switch (datatype) {     //the following are the nullable datatypes
            case 34:
            case 35:
            case 37:
            case 39:
            case 225:
                isTypeNull = true;
                break;

        }
        return isTypeNull;
    }

    /**
     * Loads one column into the single-column fields read by the getters, setValues,
     * setColumnIdList and findDefaults. i is the column's offset into columnData and j its offset
     * into columnStrings, so the third column is loaded with i = 18 and j = 4. Each call
     * overwrites the previous column's values.
     */
    public void getColumnMetaDataAll(int i, int j) {
        int n = 0;
        int count = 0;
        columnId = columnData[n + i];
        columnIdString = Integer.toString(columnId);
        n++;
        this.datatype = columnData[n + i];
        n++;
        usertype = columnData[n + i];
        n++;
        columnLength = columnData[n + i];
        n++;
        precision = columnData[n + i];
        n++;
        scale = columnData[n + i];
        n++;
        columnNull = columnData[n + i];
        n++;
        identityColumn = columnData[n + i];
        n++;
        sqlType = columnData[n + i];
        columnName = columnStrings[count + j];
        count++;
        columnDefault = columnStrings[count + j];
    }

    public int getColumnId() {
        return columnId; 
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDatatype() {
        return datatype;
    }

    public int getUsertype() {
        return usertype;
    }

    public int getColumnLength() {
        return columnLength;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public int isColumnNull() {
        return columnNull;
    }

    /**
     * Cleans the raw default held in columnDefault in place and returns it; null stays null. Text
     * between the first and last single quotes wins, so "DEFAULT 'abc'" gives abc. Otherwise
     * double quotes are handled the same way; otherwise the last space-separated token is kept, so
     * "DEFAULT 5" gives 5, and that token is checked for being an expression.
     */
    public String checkColumnDefault() {
        if (columnDefault == null) {
            return columnDefault;
        }

        columnDefault = columnDefault.trim();
        int i = columnDefault.indexOf("'");
        if (i != -1) {
            columnDefault = columnDefault.substring(i + 1, columnDefault.lastIndexOf("'"));
        } else {
            int j = columnDefault.indexOf("\"");
            if (j != -1) {
                columnDefault = columnDefault.substring(j + 1, columnDefault.lastIndexOf("\""));
            } else {
                StringTokenizer st = new StringTokenizer(columnDefault, " ");
                int tokens = st.countTokens();
                while (tokens > 1) {
                    st.nextToken();
                    tokens--;
                }
                columnDefault = st.nextToken();
                checkDefaultFunction(); 
            }
        }
        return columnDefault;
    }

    public String getColumnDefault() {
        return columnDefault;
    }

    /**
     * Not a plain getter: once identityInsert is true, a flag of 1 is cleared to 0 in the field
     * and 0 is returned, so the loaded column stops reporting as an identity column.
     */
    public int getIdentityColumn() {
        if (identityInsert) {
            if (identityColumn == 1) {
                identityColumn = 0;
            }
        }
        return identityColumn;
    }

    public int getTableLockScheme() {
        return tableLockScheme;
    }

    public int getSQLType() {
        return sqlType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getAllowedPageSize() {
        return computeAllowedPageSize();
    }

    // Maps the server page size to the allowed page size for a row
    private int computeAllowedPageSize() {
        // A page size of 4096 gives 4010; any other size returns the value from an earlier call,
        // or 0 if none has matched yet.
        switch (pageSize) {
            case 2048:
                allowedPageSize = 1962;
                break;
            case 4096:
                allowedPageSize = 4010;
                break;
            case 8192:
                allowedPageSize = 8096;
                break;
            case 16384:
                allowedPageSize = 16298;
                break;
        }
        return allowedPageSize;
    }

    /**
     * Without a column list, the default is applied only when the loaded column's id equals
     * columnIds[j], so j must index the table-order slot; with a list, the loaded column's default
     * is applied unconditionally.
     */
    protected Param findDefaults(Param param, int j) throws SQLException {

        if (columnNameList.size() == 0) {
            if (getColumnId() == columnIds[j]) {
                param = setDefaults(param, getDatatype(), getColumnLength());
            }
        } else {
            param = setDefaults(param, getDatatype(), getColumnLength());

        }
        return param;
    }

    /**
     * Parses the loaded column's default text into the Java value for its datatype and stores it,
     * with the column's mapped SQL type, in param. Datatypes or lengths not listed leave the value
     * null, and text that does not parse makes the constructor or valueOf call throw. Date types
     * read the first 10 characters as yyyy-mm-dd and time types read characters 11 to 18 as
     * hh:mm:ss, so those defaults need full timestamp text.
     */
    protected Param setDefaults(Param param, int datatype, int length) throws SQLException {

        Object o = null;
        switch (datatype) {
            case 0x26:
            case 0x44:
                switch (length) {
                    case 1:
                    case 2:
                    case 4:
                        // For 0x44, lengths 1 to 4 give Long and length 8 gives BigDecimal, while
                        // 0x26 gives Integer or BigInteger.
                        if (datatype == 68) {
                            o = new Long(getColumnDefault());
                        } else
                            o = new Integer(getColumnDefault());
                        break;
                    case 8:
                        if (datatype == 68) {
                            o = new BigDecimal(getColumnDefault());
                        } else
                            o = new BigInteger(getColumnDefault());
                        break;
                }
                break;
            case 0x27:
            case 0x2F:
                o = new String(getColumnDefault());
                break;
            case 0x30:
            case 0x32:
            case 0x34:
            case 0x38:
            case 0x41:
                o = new Integer(getColumnDefault());
                break;
            case 0x31:
            case 0x7b:
                Date d = Date.valueOf(columnDefault.substring(0, 10));
                o = new DateObject(d);
                break;
            case 0x33:
            case 0x93:
                Time t = Time.valueOf(columnDefault.substring(11, 19));
                o = new DateObject(t);
                break;
            case 0x43:
                o = new BigDecimal(getColumnDefault());
                break;
            case 0x3b:
                o = Convert.objectToFloat(getColumnDefault());
                break;
            case 0x3d:
            case 0x6f:
                Timestamp ts = Timestamp.valueOf(getColumnDefault());
                o = new DateObject(ts);
                break;
            case 0x3e:
                o = Convert.objectToDouble(getColumnDefault());
                break;
            case 0x6d:
                switch (length) {
                    case 4:
                        o = Convert.objectToFloat(getColumnDefault());
                        break;
                    case 8:
                        o = Convert.objectToDouble(getColumnDefault());
                        break;
                }
                break;
            case 0x3f:
            case 0x6c:
                // Goes through getIdentityColumn, so a column still flagged as identity gets a
                // null value, while others get a BigDecimal.
                if (getIdentityColumn() == 0) {
                    o = new BigDecimal(getColumnDefault());
                }
                break;
            case 0x42:
                o = new Long(getColumnDefault());
                break;
            case 0xbf:
                o = new BigInteger(getColumnDefault());
                break;
        }

        param._inValue = o;
        param._sqlType = getSQLType();
        return param;
    }

    /**
     * Sends the closing insert bulk with arrayinsert,nodescribe, prefixed by set identity_insert
     * off when identityInsert is set. It then has the protocol make its null-argument call by
     * passing null to bcpSendRow.
     */
    @SuppressWarnings("finally")
    private void finishBulkCopy() throws IOException, SQLException {

        java.sql.Statement stmt = statement._context._conn.createStatement();
        String identityInsertSql = "";
        if (identityInsert) {
            identityInsertSql = "set identity_insert " + getTableName() + " off ";
        }
        stmt.execute(
                        identityInsertSql
                        + " insert bulk "
                        + dbName
                        + ".."
                        + getTableName()
                        + " with  arrayinsert,nodescribe");
        stmt.close();
        bcpSendRow(null);
    }

    /**
     * With rows the order is fixed: open with executeInsertBulk, let the protocol send the rows
     * and return their count, then close with finishBulkCopy. With null, only the protocol's
     * null-argument call is made and 0 is returned. numberVarColumns is saved first on both paths,
     * so the nested call from finishBulkCopy saves it again.
     */
    @SuppressWarnings("finally")
    protected int bcpSendRow(java.util.ArrayList rowValues) throws SQLException, IOException {
        int rows = 0;
        savedVarColumns = numberVarColumns;
        if (rowValues == null) { 
            statement.getProtocol().prepareAndSendBCP(null, null);
        } else {
            executeInsertBulk();
            rows = statement.getProtocol().prepareAndSendBCP(this, rowValues);
            finishBulkCopy();
        }

        return rows;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getFixedColumnLengthTotal() {
        return fixedColumnLengthTotal;
    }

    /**
     * Restores the count saved by the latest bcpSendRow, undoing changes made through
     * setNumberVarColumns.
     */
    public void resetNumberVarColumns() {
        numberVarColumns = savedVarColumns;
    }
    
    public int getNumberVarColumns() {
        return numberVarColumns;
    }
    
    public void setNumberVarColumns(int n) {
        numberVarColumns = n;
    }

    public int getIntCol_arraysize() {
        return intColArraySize;
    }

    public int getStrCol_arraysize() {
        return strColArraySize;
    }

    public boolean isLastColumnText() {
        // a table lock scheme of 0 always returns false
        if (getTableLockScheme() == 0) { 
            lastColumnText = false;
        }
        return lastColumnText;
    }
    
    /**
     * Usertype 34 that is not nullable gives 47; usertype 35, or 34 that is nullable, gives 39.
     * Any other usertype keeps the DATA_TYPE value already in the field, which is why
     * readColumnMetaData stores DATA_TYPE there first.
     */
    private int adjustDatatype(int nullable, int usertype) {
        if (usertype == 34 && nullable == 0) {
            datatype = 47;
        } else if (usertype == 35 || (usertype == 34 && nullable == 1)) {
            datatype = 39;
        }
        return datatype;
    }

    public int getMaxRowLength() {
        return maxRowLength;
    }

    public int getTextImageCount() { 
        return textImageCount;
    }
}
