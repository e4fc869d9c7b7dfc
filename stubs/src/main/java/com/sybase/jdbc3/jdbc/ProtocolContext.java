// Stand-in for the per-statement protocol context of the Sybase jConnect driver: it leads to the connection.
package com.sybase.jdbc3.jdbc;

public class ProtocolContext {

    SybConnection _conn;

    ProtocolContext(SybConnection conn) {
        _conn = conn;
    }
}
