/*
 * Opens the SQLite file multisms.db through OrmLite and creates the ObjEntity table on first use.
 * getInstance lazily builds one helper on the application context. getDaoObjEntity caches a single
 * Dao for the table. Both are synchronized, so concurrent first calls share one object.
 */
package ir.norvarel.music.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ir.norvarel.music.app.MyApplication;

import java.sql.SQLException;

/**
 * The app's database of logged messages (ObjEntity), one helper for the whole process.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "multisms.db";
    /**
     * Raising this number makes onUpgrade drop the table and rebuild it, which loses every logged
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private static DBHelper instance;
    private Dao<ObjEntity, String> daoObjEntity;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DBHelper getInstance() {
        // Needs MyApplication.onCreate to have run first, since getContext returns null before
        // that.
        if (instance == null) instance = new DBHelper(MyApplication.getContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ObjEntity.class);
        } catch (SQLException e) {
            // A failed create is rethrown unchecked, because this override cannot declare
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, ObjEntity.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * The context argument is not used; the Dao comes from this helper's own connection source.
     */
    public synchronized Dao<ObjEntity, String> getDaoObjEntity(Context context) throws SQLException {
        if (daoObjEntity == null) daoObjEntity = getDao(ObjEntity.class);
        return daoObjEntity;
    }
}
