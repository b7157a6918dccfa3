package com.taobao.downloader.request;

/**
 * One file of a download: where from, under which name, its size and checksum when known.
 */
public class Item {
    public String url;
    public String name;
    public long size;
    public String md5;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }
}
