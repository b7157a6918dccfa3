/*
 * Wraps a native encrypted database reached through CipherDBBridge and turns its exceptions into
 * IxvoTroResult values, where a null result means success. The constructor prepares the file's
 * directory and the bridge. open() then obtains the native handle, which exec, query,
 * execBatchUpdate and the transaction methods use until close() zeroes it. A handle of 0 marks the
 * database as unusable: the int methods return -9, exec and execBatchUpdate report -9, and query
 * reports -3. Any Error thrown by native code also zeroes the handle and maps to code -100, so one
 * load failure disables later calls until open() succeeds again.
 */
package ixvotro;

import com.taobao.android.cipherdb.CipherDBBridge;
import com.taobao.android.cipherdb.CipherDBException;
import com.taobao.android.cipherdb.ICipherDBUpgradeCallback;

import java.io.File;

public class CipherDatabase {

    public static String TAG = "IxvoTro";
    /**
     * Passed to the bridge in most calls, and read anew on each call.
     */
    public boolean enabled = true;
    public String path = null;
    public String key = null;
    public int version = -1;
    /**
     * Native database handle: 0 means not open. open() sets it, and close() or any native Error
     * clears it.
     */
    public long handle = 0;
    public ICipherDBUpgradeCallback upgradeCallback;

    public CipherDBBridge bridge = null;

