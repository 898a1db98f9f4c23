/*
 * Keeps each catalog's channels as rows of the SQLHelper channel table, split by the selected flag
 * into user channels (1) and other channels (0), each ordered by orderId. setData seeds a catalog
 * once from the server list. The read methods return ids, types or ChannelItems in stored order,
 * and the save methods append a list whose positions become orderId. Saving only inserts, so a
 * catalog is rewritten by calling deleteAllChannel first; otherwise its rows are stored twice. One
 * shared instance serves all callers while they pass the same helper.
 */
package com.ixnevex.editcolumn;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnevex.assembly.views.ChannelItem;
import com.ixnevex.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of each navigation catalog, kept in SQLite: the user channels (selected 1) and the
 * other channels (selected 0), each in its own order. A null catalog id is kept as "".
 */
public class ChannelManage {
    private static ChannelManage manage;
    private final SQLHelper helper;

    private ChannelManage(SQLHelper helper) {
        this.helper = helper;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A call with a different
     * helper replaces the shared instance, while references taken earlier keep the old helper.
     */
    public static synchronized ChannelManage getManage(SQLHelper helper) {
        if (manage == null || manage.helper != helper) {
            manage = new ChannelManage(helper);
        }
        return manage;
    }

    /**
     * Writes and queries use the same mapping, so a null catalog and an empty one share rows:
     * key(null) and key("") both give "".
     */
    private static String key(String catalogId) {
        return catalogId == null ? "" : catalogId;
    }

    /** Every stored channel id of the catalog, user channels first, each group in its order. */
    public List<Integer> getSaveOldID(String catalogId) {
        return readInts(SQLHelper.ID, catalogId);
    }

    /** The stored snavigate_type of each id, in the order of getSaveOldID. */
    public List<Integer> getSaveOldType(String catalogId) {
        return readInts(SQLHelper.SNAVIGATE_TYPE, catalogId);
    }

    private List<Integer> readInts(String column, String catalogId) {
        List<Integer> list = new ArrayList<Integer>();
        // Sorting on selected DESC, then orderId, puts user rows first: rows (selected 0, order
        // 0), (1, 1), (1, 0) come back as (1, 0), (1, 1), (0, 0). Only the requested column is
        // projected, hence getInt(0).
        Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, new String[]{column},
                SQLHelper.CATALOG_ID + "=?", new String[]{key(catalogId)}, null, null,
                SQLHelper.SELECTED + " DESC, " + SQLHelper.ORDERID);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Seeds the catalog's channels on the first run only: snavigate_type 3 becomes an other
     * channel, anything else a user channel, in the server's order.
     */
    public void setData(List<CatalogItem> catalogItems, String catalogId) {
        // Any stored row for the catalog makes this a no-op, so later server lists never change
        // saved choices. An empty list stores nothing, so the next call seeds again.
        if (catalogItems == null || !getSaveOldID(catalogId).isEmpty()) {
            return;
        }
        List<ChannelItem> user = new ArrayList<ChannelItem>();
        List<ChannelItem> other = new ArrayList<ChannelItem>();
        for (CatalogItem item : catalogItems) {
            // A non-numeric catid throws NumberFormatException here, before either save runs, so
            // nothing is stored.
            int id = Integer.parseInt(item.getCatid());
            if (item.getSnavigate_type() == 3) {
                // Type 3 items go to the other group. For example, types [1, 3, 2] give user
                // orders 0 and 1 and other order 0.
                other.add(new ChannelItem(id, item.getCatname(), other.size(), 0, item.getSnavigate_type()));
            } else {
                user.add(new ChannelItem(id, item.getCatname(), user.size(), 1, item.getSnavigate_type()));
            }
        }
        saveUserChannel(user, catalogId);
        saveOtherChannel(other, catalogId);
    }

    public List<ChannelItem> getUserChannel(String catalogId) {
        return readChannels(catalogId, 1);
    }

    public List<ChannelItem> getOtherChannel(String catalogId) {
        return readChannels(catalogId, 0);
    }

    private ArrayList<ChannelItem> readChannels(String catalogId, int selected) {
        ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
        Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL,
                new String[]{SQLHelper.ID, SQLHelper.NAME, SQLHelper.ORDERID, SQLHelper.SNAVIGATE_TYPE},
                SQLHelper.CATALOG_ID + "=? AND " + SQLHelper.SELECTED + "=?",
                new String[]{key(catalogId), String.valueOf(selected)}, null, null, SQLHelper.ORDERID);
        try {
            while (cursor.moveToNext()) {
                list.add(new ChannelItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), selected, cursor.getInt(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteAllChannel(String catalogId) {
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, SQLHelper.CATALOG_ID + "=?", new String[]{key(catalogId)});
    }

    public void saveUserChannel(List<ChannelItem> channels, String catalogId) {
        save(channels, catalogId, 1);
    }

    public void saveOtherChannel(List<ChannelItem> channels, String catalogId) {
        save(channels, catalogId, 0);
    }

    /** The list order becomes orderId. */
    private void save(List<ChannelItem> channels, String catalogId, int selected) {
        // The inserts commit together; an exception skips setTransactionSuccessful, so
        // endTransaction rolls them all back.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < channels.size(); i++) {
                ChannelItem channel = channels.get(i);
                ContentValues values = new ContentValues();
                values.put(SQLHelper.ID, channel.getId());
                values.put(SQLHelper.NAME, channel.getName());
                // The item's position in the list is stored here, not its own orderId.
                values.put(SQLHelper.ORDERID, i);
                values.put(SQLHelper.SELECTED, selected);
                values.put(SQLHelper.SNAVIGATE_TYPE, channel.getSnavigate_type());
                values.put(SQLHelper.CATALOG_ID, key(catalogId));
                db.insert(SQLHelper.TABLE_CHANNEL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
