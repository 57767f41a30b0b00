/*
 * Gathers the app's server calls behind one object. Each method builds an ApiService from the
 * RetrofitClient singleton and returns that service's Flowable as is, so threading, error handling
 * and unwrapping of Response are left to callers. Most methods forward their argument to the
 * ApiService method of the same name, but a few reuse another method's ApiService call with
 * different arguments. Only uploadFile composes two steps: it fetches an upload token, then hands
 * the reply to UploadTokenMapper. Apart from the PAGE_SIZE constant, the object holds no state.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.ActivityApplies
import cn.solvivan.android.models.ActivityAppliesRequest
import cn.solvivan.android.models.ActivityReportRequest
import cn.solvivan.android.models.Activitycomment
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.ApplyBean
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

import java.io.File

object RequestManager {

    /**
     * Page length offered to callers that build paged requests; nothing in this object reads it.
     */
    const val PAGE_SIZE = 20

    /**
     * Calls create on every request instead of caching the service, so each method call gets its
     * own proxy from whatever instance RetrofitClient.getInstance() returns at that moment.
     */
    private fun retrofit2(): ApiService = RetrofitClient.getInstance().create(ApiService::class.java)

    /**
     * 上传图片
     * @param file 本地文件
     * @param is_secret 是否是私有图片
     */
    fun uploadFile(file: File, is_secret: String = ""): Flowable<String> {//使用token
        // The map asks the qiniuToken resolver for a token. The returns entry is the toString
        // output of a fresh default QiniuBean, so the fields the server is asked to return follow
        // how QiniuBean renders itself. An empty is_secret is still sent as a key.
        val map = mapOf(
                "resolver" to  "qiniuToken",
                "method" to  "query",
                "returns" to  QiniuBean().toString(),
                "is_secret" to  is_secret
        )
        // The token request runs first, and flatMap passes its Response to UploadTokenMapper,
        // which performs the upload. The returned Flowable therefore yields the key from the
        // upload reply, or an error, and never the token itself.
        return retrofit2()
                .getQiniuToken(map)
                .flatMap(UploadTokenMapper(file))
    }

    fun changeOnlineStatus(bean: Map<String, String>): Flowable<Response<User>> {
        return retrofit2().changeOnlineStatus(bean)
    }
    /**
     * 登录
     */
    fun login(bean: Map<String, String>): Flowable<Response<User>> {
        return retrofit2().login(bean)
    }
    fun loginOrRegister(lcBean: LoginCodeBean): Flowable<Response<User>> =
        retrofit2().loginOrRegister(lcBean)


    /**
     * 约会银币收入/支出
     */
    fun acivityMoneyDetails(bean: UserDetialsRequest): Flowable<Response<RedPacket>> =
            retrofit2().acivityMoneyDetails(bean)

    /**
     *填写邀请码
     */
    fun inviteCodeApply(bean: Map<String, String>): Flowable<Response<JsonObject>> =
            retrofit2().inviteCodeApply(bean)

    /**
     * 设置密码
     */
    fun  setUserPwd(bean: Map<String, String>): Flowable<Response<JsonObject>>{
        return retrofit2().setUserPwd(bean)
    }

    /**
     * 申请记录
     */
    fun userDetailsApplyList(bean: CommonPageRequest): Flowable<Response<PageListBean<ApplyBean>>>{
        return retrofit2().userDetailsApplyList(bean)
    }


    /**
     * 获取系统消息未读数
     */
    fun getSysMsgCount(map: Map<String, String>): Flowable<Response<PageListBean<SysMsg>>> {
        // Declared with the same PageListBean<SysMsg> result type as getSysMsg, but it takes a
        // plain map instead of a MesssagesPage.
        return retrofit2().getSysMsgCount(map)
    }


    /**
     * 获取系统消息
     */
    fun getSysMsg(data: MesssagesPage): Flowable<Response<PageListBean<SysMsg>>> {
        return retrofit2().getSysMsg(data)

    }


    fun getUsersList(data: UsersPage): Flowable<Response<PageListBean<User>>> {
        return  retrofit2().getUsersList(data)
    }

    fun markAndBlackListUsers(data: CommonPageRequest): Flowable<Response<PageListBean<User>>> {
        return  retrofit2().markAndBlackListUsers(data)
    }




    /**
     * The return type is inferred from ApiService.getBaseData, so changing that declaration
     * silently changes this method's type for every caller.
     */
    fun getBaseData(map: Map<String, String>) = retrofit2().getBaseData(map)

    fun collect(bean: CollectRequest): Flowable<Response<JsonObject>> {
        return retrofit2().collect(bean)
    }



    /**
     * 获取某个用户评论列表
     */
    fun userComments(bean: UserDetialsRequest): Flowable<Response<JsonArray>> {
        return retrofit2().userComments(bean)
    }

    /**
     * 获取点赞了某个用户的评论列表
     */
    fun commentUser(bean: CommentUserRequest): Flowable<Response<JsonArray>> = retrofit2().commentUser(bean)


    /**
     * 获取某个用户信息
     */
    fun userDetails(bean: UserDetialsRequest): Flowable<Response<User>> {
        return retrofit2().userDetails(bean)
    }
    /**
     * This makes the same ApiService call as userDetails, and only the contents of bean differ. An
     * edit to userDetails affects both.
     */
    fun putToBlackList(bean: UserDetialsRequest): Flowable<Response<User>> {
        return retrofit2().userDetails(bean)
    }

    //举报用户
    fun reportUser(bean: ReportUserRequest): Flowable<Response<JsonObject>> {
        return retrofit2().reportUser(bean)
    }
    fun vipMsg(bean: Map<String, String>): Flowable<Response<JsonObject>>{
        return retrofit2().vipMsg(bean)
    }
    /**
     * 退出
     */
    fun logout(bean: Map<String, String>): Flowable<Response<JsonObject>>{
        // Goes through ApiService.checkCode, the same call the checkCode method below uses, so the
        // two differ only by the map each caller passes.
        return  retrofit2().checkCode(bean)
    }

    /**
     * 注册
     */
    fun register(bean: UserInfoRequest): Flowable<Response<User>> {
        return retrofit2().register(bean)
    }


    /**
     * 版本检测
     */
    fun appVersion(bean: Map<String, String>): Flowable<Response<JsonObject>> = retrofit2().appVersion(bean)


    fun addOrUpdateImg(bean: ImgRequest): Flowable<Response<Album>> {
        return retrofit2().addOrUpdateImg(bean)
    }


    fun removeImg(bean: UserDetialsRequest): Flowable<Response<JsonObject>> {
        return retrofit2().removeImg(bean)
    }

    /**
     * The map is forwarded unchanged, and its key names and required entries are up to the caller.
     * orderStatus also reaches this same ApiService call.
     */
    fun sendSmsCode(bean: Map<String, String>): Flowable<Response<JsonObject>>  {
        return retrofit2().sendSmsCode(bean)
    }

    fun executeCommon(bean: CommonRequest): Flowable<Response<JsonObject>>  {
        return retrofit2().executeCommon(bean)
    }

    fun feedback(bean: FeedbackRequest): Flowable<Response<JsonObject>>  {
        return retrofit2().feedback(bean)
    }

    fun setUserPrivateSetting(bean: UserPrivateSettingRequest): Flowable<Response<JsonObject>>  {
        return retrofit2().setUserPrivateSetting(bean)
    }


    /**
     * 活动广场页面
     */
    fun getSquareList(bean:SquareRequest): Flowable<Response<PageListBean<Trend>>>  {
        return retrofit2().getSquareList(bean)
    }
    fun activityCreateCheck(map: Map<String, String>): Flowable<Response<JsonObject>>  {
        return retrofit2().activityCreateCheck(map)
    }

    fun getvipList(bean: CommonRequest): Flowable<Response<VipListBean<Vip>>>  {
        return retrofit2().getvipList(bean)
    }

    fun addSquare(bean: CreateActivityRequest): Flowable<Response<JsonObject>>  {
        return retrofit2().addSquare(bean)
    }
    fun addSquareComment(bean: Activitycomment): Flowable<Response<JsonObject>>  {
        return retrofit2().addSquareComment(bean)
    }
    //女性认证申请
 fun womenAuthCode(bean:CommonRequest): Flowable<Response<UserAuthBean>>{
     // Returns a UserAuthBean, while womenAuth, which submits a WomenAuthRequest, returns only a
     // JsonObject.
     return retrofit2().womenAuthCode(bean)
 }

    //认证
    fun womenAuth(bean: WomenAuthRequest): Flowable<Response<JsonObject>>  {
        return retrofit2().womenAuth(bean)
    }
    fun updateMe(bean: UserInfoRequest): Flowable<Response<User>> {
        // Uses ApiService.register, the same call as register above, so any difference between the
        // two lies only in what the UserInfoRequest carries.
        return retrofit2().register(bean)
    }
    //活动结束
    fun setActivityOver(bean: SetActivityOverRequest): Flowable<Response<JsonObject>> {
        return retrofit2().setActivityOver(bean)
    }
    //设置活动是否可被评论
    fun setActivityComment(bean: SetActivityCommentRequest): Flowable<Response<JsonObject>> {
        return retrofit2().setActivityComment(bean)
    }
    //修改支付宝信息
    fun updateZfb(data:ZfbRequest): Flowable<Response<JsonObject>>{
        return retrofit2().updateZfb(data)
    }

    //申请提现
    fun txApply(data: TxApplyRequest): Flowable<Response<JsonObject>>{
        return retrofit2().txApply(data)
    }

    fun squarePvote(bean: SquareCommonRequest): Flowable<Response<JsonObject>>{
        return retrofit2().squarePvote(bean)
    }

    fun getUserInfo(bean: CommonRequest): Flowable<Response<User>>{
        return retrofit2().getUserInfo(bean)
    }