    public CipherDatabase (String path, int version) {
        this.path = path;
        // Missing parent directories are created first. An index of 0 (a file directly under /) or
        // -1 (no slash) skips this step. For example, "/data/db/a.db" creates "/data/db".
        int index = path.lastIndexOf('/');
        if (index > 0) {
            String directory = path.substring(0, index);
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        this.version = version;
        // The bridge receives this object itself, so it can reach public fields such as key and
        // upgradeCallback.
        bridge = new CipherDBBridge(this);
    }


    public CipherDatabase (String path, int version, String key) {
        this(path, version);
        // The key is assigned after the bridge exists, but it is only passed on when open() runs.
        this.key = key;
    }

    /**
     * Returns the bridge's status, or -9 when the database is not open.
     */
    public int beginTransaction() {
        if (0 != handle) {
            return bridge.beginTransaction(this.handle, this.enabled);
        } else {
            return -9;
        }
    }

    /**
     * Binds the arguments to a prepared statement and returns null on success or an error result
     * otherwise. The argument count must equal the statement's parameter count. With null
     * arguments, a statement with no parameters succeeds and any other gets -2.
     */
    public final IxvoTroResult bindParams(long stmHandle, Object[] bindArgs) {
        if (bindArgs == null) {
            try {
                int paramCount = bridge.getParamCount(stmHandle, this.enabled);
                if (paramCount == 0) {
                    return null;
                } else {
                    return new IxvoTroResult(-2, "Input argument error");
                }
            } catch (Error e) {
                this.handle = 0;
                return new IxvoTroResult(-100, "Cipher db so load fail");
            }
        }

        try {
            int paramCount = bridge.getParamCount(stmHandle, this.enabled);
            if (bindArgs.length != paramCount) {
                return new IxvoTroResult(-2, "Input argument error");
            }

            // Positions are 1-based, so bindArgs[0] binds parameter 1. Float and Double widen to
            // double, Integer, Short and Byte widen to int, and null binds a null. Any other type,
            // such as Boolean, returns -2 with the earlier arguments already bound.
            for (int i = 0; i < bindArgs.length; i++) {
                if (bindArgs[i] instanceof byte[]) {
                    bridge.bind(stmHandle, this.enabled, i + 1, (byte[])bindArgs[i]);
                } else if (bindArgs[i] instanceof Float || bindArgs[i] instanceof Double) {
                    bridge.bind(stmHandle, this.enabled, i + 1, ((Number)bindArgs[i]).doubleValue());
                } else if (bindArgs[i] instanceof Long) {
                    bridge.bind(stmHandle, this.enabled, i + 1, ((Long)bindArgs[i]).longValue());
                } else if (bindArgs[i] instanceof Integer || bindArgs[i] instanceof Short || bindArgs[i] instanceof Byte) {
                    bridge.bind(stmHandle, this.enabled, i + 1, ((Number)bindArgs[i]).intValue());
                } else if (bindArgs[i] instanceof String) {
                    bridge.bind(stmHandle, this.enabled, i + 1, (String)bindArgs[i]);
                } else if (bindArgs[i] == null) {
                    bridge.bind(stmHandle, this.enabled, i + 1);
                } else {
                    return new IxvoTroResult(-2, "Input argument error");
                }
            }
        } catch (CipherDBException e) {
            return new IxvoTroResult(e.getErrorCode(), e.getMessage());
        } catch (Error e) {
            this.handle = 0;
            return new IxvoTroResult(-100, "Cipher db so load fail");
        }

        return null;
    }

    /**
     * On a CipherDBException the handle is kept nonzero; only success or a native Error zeroes it.
     */
    public IxvoTroResult close() {
        IxvoTroResult result = null;
        try {
            bridge.close(this.handle);
            this.handle = 0;
        } catch (CipherDBException e) {
            result = new IxvoTroResult(e.getErrorCode(), e.getMessage());
        } catch (Error e) {
            this.handle = 0;
            result = new IxvoTroResult(-100, "Cipher db so load fail");
        }

        return result;
    }

    /**
     * Same -9 rule as beginTransaction.
     */
    public int endTransaction() {
        if (0 != handle) {
            return bridge.endTransaction(this.handle, this.enabled);
        } else {
            return -9;
        }
    }

    /**
     * The whole sql string goes to the bridge at once, with no statement or binding, and the
     * returned ExecResult holds null on success.
     */
    public ExecResult execBatchUpdate(String sql) {
        if (0 == handle) {
            IxvoTroResult result = new IxvoTroResult(-9, "The db is closed, please open first");
            return new ExecResult(result);
        }

        IxvoTroResult result = null;
        try {
            bridge.execBatchUpdate(this.handle, sql, this.enabled);
        } catch (CipherDBException e) {
            result = new IxvoTroResult(e.getErrorCode(), e.getMessage());
        } catch (Error e) {
            this.handle = 0;
            result = new IxvoTroResult(-100, "Cipher db so load fail");
        }

        return new ExecResult(result);
    }

    /**
     * With no bind arguments, any sql that contains parameters fails in bindParams with -2.
     */
    public QueryResult query(String sql) {
        return query(sql, null);
    }

    public QueryResult query(String sql, Object[] bindArgs) {
        if (0 == handle) {
            IxvoTroResult result = new IxvoTroResult(-3, "Handle is NULL");
            return new QueryResult(result, null);
        }

        // The cursor takes ownership of the statement, and IxvoTroCursor.close() releases it.
        long stmHandle = createStatement(sql);
        IxvoTroResult result = bindParams(stmHandle, bindArgs);
        if (result != null) {
            releaseStatement(stmHandle);
            return new QueryResult(result, null);
        }
        IxvoTroCursor cursor = null;
        try {
            // The cursor constructor declares CipherDBException, so a failure there releases the
            // statement here because no cursor exists to own it.
            cursor = new IxvoTroCursor(stmHandle);
        } catch (CipherDBException e) {
            releaseStatement(stmHandle);
            result = new IxvoTroResult(e.getErrorCode(), e.getMessage());
            return new QueryResult(result, null);
        }

        return new QueryResult(null, cursor);
    }

    public ExecResult exec(String sql) {
        return exec(sql, null);
    }

    public ExecResult exec(String sql, Object[] bindArgs) {
        if (0 == handle) {
            IxvoTroResult result = new IxvoTroResult(-9, "The db is closed, please open first");
            return new ExecResult(result);
        }

        // The statement is closed on every path: the finally block covers execution, including the
        // early return after a CipherDBException, and a failed bind closes it directly.
        long stmHandle = createStatement(sql);
        IxvoTroResult result = bindParams(stmHandle, bindArgs);
        if (result == null) {
            try {
                bridge.execStatement(stmHandle, this.enabled);
            } catch (CipherDBException e) {
                result = new IxvoTroResult(e.getErrorCode(), e.getMessage());
                return new ExecResult(result);
            } catch (Error e) {
                // A native Error falls through to the final return with code -100, after finally
                // has released the statement.
                this.handle = 0;
                result = new IxvoTroResult(-100, "Cipher db so load fail");
            } finally {
                releaseStatement(stmHandle);
            }
        } else {
            releaseStatement(stmHandle);
        }

        return new ExecResult(result);
    }

    /**
     * isInsert is passed straight to the bridge, and -9 is returned when the database is not open.
     */
    public int getChangeCount(boolean isInsert) {
        if (0 != handle) {
            return bridge.getChangeCount(this.handle, isInsert, this.enabled);
        } else {
            return -9;
        }
    }

    /**
     * Returns an empty string if native code fails. That failure also zeroes the handle, even
     * though this lookup does not use it.
     */
    public String getErrorMessage(int errorCode) {
        String msg = "";
        try {
            msg = CipherDBBridge.getErrorMsg(errorCode);
        } catch (Error e) {
            this.handle = 0;
        }

        return msg;
    }

    /**
     * Returns 0 when native code throws an Error, and releaseStatement skips a 0 statement.
     */
    public long createStatement(String sql) {
        long stm = 0;
        try {
            stm = bridge.createStatement(this.handle, this.enabled, sql);
        } catch (Error e) {
            this.handle = 0;
        }

        return stm;
    }

    private void releaseStatement(long stmHandle) {
        try {
            if (0 != stmHandle) {
                CipherDBBridge.closeStatement(stmHandle, this.enabled);
            }
        } catch (Error e) {
            this.handle = 0;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The callback is stored before openDB runs, so the field already holds it during the open.
     * Either caught failure zeroes the handle, so the other methods then report the database as
     * closed.
     */
    public IxvoTroResult open(int flags, ICipherDBUpgradeCallback callback) {
        upgradeCallback = callback;
        try {
            this.handle = bridge.getDBHandleInstance();
            bridge.openDB(this.handle, this.enabled, this.path, flags, key, this.version);
            return null;
        } catch (CipherDBException e) {
            this.handle = 0;
            return new IxvoTroResult(e.getErrorCode(), e.getMessage());
        } catch (Error e) {
            this.handle = 0;
            return new IxvoTroResult(-100, "Cipher db so load fail");
        }
    }

    /**
     * Calls read this field each time, so the change applies from the next bridge call on.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public int setTransactionSuccessful() {
        if (0 != handle) {
            return bridge.setTransactionSuccessful(this.handle, this.enabled);
        } else {
            return -9;
        }
    }
}
