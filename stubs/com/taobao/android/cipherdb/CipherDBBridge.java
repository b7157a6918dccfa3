// Stand-in for the CipherDB database SDK (outside code that no registry serves): CipherDBBridge, with only what the app calls.
package com.taobao.android.cipherdb;

public class CipherDBBridge {
    public int beginTransaction(long p0, boolean p1) { return 0; }
    public int getParamCount(long p0, boolean p1) { return 0; }
    public void bind(long p0, boolean p1, int p2, byte[] p3) throws CipherDBException { }
    public void bind(long p0, boolean p1, int p2) throws CipherDBException { }
    public void bind(long p0, boolean p1, int p2, int p3) throws CipherDBException { }
    public void bind(long p0, boolean p1, int p2, long p3) throws CipherDBException { }
    public void bind(long p0, boolean p1, int p2, double p3) throws CipherDBException { }
    public void bind(long p0, boolean p1, int p2, String p3) throws CipherDBException { }
    public void close(long p0) throws CipherDBException { }
    public int endTransaction(long p0, boolean p1) { return 0; }
    public void execBatchUpdate(long p0, String p1, boolean p2) throws CipherDBException { }
    public void execStatement(long p0, boolean p1) throws CipherDBException { }
    public static int closeStatement(long p0, boolean p1) { return 0; }
    public int getChangeCount(long p0, boolean p1, boolean p2) { return 0; }
    public static String getErrorMsg(int p0) { return null; }
    public long createStatement(long p0, boolean p1, String p2) { return 0L; }
    public long getDBHandleInstance() { return 0L; }
    public void openDB(long p0, boolean p1, String p2, int p3, String p4, int p5) throws CipherDBException { }
    public int setTransactionSuccessful(long p0, boolean p1) { return 0; }
    public static byte[] getColumnBytes(long p0, boolean p1, int p2) { return null; }
    public static int getColumnCount(long p0, boolean p1) { return 0; }
    public static int getColumnIndex(long p0, boolean p1, String p2) { return 0; }
    public static String getColumnName(long p0, boolean p1, int p2) { return null; }
    public static double getColumnDouble(long p0, boolean p1, int p2) { return 0; }
    public static int getColumnInt(long p0, boolean p1, int p2) { return 0; }
    public static long getColumnLong(long p0, boolean p1, int p2) { return 0L; }
    public static String getColumnString(long p0, boolean p1, int p2) { return null; }
    public static int getColumnType(long p0, boolean p1, int p2) { return 0; }
    public static boolean execStepStatement(long p0, boolean p1) throws CipherDBException { return false; }

    public CipherDBBridge(Object p0) { }

    public static byte[] getColumnBytes(long p0, boolean p1, java.lang.String p2) { return null; }
    public static double getColumnDouble(long p0, boolean p1, java.lang.String p2) { return 0; }
    public static int getColumnInt(long p0, boolean p1, java.lang.String p2) { return 0; }
    public static long getColumnLong(long p0, boolean p1, java.lang.String p2) { return 0L; }
    public static String getColumnString(long p0, boolean p1, java.lang.String p2) { return null; }
    public static int getColumnType(long p0, boolean p1, java.lang.String p2) { return 0; }
}
