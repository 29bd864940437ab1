/*
 * Round-trips Room entities through the AppDatabase DAOs. Each Completable write is awaited on the
 * io scheduler before the data is read back.
 */
package com.norsarex.exinearn.db

import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.db.entity.SearchHistory
import com.norsarex.exinearn.db.entity.User
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Before
    fun setUp() = TestServer.setUp()

    /**
     * Subscribes on io and blocks until the write completes.
     */
    private fun Completable.await() = subscribeOn(Schedulers.io()).blockingAwait()

    @Test
    fun userIsReadBack() {
        val bean = TestServer.login().user
        val dao = AppDatabase.getAppDb().userDao()
        dao.insertUser(User(bean)).await()
        val user = dao.getUser().blockingFirst().single()
        // The stored User flattens the inviter into inviterName.
        assertEquals(listOf(bean.id, bean.phone, bean.nickname, bean.hadBtc, bean.inviter.nickname),
            listOf(user.id, user.phone, user.nickname, user.hadBtc, user.inviterName))
    }

    @Test
    fun searchHistoryInsertListAndClear() {
        val dao = AppDatabase.getAppDb().searchHistoryDao()
        // Three inserts with one duplicate leave two distinct contents. Only the set is compared,
        // so the order, and whether the duplicate replaces the first row, go unchecked.
        listOf("耳机", "手机", "耳机").forEach { dao.insertSearchHistory(SearchHistory(it)).await() }
        assertEquals(setOf("耳机", "手机"), dao.getSearchHistory().blockingFirst().map { it.content }.toSet())
        dao.deleteAll().await()
        assertEquals(0, dao.getSearchHistory().blockingFirst().size)
    }
}
