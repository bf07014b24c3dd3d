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
import s2.b
import x8.f
import x8.o_2
import x8.t_2

interface PointBlankApiModel {
    /**
     * This is the envelope shared by most endpoints. data is typed per endpoint, and uses Any
     * where no particular shape is declared.
     */
    data class Response<T>(
        val code: Int,
        val message: String,
        val protocol: String,
        val data: T
    )

    @f("testprotocol")
    fun connectionTestProtocol(
    ): b<Response<Any>>


    @o_2("account/accountlogin")
    fun requestAccountLogin(
        @t_2("countryCode") countryCode: String,
        @t_2("userId") userId: String,
        @t_2("userPasswd") userPasswd: String
    ): b<Response<AccountData>>


    /**
     * deviceId is sent under the key "deviceKey". The data comes back as a bare String.
     */
    @o_2("account/accountCountryCheck")
    fun requestCountryCheck(
        @t_2("userId") userId: String,
        @t_2("deviceKey") deviceId: String
    ): b<Response<String>>


    @o_2("account/accountregist")
    fun requestAccountRegist(
        @t_2("email") email: String,
        @t_2("ip") ip: String,
        @t_2("isAllowed") isAllowed: String,
        @t_2("userId") userId: String,
        @t_2("userPasswd") userPasswd: String
    ): b<Response<AccountRegistData>>


    @o_2("account/emailcheck")
    fun checkEmailDuplication(
        @t_2("email") email: String
    ): b<Response<Any>>


    @o_2("account/idcheck")
    fun checkIDduplication(
        @t_2("id") id: String
    ): b<Response<Any>>


    /**
     * The token goes out under "accessToken" here, not the "token" key used by the other calls.
     */
    @o_2("account/otpcreate")
    fun requestCreateOTPkey(
        @t_2("accessToken") accessToken: String
    ): b<Response<OtpData>>


    @o_2("account/accountlogout")
    fun requestLogout(
        @t_2("uid") serviceUid: String,
        @t_2("token") token: String
    ): b<Response<Any>>


    @o_2("account/passwdfindbyemail")
    fun findPasswdByEmail(
        @t_2("email") email: String,
        @t_2("id") id: String
    ): b<Response<AccountFindData>>


    @o_2("account/passwdfindbyphone")
    fun findPasswdByPhone(
        @t_2("id") id: String,
        @t_2("nationalNumber") nationalNumber: String,
        phoneNumber: String
    ): b<Response<AccountFindData>>


    @o_2("account/idfindbyemail")
    fun findIDbyEmail(
        @t_2("email") email: String
    ): b<Response<AccountFindData>>


    @o_2("account/idfindbyphone")
    fun findIDbyPhone(
        @t_2("nationalNumber") nationalNumber: String,
        @t_2("phoneNumber") phoneNumber: String
    ): b<Response<AccountFindData>>


    @o_2("account/snsaccountlogin")
    fun requestSnsAccountLogin(
        @t_2("providerUID") providerUID: String
    ): b<Response<SnsAccountData>>


