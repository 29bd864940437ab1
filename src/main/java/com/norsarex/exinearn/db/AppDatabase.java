/*
 * Keeps one database instance per process, built lazily, and hands out its two DAOs.
 * Constant.logout, for example, reaches the user table through getAppDb().userDao().
 */
package com.norsarex.exinearn.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norsarex.exinearn.App;
import com.norsarex.exinearn.db.entity.SearchHistory;
import com.norsarex.exinearn.db.entity.SearchHistoryDao;
import com.norsarex.exinearn.db.entity.User;
import com.norsarex.exinearn.db.entity.UserDao;

/**
 * The app's Room database: the cached user and the search history. Opened once, on the
 * application context.
 */
@Database(entities = {User.class, SearchHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile, so a thread that reads a non-null value also sees the fully built database.
    private static volatile AppDatabase appDb;

    public static AppDatabase getAppDb() {
        if (appDb == null) {
            synchronized (AppDatabase.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two databases.
                if (appDb == null) {
                    appDb = Room.databaseBuilder(App.Companion.getInstance(), AppDatabase.class, "exinearn.db").build();
                }
            }
        }
        return appDb;
    }

    public abstract UserDao userDao();

    public abstract SearchHistoryDao searchHistoryDao();
}
