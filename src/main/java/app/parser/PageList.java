/*
 * Holds one page of results with its paging state; the defaults are page 1, 20 items per page,
 * offset 0 and more pages assumed available.
 */
package app.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页接口返回通用model
 *
 * @param <T>  Item数据类型
 */
public class PageList<T> {

    public int page = 1;

    public int size = 20;


    public int offset =0;
    /**
     * Starts true, so a fresh list counts as having more to load until set otherwise.
     */
    public boolean hasMore = true;

    /**
     * Null until set or until the first add, so callers of getList must allow null.
     */
    public List<T> list;

    public List<T> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }


    public int getOffset() {
        return offset;
    }

    public boolean hasMore() {
        return hasMore;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Null items are ignored. The list is created on the first add, so a page with no items can
     * still have a null list.
     */
    public void add(T item){
        if (item == null){
            return;
        }
        if (list == null){
            list = new ArrayList<>();
        }
        list.add(item);
    }
}
