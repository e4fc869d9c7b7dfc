// Stand-in for the date/time value holder of the Sybase jConnect driver (com.sybase.jdbc3.jdbc.DateObject).
package com.sybase.jdbc3.jdbc;

public class DateObject {

    java.util.Date _date;

    public DateObject(java.util.Date date) {
        _date = date;
    }
}
