package com.zendefen.zendefen.api

import com.zendefen.zendefen.model.tip.ActionResponse
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import com.zendefen.zendefen.mvp.model.bean.StarGuanzhuListBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieDetailBean
import com.zendefen.zendefen.mvp.model.bean.StarlistBean
import com.zendefen.zendefen.mvp.model.bean.TabInfoBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean
import com.zendefen.zendefen.mvp.model.bean.ZixunCatBean
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.BannerFanZan
import com.zendefen.zendefen.mvp.model.bean.event.BannerZan
import com.zendefen.zendefen.mvp.model.bean.event.EventDetail
import com.zendefen.zendefen.mvp.model.bean.event.EventDian
import com.zendefen.zendefen.mvp.model.bean.event.EventListDataBean
import com.zendefen.zendefen.mvp.model.bean.event.ZhuliData
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GedanlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshouDabangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.GeshoulistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbanglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean
import com.zendefen.zendefen.mvp.model.bean.user.LoginRes
import com.zendefen.zendefen.mvp.model.bean.xiaoxi.XiaoxiData
import com.zendefen.zendefen.mvp.model.bean.yanchu.CityBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.EventsBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.HuodongListBean
import com.zendefen.zendefen.mvp.model.bean.yanchu.YanchuBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 后端 API 服务接口。
 *
 * 使用说明：
 * - 完整 URL 的方法使用 @Url 参数覆盖 baseUrl。
 */
interface ApiService {

    // ===== 用户认证 =====

    /** 用户登录。 */
    @GET("i/applogin?")
    fun login(
        @Query("mobile") mobile: String,
        @Query("state") state: String,
        @Query("password") password: String
    ): Observable<LoginRes>

    /** 微信登录：用微信授权回来的 code 换用户。 */
    @GET("i/appweixinlogin?")
    fun weixinLogin(
        @Query("code") code: String,
        @Query("state") state: String
    ): Observable<LoginRes>

    /** 发送手机验证码。 */
    @GET("i/appfasongyanzhengma?")
    fun faSongYanZhengMa(
        @Query("state") state: String,
        @Query("password") password: String,
        @Query("uid") uid: Long,
        @Query("mobile") mobile: String
    ): Observable<ActionResponse>

    /** 校验验证码。 */
    @GET("i/appyanzhengyzm?")
    fun yanZhengYzm(
        @Query("state") state: String,
        @Query("password") password: String,
        @Query("uid") uid: Long,
        @Query("yzm") yzm: String,
        @Query("id") id: Int
    ): Observable<ActionResponse>

    /** 绑定手机号。 */
    @GET("i/appbangdingmobile?")
    fun bangDingMobile(
        @Query("state") state: String,
        @Query("password") password: String,
        @Query("uid") uid: Long
    ): Observable<ApiResult>

    /** 补全个人信息。 */
    @GET("i/appwanshanxinxi?")
    fun wanShanXinxi(
        @Query("state") state: String,
        @Query("password") password: String,
        @Query("uid") uid: Long,
        @Query("yzm") yzm: String,
        @Query("id") id: Int,
        @Query("mobile") mobile: String,
        @Query("etpassword") etpassword: String,
        @Query("etrepassword") etrepassword: String
    ): Observable<ActionResponse>

    // ===== 资讯 =====

    /** 获取资讯分类列表。 */
    @GET("index/getzixuncat?state=STATE_KEY_1")
    fun getZixunCatData(): Observable<ArrayList<ZixunCatBean>>

    /** 热搜关键词。 */
    @GET("index/gethotkeywords/state/STATE_KEY_1")
    fun getHotKeywords(): Observable<ArrayList<String>>

    /** 获取资讯文章列表（完整 URL）。 */
    @GET
    fun getMoreXingwenData(@Url url: String): Observable<XingwenBean>

    /** 资讯文章详情。 */
    @GET("index/articleview/state/STATE_KEY_3?")
    fun getZhuanfangView(@Query("aid") articleId: Long): Observable<XingwenViewBean>

