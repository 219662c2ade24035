/*
 * Plain stand-in for the SQLScout debugging server (com.idescout.sql), which no registry serves.
 * It opens nothing.
 */
package com.idescout.sql;

import android.content.Context;

public class SqlScoutServer {
    public static SqlScoutServer create(Context context, String packageName) {
        return new SqlScoutServer();
    }
}
