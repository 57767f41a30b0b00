/*
 * Declares the app's HTTP API as a Retrofit interface in which every method POSTs its single
 * argument as a JSON body to the same relative path data/. The reply is parsed into the app's
 * Response wrapper around a payload type. Because every call uses one URL, the body's type and
 * fields are all that tell one request from another here. Each call returns an RxJava 2 Flowable,
 * so no request goes out until a caller subscribes, and every new subscription sends it again.
 * Payloads are typed models, paged lists in PageListBean, or raw Gson JsonObject/JsonArray trees
 * that callers read by key.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.ActivityApplies
import cn.solvivan.android.models.ActivityAppliesRequest
import cn.solvivan.android.models.ActivityReportRequest
import cn.solvivan.android.models.Activitycomment
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.ApplyBean
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.CollectRequest
import cn.solvivan.android.models.CommentUserRequest
import cn.solvivan.android.models.CommonPageRequest
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.CreateActivityRequest
import cn.solvivan.android.models.DealUserDetailsApplyRequest
import cn.solvivan.android.models.FeedbackRequest
import cn.solvivan.android.models.ImgRequest
import cn.solvivan.android.models.LoginCodeBean
import cn.solvivan.android.models.MessageRemoveRequest
import cn.solvivan.android.models.MesssagesPage
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.QiniuBean
import cn.solvivan.android.models.RedPacket
import cn.solvivan.android.models.RegisterQQWbRequest
import cn.solvivan.android.models.ReportUserRequest
import cn.solvivan.android.models.Response
import cn.solvivan.android.models.SetActivityCommentRequest
import cn.solvivan.android.models.SetActivityOverRequest
import cn.solvivan.android.models.SquareApplyequest
import cn.solvivan.android.models.SquareCommonRequest
import cn.solvivan.android.models.SquareRequest
import cn.solvivan.android.models.SysMsg
import cn.solvivan.android.models.Trend
import cn.solvivan.android.models.TxApplyRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserAppplyRequest
import cn.solvivan.android.models.UserAuthBean
import cn.solvivan.android.models.UserBuyWithVipRequest
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.models.UserInfoRequest
import cn.solvivan.android.models.UserPrivateSettingRequest
import cn.solvivan.android.models.UsersPage
import cn.solvivan.android.models.Vip
import cn.solvivan.android.models.VipListBean
import cn.solvivan.android.models.WithdrawRecord
import cn.solvivan.android.models.WomenAuthRequest
import cn.solvivan.android.models.ZfbRequest

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit generates the implementation at runtime from these annotations. The relative path data/
 * is resolved against the base URL given to the Retrofit builder, so a base URL without a trailing
 * slash would lose its last path segment. With the RxJava 2 call adapter, network failures and
 * non-2xx HTTP statuses arrive as onError. The Response wrapper therefore only ever holds bodies
 * from successful HTTP replies.
 */
interface ApiService {

