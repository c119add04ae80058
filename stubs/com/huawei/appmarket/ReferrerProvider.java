// Stand-in for AppGallery's install-referrer provider (see README), registered by the host at
// content://com.huawei.appmarket.commondata/item/5.
package com.huawei.appmarket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ReferrerProvider extends ContentProvider {
    /** Package name -> {AG entry time, install finish time, download start time, trackId JSON, referrer}. */
    public static final Map<String, String[]> rows = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row for the package in selectionArgs, or null for a package it doesn't know. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] row = selectionArgs == null ? null : rows.get(selectionArgs[0]);
        if (row == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"packageName", "enterAgTime",
                "installedFinishTime", "startDownloadTime", "trackId", "referrerEx"});
        cursor.addRow(new Object[]{selectionArgs[0], row[0], row[1], row[2], row[3], row[4]});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
