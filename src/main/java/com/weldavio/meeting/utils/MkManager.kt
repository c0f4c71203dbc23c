/*
 * Wraps one MMKV store with typed save and read overloads for String, Boolean, Int, Double and
 * Long. Each save takes the value first and the key second, and each read returns the supplied
 * default when the key is absent.
 */
package com.weldavio.meeting.utils

import com.tencent.mmkv.MMKV

object MkManager {

    /**
     * Multi-process mode lets other processes of the app open the same store under this ID.
     */
    private var kv:MMKV? = MMKV.mmkvWithID("TRANSLATE_MEET", MMKV.MULTI_PROCESS_MODE)

    /**
     * 保存数据
     */
    fun saveValue(value: String, key: String) {
        kv?.encode(key, value)
    }


    /**
     * 获取值
     */
    fun getValue(key: String, defValue: String): String {
        // The !! turns a null from the safe call into a NullPointerException rather than returning
        // null.
        return kv?.decodeString(key, defValue)!!
    }


    fun saveValue(value: Boolean, key: String) {
        kv?.encode(key, value)
    }


    fun getValue(key: String, defValue: Boolean): Boolean {
        return kv?.decodeBool(key, defValue)!!
    }

    /**
     * 保存数据
     */
    fun saveValue(value: Int, key: String) {
        kv?.encode(key, value)
    }


    /**
     * 获取值
     */
    fun getValue(key: String, defValue: Int): Int {
        return kv?.decodeInt(key, defValue)!!
    }


    /**
     * 保存数据
     */
    fun saveValue(value: Double, key: String) {
        kv?.encode(key, value)
    }


    /**
     * 获取值
     */
    fun getValue(key: String, defValue: Double): Double {
        return kv?.decodeDouble(key, defValue)!!
    }


    /**
     * 保存数据
     */
    fun saveValue(value: Long, key: String) {
        kv?.encode(key, value)
    }


    /**
     * 获取值
     */
    fun getValue(key: String, defValue: Long): Long {
        return kv?.decodeLong(key, defValue)!!
    }
}
