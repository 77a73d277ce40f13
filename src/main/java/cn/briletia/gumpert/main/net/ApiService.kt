/*
 * Declares the backend endpoints as suspend Retrofit calls, each answering with an ApiResult.
 * BaseViewModel.request calls them on ApiClient.service and treats code 0 with non-null data as
 * success. Form posts send their arguments as url-encoded fields, and GETs pass paging and filters
 * as query parameters.
 */
package cn.briletia.gumpert.main.net

import cn.briletia.gumpert.main.model.beans.AppConfig
import cn.briletia.gumpert.main.model.beans.EventDialogInfo
import cn.briletia.gumpert.main.model.beans.GlobalTaskInfo
import cn.briletia.gumpert.main.model.beans.HomePageInfo
import cn.briletia.gumpert.main.model.beans.LoginResult
import cn.briletia.gumpert.main.model.beans.MinePageConfig
import cn.briletia.gumpert.main.model.beans.ReceiptRecord
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.model.beans.WalletInfo
import cn.briletia.gumpert.main.model.beans.WithdrawalAccount
import cn.briletia.gumpert.main.model.beans.WithdrawalRecord
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * BaseViewModel.request builds one holding only msg when a call throws, so the default code of -1
 * marks it as a failure.
 */
data class ApiResult<T>(val code: Int = -1, val msg: String = "", val data: T? = null)

/** The app's one Retrofit service; [ApiClient.service] creates it. */
interface ApiService {
    @GET("api/app/config")
    suspend fun appConfig(): ApiResult<AppConfig>

    @FormUrlEncoded
    @POST("api/sms/send")
    suspend fun sendSmsCode(@Field("phone") phone: String): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(@Field("phone") phone: String, @Field("code") code: String): ApiResult<LoginResult>

    @GET("api/event/dialogs")
    suspend fun eventDialogs(): ApiResult<List<EventDialogInfo>>

    @GET("api/home/page")
    suspend fun homePage(): ApiResult<HomePageInfo>

    /**
     * For example, showcaseGoods(2, 1) requests api/home/showcase/goods?type=2&page=1.
     */
    @GET("api/home/showcase/goods")
    suspend fun showcaseGoods(@Query("type") type: Int, @Query("page") page: Int): ApiResult<List<RecommendGood>>

    @GET("api/mine/config")
    suspend fun minePageConfig(): ApiResult<MinePageConfig>

    @GET("api/mine/goods")
    suspend fun recommendGoods(@Query("page") page: Int): ApiResult<List<RecommendGood>>

    @GET("api/mine/task")
    suspend fun taskInfo(): ApiResult<GlobalTaskInfo>

    @GET("api/wallet/info")
    suspend fun walletInfo(): ApiResult<WalletInfo>

    @GET("api/wallet/receipts")
    suspend fun walletReceipts(@Query("page") page: Int): ApiResult<List<ReceiptRecord>>

    @GET("api/wallet/withdrawals")
    suspend fun walletWithdrawals(@Query("page") page: Int): ApiResult<List<WithdrawalRecord>>

    @FormUrlEncoded
    @POST("api/wallet/withdraw")
    suspend fun withdraw(@Field("money") money: String): ApiResult<WalletInfo>

    @FormUrlEncoded
    @POST("api/wallet/account")
    suspend fun bindWithdrawalAccount(@Field("name") name: String, @Field("account") account: String): ApiResult<WithdrawalAccount>
}