    /** 关注的明星列表。 */
    @GET("index/guanzhumingxinglist")
    fun getFollowedStarList(
        @Query("uid") uid: Long,
        @Query("password") password: String
    ): Observable<StarGuanzhuListBean>

    // ===== 星闻 =====

    /** 获取指定分类 ID 的文章列表。 */
    @GET("index/articlelist/?")
    fun getZixunlistData(
        @Query("category_id") categoryId: Int
    ): Observable<XingwenBean>

    /** 明星分类列表。 */
    @GET("index/starleibie")
    fun getStarCategories(): Observable<ArrayList<StarLeibieBean>>

    /** 分类下的明星列表。 */
    @GET("index/mingxinglist")
    fun getStarList(
        @Query("leibie_id") categoryId: String,
        @Query("keyword") keyword: String
    ): Observable<StarlistBean>

    /** 明星列表（完整 URL）。 */
    @GET
    fun fetchStarListByUrl(@Url url: String): Observable<StarlistBean>

    /** 明星分类详情（完整 URL）。 */
    @GET
    fun fetchStarCategoryDetailByUrl(@Url url: String): Observable<StarLeibieDetailBean>

    // ===== 歌手 =====

    /** 歌手打榜。 */
    @GET("shiting/dabang/?")
    fun getGeshouDabang(
        @Query("geshou_id") geshouId: Int,
        @Query("uid") uid: Long,
        @Query("password") password: String,
        @Query("state") state: String
    ): Observable<GeshouDabangBean>

    /** 歌手列表搜索。 */
    @GET("shiting/geshoulist/?")
    fun getSingerList(
        @Query("order") order: String,
        @Query("searchword") searchword: String,
        @Query("state") state: String
    ): Observable<GeshoulistBean>

    /** 歌手列表（完整 URL）。 */
    @GET
    fun fetchSingerListByUrl(@Url url: String): Observable<GeshoulistBean>

    // ===== 歌单 =====

    /** 歌单列表搜索。 */
    @GET("shiting/gedanlist/?")
    fun getPlaylists(
        @Query("searchword") searchword: String,
        @Query("uid") uid: Int,
        @Query("p_count") pageCount: Int,
        @Query("state") state: String
    ): Observable<GedanlistBean>

    /** 歌单列表（完整 URL）。 */
    @GET
    fun fetchPlaylistByUrl(@Url url: String): Observable<GedanlistBean>

    // ===== 排行榜 =====

    /** 排行榜列表搜索。 */
    @GET("shiting/paihangbanglist/?")
    fun getChartList(
        @Query("searchword") searchword: String,
        @Query("uid") uid: Int,
        @Query("p_count") pageCount: Int,
        @Query("state") state: String
    ): Observable<PaihangbanglistBean>

    /** 排行榜数据（完整 URL）。 */
    @GET
    fun fetchRankListByUrl(@Url url: String): Observable<PaihangbanglistBean>

    // ===== 视听歌曲 =====

    /** 视听歌曲搜索。 */
    @GET("shiting/shitinglist/?")
    fun searchShiting(
        @Query("searchword") searchword: String,
        @Query("zhuanji_id") albumId: Int,
        @Query("geshou_id") singerId: Int,
        @Query("gedan_id") playlistId: Int,
        @Query("paihangbang_id") chartId: Int,
        @Query("paihangbang_catid") chartCategoryId: String,
        @Query("state") state: String
    ): Observable<ShitinglistBean>

    /** 视听歌曲列表（完整 URL）。 */
    @GET
    fun fetchShitingListByUrl(@Url url: String): Observable<ShitinglistBean>

    /** 专辑列表搜索。 */
    @GET("shiting/zhuanjilist/?")
    fun getAlbumList(
        @Query("searchword") searchword: String,
        @Query("geshou_id") singerId: Int,
        @Query("state") state: String
    ): Observable<ZhuanjilistBean>

