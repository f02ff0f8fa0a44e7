/*
 * Persists and reads DeviceData rows in the devices table of a Room database, implementing the
 * DeviceDataDao interface. The constructor prepares an insert adapter and a shared delete
 * statement, and every later call reuses them against the one database it was given. The insert
 * and delete methods run as suspend calls on Room's transaction path, and each wraps its work in
 * an explicit transaction. getAllDeviceDatas returns a Flow that runs SELECT * again whenever the
 * devices table changes. Writing and reading map the same 41 columns: bind turns each DeviceData
 * field into a statement argument, and the query callable turns each cursor row back into a
 * DeviceData.
 */
package cynonix.com.smartconnect.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import cynonix.com.smartconnect.net.bean.DeviceData;

/**
 * Implements DeviceDataDao directly on Room's runtime helpers, and the annotation silences
 * unchecked and deprecation warnings across the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDataDao_Impl implements DeviceDataDao {
  // Database that every statement, transaction and query in this class runs against; it is set
  // once in the constructor.
  private final RoomDatabase db;

  // Compiles the INSERT OR REPLACE statement once and binds one DeviceData into it per row;
  // insertDeviceData and insertDeviceDataList both use it.
  private final EntityInsertionAdapter<DeviceData> __insertionAdapterOfDeviceData;

  // Reusable DELETE statement; a caller must acquire it and release it back after use, as
  // deleteAllDevices does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevices;

  // Only stores the database and builds the two statement holders; no SQL runs until a DAO method
  // is called.
  public DeviceDataDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfDeviceData = new EntityInsertionAdapter<DeviceData>(__db) {
      @Override
      protected String createQuery() {
        // The column list and placeholders are positional: the Nth column here takes the argument
        // bound at index N in bind, so adding or reordering a column means changing both together.
        // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is written
        // without an explicit key. OR REPLACE makes a row that clashes on a key or unique
        // constraint replace the old one instead of failing.
        return "INSERT OR REPLACE INTO `devices` (`id`,`deviceId`,`name`,`deviceType`,`identifier`,`deviceTypeName`,`mcuSwVersion`,`status`,`sceneId`,`scenename`,`isShare`,`preview`,`mode`,`standby`,`pm25`,`time`,`gear`,`hepa_life`,`hepa_over`,`speed`,`close`,`uv`,`uv_sw`,`light_rgb`,`dehumidify_set_value`,`fan_speed_enum`,`humidity_indoor`,`anion`,`countdown_set`,`countdown_leftval`,`ganyi`,`uv_light`,`temp_indoor`,`temp_coil`,`child_lock`,`dry_mode`,`error`,`errorCtl`,`countdown_left`,`bucket_sta`,`full_sta`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeviceData value) {
        // id has no null branch because getId yields a primitive long, and a value of 0 reaches
        // the nullif in the SQL above.
        stmt.bindLong(1, value.getId());
        // Each nullable field follows one pattern: a null getter result binds SQL NULL, and
        // otherwise the value is bound at its column's index; for example, a null deviceId puts
        // NULL in column 2.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(4);
        } else {
          // Integer-valued fields such as deviceType are unboxed and widened to long for bindLong,
          // and the null check before it prevents unboxing a null.
          stmt.bindLong(4, value.getDeviceType());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdentifier());
        }
        if (value.getDeviceTypeName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceTypeName());
        }
        if (value.getMcuSwVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMcuSwVersion());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStatus());
        }
        if (value.getSceneId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSceneId());
        }
        if (value.getScenename() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getScenename());
        }
        // isShare is an Integer, not a boolean, so it is stored as a number like the other integer
        // fields.
        if (value.isShare() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.isShare());
        }
        if (value.getPreview() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPreview());
        }
        if (value.getMode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMode());
        }
        if (value.getStandby() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStandby());
        }
        if (value.getPm25() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getPm25());
        }
        if (value.getTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTime());
        }
        if (value.getGear() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGear());
        }
        if (value.getHepa_life() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getHepa_life());
        }
        // hepa_over has no null check because getHepa_over returns a primitive int, so this column
        // always gets a number.
        stmt.bindLong(19, value.getHepa_over());
        if (value.getSpeed() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSpeed());
        }
        if (value.getClose() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClose());
        }
        if (value.getUv() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getUv());
        }
        if (value.getUv_sw() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getUv_sw());
        }
        if (value.getLight_rgb() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getLight_rgb());
        }
        if (value.getDehumidify_set_value() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDehumidify_set_value());
        }
        if (value.getFan_speed_enum() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFan_speed_enum());
        }
        if (value.getHumidity_indoor() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getHumidity_indoor());
        }
        if (value.getAnion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAnion());
        }
        if (value.getCountdown_set() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCountdown_set());
        }
        if (value.getCountdown_leftval() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCountdown_leftval());
        }
        if (value.getGanyi() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGanyi());
        }
        if (value.getUv_light() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUv_light());
        }
        if (value.getTemp_indoor() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getTemp_indoor());
        }
        if (value.getTemp_coil() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getTemp_coil());
        }
        if (value.getChild_lock() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getChild_lock());
        }
        if (value.getDry_mode() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getDry_mode());
        }
        if (value.getError() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getError());
        }
        if (value.getErrorCtl() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getErrorCtl());
        }
        if (value.getCountdown_left() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getCountdown_left());
        }
        if (value.getBucket_sta() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getBucket_sta());
        }
        if (value.getFull_sta() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getFull_sta());
        }
      }
    };
    // The statement text is fixed and takes no arguments, so one compiled statement can be shared
    // between calls through acquire and release.
    this.__preparedStmtOfDeleteAllDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devices";
        return _query;
      }
    };
  }

  // Suspend entry point: arg1 is the caller's continuation and the returned Object follows the
  // Kotlin coroutine convention, so the method may return a suspension marker and deliver Unit
  // later.
  @Override
  public Object insertDeviceData(final DeviceData device,
      final Continuation<? super Unit> arg1) {
    // The true flag asks Room to run the callable on its transaction context, which keeps this
    // write off the caller's thread.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction must come before the insert and endTransaction must run in finally, so
        // a thrown exception rolls the write back instead of leaving the transaction open.
        db.beginTransaction();
        try {
          __insertionAdapterOfDeviceData.insert(device);
          // The transaction is marked successful only after insert returns; without this call,
          // endTransaction would roll the row back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, arg1);
  }

  // Writes the whole list in one transaction, so if any row fails none of the rows are kept; an
  // empty list commits a transaction that changes nothing.
  @Override
  public Object insertDeviceDataList(final List<DeviceData> devices,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Each element goes through the same bind and INSERT OR REPLACE, so two list entries
          // with the same non-zero id leave only the later one stored.
          __insertionAdapterOfDeviceData.insert(devices);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object withTransaction(final Function1<? super Continuation<? super Unit>, ?> block,
      final Continuation<? super Unit> arg1) {
    // Runs the interface's default transaction body inside a Room transaction
    return RoomDatabaseKt.withTransaction(db,
        (continuation) -> DeviceDataDao.DefaultImpls.withTransaction(this, block, continuation), arg1);
  }

  // Empties the devices table and reports how many rows it removed.
  @Override
  public Object deleteAllDevices(final Continuation<? super Integer> arg0) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired before the transaction opens and released in the outer
        // finally, so it is handed back even when the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevices.acquire();
        try {
          db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of affected rows: for example, 3 stored
            // devices give 3, and a table that is already empty gives 0.
            final Integer _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllDevices.release(_stmt);
        }
      }
    }, arg0);
  }

  // Observable read of every row: each collection runs the query, then emits a fresh list again
  // after writes to devices.
  @Override
  public Flow<List<DeviceData>> getAllDeviceDatas() {
    final String _sql = "SELECT * FROM devices";
    // The query has no arguments, so the bind count is 0; this one RoomSQLiteQuery is created when
    // the Flow is built and is reused by every run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means reads are not wrapped in a transaction, and the table array names devices as the
    // table whose invalidation makes the Flow run the callable again and emit.
    return CoroutinesRoom.createFlow(db, false, new String[]{"devices"}, new Callable<List<DeviceData>>() {
      @Override
      public List<DeviceData> call() throws Exception {
        // false skips copying the cursor and null passes no cancellation signal, so the cursor is
        // read directly and must be closed in the finally below.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query run rather than once per row.
          // getColumnIndexOrThrow throws if a column is missing from the result, so a renamed or
          // dropped column fails here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfDeviceTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeName");
          final int _cursorIndexOfMcuSwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuSwVersion");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
          final int _cursorIndexOfScenename = CursorUtil.getColumnIndexOrThrow(_cursor, "scenename");
          final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "isShare");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfStandby = CursorUtil.getColumnIndexOrThrow(_cursor, "standby");
          final int _cursorIndexOfPm25 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm25");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfGear = CursorUtil.getColumnIndexOrThrow(_cursor, "gear");
          final int _cursorIndexOfHepaLife = CursorUtil.getColumnIndexOrThrow(_cursor, "hepa_life");
          final int _cursorIndexOfHepaOver = CursorUtil.getColumnIndexOrThrow(_cursor, "hepa_over");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfClose = CursorUtil.getColumnIndexOrThrow(_cursor, "close");
          final int _cursorIndexOfUv = CursorUtil.getColumnIndexOrThrow(_cursor, "uv");
          final int _cursorIndexOfUvSw = CursorUtil.getColumnIndexOrThrow(_cursor, "uv_sw");
          final int _cursorIndexOfLightRgb = CursorUtil.getColumnIndexOrThrow(_cursor, "light_rgb");
          final int _cursorIndexOfDehumidifySetValue = CursorUtil.getColumnIndexOrThrow(_cursor, "dehumidify_set_value");
          final int _cursorIndexOfFanSpeedEnum = CursorUtil.getColumnIndexOrThrow(_cursor, "fan_speed_enum");
          final int _cursorIndexOfHumidityIndoor = CursorUtil.getColumnIndexOrThrow(_cursor, "humidity_indoor");
          final int _cursorIndexOfAnion = CursorUtil.getColumnIndexOrThrow(_cursor, "anion");
          final int _cursorIndexOfCountdownSet = CursorUtil.getColumnIndexOrThrow(_cursor, "countdown_set");
          final int _cursorIndexOfCountdownLeftval = CursorUtil.getColumnIndexOrThrow(_cursor, "countdown_leftval");
          final int _cursorIndexOfGanyi = CursorUtil.getColumnIndexOrThrow(_cursor, "ganyi");
          final int _cursorIndexOfUvLight = CursorUtil.getColumnIndexOrThrow(_cursor, "uv_light");
          final int _cursorIndexOfTempIndoor = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_indoor");
          final int _cursorIndexOfTempCoil = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_coil");
          final int _cursorIndexOfChildLock = CursorUtil.getColumnIndexOrThrow(_cursor, "child_lock");
          final int _cursorIndexOfDryMode = CursorUtil.getColumnIndexOrThrow(_cursor, "dry_mode");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfErrorCtl = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCtl");
          final int _cursorIndexOfCountdownLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "countdown_left");
          final int _cursorIndexOfBucketSta = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_sta");
          final int _cursorIndexOfFullSta = CursorUtil.getColumnIndexOrThrow(_cursor, "full_sta");
          // The list is sized from the row count up front; an empty table yields an empty list,
          // never null.
          final List<DeviceData> _result = new ArrayList<DeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceData _item;
            final long _tmpId;
            // id is read into a primitive without an isNull check, so a NULL stored there would
            // come back as 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpDeviceId;
            // Every nullable column is tested with isNull before it is read, so a NULL cell
            // becomes a null field in the rebuilt DeviceData rather than a default value.
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              // Integer columns are read with getInt, which narrows the long that bind stored;
              // those values came from Integer fields, so they fit back into an int.
              _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            }
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            }
            final String _tmpDeviceTypeName;
            if (_cursor.isNull(_cursorIndexOfDeviceTypeName)) {
              _tmpDeviceTypeName = null;
            } else {
              _tmpDeviceTypeName = _cursor.getString(_cursorIndexOfDeviceTypeName);
            }
            final String _tmpMcuSwVersion;
            if (_cursor.isNull(_cursorIndexOfMcuSwVersion)) {
              _tmpMcuSwVersion = null;
            } else {
              _tmpMcuSwVersion = _cursor.getString(_cursorIndexOfMcuSwVersion);
            }
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final Integer _tmpSceneId;
            if (_cursor.isNull(_cursorIndexOfSceneId)) {
              _tmpSceneId = null;
            } else {
              _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
            }
            final String _tmpScenename;
            if (_cursor.isNull(_cursorIndexOfScenename)) {
              _tmpScenename = null;
            } else {
              _tmpScenename = _cursor.getString(_cursorIndexOfScenename);
            }
            final Integer _tmpIsShare;
            if (_cursor.isNull(_cursorIndexOfIsShare)) {
              _tmpIsShare = null;
            } else {
              _tmpIsShare = _cursor.getInt(_cursorIndexOfIsShare);
            }
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            final String _tmpMode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpMode = null;
            } else {
              _tmpMode = _cursor.getString(_cursorIndexOfMode);
            }
            final String _tmpStandby;
            if (_cursor.isNull(_cursorIndexOfStandby)) {
              _tmpStandby = null;
            } else {
              _tmpStandby = _cursor.getString(_cursorIndexOfStandby);
            }
            final Integer _tmpPm25;
            if (_cursor.isNull(_cursorIndexOfPm25)) {
              _tmpPm25 = null;
            } else {
              _tmpPm25 = _cursor.getInt(_cursorIndexOfPm25);
            }
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final String _tmpGear;
            if (_cursor.isNull(_cursorIndexOfGear)) {
              _tmpGear = null;
            } else {
              _tmpGear = _cursor.getString(_cursorIndexOfGear);
            }
            final Integer _tmpHepa_life;
            if (_cursor.isNull(_cursorIndexOfHepaLife)) {
              _tmpHepa_life = null;
            } else {
              _tmpHepa_life = _cursor.getInt(_cursorIndexOfHepaLife);
            }
            final int _tmpHepa_over;
            // hepa_over mirrors its bind: it is read as a primitive int with no null check,
            // matching the non-null field.
            _tmpHepa_over = _cursor.getInt(_cursorIndexOfHepaOver);
            final String _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
            }
            final String _tmpClose;
            if (_cursor.isNull(_cursorIndexOfClose)) {
              _tmpClose = null;
            } else {
              _tmpClose = _cursor.getString(_cursorIndexOfClose);
            }
            final Integer _tmpUv;
            if (_cursor.isNull(_cursorIndexOfUv)) {
              _tmpUv = null;
            } else {
              _tmpUv = _cursor.getInt(_cursorIndexOfUv);
            }
            final Integer _tmpUv_sw;
            if (_cursor.isNull(_cursorIndexOfUvSw)) {
              _tmpUv_sw = null;
            } else {
              _tmpUv_sw = _cursor.getInt(_cursorIndexOfUvSw);
            }
            final Integer _tmpLight_rgb;
            if (_cursor.isNull(_cursorIndexOfLightRgb)) {
              _tmpLight_rgb = null;
            } else {
              _tmpLight_rgb = _cursor.getInt(_cursorIndexOfLightRgb);
            }
            final String _tmpDehumidify_set_value;
            if (_cursor.isNull(_cursorIndexOfDehumidifySetValue)) {
              _tmpDehumidify_set_value = null;
            } else {
              _tmpDehumidify_set_value = _cursor.getString(_cursorIndexOfDehumidifySetValue);
            }
            final String _tmpFan_speed_enum;
            if (_cursor.isNull(_cursorIndexOfFanSpeedEnum)) {
              _tmpFan_speed_enum = null;
            } else {
              _tmpFan_speed_enum = _cursor.getString(_cursorIndexOfFanSpeedEnum);
            }
            final String _tmpHumidity_indoor;
            if (_cursor.isNull(_cursorIndexOfHumidityIndoor)) {
              _tmpHumidity_indoor = null;
            } else {
              _tmpHumidity_indoor = _cursor.getString(_cursorIndexOfHumidityIndoor);
            }
            final String _tmpAnion;
            if (_cursor.isNull(_cursorIndexOfAnion)) {
              _tmpAnion = null;
            } else {
              _tmpAnion = _cursor.getString(_cursorIndexOfAnion);
            }
            final String _tmpCountdown_set;
            if (_cursor.isNull(_cursorIndexOfCountdownSet)) {
              _tmpCountdown_set = null;
            } else {
              _tmpCountdown_set = _cursor.getString(_cursorIndexOfCountdownSet);
            }
            final String _tmpCountdown_leftval;
            if (_cursor.isNull(_cursorIndexOfCountdownLeftval)) {
              _tmpCountdown_leftval = null;
            } else {
              _tmpCountdown_leftval = _cursor.getString(_cursorIndexOfCountdownLeftval);
            }
            final String _tmpGanyi;
            if (_cursor.isNull(_cursorIndexOfGanyi)) {
              _tmpGanyi = null;
            } else {
              _tmpGanyi = _cursor.getString(_cursorIndexOfGanyi);
            }
            final String _tmpUv_light;
            if (_cursor.isNull(_cursorIndexOfUvLight)) {
              _tmpUv_light = null;
            } else {
              _tmpUv_light = _cursor.getString(_cursorIndexOfUvLight);
            }
            final String _tmpTemp_indoor;
            if (_cursor.isNull(_cursorIndexOfTempIndoor)) {
              _tmpTemp_indoor = null;
            } else {
              _tmpTemp_indoor = _cursor.getString(_cursorIndexOfTempIndoor);
            }
            final String _tmpTemp_coil;
            if (_cursor.isNull(_cursorIndexOfTempCoil)) {
              _tmpTemp_coil = null;
            } else {
              _tmpTemp_coil = _cursor.getString(_cursorIndexOfTempCoil);
            }
            final Integer _tmpChild_lock;
            if (_cursor.isNull(_cursorIndexOfChildLock)) {
              _tmpChild_lock = null;
            } else {
              _tmpChild_lock = _cursor.getInt(_cursorIndexOfChildLock);
            }
            final Integer _tmpDry_mode;
            if (_cursor.isNull(_cursorIndexOfDryMode)) {
              _tmpDry_mode = null;
            } else {
              _tmpDry_mode = _cursor.getInt(_cursorIndexOfDryMode);
            }
            final String _tmpError;
            if (_cursor.isNull(_cursorIndexOfError)) {
              _tmpError = null;
            } else {
              _tmpError = _cursor.getString(_cursorIndexOfError);
            }
            final Integer _tmpErrorCtl;
            if (_cursor.isNull(_cursorIndexOfErrorCtl)) {
              _tmpErrorCtl = null;
            } else {
              _tmpErrorCtl = _cursor.getInt(_cursorIndexOfErrorCtl);
            }
            final Integer _tmpCountdown_left;
            if (_cursor.isNull(_cursorIndexOfCountdownLeft)) {
              _tmpCountdown_left = null;
            } else {
              _tmpCountdown_left = _cursor.getInt(_cursorIndexOfCountdownLeft);
            }
            final Integer _tmpBucket_sta;
            if (_cursor.isNull(_cursorIndexOfBucketSta)) {
              _tmpBucket_sta = null;
            } else {
              _tmpBucket_sta = _cursor.getInt(_cursorIndexOfBucketSta);
            }
            final Integer _tmpFull_sta;
            if (_cursor.isNull(_cursorIndexOfFullSta)) {
              _tmpFull_sta = null;
            } else {
              _tmpFull_sta = _cursor.getInt(_cursorIndexOfFullSta);
            }
            // Arguments are passed by position in the same order as the column list, so this call
            // must match DeviceData's constructor parameter order exactly; swapping two fields of
            // the same type would still compile but would mix up their values.
            _item = new DeviceData(_tmpId,_tmpDeviceId,_tmpName,_tmpDeviceType,_tmpIdentifier,_tmpDeviceTypeName,_tmpMcuSwVersion,_tmpStatus,_tmpSceneId,_tmpScenename,_tmpIsShare,_tmpPreview,_tmpMode,_tmpStandby,_tmpPm25,_tmpTime,_tmpGear,_tmpHepa_life,_tmpHepa_over,_tmpSpeed,_tmpClose,_tmpUv,_tmpUv_sw,_tmpLight_rgb,_tmpDehumidify_set_value,_tmpFan_speed_enum,_tmpHumidity_indoor,_tmpAnion,_tmpCountdown_set,_tmpCountdown_leftval,_tmpGanyi,_tmpUv_light,_tmpTemp_indoor,_tmpTemp_coil,_tmpChild_lock,_tmpDry_mode,_tmpError,_tmpErrorCtl,_tmpCountdown_left,_tmpBucket_sta,_tmpFull_sta);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here runs even if mapping throws, which frees the cursor on every run of the
          // Flow.
          _cursor.close();
        }
      }

      // The shared query object outlives any single run of the callable, so it goes back to Room's
      // pool only when this callable object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The list is empty because every column maps directly to a long, int, Integer or String, so no
  // TypeConverter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
