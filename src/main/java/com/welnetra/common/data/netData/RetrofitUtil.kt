/*
 * Wraps the API service from RetrofitClient in a process-wide singleton, so callers reach each
 * backend endpoint through one shared object. getInstance builds the RetrofitUtil once. The
 * service itself is created lazily, the first time any wrapper runs through getService. Each
 * wrapper passes its parameter map, its multipart part or nothing straight to one VideoApiService
 * method and returns that method's Single unchanged. Threading, subscription and error handling
 * therefore stay with the caller, and each payload arrives inside a BaseInitResponse with a type
 * fixed per endpoint.
 */
package com.welnetra.common.data.netData

import app.api.VideoApiService
import app.common.net.client.RetrofitClient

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
import retrofit2.http.Part

/**
 * Holds no state except the lazily created service; the constructor is public, and each separately
 * built instance would create its own service on first use.
 */
class RetrofitUtil {
    companion object {

        /**
         * Marked volatile so that a thread seeing a non-null value in the unlocked check also sees
         * a fully constructed object; within this class it is assigned once and never reset.
         */
        @Volatile
        private var INSTANCE: RetrofitUtil? = null

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check under the companion's monitor stops two threads that both saw null from each
         * creating one. Example: threads A and B both pass the first check, A takes the lock and
         * builds the instance, then B takes the lock, finds it set and reuses it.
         */
        fun getInstance(): RetrofitUtil {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = RetrofitUtil()
                    }
                }
            }
            // Reaching this line means INSTANCE was assigned by this call or an earlier one, and
            // nothing here clears it, so the assertion holds.
            return INSTANCE!!
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so createApiService runs at most once per
     * RetrofitUtil, on the first getService call rather than at construction; if it throws, the
     * next access tries again.
     */
    private val mService by lazy {
        RetrofitClient.getInstance().createApiService()
    }

    /**
     * Every wrapper below goes through this accessor, and callers may also call the returned
     * service directly.
     */
    fun getService(): VideoApiService {
        return mService
    }


    /**
     * The map is handed over as given, and nothing here validates or copies it; its keys and value
     * types are whatever the service method expects.
     */
    fun getAdSysConf(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<AdSysConfEntry>> {
        return getService().fetchAdSysConf(params)
    }

    /**
     * Takes no arguments, so the request carries only what the service method and the client add.
     */
    fun getAdInfo():
            Single<BaseInitResponse<AdInfoEntry>> {
        return getService().fetchAdList()
    }

    /**
     * Its payload is the VideoCollectionEntry type from the local database table package rather
     * than an entry type from the net data packages.
     */
    fun getVideoCollectionList(params: Map<String, Any>):
            Single<BaseInitResponse<List<VideoCollectionEntry>>> {
        return getService().fetchUserVodEntries(params)
    }

    fun getUserInit(params: Map<String, Any>): Single<BaseInitResponse<UserInitEntry>> {
        return getService().fetchAppInit(params)
    }

    fun getReflectRecords(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<ReflectRecordEntry>>> {
        return getService().fetchFeedbackList(params)
    }

    /**
     * Despite the get prefix, this calls submitFeedback and yields only a String payload.
     */
    fun getReflectText(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().submitFeedback(params)
    }

    /**
     * Sends one multipart part per call, so several files need several calls, each returning its
     * own upload entry.
     */
    fun uploadReflectFile(@Part parts: MultipartBody.Part):
            Single<BaseInitResponse<ReflectUploadFileEntry>> {
        return getService().uploadFile(parts)
    }


    fun getRegister(@FieldMap param: Map<String, Any>):
            Single<BaseInitResponse<GetRegisterEntity>> {
        return getService().register(param)
    }

    fun removeUserVod(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().removeUserVod(params)
    }

    fun getVideoCollectionBeans(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<VideoCollectionBeanEntry>>> {
        return getService().fetchUserVodBeans(params)
    }

    /**
     * Shares its result type with getVideoDetailBrief below; the two differ only in the service
     * method they reach, fetchVideoCollectionList here and fetchVideoResult there.
     */
    fun getVideoDetail(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<VideoDetailEntity>> {
        return getService().fetchVideoCollectionList(params)
    }

    fun getVideoDetailBrief(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<VideoDetailEntity>> {
        return getService().fetchVideoResult(params)
    }

    /**
     * Maps to addUserVod; removeUserVod above is the matching wrapper in the other direction, but
     * it returns only a String.
     */
    fun getCollectionLKanVideo(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<CollectionLKanVideoEntry>> {
        return getService().addUserVod(params)
    }

    /**
     * Like postAdLog and postAnalysisLog, this returns a String payload rather than a parsed
     * entry.
     */
    fun postVodLog(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().postVodLog(params)
    }

    fun sendUserMessage(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().sendUserMessage(params)
    }

    fun getLKanShareData(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<LKanShareDataEntry>> {
        return getService().fetchVodShare(params)
    }

    fun getIntoInfo(@FieldMap param: Map<String, Any>):
            Single<BaseInitResponse<GetIntoEntity>> {
        return getService().login(param)
    }

    /**
     * The payload is text held in a String, not a parsed configuration entry.
     */
    fun getSysConfText(params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().fetchSysConfText(params)
    }

    fun getRankDetail(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<RankDetailEntry>> {
        return getService().fetchTopicVodDetail(params)
    }

    fun getRankList(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<RankListEntry>>> {
        return getService().fetchTopicList(params)
    }

    /**
     * This is one of four wrappers that return List<VideoDetailEntity>, along with
     * getVideoDetailByParam, changeTopic and getSearchRecommend, which reach fetchSearchScreen,
     * changeTopic and fetchSearchRecommend.
     */
    fun getVideoDetailList(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<VideoDetailEntity>>> {
        return getService().fetchSearchResult(params)
    }

    fun getDiscoverExtendList(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<DiscoverExtendEntry>>> {
        return getService().fetchSearchSuggest(params)
    }

    /**
     * Takes no arguments and returns the whole filter list from fetchTypeList.
     */
    fun getChooseResultFilters():
            Single<BaseInitResponse<List<ChooseResultFilterEntry>>> {
        return getService().fetchTypeList()
    }

    fun getVideoDetailByParam(@FieldMap param: Map<String, Any>):
            Single<BaseInitResponse<List<VideoDetailEntity>>> {
        return getService().fetchSearchScreen(param)
    }

    fun getSouYeTitles(params: Map<String, Any>):
            Single<BaseInitResponse<List<SouYeTitleEntry>>> {
        return getService().fetchChannelList(params)
    }

    /**
     * Like getFissionRecord below, this takes no parameters; the two reach fetchMySpread and
     * fetchMyInvited respectively.
     */
    fun getFission():
            Single<BaseInitResponse<FissionEntry>> {
        return getService().fetchMySpread()
    }

    fun getFissionRecord():
            Single<BaseInitResponse<FissionRecordEntry>> {
        return getService().fetchMyInvited()
    }

    fun postAdLog(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().postAdLog(params)
    }

    /**
     * Returns only the String payload.
     */
    fun getUserDown(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().fetchUserDown(params)
    }

    fun postAnalysisLog(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().postAnalysisLog(params)
    }

    /**
     * Takes no arguments, so the user whose info comes back is fixed by whatever the client sends
     * with every request.
     */
    fun getOneSelfUserInfo():
            Single<BaseInitResponse<OneSelfUserInfoEntry>> {
        return getService().fetchUserInfo()
    }

    fun getHotSearches():
            Single<BaseInitResponse<List<HotSearchEntry>>> {
        return getService().fetchHotSearch()
    }

    /**
     * Unlike getVideoDetail, this returns a VideoDetailBean, and it reaches fetchVideoCollection.
     */
    fun getVideoDetailBean(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<VideoDetailBean>> {
        return getService().fetchVideoCollection(params)
    }

    fun addBarrage(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().addBarrage(params)
    }

    /**
     * Maps to addDiscuss and returns a CommentLKanSuccessEntry, while removeDiscuss further down
     * returns only a String.
     */
    fun getCommentLKanSuccess(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<CommentLKanSuccessEntry>> {
        return getService().addDiscuss(params)
    }

    /**
     * Returns a list of barrage entries, whereas getLKanComment below returns a single
     * LKanCommentEntry from fetchDiscussList.
     */
    fun getLKanBarrageList(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<LKanBarrageListEntry>>> {
        return getService().fetchBarrageList(params)
    }

    fun getLKanComment(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<LKanCommentEntry>> {
        return getService().fetchDiscussList(params)
    }

    fun removeDiscuss(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().removeDiscuss(params)
    }

    fun addUserHistory(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<String>> {
        return getService().addUserHistory(params)
    }

    /**
     * Returns the same list type as the search wrappers.
     */
    fun changeTopic(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<VideoDetailEntity>>> {
        return getService().changeTopic(params)
    }

    /**
     * Returns a single MuLuMoreEntry from fetchTopicVodMore rather than a list.
     */
    fun getMuLuMore(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<MuLuMoreEntry>> {
        return getService().fetchTopicVodMore(params)
    }

    fun getSearchRecommend(@FieldMap params: Map<String, Any>):
            Single<BaseInitResponse<List<VideoDetailEntity>>> {
        return getService().fetchSearchRecommend(params)
    }

    /**
     * Like getSouYeTitles, this takes a plain map; it reaches fetchChannelInfo, where
     * getSouYeTitles reaches fetchChannelList.
     */
    fun getSouYeMultiples(params: Map<String, Any>):
            Single<BaseInitResponse<List<SouYeMultipleEntry>>> {
        return getService().fetchChannelInfo(params)
    }
}
