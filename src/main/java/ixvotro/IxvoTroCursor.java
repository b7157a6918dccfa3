/*
 * Reads rows of a native prepared statement whose handle CipherDatabase.query hands over. step()
 * advances to the next row, and the getters read columns by index or by name. Every call goes
 * straight to static CipherDBBridge methods with the cursor's own enabled field, which starts
 * false and is not taken from the database. A native Error in any call zeroes the handle and
 * returns a default instead: null for strings and bytes, 0 for numbers, and -1 for counts, indexes
 * and types. close() releases the statement once reading ends.
 */
package ixvotro;

import com.taobao.android.cipherdb.CipherDBBridge;
import com.taobao.android.cipherdb.CipherDBException;

public class IxvoTroCursor {
    public boolean enabled = false;
    public long handle = 0;

    /**
     * Only stores the handle. The body never throws the declared CipherDBException, but callers
     * must still handle it.
     */
    public IxvoTroCursor (long handle) throws CipherDBException {
        this.handle = handle;
    }

    /**
     * The handle is zeroed on both paths, so later calls pass 0 to the bridge. After a native
     * Error the returned status is 0.
     */
    public int close() {
        int result = 0;
        try {
            result = CipherDBBridge.closeStatement(this.handle, this.enabled);
        } catch (Error e) {
            this.handle = 0;
        }
        this.handle = 0;

        return result;
    }

    public byte[] getBytes(int col) {
        byte[] bytes = null;
        try {
            bytes = CipherDBBridge.getColumnBytes(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return bytes;
    }

    /**
     * The name-based getters differ from the index-based ones only in which bridge overload they
     * call.
     */
    public byte[] getBytes(String colName) {
        byte[] bytes = null;
        try {
            bytes = CipherDBBridge.getColumnBytes(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return bytes;
    }

    /**
     * The -1 default keeps a native failure apart from a real count of zero.
     */
    public int getColumnCount() {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnCount(this.handle, this.enabled);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public int getColumnIndex(String colName) {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnIndex(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public String getColumnName(int col) {
        String result = null;
        try {
            result = CipherDBBridge.getColumnName(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public double getDouble(int col) {
        double result = 0;
        try {
            result = CipherDBBridge.getColumnDouble(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public double getDouble(String colName) {
        double result = 0.0;
        try {
            result = CipherDBBridge.getColumnDouble(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public int getInt(int col) {
        int result = 0;
        try {
            result = CipherDBBridge.getColumnInt(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public int getInt(String colName) {
        int result = 0;
        try {
            result = CipherDBBridge.getColumnInt(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public long getLong(int col) {
        long result = 0;
        try {
            result = CipherDBBridge.getColumnLong(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public long getLong(String colName) {
        long result = 0;
        try {
            result = CipherDBBridge.getColumnLong(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public long getHandle() {
        return this.handle;
    }

    public String getString(int col) {
        String result = null;
        try {
            result = CipherDBBridge.getColumnString(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public String getString(String colName) {
        String result = null;
        try {
            result = CipherDBBridge.getColumnString(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public int getColumnType(int col) {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnType(this.handle, this.enabled, col);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    public int getColumnType(String colName) {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnType(this.handle, this.enabled, colName);
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    /**
     * Returns the bridge's boolean. A CipherDBException is caught without action and yields false,
     * so a loop like while (cursor.step()) stops on an error just as it does when the bridge
     * returns false.
     */
    public boolean step() {
        boolean result = false;
        try {
            result = CipherDBBridge.execStepStatement(this.handle, this.enabled);
        } catch (CipherDBException e) {
        } catch (Error e) {
            this.handle = 0;
        }

        return result;
    }

    /**
     * Replaces the handle as is; this call does not release the statement it held before.
     */
    public void setHandle(long handle) {
        this.handle = handle;
    }
}