    /**
     * A Map body is serialized as a flat JSON object of whatever keys the caller supplies, so key
     * names are not checked at compile time and every value is sent as a string. The same holds
     * for every other Map-taking method below.
     */
    @POST("data/")
    fun activityCreateCheck(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    /**
     * Paged results come back inside PageListBean, parameterized by the element type. Which page
     * is asked for is carried by the request object, here a CommonPageRequest.
     */
    @POST("data/")
    fun userDetailsApplyList(@Body bean: CommonPageRequest): Flowable<Response<PageListBean<ApplyBean>>>

    /**
     * getUserInfo, womenAuthCode, executeCommon, getvipList and marketingCode all take
     * CommonRequest. The request class alone does not fix the operation; the chosen method fixes
     * how the reply is parsed.
     */
    @POST("data/")
    fun getUserInfo(@Body bean: CommonRequest): Flowable<Response<User>>

    @POST("data/")
    fun updateMe(@Body bean: UserInfoRequest): Flowable<Response<JsonObject>>

    /**
     * userDetails, putToBlackList, userComments, acivityMoneyDetails and removeImg share
     * UserDetialsRequest, yet they parse the reply as User, JsonObject, JsonArray, RedPacket and
     * JsonObject respectively.
     */
    @POST("data/")
    fun userDetails(@Body bean: UserDetialsRequest): Flowable<Response<User>>

    @POST("data/")
    fun putToBlackList(@Body bean: UserDetialsRequest): Flowable<Response<JsonObject>>

    /**
     * The payload is declared as a JsonArray, so the server must return a top-level array here. An
     * object payload would fail Gson parsing and surface as an error.
     */
    @POST("data/")
    fun userComments(@Body bean: UserDetialsRequest): Flowable<Response<JsonArray>>

    @POST("data/")
    fun womenAuthCode(@Body bean: CommonRequest): Flowable<Response<UserAuthBean>>

    @POST("data/")
    fun womenAuth(@Body bean: WomenAuthRequest): Flowable<Response<JsonObject>>

    /**
     * A JsonObject payload leaves all field access to the caller, so a missing or renamed key
     * shows up only at runtime, not at compile time.
     */
    @POST("data/")
    fun executeCommon(@Body bean: CommonRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun updateZfb(@Body bean: ZfbRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun getWithdrawList(@Body data: CommonPageRequest): Flowable<Response<PageListBean<WithdrawRecord>>>

    @POST("data/")
    fun txApply(@Body bean: TxApplyRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun getvipList(@Body bean: CommonRequest): Flowable<Response<VipListBean<Vip>>>

    /**
     * buyWithVip and buy take the same UserBuyWithVipRequest. buyWithVip expects the reply to be a
     * full User, while buy keeps it as an untyped JsonObject.
     */
    @POST("data/")
    fun buyWithVip(@Body bean: UserBuyWithVipRequest): Flowable<Response<User>>

    @POST("data/")
    fun buy(@Body bean: UserBuyWithVipRequest): Flowable<Response<JsonObject>>

    /**
     * register, loginOrRegister, thirdLogin and login each parse their reply as a User, each from
     * a different request shape: UserInfoRequest, LoginCodeBean, RegisterQQWbRequest and a plain
     * Map.
     */
    @POST("data/")
    fun register(@Body bean: UserInfoRequest): Flowable<Response<User>>

    @POST("data/")
    fun loginOrRegister(@Body lcBean: LoginCodeBean): Flowable<Response<User>>

    @POST("data/")
    fun thirdLogin(@Body bean: RegisterQQWbRequest): Flowable<Response<User>>

    @POST("data/")
    fun getSquareList(@Body bean: SquareRequest): Flowable<Response<PageListBean<Trend>>>

    @POST("data/")
    fun collect(@Body bean: CollectRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun ActivityApplies(@Body data: ActivityAppliesRequest): Flowable<Response<PageListBean<ActivityApplies>>>

    @POST("data/")
    fun dateAction(@Body bean: DealUserDetailsApplyRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun markAndBlackListUsers(@Body data: CommonPageRequest): Flowable<Response<PageListBean<User>>>

    @POST("data/")
    fun marketCodeList(@Body data: CommonPageRequest): Flowable<Response<PageListBean<User>>>

    @POST("data/")
    fun getUsersList(@Body data: UsersPage): Flowable<Response<PageListBean<User>>>

    @POST("data/")
    fun acivityMoneyDetails(@Body bean: UserDetialsRequest): Flowable<Response<RedPacket>>

    @POST("data/")
    fun addSquareComment(@Body bean: Activitycomment): Flowable<Response<JsonObject>>

    @POST("data/")
    fun addOrUpdateImg(@Body bean: ImgRequest): Flowable<Response<Album>>

    /**
     * Like userComments, this parses its payload as a JsonArray rather than an object.
     */
    @POST("data/")
    fun commentUser(@Body bean: CommentUserRequest): Flowable<Response<JsonArray>>

    @POST("data/")
    fun userAppplyRequest(@Body bean: UserAppplyRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun marketingCode(@Body bean: CommonRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun removeImg(@Body bean: UserDetialsRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun activityApply(@Body bean: SquareApplyequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun squarePvote(@Body bean: SquareCommonRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun messageRemove(@Body bean: MessageRemoveRequest): Flowable<Response<JsonObject>>

    /**
     * The page of system messages is selected through MesssagesPage, not through the
     * CommonPageRequest used by the other paged lists.
     */
    @POST("data/")
    fun getSysMsg(@Body data: MesssagesPage): Flowable<Response<PageListBean<SysMsg>>>

    @POST("data/")
    fun addSquare(@Body bean: CreateActivityRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun setActivityOver(@Body bean: SetActivityOverRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun setActivityComment(@Body bean: SetActivityCommentRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun reportUser(@Body bean: ReportUserRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun activityReport(@Body bean: ActivityReportRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun feedback(@Body bean: FeedbackRequest): Flowable<Response<JsonObject>>

    /**
     * Unlike most Map-taking calls, this one parses its reply into a User instead of leaving it as
     * a raw JsonObject.
     */
    @POST("data/")
    fun changeOnlineStatus(@Body bean: Map<String, String>): Flowable<Response<User>>

    @POST("data/")
    fun login(@Body bean: Map<String, String>): Flowable<Response<User>>

    @POST("data/")
    fun setUserPrivateSetting(@Body bean: UserPrivateSettingRequest): Flowable<Response<JsonObject>>

    @POST("data/")
    fun appVersion(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun codeValidation(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun inviteCodeApply(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    /**
     * This declares the same paged SysMsg payload as getSysMsg, but it takes a free-form Map
     * instead of a MesssagesPage. Any count has to be read by the caller from that payload.
     */
    @POST("data/")
    fun getSysMsgCount(@Body map: Map<String, String>): Flowable<Response<PageListBean<SysMsg>>>

    @POST("data/")
    fun orderStatus(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun checkCode(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun sendSmsCode(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun getQiniuToken(@Body bean: Map<String, String>): Flowable<Response<QiniuBean>>

    @POST("data/")
    fun getBaseData(@Body bean: Map<String, String>): Flowable<Response<BaseData>>

    @POST("data/")
    fun logout(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun setUserPwd(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

    @POST("data/")
    fun vipMsg(@Body bean: Map<String, String>): Flowable<Response<JsonObject>>

}
