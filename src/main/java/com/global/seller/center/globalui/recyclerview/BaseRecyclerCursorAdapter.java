/*
 * RecyclerView adapter backed by an Android Cursor. It tracks the cursor, a validity flag and the
 * "_id" column index used for stable item ids. A DataSetObserver registered on the cursor flips
 * the validity flag and refreshes the list, and a ContentObserver forwards changes to the
 * onContentChanged hook. swapCursor moves both observers to the new cursor and hands back the old
 * one, while changeCursor also closes the old cursor.
 */
package com.global.seller.center.globalui.recyclerview;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerCursorAdapter<VH extends RecyclerView.ViewHolder> extends
    RecyclerView.Adapter<VH> {

    public boolean cursorValid;
    public Cursor cursor;
    public Context context;
    public int rowIdColumn;
    public DataSetObserver dataSetObserver;
    public BaseRecyclerCursorAdapter<VH>.CursorContentObserver contentObserver;
    public FilterQueryProvider filterQueryProvider;

    public BaseRecyclerCursorAdapter(Context context, Cursor cursor) {
        // Always passes flag 2, so both observers are created and registered.
        init(context, cursor, 2);
    }

    @Override
    public int getItemCount() {
        if (cursorValid && cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The cursor is passed as it is, so bindView must move it to the row it binds.
        bindView(holder, cursor);
    }

    /**
     * Bind an existing view to the data pointed to by cursor
     */
    public abstract void bindView(VH holder, Cursor cursor);

    /**
     * The CursorAdapter's internal ContentObserver calls this method when it detects that data has
     * changed in the cursor. The default implementation does nothing. Override this method to
     * provide a more specific response.
     */
    public void onContentChanged() {

    }

    /**
     * A null cursor gives an empty string; otherwise the result is the cursor's own toString.
     */
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    public void init(Context context, Cursor c, int flags) {
        boolean cursorPresent = c != null;
        cursor = c;
        cursorValid = cursorPresent;
        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException when there is no "_id" column, so
        // every cursor must include it.
        rowIdColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        // flag 2: register content and data set observers
        if ((flags & 2) == 2) {
            contentObserver = new BaseRecyclerCursorAdapter.CursorContentObserver();
            dataSetObserver = new BaseRecyclerCursorAdapter.CursorDataSetObserver();
        } else {
            contentObserver = null;
            dataSetObserver = null;
        }

        if (cursorPresent) {
            if (contentObserver != null) {
                c.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                c.registerDataSetObserver(dataSetObserver);
            }
        }
        // Stable ids come from getItemId, which reads the "_id" column.
        setHasStableIds(true);
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        // Gives the row's "_id" value, or 0 when the cursor is invalid, null, or cannot move to
        // that position.
        if (cursorValid && cursor != null) {
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(rowIdColumn);
            }
        }
        return 0;
    }

    /**
     * Returns the shared cursor moved to the row, not a copy, so a later move changes what the
     * caller sees.
     */
    public Object getItem(int position) {
        if (cursorValid && cursor != null) {
            cursor.moveToPosition(position);
            return cursor;
        }
        return null;
    }

    /**
     * Passing the current cursor returns null and changes nothing. Otherwise the old cursor is
     * returned unclosed, and the caller must close it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            if (contentObserver != null) {
                oldCursor.unregisterContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (contentObserver != null) {
                newCursor.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null) {
                newCursor.registerDataSetObserver(dataSetObserver);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            cursorValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            cursorValid = false;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    /**
     * Closing the returned cursor here is the only difference from swapCursor.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * onChanged marks the cursor valid again, and onInvalidated drops the item count to 0 until it
     * is revalidated.
     */
    public class CursorDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            cursorValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            cursorValid = false;
            notifyDataSetChanged();
        }
    }

    public class CursorContentObserver extends ContentObserver {

        public CursorContentObserver() {
            // Handler() binds to the Looper of the thread that builds the adapter, so construction
            // must happen on a thread that has one.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes the cursor itself reports also reach onContentChanged.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }
}
