/*
 * Hands out the application-wide greenDAO session and SQLite database held by
 * ArtreeApplicationLike, so callers need no reference to it.
 */
package com.dw.artree.greendao.helper

import android.database.sqlite.SQLiteDatabase
import com.dw.artree.greendao.gen.DaoSession
import com.dw.utils.tinker.info.ArtreeApplicationLike

object DaoUtils {
    fun daoSession(): DaoSession {
        return ArtreeApplicationLike.getDaoSession();
    }

    fun db(): SQLiteDatabase {
        return ArtreeApplicationLike.getDb();
    }
}