//提现记录
    fun getWithdrawList(data: CommonPageRequest): Flowable<Response<PageListBean<WithdrawRecord>>> {
        return retrofit2().getWithdrawList(data)
    }


    /**
     * As with getBaseData, the result type comes from ApiService.thirdLogin by inference and is
     * not stated here.
     */
    fun thirdLogin(bean: RegisterQQWbRequest) = retrofit2().thirdLogin(bean)

    fun dateAction(bean: DealUserDetailsApplyRequest): Flowable<Response<JsonObject>>{
        return retrofit2().dateAction(bean)
    }
    //活动举报
    fun activityReport(bean: ActivityReportRequest): Flowable<Response<JsonObject>>{
        return retrofit2().activityReport(bean)
    }


    fun activityApply(bean: SquareApplyequest): Flowable<Response<JsonObject>>{
        return retrofit2().activityApply(bean)
    }


    fun orderStatus(bean: Map<String, String>): Flowable<Response<JsonObject>>{
        // Routed through ApiService.sendSmsCode, the same call sendSmsCode uses, so an edit to
        // that ApiService method changes both.
        return retrofit2().sendSmsCode(bean)
    }




    fun buyWithVip(bean: UserBuyWithVipRequest): Flowable<Response<User>>{
        return retrofit2().buyWithVip(bean)
    }

    fun codeValidation(bean: Map<String, String>): Flowable<Response<JsonObject>>{
        // Routed through ApiService.logout, while this object's own logout uses checkCode. Within
        // this object, ApiService.logout is reached only from here.
        return retrofit2().logout(bean)
    }

    fun marketingCode(bean: CommonRequest): Flowable<Response<JsonObject>>{
        return retrofit2().marketingCode(bean)
    }


    /**
     * Shares ApiService.checkCode with logout above, so both send their maps through one service
     * method.
     */
    fun checkCode(bean: Map<String, String>): Flowable<Response<JsonObject>> =retrofit2().checkCode(bean)

    fun marketCodeList(bean: CommonPageRequest): Flowable<Response<PageListBean<User>>>{
        return retrofit2().marketCodeList(bean)
    }
    //参加活动列表
    fun ActivityApplies(bean: ActivityAppliesRequest): Flowable<Response<PageListBean<ActivityApplies>>> {
        // The method shares its name with the imported ActivityApplies model. In the return type
        // the name still resolves to the class, because Kotlin keeps function and type names in
        // separate namespaces.
        return retrofit2().ActivityApplies(bean)
    }

    fun messageRemove(bean: MessageRemoveRequest): Flowable<Response<JsonObject>> {
        return retrofit2().messageRemove(bean)
    }
    //用户反馈处理
    fun userAppplyRequest(bean: UserAppplyRequest): Flowable<Response<JsonObject>> {
        return retrofit2().userAppplyRequest(bean)
    }

    /**
     * Takes the same UserBuyWithVipRequest as buyWithVip but uses a different ApiService call, and
     * yields a JsonObject where buyWithVip yields a User.
     */
    fun buy(bean: UserBuyWithVipRequest): Flowable<Response<JsonObject>> {
        return retrofit2().buy(bean)
    }

}
