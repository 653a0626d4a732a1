/*
 * Base for ContentProviders that exist so the system creates them, and calls their onCreate, when
 * the app's process starts. Subclasses supply onCreate only; any request through a content URI
 * finds no data.
 */
package com.eg.core.internal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Provider used only for its onCreate hook. Every data operation does nothing and returns null, 0
 * or an empty type.
 */
abstract class InternalInheritProvider : ContentProvider() {
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    /**
     * The MIME type is an empty string rather than null, so callers always receive a non-null
     * value.
     */
    override fun getType(uri: Uri): String = ""

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