    /** 专辑列表（完整 URL）。 */
    @GET
    fun fetchAlbumListByUrl(@Url url: String): Observable<ZhuanjilistBean>

    /** 视听歌曲分页（完整 URL）。 */
    @GET
    fun fetchShitingPageByUrl(@Url url: String): Observable<ShitinglistBean>

    /** 评论列表搜索。 */
    @GET("shiting/commentlist/?")
    fun getCommentList(
        @Query("searchword") songName: String,
        @Query("tmp_id") songId: Int,
        @Query("type") type: Int,
        @Query("state") state: String
    ): Observable<CommentlistBean>

    /** 评论列表（完整 URL）。 */
    @GET
    fun getMoreCommentList(@Url url: String): Observable<CommentlistBean>

    /** 我的浏览记录。 */
    @GET("shiting/wodeliulanjilu/?")
    fun getPlayHistory(
        @Query("uid") uid: Int,
        @Query("password") password: String,
        @Query("action") action: String,
        @Query("type") type: String,
        @Query("state") state: String
    ): Observable<ShitinglistBean>

    // ===== 消息 =====

    /** 获取消息列表。 */
    @GET("i/appxiaoxilist?")
    fun getXiaoxiList(
        @Query("state") state: String,
        @Query("uid") uid: Long,
        @Query("password") password: String,
        @Query("p") page: Int
    ): Observable<XiaoxiData>

    /** 消息详情。 */
    @GET("i/appxiaoxiview?")
    fun getXiaoxiView(
        @Query("state") state: String,
        @Query("uid") uid: Long,
        @Query("id") messageId: Int,
        @Query("password") password: String
    ): Observable<ApiResult>

    // ===== 追星 =====

    /** 按分类获取追星文章列表。 */
    @GET("index/zhuixingzuarticlelist/state/STATE_KEY_2?")
    fun getZhuanfangData(
        @Query("catid") categoryId: Int
    ): Observable<XingwenBean>

    /** 更新关注的明星。 */
    @GET("index/updateguanzhu")
    fun updateFollowedStars(
        @Query("starids") starIds: String,
        @Query("uid") uid: Long,
        @Query("password") password: String
    ): Observable<ApiResult>

    // ===== 活动 =====

    /** 添加推荐指数。 */
    @GET("event/appaddtuijianzhishu?")
    fun addTuiJianZhiShu(
        @Query("state") state: String,
        @Query("id") eventId: Int,
        @Query("uid") uid: Long,
        @Query("password") password: String
    ): Observable<AddTuiJianZhiShu>

    /** 活动列表。 */
    @GET("event/appeventlist?")
    fun getEventList(
        @Query("jinxingjieshu") status: String,
        @Query("state") state: String,
        @Query("p") page: Int
    ): Observable<EventListDataBean>

    /** 活动详情。 */
    @GET("event/appeventdetail?")
    fun getEventDetail(
        @Query("id") eventId: Int,
        @Query("state") state: String,
        @Query("uid") uid: Long
    ): Observable<EventDetail>

    /** 活动报名。 */
    @FormUrlEncoded
    @POST("event/appjoin")
    fun eventJoin(
        @Field("state") state: String,
        @Field("event_id") eventId: Int,
        @Field("uid") uid: Long,
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("email") email: String,
        @Field("city") city: String,
        @Field("company") company: String,
        @Field("position") position: String
    ): Observable<ApiResult>

    /** 活动点赞。 */
    @GET("event/appdian?")
    fun eventDian(
        @Query("state") state: String,
        @Query("id") eventId: Int,
        @Query("uid") uid: Long,
        @Query("type") type: String
    ): Observable<EventDian>

    /** 助力列表。 */
    @GET("event/appzllist?")
    fun getEventJoinData(
        @Query("state") state: String,
        @Query("event_id") eventId: Int,
        @Query("uid") uid: Long,
        @Query("p") page: Int,
        @Query("name") name: String
    ): Observable<ZhuliData>

