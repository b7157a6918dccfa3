/*
 * Model for the tab configuration, nested as TabItem, Component, Tab, Prop and then a list of
 * DataSource tabs. At each level, getTabs and size pass the call down and return null or 0 when a
 * link is missing. A DataSource tab carries its count, filter tabs, sub-tabs and sort entries, and
 * on demand merges its newSorts into ShowSort groups. Param, Content, Sort and DataSource are
 * Parcelable, and each writes and reads its fields in one matching order.
 */
package com.global.seller.center.products.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class TabItem {
    public String currentTab;
    public Component components;

    public List<DataSource> getTabs() {
        return components == null ? null : components.getTabs();
    }

    public int size() {
        return components == null ? 0 : components.size();
    }

    @Keep
    public static class Param implements Parcelable {
        /**
         * A sortValue of "1" marks an up sort and "0" a down sort; any other value, null included,
         * is neither.
         */
        public static final String SORT_UP = "1";
        public static final String SORT_DOWN = "0";

        public String tab;
        public String sortValue;
        public String sortKey;
        public static final Creator<Param> CREATOR = new Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel source) {
                return new Param(source);
            }

            @Override
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };

        /**
         * Maps the param to 2 for down, 1 for up and 0 otherwise; ShowSort passes these values on
         * as sort states.
         */
        public int getSortState() {
            if (isSortDown()) {
                return 2;
            }
            if (isSortUp()) {
                return 1;
            }
            return 0;
        }

        public boolean isSortDown() {
            return SORT_DOWN.equals(sortValue);
        }

        public boolean isSortUp() {
            return SORT_UP.equals(sortValue);
        }

        public Param() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes sortValue, sortKey, then tab; Param(Parcel) must read them in the same order.
            dest.writeString(this.sortValue);
            dest.writeString(this.sortKey);
            dest.writeString(this.tab);
        }

        public Param(Parcel in) {
            this.sortValue = in.readString();
            this.sortKey = in.readString();
            this.tab = in.readString();
        }
    }

    @Keep
    public static class Extra {
    }

    @Keep
    public static class Content implements Parcelable {
        public String name;
        public String content;
        public String contentKey;
        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Seeds a ShowSort from a Sort, copying only the three Content fields.
         */
        public Content(Content sort) {
            content = sort.content;
            contentKey = sort.contentKey;
            name = sort.name;
        }

        public Content() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes content, contentKey, then name; Content(Parcel) reads them in this order, and
            // subclasses write their own fields after them.
            dest.writeString(this.content);
            dest.writeString(this.contentKey);
            dest.writeString(this.name);
        }

        public Content(Parcel in) {
            this.content = in.readString();
            this.contentKey = in.readString();
            this.name = in.readString();
        }
    }

    @Keep
    public static class Sort extends Content {
        public Param params;
        public static final Creator<Sort> CREATOR = new Creator<Sort>() {
            @Override
            public Sort createFromParcel(Parcel source) {
                return new Sort(source);
            }

            @Override
            public Sort[] newArray(int size) {
                return new Sort[size];
            }
        };

        public Sort() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the Content fields first and then params, which mirrors Sort(Parcel).
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.params, flags);
        }

        public Sort(Parcel in) {
            super(in);
            this.params = in.readParcelable(Param.class.getClassLoader());
        }
    }

    @Keep
    public static class DataSource implements Parcelable {
        public String name;
        public String content;
        public int count;
        public List<Content> filterTab;
        public List<Sort> newSorts;
        public List<DataSource> subTab;
        public List<Sort> sorts;
        /**
         * Derived cache that is transient and not parcelled, so getNewShowSorts rebuilds it after
         * parsing or unparcelling.
         */
        public transient List<ShowSort> newShowSorts;
        public Param params;
        public static final Creator<DataSource> CREATOR = new Creator<DataSource>() {
            @Override
            public DataSource createFromParcel(Parcel source) {
                return new DataSource(source);
            }

            @Override
            public DataSource[] newArray(int size) {
                return new DataSource[size];
            }
        };

        public DataSource() {
        }

        /**
         * Merges sort entries with the same name into one ShowSort, built once and cached.
         */
        public List<ShowSort> getNewShowSorts() {
            // Built only once, so later changes to newSorts are not seen; a null or empty newSorts
            // caches an empty list.
            if (newShowSorts == null) {
                newShowSorts = new ArrayList<>();
                if (newSorts == null || newSorts.isEmpty()) {
                    return newShowSorts;
                }
                // Groups the sorts by name in first-seen order; a null name is a valid HashMap key
                // and forms its own group. For example, newSorts Price/up, Price/down, Date/up
                // give two ShowSorts: Price with both params and both support flags set, and Date
                // with one param.
                Map<String, ShowSort> aggrMap = new HashMap<>();
                ShowSort showSort;
                for (int i = 0; i < newSorts.size(); i++) {
                    Sort sort = newSorts.get(i);
                    showSort = aggrMap.get(sort.name);
                    if (showSort == null) {
                        newShowSorts.add(showSort = new ShowSort(sort));
                        aggrMap.put(sort.name, showSort);
                    }
                    // A sort without params still creates its group but adds no param to step
                    // through.
                    if (sort.params != null) {
                        showSort.isSupportSortUp |= sort.params.isSortUp();
                        showSort.isSupportSortDown |= sort.params.isSortDown();
                        showSort.params.add(sort.params);
                    }

                }
            }
            return newShowSorts;
        }

        /**
         * The status checks compare the tab name with the TabName values; a null name gives false.
         */
        public boolean isDeleted() {
            return TabName.DELETED.equals(name);
        }

        public boolean isDraft() {
            return TabName.DRAFT.equals(name);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, content, count, filterTab, newSorts, params, sorts, then subTab, and
            // DataSource(Parcel) must read them in exactly this order. subTab recurses through
            // this same CREATOR.
            dest.writeString(this.name);
            dest.writeString(this.content);
            dest.writeInt(this.count);
            dest.writeTypedList(this.filterTab);
            dest.writeTypedList(this.newSorts);
            dest.writeParcelable(this.params, flags);
            dest.writeTypedList(this.sorts);
            dest.writeTypedList(this.subTab);
        }

        public DataSource(Parcel in) {
            this.name = in.readString();
            this.content = in.readString();
            this.count = in.readInt();
            this.filterTab = in.createTypedArrayList(Content.CREATOR);
            this.newSorts = in.createTypedArrayList(Sort.CREATOR);
            this.params = in.readParcelable(Param.class.getClassLoader());
            this.sorts = in.createTypedArrayList(Sort.CREATOR);
            this.subTab = in.createTypedArrayList(DataSource.CREATOR);
        }
    }

    @Keep
    public static class Prop {
        public String name;
        public String activeKey;
        public List<DataSource> dataSource;

        public int size() {
            return dataSource == null ? 0 : dataSource.size();
        }
    }

    @Keep
    public static class Tab {
        public Prop props;
        public String type;

        public List<DataSource> getTabs() {
            return props == null ? null : props.dataSource;
        }

        public int size() {
            return props == null ? 0 : props.size();
        }
    }

    @Keep
    public static class Component {
        public Tab tab;

        public List<DataSource> getTabs() {
            return tab == null ? null : tab.getTabs();
        }

        public int size() {
            return tab == null ? 0 : tab.size();
        }
    }
}
