// Stand-in for the TDS constants interface of the Sybase jConnect driver (com.sybase.jdbc3.tds.TdsConst).
// SybBCP implements it but uses no constant by name.
package com.sybase.jdbc3.tds;

public interface TdsConst {
}
