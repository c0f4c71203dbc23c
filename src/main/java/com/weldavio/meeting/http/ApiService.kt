/*
 * Declares the Retrofit endpoints the app calls. Every method except uploadFile returns an RxJava
 * Observable of a BaseResponse wrapper, meant to be subscribed with a BaseObserver that checks the
 * wrapper's code. The paths are relative, so they resolve against whatever base URL the Retrofit
 * instance was built with. uploadFile instead returns a raw Call of ResponseBody and is the method
 * AiFileUpload uses.
 */
package com.weldavio.meeting.http

import com.weldavio.meeting.model.AiQuestionsBean
import com.weldavio.meeting.model.ConsumptionBean
import com.weldavio.meeting.model.CountryBean
import com.weldavio.meeting.model.CustomerBean
import com.weldavio.meeting.model.GoodsBean
import com.weldavio.meeting.model.LanguageBean
import com.weldavio.meeting.model.LoginBean
import com.weldavio.meeting.model.MicrosoftToken
import com.weldavio.meeting.model.OrderBean
import com.weldavio.meeting.model.OssBean
import com.weldavio.meeting.model.PayBean
import com.weldavio.meeting.model.UpdateBean
import io.reactivex.Observable
import java.util.Objects
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @GET("api/v1/operation/version")
    fun getUpdate(): Observable<BaseResponse<UpdateBean>>

    @POST("api/v1/user/logoff")
    fun logoffUser(): Observable<BaseResponse<Objects>>

    @POST("api/v1/user/logout")
    fun logoutUser(): Observable<BaseResponse<Objects>>

    @GET("api/v1/user/delete_resume")
    fun deleteFile(): Observable<BaseResponse<Objects?>>

    /**
     * fileId is inserted as a path segment, which Retrofit URL-encodes by default, and the same
     * applies to pressId and orderId below.
     */
    @POST("api/v1/user/bind_resume/{fileId}")
    fun bindFile(@Path("fileId") fileId: String): Observable<BaseResponse<Objects?>>

    @POST("api/v1/ai/press_question")
    fun aiAnalysis(@Body body: RequestBody): Observable<BaseResponse<AiQuestionsBean>>

    @GET("api/v1/ai/press_question/all/{pressId}")
    fun getAiAnalysis(@Path("pressId") pressId: String): Observable<BaseResponse<AiQuestionsBean>>

    /**
     * Paging goes through query parameters sent exactly as given, with no defaults; for example,
     * getOrderList(1, 20) requests ?page_num=1&page_size=20.
     */
    @GET("api/v1/order/page")
    fun getOrderList(
        @Query("page_num") page_num: Int,
        @Query("page_size") page_size: Int
    ): Observable<BaseResponse<OrderBean>>

    @GET("api/v1/consume/page")
    fun getConsumptionList(
        @Query("page_num") page_num: Int,
        @Query("page_size") page_size: Int
    ): Observable<BaseResponse<ConsumptionBean>>

    @GET("api/v1/config/oss_token")
    fun getOss(): Observable<BaseResponse<OssBean>>

    /**
     * The result is a bare Int inside the wrapper, and the meaning of each value is not defined in
     * this interface.
     */
    @GET("api/v1/user/get_login_method")
    fun getLoginType(): Observable<BaseResponse<Int>>

    /**
     * The login, SMS code, feedback, order and charging calls all take a prebuilt RequestBody, so
     * callers serialize the payload and choose its media type themselves.
     */
    @POST("api/v1/user/account/login")
    fun passwordLogin(@Body body: RequestBody): Observable<BaseResponse<LoginBean>>

    @POST("api/v1/user/login")
    fun phoneLogin(@Body body: RequestBody): Observable<BaseResponse<LoginBean>>

    @POST("api/v1/user/send_sms_code")
    fun getPhoneCode(@Body body: RequestBody): Observable<BaseResponse<Objects>>

    @GET("api/v1/operation/contact")
    fun getCustomer(): Observable<BaseResponse<String>>

    @GET("api/v1/operation/new_contact")
    fun getNewCustomer(): Observable<BaseResponse<CustomerBean>>

    @POST("api/v1/operation/feedback")
    fun feedback(@Body body: RequestBody): Observable<BaseResponse<String>>

    @GET("api/v1/user/info")
    fun getUserInfo(): Observable<BaseResponse<LoginBean>>

    @GET("api/v1/microsoft/get_token")
    fun getMicrosoftToken(@Query("region") region: String): Observable<BaseResponse<MicrosoftToken>>

    /**
     * functionType is the only filter and is required, so every goods request carries
     * function_type.
     */
    @GET("api/v1/goods/list")
    fun getGoods(
        @Query("function_type") functionType: Int,
    ): Observable<BaseResponse<List<GoodsBean>>>

    @POST("api/v1/order/create")
    fun getOrder(@Body body: RequestBody): Observable<BaseResponse<PayBean>>

    /**
     * This uses PUT with the type number in the path; for example, changeMeetType(2) calls
     * api/v1/user/change_user_type/2.
     */
    @PUT("api/v1/user/change_user_type/{type}")
    fun changeMeetType(@Path("type") type: Int): Observable<BaseResponse<Objects>>

    @GET("api/v1/order/status/{orderId}")
    fun getOrderState(@Path("orderId") orderId: String): Observable<BaseResponse<Int>>

    @GET("api/v1/user/get_user_frequency")
    fun getAiAnalysisTimes(): Observable<BaseResponse<Int>>

    /**
     * Leaving out the argument sends keyword with an empty value, while passing null makes
     * Retrofit drop the parameter from the URL entirely; getLanguageList treats keyword the same
     * way.
     */
    @GET("api/v1/country/list")
    fun getCountryList(@Query("keyword") keyword: String? = ""): Observable<BaseResponse<List<CountryBean>>>

    @GET("api/v1/language/list")
    fun getLanguageList(
        @Query("source") source: Int,
        @Query("keyword") keyword: String? = ""
    ): Observable<BaseResponse<List<LanguageBean>>>

    @POST("api/v1/consume/start")
    fun createCharging(@Body body: RequestBody): Observable<BaseResponse<String>>

    @POST("api/v1/consume/update_consume")
    fun refreshCharging(@Body body: RequestBody): Observable<BaseResponse<String>>

    @GET("api/v1/ai/token")
    fun getFileKey(): Observable<BaseResponse<String>>

    @Multipart
    @POST("compatible-mode/v1/files")
    fun uploadFile(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part,
        @Part("purpose") purpose: RequestBody
    ): Call<ResponseBody>

}
