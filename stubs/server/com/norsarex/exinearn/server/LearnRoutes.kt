// Stand-in for the app's backend (test code): the Learn tab's courses and videos with each user's viewing log, the
// fast news and news feeds, and the user's invite code for the fast-news poster (data/learn.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object LearnRoutes : Area("learn") {
    /** Courses (LearnVideoBean fields but the counts) with their `videos` (VideosBean fields but the user's). */
    var courses = mutableListOf<JsonObject>()
    var fastNews = mutableListOf<JsonObject>()
    var news = mutableListOf<JsonObject>()
    /** Per user: the videos played, and the last video played in each course. */
    val viewed = HashMap<Int, MutableSet<String>>()
    val lastVideo = HashMap<Int, HashMap<String, String>>()

    override fun reset(data: JsonObject) {
        courses = Json.list(data, "courses")
        fastNews = Json.list(data, "fastNews").sortedByDescending { it["published_at"].asLong }.toMutableList()
        news = Json.list(data, "news").sortedByDescending { it["published_at"].asLong }.toMutableList()
        viewed.clear()
        lastVideo.clear()
    }

    private fun videos(course: JsonObject) = course.getAsJsonArray("videos").map { it.asJsonObject }

    /** A course as the list shows it: the video count and the plays of all its videos. */
    private fun summary(course: JsonObject) = JsonObject().apply {
        listOf("id", "logo", "title", "description").forEach { add(it, course[it]) }
        addProperty("videosCount", videos(course).size)
        addProperty("playCount", videos(course).sumOf { it["playCount"].asInt })
    }

    private fun detail(course: JsonObject, userId: Int) = JsonObject().apply {
        add("title", course["title"])
        add("description", course["description"])
        addProperty("lastLogVideoId", lastVideo[userId]?.get(course["id"].asString) ?: "")
        add("videos", JsonArray().apply {
            videos(course).forEach { video ->
                add(video.deepCopy().apply {
                    addProperty("isPlaying", false)
                    addProperty("isView", if (viewed[userId]?.contains(video["id"].asString) == true) 1 else 0)
                })
            }
        })
    }

    override fun routes(r: Router) {
        r.get("api/v1/learn-videos") { Json.ok(courses.map { summary(it) }) }
        r.get("api/v1/learn-videos/{id}", auth = true) { call ->
            val course = courses.firstOrNull { it["id"].asString == call.path("id") }
                ?: return@get Json.fail(404, 404, "课程不存在")
            Json.ok(detail(course, call.userId))
        }
        // The play address of a video; asking for it counts a play and logs the video as the user's last in its course.
        r.post("api/v1/get-learn-videos", auth = true) { call ->
            val id = call.form("video_id")
            val course = courses.firstOrNull { c -> videos(c).any { it["id"].asString == id } }
                ?: return@post Json.fail(404, 404, "视频不存在")
            val video = videos(course).first { it["id"].asString == id }
            video.addProperty("playCount", video["playCount"].asInt + 1)
            viewed.getOrPut(call.userId) { HashSet() }.add(id!!)
            lastVideo.getOrPut(call.userId) { HashMap() }[course["id"].asString] = id
            Json.ok(JsonObject().apply {
                add("url", video["url"])
                add("logo", course["logo"])
            })
        }
        r.get("api/v1/get-learn-live") { call -> Json.page(call, fastNews) }
        r.get("api/v1/get-learn-topic") { call -> Json.page(call, news) }
    }
}
