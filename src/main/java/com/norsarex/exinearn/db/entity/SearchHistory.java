package com.norsarex.exinearn.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity of one search keyword; the keyword is the primary key, so it is stored once.
 */
@Entity(tableName = "searchHistory")
public class SearchHistory {
    @PrimaryKey
    @NonNull
    private String content;

    /**
     * A repeated keyword maps to the same row; whether it replaces or fails depends on the DAO's
     * conflict rule.
     */
    public SearchHistory(@NonNull String content) {
        this.content = content;
    }

    @NonNull
    public String getContent() {
        return content;
    }
}
