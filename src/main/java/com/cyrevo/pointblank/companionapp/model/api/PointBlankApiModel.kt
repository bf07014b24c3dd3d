/*
 * Declares the app's server API as a Retrofit interface: each method maps to one relative path and
 * HTTP method, and every argument goes out as a URL query parameter, since no method declares a
 * body or form field. Each call returns an RxJava Single that emits one decoded reply or an error.
 * Most wrap their payload in the generic Response envelope, whose type argument names the payload
 * class. The two push-token calls return SimpleResponse instead. Most calls carry a token and uid
 * pair, so callers must already hold both values before using them.
 */
package com.cyrevo.pointblank.companionapp.model.api

import com.cyrevo.pointblank.companionapp.model.data.AccountData
import com.cyrevo.pointblank.companionapp.model.data.AccountFindData
import com.cyrevo.pointblank.companionapp.model.data.AccountProfileData
import com.cyrevo.pointblank.companionapp.model.data.AccountRegistData
import com.cyrevo.pointblank.companionapp.model.data.BoardFAQListData
import com.cyrevo.pointblank.companionapp.model.data.BoardMainData
import com.cyrevo.pointblank.companionapp.model.data.BoardMediaData
import com.cyrevo.pointblank.companionapp.model.data.BoardMediaListData
import com.cyrevo.pointblank.companionapp.model.data.CappBoardListData
import com.cyrevo.pointblank.companionapp.model.data.CappBoardViewData
import com.cyrevo.pointblank.companionapp.model.data.ClanData
import com.cyrevo.pointblank.companionapp.model.data.ClanMemberData
import com.cyrevo.pointblank.companionapp.model.data.ConfigInfoData
import com.cyrevo.pointblank.companionapp.model.data.CouponData
import com.cyrevo.pointblank.companionapp.model.data.EsportsData
import com.cyrevo.pointblank.companionapp.model.data.FriendData
import com.cyrevo.pointblank.companionapp.model.data.GiftData
import com.cyrevo.pointblank.companionapp.model.data.MaintenanceData
import com.cyrevo.pointblank.companionapp.model.data.MaintenanceInfo
import com.cyrevo.pointblank.companionapp.model.data.OtpData
import com.cyrevo.pointblank.companionapp.model.data.PbsCouponCheck
import com.cyrevo.pointblank.companionapp.model.data.PbsCouponCode
import com.cyrevo.pointblank.companionapp.model.data.SnsAccountData
import com.cyrevo.pointblank.companionapp.model.data.SoldierInfoData
import com.cyrevo.pointblank.companionapp.model.data.SoldierStatisticsData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations and resolves each path
 * against its configured base URL. Returning Single needs an RxJava call adapter on that Retrofit
 * instance, and each subscription runs the request.
 */
interface PointBlankApiModel {
    /**
     * This is the shared envelope: data carries the endpoint-specific payload of type T, which
     * each method fixes in its return type, for example Response<AccountData> for login.
     */
    data class Response<T>(
        val code: Int,
        val message: String,
        val protocol: String,
        val data: T
    )

    /**
     * Takes no arguments and types its payload as Any, so no payload shape is fixed here.
     */
    @GET("testprotocol")
    fun connectionTestProtocol(
    ): Single<Response<Any>>


    /**
     * Sends countryCode, userId and userPasswd as query values and decodes the data field as
     * AccountData.
     */
    @POST("account/accountlogin")
    fun requestAccountLogin(
        @Query("countryCode") countryCode: String,
        @Query("userId") userId: String,
        @Query("userPasswd") userPasswd: String
    ): Single<Response<AccountData>>


    /**
     * The Kotlin parameter deviceId goes out under the query name deviceKey, and the payload is
     * decoded as a plain String.
     */
    @POST("account/accountCountryCheck")
    fun requestCountryCheck(
        @Query("userId") userId: String,
        @Query("deviceKey") deviceId: String
    ): Single<Response<String>>


    /**
     * isAllowed is declared as a String, so callers pass its textual form rather than a Boolean.
     */
    @POST("account/accountregist")
    fun requestAccountRegist(
        @Query("email") email: String,
        @Query("ip") ip: String,
        @Query("isAllowed") isAllowed: String,
        @Query("userId") userId: String,
        @Query("userPasswd") userPasswd: String
    ): Single<Response<AccountRegistData>>


    /**
     * Returns Response<Any>, like the ID check below, so no typed payload is declared for this
     * check.
     */
    @POST("account/emailcheck")
    fun checkEmailDuplication(
        @Query("email") email: String
    ): Single<Response<Any>>


