/*
 * Loads a server list page by page into a PageList and shows it on a weakly held view. refreshData
 * must run first: it creates the pager and the key set, fetches page 1 and replaces the list.
 * loadNextPage then appends later pages, skipping items whose keyOf value has already been seen.
 * Both paths let the subclass set the API and parameters through configureRequest, run the request
 * on the IO scheduler, and handle the reply on the main thread, where the pager records the
 * parser's total page count to decide whether more pages remain.
 */
package app.paging;

import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.ui.mvp.IView;

import app.parser.ListModelParser;
import app.parser.PageList;
import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PagedListPresenter<V,T> extends ViewRef<IView<List<T>>> {
    /**
     * Element type that ListModelParser binds each list item to.
     */
    public    Class<T>itemClass;
    /**
     * Replaced on every refreshData; loadNextPage returns false while it is null, and responses
     * are checked against it to drop stale ones.
     */
    public     PageList<T> pager;
    public int pageSize;//每一页的数量
    /**
     * Null until refreshData creates it together with pager.
     */
    public Set<String>loadedKeys;//根据 key 判断是否重复
    public PagedListPresenter(int pageSize,Class<T>itemClass) {
        this.pageSize=pageSize;
        this.itemClass=itemClass;
    }
    //用于对item进行判重的key，防止重复添加
    public String keyOf(T item) {
        // Defaults to hashCode, so items with equal hash codes collapse to one.
        return String.valueOf(item.hashCode());
    }
    //抽象方法，由子类设置请求接口以及参数
    public abstract void configureRequest(RequestBuilder requestBuilder);
    public boolean hasMore() {
        return pager != null && pager.hasMore();
    }

    /**
     * Returns true only when a request was started, and false before any refresh or after paging
     * has ended.
     */
    public boolean loadNextPage(){
        if (pager == null || !pager.hasMore()) {
            return false;
        }
        pager.setSize(pageSize);
        // The page number and the pager object are captured now; if refreshData swaps the pager
        // before the reply arrives, the reply no longer matches and is dropped.
        final int page = pager.getPage();
        final PageList<T> requestPager = pager;
         ListModelParser<T>parser=new ListModelParser<>(itemClass);
        RequestBuilder  request = new RequestBuilder<List<T>>().setParser(parser);
        configureRequest(request);
        Map<String, String> params =request.getParams();
        if (params == null) {
            params = new HashMap<>(2);
        }
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        Observable.create(request.setRemote(true).build()).
                subscribeOn(SchedulerProvider.io()).
                observeOn(UiSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> list) throws Exception {
                        if (getPager(PagedListPresenter.this) != requestPager) {
                            return;
                        }
                        // Offset holds the total page count from the parser, and the page advances
                        // by one; after page 3 of 3 the page becomes 4, 4 > 3, and hasMore turns
                        // false.
                        getPager(PagedListPresenter.this).setOffset(parser.getTotalPage());
                        getPager(PagedListPresenter.this).setPage(page + 1);

                        if ( getPager(PagedListPresenter.this).getPage() > getPager(PagedListPresenter.this).getOffset()){
                            getPager(PagedListPresenter.this).setHasMore(false);
                        }

                        // An empty page also ends paging, whatever the total says.
                        if (list == null || list.size() == 0) {
                            getPager(PagedListPresenter.this).setHasMore(false);
                        } else {
                            // 根据 key 去重
                            for (T item: list) {
                                // Checking the key before adding also keeps out repeats within the
                                // same page.
                                if (!getLoadedKeys(PagedListPresenter.this).contains(keyOf(item))) {
                                    getPager(PagedListPresenter.this).add(item);
                                    getLoadedKeys(PagedListPresenter.this).add(keyOf(item));
                                }
                            }
                        }
                        // The whole accumulated list is shown, not only the new page.
                        if (getView() != null) {
                            getView().showSuccessPage(getPager(PagedListPresenter.this).getList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error leaves the pager unchanged, so the next call asks for the same
                        // page again.
                        if (getView() != null) {
                            getView().showErrorPage(throwable);
                        }
                    }
                });
        return true;
    }

    /**
     * Creating a new pager and key set first makes any in-flight loadNextPage reply fail its pager
     * check and be ignored.
     */
    public void refreshData(){
        pager=new PageList<>();
        pager.setSize(pageSize);
        loadedKeys = new HashSet<>();
        ListModelParser<T>parser=new ListModelParser<>(itemClass);
        RequestBuilder request = new RequestBuilder<List<T>>().setParser(parser);
        configureRequest(request);
        Map<String, String> params =request.getParams();
        if (params == null) {
            params = new HashMap<>(2);
        }
        params.put("pageNo", String.valueOf(1));
        params.put("pageSize", String.valueOf(pageSize));
        Observable.create(request.setRemote(true).build()).
                subscribeOn(SchedulerProvider.io()).
                observeOn(UiSchedulers.mainThread())
                .subscribe(new Consumer<List<T>>() {
                    @Override
                    public void accept(List<T> list) throws Exception {
                        getPager(PagedListPresenter.this).setOffset(parser.getTotalPage());
                        // Page 1 has just loaded, so the next page is 2; with a total of 1 page, 2
                        // > 1 ends paging at once.
                        getPager(PagedListPresenter.this).setPage(2);
                        if ( getPager(PagedListPresenter.this).getPage() > getPager(PagedListPresenter.this).getOffset()){
                            getPager(PagedListPresenter.this).setHasMore(false);

                        }
                        if (list == null || list.size() == 0) {
                            getPager(PagedListPresenter.this).setHasMore(false);
                        } else {
                            // The list is replaced by the response, and the key set is seeded from
                            // it so that later pages skip items already shown.
                            getPager(PagedListPresenter.this).setList(list);
                            for (T item: list) {
                                getLoadedKeys(PagedListPresenter.this).add(keyOf(item));
                            }
                        }

                        if (getView() != null) {
                            getView().showSuccessPage(getPager(PagedListPresenter.this).getList());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getView() != null) {
                            getView().showErrorPage(throwable);
                        }
                    }
                });
    }

    /**
     * Raw-typed accessors that the anonymous consumers use to read the presenter's current fields
     * at callback time, so a replaced pager or key set is seen.
     */
    public static PageList getPager(PagedListPresenter mailListPresenter) {
        return mailListPresenter.pager;
    }
    public static Set getLoadedKeys(PagedListPresenter mailListPresenter) {
        return mailListPresenter.loadedKeys;
    }


}
