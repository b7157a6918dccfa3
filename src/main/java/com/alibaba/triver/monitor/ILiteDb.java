package com.alibaba.triver.monitor;

import java.util.List;

/** A small store of text rows: rows are added one by one, read all at once, and deleted all at once. */
public interface ILiteDb {

    void insert(String row);

    List<String> select();

    void delete();
}