    /** 活动广告点赞。 */
    @GET("event/event_guanggaozan?")
    fun bannerZan(
        @Query("state") state: String,
        @Query("id") bannerId: Int,
        @Query("uid") uid: Long
    ): Observable<BannerZan>

    /** 活动广告点踩。 */
    @GET("event/event_guanggaofanzan?")
    fun bannerFanZan(
        @Query("state") state: String,
        @Query("id") bannerId: Int,
        @Query("uid") uid: Long
    ): Observable<BannerFanZan>

    /** 活动列表（完整 URL）。 */
    @GET
    fun getMoreEventList(@Url url: String): Observable<EventListDataBean>

    /** 资讯列表（完整 URL）。 */
    @GET
    fun fetchNewsListByUrl(@Url url: String): Observable<XingwenBean>

    /** 获取排行列表。 */
    @GET("v4/rankList")
    fun getTabInfo(): Observable<TabInfoBean>

    /** 获取分类列表。 */
    @GET("v4/categories")
    fun getCategory(): Observable<ArrayList<CategoryBean>>

    // ===== 其他 =====

    /** 横幅列表。 */
    @GET("banner/appbannerlist?")
    fun getBanners(
        @Query("category") category: Int,
        @Query("qukuaibianhao") qukuaibianhao: Int,
        @Query("dan") dan: Int
    ): Observable<ArrayList<BannerBean>>

    /** 带设备参数的横幅列表。 */
    @GET("banner/appbannerlist?")
    fun getBannersDetailed(
        @Query("category") category: Int,
        @Query("qukuaibianhao") qukuaibianhao: Int,
        @Query("dan") dan: Int,
        @Query("tmpw") width: Int,
        @Query("tmph") height: Int,
        @Query("brand") brand: String,
        @Query("model") model: String,
        @Query("language") language: String,
        @Query("systemversion") systemVersion: String
    ): Observable<ArrayList<BannerBean>>

    /** 相关视频。 */
    @GET("v4/video/related?")
    fun getRelatedVideos(@Query("id") videoId: Long): Observable<HomeBean.Issue>

    /** 演出城市列表。 */
    @GET("yanchu/getcities?")
    fun getYanchuCityList(
        @Query("state") state: String
    ): Observable<ArrayList<CityBean>>

    /** 按条件获取演出。 */
    @GET("yanchu/getevents?")
    fun getYanchuList(
        @Query("cityid") cityId: Int,
        @Query("catid") categoryId: Int,
        @Query("subid") subId: Int,
        @Query("index") index: Int,
        @Query("size") size: Int,
        @Query("state") state: String
    ): Observable<ArrayList<EventsBean>>

    /** 演出详情。 */
    @GET("yanchu/getshow/state/STATE_KEY_4?")
    fun getYanchuShow(
        @Query("eventid") eventId: Int
    ): Observable<YanchuBean>

    /** 活动列表（分页）。 */
    @GET("yanchu/huodonglist?")
    fun getHuodongList(
        @Query("category") category: Int,
        @Query("qukuaibianhao") qukuaibianhao: Int,
        @Query("dan") dan: Int,
        @Query("page") page: Int
    ): Observable<HuodongListBean>

    /** 搜索资讯。 */
    @GET("index/searchxingwenlist/?")
    fun searchXingwen(
        @Query("keyword") keyword: String
    ): Observable<XingwenBean>

    /** 星闻详情。 */
    @GET("index/xingwenview/state/STATE_KEY_1?")
    fun getXingwenView(
        @Query("aid") articleId: Long
    ): Observable<XingwenViewBean>

    /** 获取分类详情列表。 */
    @GET("v4/categories/videoList?")
    fun getCategoryDetailList(@Query("id") categoryId: Long): Observable<HomeBean.Issue>

    /** 视频列表（完整 URL）。 */
    @GET
    fun fetchVideoListByUrl(@Url url: String): Observable<HomeBean.Issue>
}
