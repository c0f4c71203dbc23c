/*
 * Keeps the logged-in user in MkManager storage as a login flag, a token and a UserBean stored as
 * JSON under USER_INFO. The user getters all parse that JSON again through getUserBean.
 * clearUserInfo blanks all three values and posts EvClearUser on the default EventBus.
 */
package com.weldavio.meeting.utils

import com.google.gson.reflect.TypeToken
import com.weldavio.meeting.model.EvClearUser
import com.weldavio.meeting.model.UserBean
import org.greenrobot.eventbus.EventBus

object UserUtils {

    //清除用户信息
    fun clearUserInfo() {
        MkManager.saveValue("", "TOKEN")
        MkManager.saveValue(false, "IS_LOGIN")
        MkManager.saveValue("", "USER_INFO")
        EventBus.getDefault().post(EvClearUser(true))
    }

    //判断是否登录
    fun isLogin(): Boolean {
        return MkManager.getValue("IS_LOGIN", false)
    }

    //判断是否用户信息获取成功
    fun isGetUserSuccess(): Boolean {
        return MkManager.getValue("IS_GET_USER_SUCCESS", false)
    }

    //获取用户信息
    fun getUserBean(): UserBean? {

        val userBeanStr = MkManager.getValue("USER_INFO", "")
        // An empty stored string means no user, so the callers fall back to their defaults.
        return if (userBeanStr.length > 0) {
            val gson = JsonUtils.gson
            val type = object : TypeToken<UserBean>() {}.type
            gson.fromJson<UserBean?>(userBeanStr, type)
        } else {
            null
        }
    }

    //修改用户的 type
    fun changeMeetType(meetType: Int): UserBean? {
        val userBean = getUserBean()
        if (userBean != null) {
            userBean.type = meetType
            // The whole bean is written back so that later reads see the new type.
            MkManager.saveValue(JsonUtils.gson.toJson(userBean), "USER_INFO")
            return userBean
        }
        return null
    }

    //获取用户type
    fun getMeetType(): Int {
        val userBean = getUserBean()
        // Without a stored user, the type defaults to 3.
        return userBean?.type ?: 3
    }


      //1-- 实时语音转写  2--熟人   3--熟人(测试)  4--外籍

    //获取user_code
    fun getUserId(): String {
        return getUserBean()?.user_code ?: ""
    }

    //获取fileId
    fun getFileId(): String {
        return getUserBean()?.resume?.resume_id ?: ""
    }

    //是否能用
    fun isCanUse(): Boolean{
        // Type 1 checks time_package and type 4 checks sumTotalTimePackage. Every other type,
        // including the default 3, checks foreign_time_package.
        val timeAll: Int = if (getMeetType()==1) {
            UserUtils.getUserBean()?.time_package ?: 0 //计时包
        }else if (getMeetType()==4){
            UserUtils.getUserBean()?.sumTotalTimePackage ?: 0 //外籍
        }else {
            UserUtils.getUserBean()?.foreign_time_package ?: 0 //熟人
        }

       // A missing bean or field counts as 0, which gives false.
       return timeAll>0
    }
}
