/*
 * Extension helpers that split a WorkGenerationalId into its work spec id and generation to look
 * up or remove a system id row; c and d forward to a and b.
 */
@file:JvmName("a_2")

package androidx.work.impl.model

/**
 * Helpers for [SystemIdInfoDao].
 */
fun SystemIdInfoDao.a(id: WorkGenerationalId): SystemIdInfo? =
    getSystemIdInfo(id.workSpecId, id.generation)

fun SystemIdInfoDao.b(id: WorkGenerationalId) {
    removeSystemIdInfo(id.workSpecId, id.generation)
}

fun SystemIdInfoDao.c(id: WorkGenerationalId): SystemIdInfo? = a(id)

fun SystemIdInfoDao.d(id: WorkGenerationalId) {
    b(id)
}
