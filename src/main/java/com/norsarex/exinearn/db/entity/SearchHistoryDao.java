/*
 * Declares the Room access contract for the searchHistory table. Inserts replace on conflict and,
 * with the clear-all, return Completables that do nothing until subscribed. Delete and update run
 * synchronously, and the full read is a Flowable list.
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
public interface SearchHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertSearchHistory(SearchHistory searchHistory);

    @Delete
    void deleteSearchHistory(SearchHistory searchHistory);

    @Update
    int updateSearchHistory(SearchHistory searchHistory);//返回更新数目

    @Query("DELETE FROM searchHistory")
    Completable deleteAll();

    @Query("SELECT * FROM searchHistory")
    Flowable<List<SearchHistory>> getSearchHistory();
}
