/*
 * Implements AppDao over a RoomDatabase, using the `progress` table with columns id, image, x, y
 * and index. The constructor builds two reusable statements: an insert adapter that binds a
 * ProgressImage's five fields, and a shared delete statement keyed by image. Inserts and deletes
 * each run in their own transaction. Reads build a fresh query per call and copy cursor rows into
 * new ProgressImage objects ordered by id.
 */
package com.game.lormetor.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.game.lormetor.data.model.ProgressImage;

import java.util.ArrayList;
import java.util.List;

public final class AppDao_Impl implements AppDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProgressImage> __insertionAdapterOfProgressImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProgressImage;

  public AppDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfProgressImage = new EntityInsertionAdapter<ProgressImage>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0, the value a freshly constructed ProgressImage carries, as
        // NULL rather than 0. OR REPLACE overwrites any existing row whose key conflicts, so
        // saving an entry with a known nonzero id replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `progress` (`id`,`image`,`x`,`y`,`index`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressImage value) {
        // Bind positions 1 to 5 must follow the column order in the INSERT text above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.image);
        stmt.bindLong(3, value.x);
        stmt.bindLong(4, value.y);
        stmt.bindLong(5, value.index);
      }
    };
    this.__preparedStmtOfDeleteProgressImage = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from progress where image = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertProgress(ProgressImage progressImage) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgressImage.insert(progressImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProgressImage(int image) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired for this call and returned in the finally block so later
    // deletes can reuse it. Every row with the given image is removed, and an image with no rows
    // deletes nothing without error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProgressImage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, image);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProgressImage.release(_stmt);
    }
  }

  @Override
  public List<ProgressImage> getProgressImage(int image) {
    // Rows come back sorted by ascending id, so callers get entries in the order they were stored
    // under increasing ids.
    final String _sql = "select * from progress where image = (?) order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, image);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query are both released in the finally block, even when a column
    // lookup throws for a missing column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      // The list is presized to the row count. An image with no rows yields an empty list, never
      // null.
      final List<ProgressImage> _result = new ArrayList<ProgressImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpImage;
        _tmpImage = _cursor.getInt(_cursorIndexOfImage);
        final int _tmpX;
        _tmpX = _cursor.getInt(_cursorIndexOfX);
        final int _tmpY;
        _tmpY = _cursor.getInt(_cursorIndexOfY);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        // The constructor takes no id, so id is read separately and assigned after the object is
        // built.
        final ProgressImage _item = new ProgressImage(_tmpImage,_tmpX,_tmpY,_tmpIndex);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
