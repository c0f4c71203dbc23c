package com.weldavio.meeting.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {

    /**
     * A single Gson instance is shared by all calls, and Gson is thread-safe.
     */
    val gson: Gson = Gson()

    // 简单的将任意对象转为 JSON 字符串
    fun <T> toJson(obj: T): String = gson.toJson(obj)

    // 直接使用内联函数和 reified T 来获取完整的泛型类型
    inline fun <reified T> fromJson(jsonString: String): T {
        // 用匿名对象继承 TypeToken 来捕获 T 的真实类型
        val type = object : TypeToken<T>() {}.type
        return gson.fromJson(jsonString, type)
    }
}
