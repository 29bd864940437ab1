/*
 * Declares the Room access contract for the user table. Inserts replace any row with the same id,
 * and delete and update run synchronously. There is also a clear-all and a Flowable of every
 * stored user that emits again when the table changes.
 */
package com.norsarex.exinearn.db.entity;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertUser(User user);

    @Delete
    void deleteUser(User user);

    @Update
    int updateUser(User user);//返回更新数目

    @Query("DELETE FROM user")
    Completable deleteAll();

    @Query("SELECT * FROM user")
    Flowable<List<User>> getUser();
}
