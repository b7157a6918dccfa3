/*
 * Records the API names an app container has registered. The copy-on-write list allows concurrent
 * adds and lookups, and it keeps duplicates.
 */
package com.alibaba.garbero.extensions

import java.util.concurrent.CopyOnWriteArrayList

/**
 * desc   : 记录 App 容器注册的 Api
 */
class ApiRegistry {

    private val apiNames: MutableList<String> = CopyOnWriteArrayList()

    fun addApi(apiName: String){
        apiNames.add(apiName)
    }

    fun containsApi(apiName: String): Boolean{
        return apiNames.contains(apiName)
    }
}
