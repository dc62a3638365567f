package com.ixlara.yk.components

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

@PublishedApi
internal val listGson = Gson()

/** The list stored under [key] as Gson JSON; null when nothing is stored. */
inline fun <reified T> MMKV.decodeList(key: String): List<T>? =
    decodeString(key)?.let { listGson.fromJson<List<T>>(it, object : TypeToken<List<T>>() {}.type) }

fun MMKV.encodeList(key: String, list: List<*>) = encode(key, listGson.toJson(list))
