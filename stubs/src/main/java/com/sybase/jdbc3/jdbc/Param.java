// Stand-in for the statement parameter of the Sybase jConnect driver (com.sybase.jdbc3.jdbc.Param).
package com.sybase.jdbc3.jdbc;

public class Param {

    public Object _inValue;

    public int _sqlType;
}