    @POST("account/idcheck")
    fun checkIDduplication(
        @Query("id") id: String
    ): Single<Response<Any>>


    @POST("account/otpcreate")
    fun requestCreateOTPkey(
        @Query("accessToken") accessToken: String
    ): Single<Response<OtpData>>


    /**
     * The Kotlin serviceUid is sent under the query name uid; the annotation value, not the
     * parameter name, is what appears in the URL.
     */
    @POST("account/accountlogout")
    fun requestLogout(
        @Query("uid") serviceUid: String,
        @Query("token") token: String
    ): Single<Response<Any>>


    /**
     * All four find calls share AccountFindData as payload. They differ in path and in whether an
     * email, an id, or nationalNumber plus phoneNumber identifies the account.
     */
    @POST("account/passwdfindbyemail")
    fun findPasswdByEmail(
        @Query("email") email: String,
        @Query("id") id: String
    ): Single<Response<AccountFindData>>


    @POST("account/passwdfindbyphone")
    fun findPasswdByPhone(
        @Query("id") id: String,
        @Query("nationalNumber") nationalNumber: String,
        @Query("phoneNumber") phoneNumber: String
    ): Single<Response<AccountFindData>>


    @POST("account/idfindbyemail")
    fun findIDbyEmail(
        @Query("email") email: String
    ): Single<Response<AccountFindData>>


    @POST("account/idfindbyphone")
    fun findIDbyPhone(
        @Query("nationalNumber") nationalNumber: String,
        @Query("phoneNumber") phoneNumber: String
    ): Single<Response<AccountFindData>>


    @POST("account/snsaccountlogin")
    fun requestSnsAccountLogin(
        @Query("providerUID") providerUID: String
    ): Single<Response<SnsAccountData>>


