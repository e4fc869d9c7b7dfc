// Stand-in for the value conversions of the Sybase jConnect driver (com.sybase.jdbc3.jdbc.Convert).
package com.sybase.jdbc3.jdbc;

public class Convert {

    public static Object objectToFloat(Object o) {
        return Float.valueOf(o.toString());
    }

    public static Object objectToDouble(Object o) {
        return Double.valueOf(o.toString());
    }
}
