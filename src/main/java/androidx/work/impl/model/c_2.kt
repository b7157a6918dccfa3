/*
 * Inserts one WorkTag per tag for the given id; an empty set inserts nothing, and b forwards to a.
 */
@file:JvmName("c_2")

package androidx.work.impl.model

/**
 * Helpers for [WorkTagDao].
 */
fun WorkTagDao.a(id: String, tags: Set<String>) {
    tags.forEach { tag ->
        insert(WorkTag(tag, id))
    }
}

fun WorkTagDao.b(id: String, tags: Set<String>) {
    a(id, tags)
}