    @o_2("mess/friendlist")
    fun getFriendList(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<List<FriendData>>>


    @o_2("chat/messageSend")
    fun requestSendMessage(
        @t_2("uid") serviceUid: String,
        @t_2("token") token: String,
        @t_2("receiverUid") receiverUid: String,
        @t_2("message") message: String
    ): b<Response<Any>>


    /**
     * The caller's own uid goes out as "senderUid" and the friend's uid as "receiverUid".
     */
    @o_2("chat/chatRoomOnlineCheck")
    fun checkChatRoomOnline(
        @t_2("senderUid") serviceUid: String,
        @t_2("receiverUid") friendUid: String,
        @t_2("token") token: String
    ): b<Response<Any>>


    @o_2("clan/userclaninfo")
    fun getUserClanInfo(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<ClanData>>


    @o_2("clan/clanmemberinfo")
    fun getClanMemberInfo(
        @t_2("clanId") clanId: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<List<ClanMemberData>>>


    @o_2("clan/claninfo")
    fun getClanInfoByClanId(
        @t_2("clanId") clanId: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<ClanData>>


    @o_2("chat/clanMessageSend")
    fun requestSendClanMessage(
        @t_2("uid") serviceUid: String,
        @t_2("token") token: String,
        @t_2("clanId") clanId: String,
        @t_2("clanName") clanName: String,
        @t_2("message") message: String
    ): b<Response<Any>>


    /**
     * serviceUid is sent under "userId" here rather than "uid".
     */
    @o_2("chat/chatMaintenanceCheck")
    fun checkChatMaintenance(
        @t_2("userId") serviceUid: String
    ): b<Response<MaintenanceInfo>>


    /**
     * This call and deleteDeviceToken return SimpleResponse instead of the Response envelope.
     * Their results are read from resultCode and resultMsg.
     */
    @o_2("push/setdevicetoken")
    fun setDeviceToken(
        @t_2("countryCode") countryCode: String,
        @t_2("deviceToken") deviceToken: String,
        @t_2("osType") osType: String,
        @t_2("uid") serviceUid: String
    ): b<SimpleResponse>


    @o_2("push/deletedevicetoken")
    fun deleteDeviceToken(
        @t_2("countryCode") countryCode: String,
        @t_2("osType") osType: String,
        @t_2("uid") serviceUid: String
    ): b<SimpleResponse>


    @o_2("/common/insertButtonClickLog")
    fun requestButtonClickLog(
        @t_2("uid") uid: String,
        @t_2("token") token: String,
        @t_2("btnIdx") btnIdx: String
    ): b<Response<Any>>


    @o_2("/common/getManageToolConfigInfo")
    fun getManageToolConfigInfo(
        @t_2("configNum") configNum: String
    ): b<Response<ConfigInfoData>>


    /**
     * versionName is sent as "version". Like the account calls, this takes no token or uid.
     */
    @o_2("basicinfo")
    fun getMaintenanceInfo(
        @t_2("osType") osType: String,
        @t_2("version") versionName: String
    ): b<Response<MaintenanceData>>


    @o_2("/board/getEsportsViewerInfo")
    fun requestEsportsVideoList(
        @t_2("uid") serviceUid: String,
        @t_2("token") token: String
    ): b<Response<EsportsData>>


    /**
     * page is sent as text, so page 2 goes out as "2".
     */
    @o_2("board/cappboardlist")
    fun getBoardNewsList(
        @t_2("category") category: String,
        @t_2("page") page: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<CappBoardListData>>


    @o_2("board/cappboardview")
    fun getBoardNewsView(
        @t_2("boardIdx") boardIdx: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<CappBoardViewData>>


    @o_2("board/boardmedialist")
    fun getBoardMediaList(
        @t_2("page") page: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<BoardMediaListData>>


    @o_2("board/boardmediaview")
    fun getBoardMediaView(
        @t_2("boardIdx") boardIdx: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<BoardMediaData>>


    /**
     * Three methods share the board/boardfaqlist path and differ only in which keys they send.
     * This overload sends neither page nor question.
     */
    @o_2("board/boardfaqlist")
    fun getBoardFAQList(
        @t_2("category") category: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<BoardFAQListData>>


    @o_2("board/boardfaqlist")
    fun getBoardFAQList(
        @t_2("category") category: String,
        @t_2("page") page: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<BoardFAQListData>>


    /**
     * This uses the same path as getBoardFAQList and also sends question alongside category and
     * page.
     */
    @o_2("board/boardfaqlist")
    fun searchBoardFAQList(
        @t_2("category") category: String,
        @t_2("page") page: String,
        @t_2("question") question: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<BoardFAQListData>>


    @o_2("/user/getEventCouponCode")
    fun getPbsCouponCode(
        @t_2("uid") uid: String,
        @t_2("token") token: String,
        @t_2("nickName") nickName: String
    ): b<Response<PbsCouponCode>>


    @o_2("/user/getEventCouponCodeCheck")
    fun requestPbsCouponCheck(
        @t_2("uid") uid: String,
        @t_2("token") token: String,
        @t_2("webUid") webUid: String
    ): b<Response<PbsCouponCheck>>


    /**
     * The result is a list, because more than one soldier can come back for a single nickname.
     */
    @o_2("users/searchsoldier")
    fun searchSoldierByNickname(
        @t_2("nickname") nickname: String,
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<List<SoldierInfoData>>>


    @o_2("board/boardmain")
    fun getBoardMain(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String,
        @t_2("countryCode") countryCode: String
    ): b<Response<BoardMainData>>


    /**
     * userUid names the player whose record is fetched, separately from the caller's own uid.
     * getSoldierStatistics below sends no such key.
     */
    @o_2("users/soldierrecord2")
    fun getSoldierStatisticsByFriendUid(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String,
        @t_2("userUid") userUid: String
    ): b<Response<SoldierStatisticsData>>


    @o_2("users/soldierrecord")
    fun getSoldierStatistics(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<SoldierStatisticsData>>


    @o_2("users/soldierinfo")
    fun getSoldierInfo(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<SoldierInfoData>>


    @o_2("/user/getcouponinfo")
    fun getPhilippinesCouponInfo(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<GiftData>>


    @o_2("user/getcouponcode")
    fun getCouponCode(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String
    ): b<Response<CouponData>>


    /**
     * webuid is sent under the lowercase key "webuid". The data is a list of profiles.
     */
    @o_2("user/accountprofile")
    fun getAccountProfile(
        @t_2("token") token: String,
        @t_2("uid") serviceUid: String,
        @t_2("webuid") webuid: String
    ): b<Response<List<AccountProfileData>>>
}
