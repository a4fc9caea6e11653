/*
 * Declares the Retrofit interface for the video backend. Each method maps to one POST endpoint,
 * covering app init, system config, channels, topics and rankings, search and filtering, video
 * detail, favorites, history, barrage, comments, sharing, invites, login and registration,
 * feedback, file upload and logging. Every method returns an RxJava Single of BaseInitResponse
 * that wraps a typed payload, so no request is sent until the Single is subscribed. Most methods
 * are form-encoded and send every entry of the caller's map as a form field. A few take no
 * arguments, and uploadFile sends one multipart part.
 */
package app.api

import com.welnetra.common.data.database.local.table.VideoCollectionEntry
import com.welnetra.common.data.entry.UserInitEntry
import com.welnetra.common.data.entry.adenter.AdInfoEntry
import com.welnetra.common.data.entry.adenter.AdSysConfEntry
import com.welnetra.common.data.entry.choose.ChooseResultFilterEntry
import com.welnetra.common.data.entry.discover.DiscoverExtendEntry
import com.welnetra.common.data.entry.fission.FissionEntry
import com.welnetra.common.data.entry.fission.FissionRecordEntry
import com.welnetra.common.data.entry.kan.CollectionLKanVideoEntry
import com.welnetra.common.data.entry.kan.CommentLKanSuccessEntry
import com.welnetra.common.data.entry.kan.LKanBarrageListEntry
import com.welnetra.common.data.entry.kan.LKanCommentEntry
import com.welnetra.common.data.entry.kan.LKanShareDataEntry
import com.welnetra.common.data.entry.login.GetIntoEntity
import com.welnetra.common.data.entry.login.GetRegisterEntity
import com.welnetra.common.data.entry.mulu.HotSearchEntry
import com.welnetra.common.data.entry.mulu.MuLuMoreEntry
import com.welnetra.common.data.entry.mulu.SouYeMultipleEntry
import com.welnetra.common.data.entry.mulu.SouYeTitleEntry
import com.welnetra.common.data.entry.oneself.OneSelfUserInfoEntry
import com.welnetra.common.data.entry.oneself.reflect.ReflectRecordEntry
import com.welnetra.common.data.entry.oneself.reflect.ReflectUploadFileEntry
import com.welnetra.common.data.entry.oneself.sc.VideoCollectionBeanEntry
import com.welnetra.common.data.entry.rank.RankDetailEntry
import com.welnetra.common.data.entry.rank.RankListEntry
import com.welnetra.common.data.entry.vd.VideoDetailBean
import com.welnetra.common.data.entry.vd.VideoDetailEntity
import com.basis.floor.httpbasis.BaseInitResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface VideoApiService {

    /**
     * 初始化接口
     */
    @FormUrlEncoded
    @POST("/api/public/init")
    fun fetchAppInit(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<UserInitEntry>>

    /**
     * 获取系统配置文本信息
     */
    @FormUrlEncoded
    @POST("/api/public/get_sys_conf")
    fun fetchSysConfText(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 获取渠道列表
     */
    @FormUrlEncoded
    @POST("/api/channel/get_list")
    fun fetchChannelList(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<SouYeTitleEntry>>>

    /**
     * 榜单列表接口
     */
    @FormUrlEncoded
    @POST("/api/topic/list")
    fun fetchTopicList(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<RankListEntry>>>

    /**
     * 详情页接口
     */
    @FormUrlEncoded
    @POST("/api/video/collection")
    fun fetchVideoCollection(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<VideoDetailBean>>

    /**
     * 获取渠道信息详情接口
     */
    @FormUrlEncoded
    @POST("/api/channel/get_info")
    fun fetchChannelInfo(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<SouYeMultipleEntry>>>

    /**
     * 获取专题更多列表接口
     */
    @FormUrlEncoded
    @POST("/api/topic/vod_list")
    fun fetchTopicVodMore(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<MuLuMoreEntry>>

    /**
     * 获取排行榜详情接口
     */
    @FormUrlEncoded
    @POST("/api/topic/vod_list")
    fun fetchTopicVodDetail(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<RankDetailEntry>>

    /**
     * 获取热门搜索接口
     */
    @POST("/api/search/hot_search")
    fun fetchHotSearch(): Single<BaseInitResponse<List<HotSearchEntry>>>

    /**
     * 获取搜索联想接口
     */
    @FormUrlEncoded
    @POST("/api/search/suggest")
    fun fetchSearchSuggest(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<DiscoverExtendEntry>>>

    /**
     * 获取搜索接口
     */
    @FormUrlEncoded
    @POST("/api/search/result")
    fun fetchSearchResult(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<VideoDetailEntity>>>

    /**
     * 获取推荐接口
     */
    @FormUrlEncoded
    @POST("/api/search/recommend")
    fun fetchSearchRecommend(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<VideoDetailEntity>>>

    /**
     * 获取视频结果接口
     */
    @FormUrlEncoded
    @POST("/api/video/result")
    fun fetchVideoResult(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<VideoDetailEntity>>

    /**
     * 切换专题视频列表接口
     */
    @FormUrlEncoded
    @POST("/api/topic/change")
    fun changeTopic(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<VideoDetailEntity>>>

    /**
     * 获取视频合集列表接口
     */
    @FormUrlEncoded
    @POST("/api/video/collection_list")
    fun fetchVideoCollectionList(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<VideoDetailEntity>>

    /**
     * 筛选接口
     */
    @POST("/api/type/get_list")
    fun fetchTypeList(): Single<BaseInitResponse<List<ChooseResultFilterEntry>>>

    /**
     * 筛选结果列表接口
     */
    @FormUrlEncoded
    @POST("/api/search/screen")
    fun fetchSearchScreen(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<VideoDetailEntity>>>

    /**
     * 我的推广信息接口
     */
    @POST("/api/invited/my_spread")
    fun fetchMySpread(): Single<BaseInitResponse<FissionEntry>>

    /**
     * 我的邀请记录接口
     */
    @POST("/api/user/my_invited")
    fun fetchMyInvited(): Single<BaseInitResponse<FissionRecordEntry>>

    /**
     * 获取用户信息接口
     */
    @POST("/api/user/info")
    fun fetchUserInfo(): Single<BaseInitResponse<OneSelfUserInfoEntry>>

    /**
     * 发送消息接口
     */
    @FormUrlEncoded
    @POST("/api/user/send_msg")
    fun sendUserMessage(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 获取系统配置接口
     */
    @FormUrlEncoded
    @POST("/api/public/get_sys_conf")
    fun fetchAdSysConf(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<AdSysConfEntry>>

    /**
     * 广告接口
     */
    @POST("/api/ad/get_list")
    fun fetchAdList(): Single<BaseInitResponse<AdInfoEntry>>

    /**
     * 视频日志上传接口
     */
    @FormUrlEncoded
    @POST("api/log/vod")
    fun postVodLog(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 广告日志上传接口
     */
    @FormUrlEncoded
    @POST("/api/log/ad")
    fun postAdLog(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 记录日志接口
     */
    @FormUrlEncoded
    @POST("/api/log/analysis")
    fun postAnalysisLog(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 反馈接口
     */
    @FormUrlEncoded
    @POST("/api/public/feedback")
    fun submitFeedback(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 获取反馈记录接口
     */
    @FormUrlEncoded
    @POST("/api/user/feedback_list")
    fun fetchFeedbackList(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<ReflectRecordEntry>>>


    /**
     * 登入接口
     */
    @FormUrlEncoded
    @POST("/api/public/login")
    fun login(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<GetIntoEntity>>


    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("/api/public/register")
    fun register(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<GetRegisterEntity>>


    /**
     * 文件上传接口
     */
    @Multipart
    @POST("/api/public/upload_file")
    fun uploadFile(@Part part: MultipartBody.Part): Single<BaseInitResponse<ReflectUploadFileEntry>>

    /**
     * 用户下架接口
     */
    @FormUrlEncoded
    @POST("/api/user/down")
    fun fetchUserDown(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 获取我的收藏列表接口
     */
    @FormUrlEncoded
    @POST("/api/user_vod/get_list")
    fun fetchUserVodEntries(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<VideoCollectionEntry>>>

    /**
     * 获取我的收藏接口
     */
    @FormUrlEncoded
    @POST("/api/user_vod/get_list")
    fun fetchUserVodBeans(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<VideoCollectionBeanEntry>>>


    /**
     * 删除我的收藏接口
     */
    @FormUrlEncoded
    @POST("/api/user_vod/remove")
    fun removeUserVod(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 添加我的收藏接口
     */
    @FormUrlEncoded
    @POST("/api/user_vod/add")
    fun addUserVod(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<CollectionLKanVideoEntry>>


    /**
     * 添加我的浏览历史接口
     */
    @FormUrlEncoded
    @POST("/api/user_history/add")
    fun addUserHistory(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 获取视屏弹幕列表接口
     */
    @FormUrlEncoded
    @POST("/api/barrage/get_list")
    fun fetchBarrageList(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<List<LKanBarrageListEntry>>>

    /**
     * 发送视频弹幕接口
     */
    @FormUrlEncoded
    @POST("/api/barrage/add")
    fun addBarrage(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>

    /**
     * 分享视频数据获取
     */
    @FormUrlEncoded
    @POST("/api/invited/vod_share")
    fun fetchVodShare(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<LKanShareDataEntry>>

    /**
     * 视屏评论列表接口
     */
    @FormUrlEncoded
    @POST("/api/discuss/get_list_new")
    fun fetchDiscussList(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<LKanCommentEntry>>


    /**
     * 新增评论接口
     */
    @FormUrlEncoded
    @POST("/api/discuss/add")
    fun addDiscuss(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<CommentLKanSuccessEntry>>

    /**
     * 删除评论接口
     */
    @FormUrlEncoded
    @POST("/api/discuss/remove")
    fun removeDiscuss(@FieldMap params: @JvmSuppressWildcards Map<String, Any>): Single<BaseInitResponse<String>>
}