    /**
     * The payload is a List with one FriendData per element.
     */
    @POST("mess/friendlist")
    fun getFriendList(
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<List<FriendData>>>


    @POST("chat/messageSend")
    fun requestSendMessage(
        @Query("uid") serviceUid: String,
        @Query("token") token: String,
        @Query("receiverUid") receiverUid: String,
        @Query("message") message: String
    ): Single<Response<Any>>


    /**
     * The wire names senderUid and receiverUid carry the Kotlin parameters serviceUid and
     * friendUid.
     */
    @POST("chat/chatRoomOnlineCheck")
    fun checkChatRoomOnline(
        @Query("senderUid") serviceUid: String,
        @Query("receiverUid") friendUid: String,
        @Query("token") token: String
    ): Single<Response<Any>>


    @POST("clan/userclaninfo")
    fun getUserClanInfo(
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<ClanData>>


    @POST("clan/clanmemberinfo")
    fun getClanMemberInfo(
        @Query("clanId") clanId: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<List<ClanMemberData>>>


    @POST("clan/claninfo")
    fun getClanInfoByClanId(
        @Query("clanId") clanId: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<ClanData>>


    /**
     * Unlike requestSendMessage, this call has no receiver; it sends clanId and clanName with the
     * message.
     */
    @POST("chat/clanMessageSend")
    fun requestSendClanMessage(
        @Query("uid") serviceUid: String,
        @Query("token") token: String,
        @Query("clanId") clanId: String,
        @Query("clanName") clanName: String,
        @Query("message") message: String
    ): Single<Response<Any>>


    /**
     * serviceUid is sent under the query name userId here rather than uid.
     */
    @POST("chat/chatMaintenanceCheck")
    fun checkChatMaintenance(
        @Query("userId") serviceUid: String
    ): Single<Response<MaintenanceInfo>>


    /**
     * Returns SimpleResponse directly rather than the envelope, so the outcome is read from
     * resultCode and resultMsg.
     */
    @POST("push/setdevicetoken")
    fun setDeviceToken(
        @Query("countryCode") countryCode: String,
        @Query("deviceToken") deviceToken: String,
        @Query("osType") osType: String,
        @Query("uid") serviceUid: String
    ): Single<SimpleResponse>


    /**
     * Takes no deviceToken; the request identifies its target only by countryCode, osType and uid.
     */
    @POST("push/deletedevicetoken")
    fun deleteDeviceToken(
        @Query("countryCode") countryCode: String,
        @Query("osType") osType: String,
        @Query("uid") serviceUid: String
    ): Single<SimpleResponse>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The same holds for the other slash-prefixed paths in this
     * interface.
     */
    @POST("/common/insertButtonClickLog")
    fun requestButtonClickLog(
        @Query("uid") uid: String,
        @Query("token") token: String,
        @Query("btnIdx") btnIdx: String
    ): Single<Response<Any>>


    @POST("/common/getManageToolConfigInfo")
    fun getManageToolConfigInfo(
        @Query("configNum") configNum: String
    ): Single<Response<ConfigInfoData>>


    /**
     * Sends no token or uid, only osType and the version name under the query key version.
     */
    @POST("basicinfo")
    fun getMaintenanceInfo(
        @Query("osType") osType: String,
        @Query("version") versionName: String
    ): Single<Response<MaintenanceData>>


    @POST("/board/getEsportsViewerInfo")
    fun requestEsportsVideoList(
        @Query("uid") serviceUid: String,
        @Query("token") token: String
    ): Single<Response<EsportsData>>


    /**
     * page is typed String, so the caller converts a numeric page index before the call.
     */
    @POST("board/cappboardlist")
    fun getBoardNewsList(
        @Query("category") category: String,
        @Query("page") page: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<CappBoardListData>>


    @POST("board/cappboardview")
    fun getBoardNewsView(
        @Query("boardIdx") boardIdx: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<CappBoardViewData>>


    @POST("board/boardmedialist")
    fun getBoardMediaList(
        @Query("page") page: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<BoardMediaListData>>


    @POST("board/boardmediaview")
    fun getBoardMediaView(
        @Query("boardIdx") boardIdx: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<BoardMediaData>>


    /**
     * Two overloads target the same path. This one sends no page query, the next adds page, and
     * searchBoardFAQList also adds question.
     */
    @POST("board/boardfaqlist")
    fun getBoardFAQList(
        @Query("category") category: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<BoardFAQListData>>


    @POST("board/boardfaqlist")
    fun getBoardFAQList(
        @Query("category") category: String,
        @Query("page") page: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<BoardFAQListData>>


    @POST("board/boardfaqlist")
    fun searchBoardFAQList(
        @Query("category") category: String,
        @Query("page") page: String,
        @Query("question") question: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<BoardFAQListData>>


    @POST("/user/getEventCouponCode")
    fun getPbsCouponCode(
        @Query("uid") uid: String,
        @Query("token") token: String,
        @Query("nickName") nickName: String
    ): Single<Response<PbsCouponCode>>


    @POST("/user/getEventCouponCodeCheck")
    fun requestPbsCouponCheck(
        @Query("uid") uid: String,
        @Query("token") token: String,
        @Query("webUid") webUid: String
    ): Single<Response<PbsCouponCheck>>


    /**
     * Returns a List of SoldierInfoData, whereas getSoldierInfo returns a single SoldierInfoData.
     */
    @POST("users/searchsoldier")
    fun searchSoldierByNickname(
        @Query("nickname") nickname: String,
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<List<SoldierInfoData>>>


    @POST("board/boardmain")
    fun getBoardMain(
        @Query("token") token: String,
        @Query("uid") serviceUid: String,
        @Query("countryCode") countryCode: String
    ): Single<Response<BoardMainData>>


    /**
     * Adds a userUid query beside the caller's uid. The soldierrecord call below sends only token
     * and uid, yet decodes into the same SoldierStatisticsData.
     */
    @POST("users/soldierrecord2")
    fun getSoldierStatisticsByFriendUid(
        @Query("token") token: String,
        @Query("uid") serviceUid: String,
        @Query("userUid") userUid: String
    ): Single<Response<SoldierStatisticsData>>


    @POST("users/soldierrecord")
    fun getSoldierStatistics(
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<SoldierStatisticsData>>


    @POST("users/soldierinfo")
    fun getSoldierInfo(
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<SoldierInfoData>>


    /**
     * Like the other slash-prefixed paths, this one resolves from the host root. Its payload is
     * decoded as GiftData.
     */
    @POST("/user/getcouponinfo")
    fun getPhilippinesCouponInfo(
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<GiftData>>


    @POST("user/getcouponcode")
    fun getCouponCode(
        @Query("token") token: String,
        @Query("uid") serviceUid: String
    ): Single<Response<CouponData>>


    /**
     * The query key here is lowercase webuid, while requestPbsCouponCheck sends webUid. Keys are
     * sent exactly as written.
     */
    @POST("user/accountprofile")
    fun getAccountProfile(
        @Query("token") token: String,
        @Query("uid") serviceUid: String,
        @Query("webuid") webuid: String
    ): Single<Response<List<AccountProfileData>>>
}
