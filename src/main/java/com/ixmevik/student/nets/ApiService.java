/*
 * Declares the HTTP contract the app uses to reach its backend. Each abstract method pairs one
 * HTTP verb and path with a call. Retrofit builds the working implementation at runtime from the
 * annotations. Arguments become parts of the request through @Body (a RequestBody the caller
 * builds), @Query (URL-encoded query parameters), @Path (values put into the braces in the path),
 * @Header and @Part (multipart pieces). Every method except refreshToken returns an RxJava
 * Observable of ResultBean. So a request goes out only when something subscribes, and each new
 * subscription sends the request again. The constants at the top pick the hosts these paths are
 * resolved against.
 */
package com.ixmevik.student.nets;

import com.ixmevik.student.beans.AdvanceRoomInfo;
import com.ixmevik.student.beans.BannersBean;
import com.ixmevik.student.beans.CerBeans;
import com.ixmevik.student.beans.ClassUserBeans;
import com.ixmevik.student.beans.CountBean;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.beans.CourseBeans;
import com.ixmevik.student.beans.CourseUrlBeans;
import com.ixmevik.student.beans.EndPushingInfo;
import com.ixmevik.student.beans.Examines;
import com.ixmevik.student.beans.FileBean;
import com.ixmevik.student.beans.FollowBeans;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.GoodTabBeans;
import com.ixmevik.student.beans.GreenBeans;
import com.ixmevik.student.beans.GreenTabs;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.IRedRoomInfos;
import com.ixmevik.student.beans.IredCourseBeans;
import com.ixmevik.student.beans.KeyWordBean;
import com.ixmevik.student.beans.KeyWordBeans;
import com.ixmevik.student.beans.MessageBean;
import com.ixmevik.student.beans.MessageBeans;
import com.ixmevik.student.beans.MoneyBeans;
import com.ixmevik.student.beans.NewVersionBean;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.OrderBeans;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ProductSpecificationBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.ShopBean;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.beans.SpecificationBean;
import com.ixmevik.student.beans.SpecificationBeans;
import com.ixmevik.student.beans.TPBean;
import com.ixmevik.student.beans.TabBeans;
import com.ixmevik.student.beans.TabListBeans;
import com.ixmevik.student.beans.TeacherBeans;
import com.ixmevik.student.beans.TeacherTabBeans;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.beans.UserBeans;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.beans.WorkBeans;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBeans;
import com.ixmevik.student.mvp.shop.bean.ShopGoods;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.views.LiveFDUserBean;
import com.ixmevik.student.views.bean.CouponBean;
import com.ixmevik.student.views.bean.CouponBeans;
import com.ixmevik.student.views.bean.LiveFDBean;
import com.ixmevik.student.views.bean.LiveFDListBean;
import com.ixmevik.student.views.bean.LiveRedBagBean;
import com.ixmevik.student.views.bean.LiveUserListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * A compile-time constant. javac folds the conditionals in baseUrl and webUrl with it and
     * inlines the results into every class that reads them. Changing it therefore needs a full
     * rebuild, not just a rebuild of this file.
     */
    boolean isDebug = false;

    /**
     * The test-environment API host. baseUrl takes it only when isDebug is true.
     */
    String DEBUG_BASE_URL = "http://dev-service.example/";//测试环境
    /**
     * The test-environment web host. webUrl takes it only when isDebug is true.
     */
    String DEBUG_BASE_WEB_URL = "http://dev-shop.example/";//测试环境
    /**
     * The pre-release API host. Neither conditional below chooses it, so it applies only where
     * code names it directly.
     */
    String INLINE_BASE_URL = "http://stage-service.example/";//预上线环境
    /**
     * The pre-release web host, the counterpart of INLINE_BASE_URL.
     */
    String INLINE_BASE_WEB_URL = "http://stage-shop.example/";//预上线环境
    /**
     * The production API host, which baseUrl takes while isDebug is false. It ends in "/", which
     * Retrofit requires of any base URL.
     */
    String ONLINE_BASE_URL = "https://service.example/";
    /**
     * The production web host, which webUrl takes while isDebug is false.
     */
    String ONLINE_BASE_WEB_URL = "http://shop.example/";

    /**
     * With isDebug false, this evaluates to ONLINE_BASE_URL. A path with no leading slash is
     * appended to the base URL's own path, and a path with a leading slash replaces that path from
     * the host root. These hosts have no path of their own, so "irededu/..." and "/irededu/..."
     * resolve to the same URL.
     */
    String baseUrl = !isDebug ? ONLINE_BASE_URL : DEBUG_BASE_URL;
    /**
     * The web host counterpart of baseUrl, picked by the same flag. None of the endpoint paths
     * below use it.
     */
    String webUrl = !isDebug ? ONLINE_BASE_WEB_URL : DEBUG_BASE_WEB_URL;

    //---------------------------------------------------------------------------
    //TODO 用户模块 - 用户相关
    @POST("irededu/appLogin/login")
    Observable<ResultBean<UserInfo>> doLogin(@Body RequestBody body);//登录

    /**
     * Takes no arguments, so the request itself names no user or session.
     */
    @GET("irededu/appLogin/appLoginOut")
    Observable<ResultBean<Void>> doLogout();//登出

    /**
     * Decodes into the same UserInfo type as doLogin, so callers can handle a manual login and a
     * restored login alike.
     */
    @GET("irededu/iredEduApp/iredUser/getSelf")
    Observable<ResultBean<UserInfo>> autoLogin();//自动登录

    /**
     * The Void type argument means no payload is decoded beyond the ResultBean wrapper. The caller
     * reads only the outcome.
     */
    @POST("/irededu/appLogin/register")
    Observable<ResultBean<Void>> register(@Body RequestBody body);//注册

    /**
     * The caller must build the JSON or form body. This declaration does not fix its fields.
     */
    @POST("irededu/iredEduApp/iredYzm/getYzm")
    Observable<ResultBean<Void>> sendSMS(@Body RequestBody body);//短信

    /**
     * Posts a watch record and gets back a CourseBean, not a record type.
     */
    @POST("/irededu/iredEduApp/iredUserCourseWatchRecord/updateRecord")
    Observable<ResultBean<CourseBean>> updateRecord(@Body RequestBody body);//观看记录

    /**
     * Sends the answers in a caller-built body. The reply is decoded as UserInfo.
     */
    @POST("irededu/iredEduApp/iredUseranswerslogApp/Post")
    Observable<ResultBean<UserInfo>> submitExamines(@Body RequestBody body);//提交测试答案

    /**
     * classId replaces {id} in the path. index goes out as the "class" query parameter. Example:
     * ("12", 2) requests QuestionList/12?class=2.
     */
    @GET("irededu/iredEduApp/iredUseranswerslogApp/QuestionList/{id}")
    Observable<ResultBean<Examines>> getBaseExamines(@Path("id") String classId, @Query("class") int index);//获取测试题

    /**
     * Sends exactly the same request as getBaseExamines but decodes it into TheroeExamines. The
     * method the caller picks decides the shape of the result.
     */
    @GET("irededu/iredEduApp/iredUseranswerslogApp/QuestionList/{id}")
    Observable<ResultBean<TheroeExamines>> getTheroeExamines(@Path("id") String classId, @Query("class") int index);//获取提高测试题

    /**
     * Both values are Strings. A null leaves that parameter out of the query instead of sending
     * the text "null".
     */
    @GET("/irededu/iredEduApp/iredConnttcourse/list")
    Observable<ResultBean<CourseBeans>> iredConnttcourseList(@Query("userId") String userId, @Query("scheduleType") String scheduleType);//所有课程

    /**
     * pageNo and pageSize are primitive ints, so they are always sent, even as 0. presentType is
     * dropped when null.
     */
    @GET("/irededu/iredEduApp/iredCourse/list")
    Observable<ResultBean<CourseBeans>> iredCourse_list(@Query("classid") String classid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("presentType") String presentType);

    @PUT("/irededu/iredEduApp/iredXnzbGoodsApp/add")
    Observable<ResultBean<WorkBean>> iredXnzbGoodsApp(@Query("classId") int classId, @Query("homeworkImg") String homeworkImg, @Query("homeworkVideo") String homeworkVideo, @Query("homeworkDesc") String homeworkDesc, @Query("homeworkEvaluate") String homeworkEvaluate);

    /**
     * The query name is the lowercase "courseid", and it is sent exactly as written.
     */
    @GET("irededu/iredEduApp/iredTeachers/GetCourseTeacherAll")
    Observable<ResultBean<TeacherBeans>> getTeacherList(@Query("courseid") int courseid);

    /**
     * Both ints are always sent. Example: (30, 7) builds timeTransfer?time=30&userId=7.
     */
    @GET("/irededu/iredEduApp/iredUser/timeTransfer")
    Observable<ResultBean<VoidBean>> timeTransfer(@Query("time") int time, @Query("userId") int userId);//时间增加

    /**
     * Uses the same ClassUserBeans type as classUserList, so one adapter can show both results.
     */
    @GET("/irededu/iredEduApp/iredClasses/userClassList")
    Observable<ResultBean<ClassUserBeans>> userClassList();//我的班级

    /**
     * A null classId drops the parameter, and the server then gets no class filter.
     */
    @GET("/irededu/iredEduApp/iredClasses/classUserList")
    Observable<ResultBean<ClassUserBeans>> classUserList(@Query("classId") String classId);//班级统计

    /**
     * Returns the updated UserInfo, so the caller can replace its stored copy with the reply.
     */
    @PUT("/irededu/iredEduApp/iredUser/putInfo")
    Observable<ResultBean<UserInfo>> putInfo(@Body RequestBody body);//修改信息

    /**
     * Uses the same putInfo path as putInfo, but with a relative path and no body, so an empty PUT
     * body is sent. It returns Call instead of Observable, so it can run on the calling thread
     * with execute() or in the background with enqueue(). The token goes in the "token" header,
     * and Retrofit leaves the header out when the value is null.
     */
    @PUT("irededu/iredEduApp/iredUser/putInfo")
    Call<ResultBean<Void>> refreshToken(@Header("token") String token);//刷新token


    /**
     * The announcement reply reuses MessageBean, the same type getRenovation returns.
     */
    @GET("/irededu/iredEduApp/iredUser/getMessage")
    Observable<ResultBean<MessageBean>> getMessage(@Query("classId") String classId);//获取公告

    /**
     * The growth-record reply is decoded as UserInfo, not as a dedicated bean.
     */
    @GET("/irededu/iredEduApp/iredAchievement/studentAchievement")
    Observable<ResultBean<UserInfo>> studentAchievement();//成长记录

    /**
     * id is a primitive int, so it is always present in the query.
     */
    @GET("/irededu/iredEduApp/iredCourse/getOneEntity")
    Observable<ResultBean<CourseBean>> getOneEntity(@Query("id") int id);//课程状态

    /**
     * The class-hour statistics come back in CourseBean, the same type as single-course status.
     */
    @GET("/irededu/iredEduApp/iredCourse/getCourseStatistics")
    Observable<ResultBean<CourseBean>> getCourseStatistics(@Query("classId") String classId);//课时统计

    /**
     * Takes no parameters. The schedule depends only on the request's context.
     */
    @GET("irededu/iredEduApp/iredScheme/getScheme")
    Observable<ResultBean<IredCourseBeans>> getScheme();//课程计划

    /**
     * The payload is read as a String-to-String map, so callers look up version fields by key
     * instead of through a bean.
     */
    @GET("/irededu/iredEduApp/iredVersions/getNewVersion")
    Observable<ResultBean<Map<String, String>>> getNewVersionUsingGET();//版本检测

    /**
     * The query "types=1" is written into the path string. Retrofit allows this, so every call
     * sends types=1 and callers cannot change it.
     */
    @GET("irededu/iredEduApp/iredVersions/NewVersion?types=1")
    Observable<ResultBean<NewVersionBean>> checkNewVersion();//版本检测- 添加默认类型

    /**
     * xnzbId is an int and is always sent.
     */
    @GET("/irededu/iredEduApp/iredXnzbRenovation/getRenovation")
    Observable<ResultBean<MessageBean>> getRenovation(@Query("xnzbId") int xnzbId);

    /**
     * A paged list. Both page values are primitive and always present.
     */
    @GET("/irededu/iredEduApp/iredXnzbRenovation/list")
    Observable<ResultBean<MessageBeans>> iredXnzbRenovation_list(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * A PUT whose only input is a path segment, so the body is empty. The raw ResultBean leaves
     * the payload type unstated.
     */
    @PUT("/irededu/iredEduApp/iredXnzbRenovation/edit/{renovationId}")
    Observable<ResultBean> renovationId(@Path("renovationId") String renovationId);

    /**
     * Lives under iredAiDetails instead of iredEduApp. The leading slash makes it resolve from the
     * host root like the others.
     */
    @POST("/irededu/iredAiDetails/iredVideoDot/add")
    Observable<ResultBean> iredVideoDot_add(@Body RequestBody body);

    /**
     * The reply is a raw ResultBean, so only the wrapper carries meaning for callers.
     */
    @POST("/irededu/iredEduApp/iredXnzbTimeAddRecord/addSave")
    Observable<ResultBean> iredXnzbTimeAddRecord(@Body RequestBody body);

    //----------------------学习进度 - 作业 ---------------------------

    @GET("irededu/iredEduApp/iredHomeworkStudentApp/studentList")
    Observable<ResultBean<WorkBeans>> getWorkList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("draftFlg") String draftFlg);
    //TODO 作业 - 学员作业列表 - 教学辅助系统

    @GET("/irededu/iredEduApp/iredHomeworkStudentApp/queryById")
    Observable<ResultBean<WorkBean>> getworkdetail(@Query("homeworkStudentId") String homeworkStudentId);
    //TODO 作业 - 详情 - 教学辅助系统

    @GET("/irededu/iredEduApp/iredHomeworkStudentApp/statistics")
    Observable<ResultBean<WorkBean>> statistics(@Query("classId") String classId);
    //TODO 作业 - 班级作业统计 - 教学辅助系统

    @POST("/irededu/iredEduApp/iredHomeworkStudentApp/draftWorkStudentSave")
    Observable<ResultBean<WorkBean>> draftWorkStudentSave(@Body RequestBody body);
    //TODO 作业 - 草稿保存 - 教学辅助系统

    @POST("/irededu/iredEduApp/iredHomeworkStudentApp/homeWorkStudentUp")
    Observable<ResultBean<WorkBean>> homeWorkStudentUp(@Body RequestBody body);
    //TODO 作业 - 作业上传 - 教学辅助系统

    @POST("/irededu/iredEduApp/iredUseranswerslogApp/recordsSave")
    Observable<ResultBean<VoidBean>> recordsSave(@Body RequestBody body);
    //TODO 测试 - 测试保存 - 教学辅助系统

    @POST("/irededu/iredEduApp/iredUseranswerslogApp/draftSave")
    Observable<ResultBean<VoidBean>> draftSave(@Body RequestBody body);
    //TODO 测试 - 草稿保存 - 教学辅助系统

    //-------------------------------课程 - 老师 ---------------------------------

    @GET("/irededu/iredEduApp/iredTeachers/getSchoolAndClassList")
    Observable<ResultBean<TeacherTabBeans>> getSchoolAndClassList();//老师课程列表

    //---------------------------------------------------------------------------
    //TODO 用户模块 - 签名
    @GET("/irededu/iredEduApp/iredXnzb/getTXSign")
    Observable<ResultBean<SignBean>> getTXSign(@Query("classificationId")String classificationId);

    /**
     * Takes no arguments. Like getTXSign and getCOSToken, it decodes into SignBean.
     */
    @GET("/irededu/iredEduApp/iredXnzb/getCOSSign")
    Observable<ResultBean<SignBean>> getCOSSign();

    /**
     * Shares SignBean with the other signing calls. The caller decides which fields to read.
     */
    @GET("/irededu/iredEduApp/iredXnzb/getCOSToken")
    Observable<ResultBean<SignBean>> getCOSToken();

    //---------------------------------------------------------------------------
    //TODO 课程模块 - 课程相关 - 教学辅助系统
    @GET("irededu/iredEduApp/iredCourse/list")
    Observable<ResultBean<CourseBeans>> getCourseList(@Query("classid") String classId);//课程列表

    //---------------------------------------------------------------------------
    //TODO 直播模块 —— 公用接口
    @GET("irededu/iredEduApp/iredXnzb/lastRoom")
    Observable<ResultBean<IRedRoomInfo>> getExceptionRoom();//获取上次异常退出的直播间

    //---------------------------------------------------------------------------
    //TODO 直播模块 —— 在播相关
    @GET("irededu/iredEduApp/iredXnzb/myLiveList")
    Observable<ResultBean<IRedRoomInfos>> getMyLiveList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);//获取我的直播间列表

    //---------------------------------------------------------------------------
    //TODO IRED 主播相关
    @GET("irededu/iredEduApp/iredXnzb/list")
    Observable<ResultBean<IRedRoomInfos>> getRoomList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);//获取房间列表

    /**
     * Creates a preview room and returns AdvanceRoomInfo. previewAnew returns the same type, so
     * both can feed one screen.
     */
    @POST("/irededu/iredEduApp/iredXnzb/previewAdd")
    Observable<ResultBean<AdvanceRoomInfo>> previewAdd(@Body RequestBody body);//创建预播房间

    /**
     * Returns IRedRoomInfo, the same type createRoom and getSingleRoomInfo yield.
     */
    @POST("/irededu/iredEduApp/iredXnzb/practicalLive")
    Observable<ResultBean<IRedRoomInfo>> practicalLive(@Body RequestBody body);//创建在播房间

    /**
     * Sits under /irededu/iredEdu/ rather than iredEduApp. The query names, including
     * "categaryId", are sent exactly as spelled. tabType and xnzbId are dropped when null, while
     * the three ints are always sent.
     */
    @GET("/irededu/iredEdu/iredXnzbGreenCurtain/greenCurtainMaterialList")
    Observable<ResultBean<GreenBeans>> greenCurtainMaterialList(@Query("tabType") String tabType,
                                                                @Query("xnzbId") String xnzbId,
                                                                @Query("categaryId") int categaryId,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("pageSize") int pageSize);

    /**
     * Returns the tab list whose values the caller can pass as tabType to
     * greenCurtainMaterialList.
     */
    @GET("/irededu/iredEdu/iredXnzbGreenCurtain/greenCurtainTabsList")
    Observable<ResultBean<GreenTabs>> greenCurtainTabsList();

    /**
     * Changes state through GET. It takes the same materialId string as addCollectInfo.
     */
    @GET("/irededu/iredEdu/iredXnzbGreenCurtain/cancelCollection")
    Observable<ResultBean> cancelCollection(@Query("materialId") String materialId);

    /**
     * The batch to delete travels in the caller-built body.
     */
    @POST("/irededu/iredEdu/iredXnzbGreenCurtain/deleteBatch")
    Observable<ResultBean> iredXnzbGreenCurtain_deleteBatch(@Body RequestBody body);

    /**
     * The counterpart of cancelCollection, with the same query shape.
     */
    @GET("/irededu/iredEdu/iredXnzbGreenCurtain/addCollectInfo")
    Observable<ResultBean> addCollectInfo(@Query("materialId") String materialId);

    /**
     * The material URL travels as a URL-encoded query value. The reply is decoded as CourseBean.
     */
    @GET("/irededu/iredEdu/iredXnzbGreenCurtain/addUploadInfo")
    Observable<ResultBean<CourseBean>> iredXnzbGreenCurtain_addUploadInfo(@Query("materialUrl") String materialUrl);

    /**
     * An int id fills {id}, and the PUT is sent with an empty body.
     */
    @PUT("/irededu/iredEduApp/iredXnzb/notifyFans/{id}")
    Observable<ResultBean> notifyFans(@Path("id") int id);

    /**
     * Same body style and result type as previewAdd, but on a different endpoint.
     */
    @POST("/irededu/iredEduApp/iredXnzb/previewAnew")
    Observable<ResultBean<AdvanceRoomInfo>> previewAnew(@Body RequestBody body);

    /**
     * materialId is an int here, while cancelCollection and addCollectInfo take it as a String.
     * Callers must convert accordingly.
     */
    @GET("/irededu/iredEduApp/iredXnzb/useGreenCurtainMaterial")
    Observable<ResultBean> useGreenCurtainMaterial(@Query("materialId") int materialId,
                                                   @Query("tabType") String tabType,
                                                   @Query("xnzbId") String xnzbId);

    /**
     * liveType is a boxed Boolean. A null leaves it out, and otherwise it is sent as "true" or
     * "false". xnzbId is always sent.
     */
    @GET("/irededu/iredEduApp/iredXnzb/openGreenCurtain")
    Observable<ResultBean> openGreenCurtain(@Query("liveType") Boolean liveType,
                                            @Query("xnzbId") int xnzbId);

    /**
     * An id in the path plus a JSON body. The reply is a raw ResultBean.
     */
    @PUT("/irededu/iredEduApp/iredXnzb/editRoom/{id}")
    Observable<ResultBean> editRoom(@Path("id") int id, @Body RequestBody body);

    /**
     * Same shape as editRoom but on the modifyRoomInfo path, written without a leading slash. It
     * resolves the same way under these hosts.
     */
    @PUT("irededu/iredEduApp/iredXnzb/modifyRoomInfo/{id}")
    Observable<ResultBean> modifyRoomInfo(@Path("id") int id, @Body RequestBody body);

    /**
     * Returned room data arrives as IRedRoomInfo.
     */
    @GET("/irededu/iredEduApp/iredXnzb/cardPush")
    Observable<ResultBean<IRedRoomInfo>> cardPush(@Query("id") int id);

    @POST("/irededu/iredEduApp/iredXnzb/uploadImage")
    @Multipart
    Observable<ResultBean<PhotoBean>> uploadPhoto(@Part MultipartBody.Part file);

    /**
     * Same multipart form as uploadPhoto, but the reply is decoded as FileBean.
     */
    @POST("irededu/iredEduApp/iredXnzb/uploadfile")
    @Multipart
    Observable<ResultBean<FileBean>> uploadVideo(@Part MultipartBody.Part file);

    /**
     * Returns the created room as IRedRoomInfo.
     */
    @POST("/irededu/iredEduApp/iredXnzb/post")
    Observable<ResultBean<IRedRoomInfo>> createRoom(@Body RequestBody body);

    /**
     * The trailing slash in the path is kept, so the URL ends in "logout/". The reply is
     * EndPushingInfo.
     */
    @POST("irededu/iredEduApp/iredXnzb/logout/")
    Observable<ResultBean<EndPushingInfo>> destroyRoom(@Body RequestBody body);

    /**
     * The room id is sent as a query parameter on a DELETE with no body.
     */
    @DELETE("/irededu/iredEduApp/iredXnzb/delete")
    Observable<ResultBean<Void>> iredXnzb_delete(@Query("id") int id);

    /**
     * Issues the same GET as getLiveData. Both names exist for different callers.
     */
    @GET("irededu/iredEduApp/iredXnzb/getOne/{roomId}")
    Observable<ResultBean<IRedRoomInfo>> getSingleRoomInfo(@Path("roomId") int roomId);//根据房间信息，重新刷新窗口数据

    /**
     * Identical request and result type to getSingleRoomInfo.
     */
    @GET("irededu/iredEduApp/iredXnzb/getOne/{roomId}")
    Observable<ResultBean<IRedRoomInfo>> getLiveData(@Path("roomId") int id);

    //---------------------------------------------------------------------------
    //TODO 用户相关

    @PUT("irededu/iredEduApp/iredXnzb/zz/{id}")
    Observable<ResultBean> report(@Path("id") int id, @Body RequestBody body);

    //---------------------------------------------------------------------------
    //TODO 举报相关-新

    @POST("/irededu/iredEdu/reportMessage/report")
    Observable<ResultBean<MessageBean>> report(@Body RequestBody body);//举报

    /**
     * Takes no parameters. Banner data comes back in BannersBean.
     */
    @GET("/irededu/iredEduApp/iredAppBanner/queryBannerList")
    Observable<ResultBean<BannersBean>> getBannerImg();
    //---------------------------------------------------------------------------
    //TODO 设定相关

    @GET("/irededu/iredEduApp/iredProduct/list")
    Observable<ResultBean<GoodBeans>> getGoodsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * An overload picked by argument count. A null ecShopId is dropped, which makes the request
     * identical to the two-argument form. Example: (1, 20, null) sends only pageNo=1&pageSize=20.
     */
    @GET("/irededu/iredEduApp/iredProduct/list")
    Observable<ResultBean<GoodBeans>> getGoodsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("ecShopId") String ecShopId);
    //TODO 获取商品列表//教学辅助

    @GET("/irededu/iredEduApp/iredProduct/list")
    Observable<ResultBean<GoodBeans>> getGoodsListonSaleFlag(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("onSaleFlag") int onSaleFlag);
    //TODO 获取 - 上/未上架商品列表//教学辅助

    @POST("/irededu/iredEduApp/iredProduct/add")
    Observable<ResultBean<GoodBean>> createGood(@Body RequestBody body);
    //TODO 添加商品//教学辅助

    @GET("/irededu/iredEduApp/iredProduct/queryById")
    Observable<ResultBean<GoodBean>> iredProductqueryById(@Query("id") String id);
    //TODO 查询id - 商品//教学辅助

    @PUT("/irededu/iredEduApp/iredProduct/edit/{productId}")
    Observable<ResultBean<GoodBean>> editGoodInfo(@Path("productId") String productId, @Body RequestBody body);
    //TODO 编辑 - 商品//教学辅助

    @PUT("/irededu/iredEduApp/iredShopsApp/put/{id}")
    Observable<ResultBean<GoodBean>> modifyGoodInfo(@Path("id") int id, @Body RequestBody body);
    //TODO 编辑 - 商品

    @POST("/irededu/iredEduApp/iredXnzbGoodsApp/editModify")
    Observable<ResultBean<GoodBean>> Goods_editModify(@Body RequestBody body);
    //TODO 编辑 商品详情

    @DELETE("/irededu/iredEduApp/iredProduct/delete")
    Observable<ResultBean<GoodBeans>> deleteGood(@Query("productId") String productId);
    //TODO 删除商品//教学辅助
//    ---------------------------------------------------------------------------
//     菜单 设定 - 菜单 - 购物车

    @GET("/irededu/iredEduApp/iredEcCart/list")
    Observable<ResultBean<GoodBeans>> iredEcCartlist(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    //TODO 购物车列表

    @PUT("/irededu/iredEduApp/iredEcCart/increaseNum/{cartId}")
    Observable<ResultBean<GoodBean>> increaseNum_cartId(@Path("cartId") String cartId);
    //TODO 购物车 - 添加数量

    @PUT("/irededu/iredEduApp/iredEcCart/cull/{cartId}")
    Observable<ResultBean<GoodBean>> cull_cartId(@Path("cartId") String cartId);
    //TODO 购物车 - 降低数量

//     ---------------------------------------------------------------------------
//     菜单 设定 - 菜单 - 订单
// ----------------------- 购买方 需要做出反应 - 订单 -------------------------

    @GET("/v1/xnzbshoplogs")
    Observable<ResultBean<OrderBeans>> reqBuyerOrderList(
            @Query("xnzbid") int xnzbid,
            @Query("uid") int uid,
            @Query("usertype") int usertype,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );
    //TODO 购买方 需要做出反应 - 订单列表

    @POST("/irededu/iredEduApp/iredXnzbshoplogs/Post")
    Observable<ResultBean<OrderBean>> buyGood(@Body RequestBody body);
    //TODO 购买方 需要做出反应 - 购买商品

// ----------------------- 卖家方 需要做出反应 - 订单 -------------------------

    @GET("irededu/iredEduApp/iredXnzbshoplogs/list")
    Observable<ResultBean<OrderBeans>> reqSellerOrderList(
            @Query("xnzbid") int xnzbid,
            @Query("mjuid") int mjuid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );
    //TODO 卖家方 需要做出反应- 订单列表

    @GET("/irededu/iredEduApp/iredFollows/list")
    Observable<ResultBean<FollowBeans>> getFollowList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);
    //TODO 关注模块 -> 关注列表

    @POST("irededu/iredEduApp/iredFollows/Post")
    Observable<ResultBean<Void>> followUser(@Body RequestBody body);
    //TODO 关注模块 -> 添加关注

    @POST("irededu/iredEduApp/iredFollows/PostCancel")
    Observable<ResultBean<Void>> cancelFollowUser(@Body RequestBody body);
    //TODO 关注模块 -> 取消关注

    /**  ---- > 被禁言相关 < ---- **/

      @POST("/irededu/iredEduApp/iredXnzbNospeakUser/bannedUser")
      Observable<ResultBean<Object>> iredXnzbNospeakUser_bannedUser(@Body RequestBody body);

      /**
       * The banned-user list without a name filter.
       */
      @GET("/irededu/iredEduApp/iredXnzbNospeakUser/list")
      Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_list(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("xnzbId") int xnzbId);

      /**
       * Adds a userName filter. Passing null drops it, so the call matches the three-argument
       * overload.
       */
      @GET("/irededu/iredEduApp/iredXnzbNospeakUser/list")
      Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_list(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("xnzbId") int xnzbId, @Query("userName") String userName);
      //TODO 禁言列表

      @GET("/irededu/iredEduApp/iredXnzbNospeakUser/bannedCount")
      Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_bannedCount(@Query("xnzbId") String xnzbId);
      //TODO 禁言人数

      @POST("/irededu/iredEduApp/iredXnzbNospeakUser/queryById")
      Observable<ResultBean<UserBeans>> iredXnzbNospeakUser_queryById(@Query("id") String id);


    /**
     * xnzbId is an int and is always sent. Snatching and adding red envelopes also decode into
     * LiveRedBagBean.
     */
    @GET("/irededu/iredEduApp/iredXnzbRedEnvelopes/getRedEnvelopeDetail")
    Observable<ResultBean<LiveRedBagBean>> iredXnzbRedEnvelopes_getRedEnvelopeDetail(@Query("xnzbId") int xnzbId);//红包查询
    //TODO 红包查询

    @POST("/irededu/iredEduApp/iredXnzbRedEnvelopes/snatchEedEnvelopes")
    Observable<ResultBean<LiveRedBagBean>> snatchEedEnvelopes(@Body RequestBody body);//红包进入
    //TODO 红包进入

    @POST("/irededu/iredEduApp/iredXnzbRedEnvelopes/add")
    Observable<ResultBean<LiveRedBagBean>> iredXnzbRedEnvelopes_add(@Body RequestBody body);//红包添加
    //TODO 红包添加


// ----------------------- 用户模块8 - 福袋 -------------------------
    @GET("/irededu/iredEduApp/iredXnzbLuck/list")
    Observable<ResultBean<LiveFDBean>> iredXnzbLuck_list(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );//福袋列表
    //TODO 福袋列表

    @GET("/irededu/iredEduApp/iredXnzbLuck/list")
    Observable<ResultBean<LiveFDListBean>> iredXnzbLuck_list(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("xnzbId") int xnzbId
    );//获取福袋列表
    //TODO 获取福袋列表

    @POST("/irededu/iredEduApp/iredXnzbLuck/add")
    Observable<ResultBean<LiveFDBean>> iredXnzbLuck_add(@Body RequestBody body);//福袋编辑
    //TODO 福袋编辑

    @GET("/irededu/iredEduApp/iredXnzbLuck/queryById")
    Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_queryById(@Query("id") int id);//获取福袋详情
    //TODO 获取福袋详情

    @GET("/irededu/iredEduApp/iredXnzbLuck/lotteryList")
    Observable<ResultBean<LiveFDUserBean>> iredXnzbLuck_lotteryList(@Query("xnzbLuckId") String xnzbLuckId);//中奖结果
    //TODO 中奖结果

    @GET("/irededu/iredEduApp/iredXnzbLuck/getLuckDetails")
    Observable<ResultBean<LiveFDBean>> iredXnzbLuck_getLuckDetails(@Query("xnzbId") String xnzbId);
    //TODO 参与的所有福袋

    @POST("irededu/iredEduApp/iredXnzbLuck/userDraw")
    Observable<ResultBean<LiveFDBean>> iredXnzbLuck_userDraw(@Body RequestBody body);
    //TODO 抽奖

    @POST("/irededu/iredEduApp/iredXnzbLuck/push")
    Observable<ResultBean> iredXnzbLuckpush(@Body RequestBody body);
    //TODO 主动开奖
// ----------------------- 用户模块 - 商城 -------------------------

    @GET("/irededu/iredEduApp/iredEcShop/queryByUser")
    Observable<ResultBean<ShopBean>> iredEcShopqueryByUser();
    /**
     * Creates a shop from the body. The reply uses the same ShopBean as iredEcShopqueryByUser.
     */
    @POST("/irededu/iredEduApp/iredEcShop/add")
    Observable<ResultBean<ShopBean>> iredEcShopadd(@Body RequestBody body);

    /**
     * The assistant id goes in the query of a DELETE.
     */
    @DELETE("/irededu/iredEduApp/iredXnzbAssitant/delete")
    Observable<ResultBean<VoidBean>> iredXnzbAssitant_delete(@Query("iredXnzbAssitantId") String iredXnzbAssitantId);
    /**
     * The payload type is Object, so no bean shape is imposed on the reply.
     */
    @POST("/irededu/iredEduApp/iredXnzbAssitant/add")
    Observable<ResultBean<Object>> iredXnzbAssitant_add(@Body RequestBody body);
    /**
     * Assistants are decoded into UserBeans, the same type as the banned-user lists.
     */
    @GET("/irededu/iredEduApp/iredXnzbAssitant/list")
    Observable<ResultBean<UserBeans>> iredXnzbAssitant_list();

    /**
     * The no-argument overload returns CerBeans. The overload that puts an id in the path returns
     * LiveUserListBean, so the two hit different URLs and yield different types.
     */
    @GET("/irededu/iredEduApp/iredXnzb/liveFanList")
    Observable<ResultBean<CerBeans>> liveFanList();//获取直播间粉丝列表
    //TODO 获取直播间粉丝列表

    @GET("/irededu/iredEduApp/iredXnzb/liveFanList/{id}")
    Observable<ResultBean<LiveUserListBean>> liveFanList(@Path("id") int id,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);//获取直播间粉丝列表
    //TODO 根据类型获取直播间粉丝列表

    @GET("/irededu/iredEduApp/iredStudentCerInfo/getMineCerList")
    Observable<ResultBean<CerBeans>> getMineCerList();//获取我的证书列表
    //TODO 获取我的证书列表


// ----------------------- 用户模块8 - 投票活动 -------------------------

    @POST("/irededu/iredEduApp/iredXnzbVote/voteDetailAdd")
    Observable<ResultBean<Void>> voteDetailAdd(@Body RequestBody body);//添加投票活动
    //TODO 添加投票活动

    @GET("/irededu/iredEduApp/iredXnzbVote/getVoteDetail")
    Observable<ResultBean<TPBean>> getVoteDetail(@Query("xnzbId") int xnzbId);//投票查看结果
    //TODO 投票查看结果

    @GET("/irededu/iredEduApp/iredXnzbVote/getVoteResult")
    Observable<ResultBean<TPBean>> getVoteResult(@Query("xnzbVoteId") String xnzbVoteId);//投票查看结果
    //TODO 投票查看结果

    @POST("/irededu/iredEduApp/iredXnzbVote/doVote")
    Observable<ResultBean> iredXnzbVote(@Body RequestBody body);//投票进入

//-------------------用户模块-商城

    @GET("/irededu/iredEduApp/specifications/list")
    Observable<ResultBean<SpecificationBeans>> specificationslist(@Query("productCategoryId") String productCategoryId);


    /**
     * Queries rootList by id but decodes a single GoodBean.
     */
    @GET("/irededu/iredEduApp/iredProductCategory/rootList")
    Observable<ResultBean<GoodBean>> iredXnzbGoodsAppqueryByIdc(@Query("id") String id);//一级-关键字查询关键字


    /**
     * Differs from the next overload only by parameter type. An int argument selects this one and
     * sends pageSize. Example: 20 gives ?pageSize=20.
     */
    @GET("/irededu/iredEduApp/iredProductCategory/rootList")
    Observable<ResultBean<GoodTabBeans>> iredXnzbGoodsAppqueryById(@Query("pageSize") int pageSize);//一级-关键字查询关键字

    /**
     * A String argument selects this overload and sends pid. Example: "20" gives ?pid=20, not a
     * page size.
     */
    @GET("/irededu/iredEduApp/iredProductCategory/rootList")
    Observable<ResultBean<GoodTabBeans>> iredXnzbGoodsAppqueryById(@Query("pid") String Pid);//二级-关键字查询关键字

    /**
     * The three ints are always sent, with id as the room to match against.
     */
    @GET("/irededu/iredEduApp/iredProduct/liveNoneList")
    Observable<ResultBean<GoodBeans>> liveNoneList(@Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("id") int id);//获取商品列表
    //TODO 获取当前直播间可上架的商品列表



    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/liveSecKillGood")
    Observable<ResultBean<GoodBean>> liveSecKillGood(@Query("xnzbId") int xnzbId);//获取当前秒杀商品信息
    //TODO 获取当前秒杀商品信息

    @POST("/irededu/iredEduApp/iredOrder/cartSubmitOrder")
    Observable<ResultBean<OrderBean>> cartSubmitOrder(@Body RequestBody body);//商品购物车购买
    //TODO 商品购物车购买

    @POST("/irededu/iredEduApp/iredOrder/ordersSubmitted")
    Observable<ResultBean<OrderBean>> ordersSubmitted(@Body RequestBody body);//商品单独购买
    //TODO 商品单独购买

    @GET("/irededu/iredEduApp/iredXnzbColumn/queryById")
    Observable<ResultBean<TabListBeans>> iredXnzbColumnqueryById(@Query("id") String id);//标签列表

    /**
     * The root column list, paged.
     */
    @GET("/irededu/iredEduApp/iredXnzbColumn/rootList")
    Observable<ResultBean<TabBeans>> rootList(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);//设置品类表

    /**
     * Adds pid. A null pid drops it and makes the call equal to the two-argument form.
     */
    @GET("/irededu/iredEduApp/iredXnzbColumn/rootList")
    Observable<ResultBean<TabBeans>> rootList(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize, @Query("pid") String pid);//设置品类表

    /**
     * Overloads the POST buyGood. A String argument picks this PUT, which sends the id in the path
     * and an empty body.
     */
    @PUT("/irededu/iredEduApp/iredXnzbGoodsApp/buyGood/{xnzbGoodsId}")
    Observable<ResultBean<OrderBean>> buyGood(@Path("xnzbGoodsId") String xnzbGoodsId);

    /**
     * A path-only PUT with an empty body. The reply is a raw ResultBean.
     */
    @PUT("/irededu/iredEduApp/iredXnzbGoodsApp/continueToKill/{xnzbGoodsId}")
    Observable<ResultBean> continueToKill(@Path("xnzbGoodsId") String xnzbGoodsId);

    /**
     * completedTime is a long and goes out as its decimal text.
     */
    @PUT("/irededu/iredEduApp/iredXnzbGoodsApp/pauseSecondsKill/{xnzbGoodsId}")
    Observable<ResultBean> pauseSecondsKill(@Path("xnzbGoodsId") String xnzbGoodsId,@Query("completedTime") long completedTime);

    /**
     * Adds goods from the body. The reply is decoded as EndPushingInfo.
     */
    @POST("/irededu/iredEduApp/iredXnzbGoodsApp/addBaby")
    Observable<ResultBean<EndPushingInfo>> iredXnzbGoodsApp_addBaby(@Body RequestBody body);

    /**
     * The base goods-list form. xnzbId is dropped when null.
     */
    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/list")
    Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize, @Query("xnzbId") String xnzbId);

    /**
     * The five-argument overload. Any null String among inShelves, xnzbId and serialNumber is left
     * out of the query.
     */
    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/list")
    Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize,@Query("inShelves") String inShelves, @Query("xnzbId") String xnzbId, @Query("serialNumber") String serialNumber);


    /**
     * A separate name is needed because the argument types match the inShelves overload, and Java
     * could not tell them apart.
     */
    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/list")
    Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_explainFlg(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize, @Query("explainFlg") String explainFlg, @Query("xnzbId") String xnzbId);


    /**
     * The four-argument overload, picked by count over the five-argument one.
     */
    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/list")
    Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize,@Query("inShelves") String inShelves, @Query("xnzbId") String xnzbId);
    /**
     * pricePush is a String here, so null omits it.
     */
    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/list")
    Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_mspz(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize,@Query("inShelves") String inShelves, @Query("pricePush") String pricePush,@Query("xnzbId") String xnzbId);
    /**
     * pricePush is a primitive int here, so it is always sent, even as 0.
     */
    @GET("/irededu/iredEduApp/iredXnzbGoodsApp/list")
    Observable<ResultBean<GoodBeans>> iredXnzbGoodsApplist_ms(@Query("pageNo") int pageNo,@Query("pageSize") int pageSize, @Query("pricePush") int pricePush, @Query("xnzbId") String xnzbId);

// --------------------------用户模块9-商城addShopCart


    @POST("/irededu/iredEduApp/iredEcCart/add")
    Observable<ResultBean<VoidBean>> iredEcCart_add(@Body RequestBody body);

    /**
     * Deletion is a POST with a body, not a DELETE.
     */
    @POST("/irededu/iredEduApp/iredEcCart/delete")
    Observable<ResultBean<VoidBean>> iredEcCart_delete(@Body RequestBody body);

    /**
     * Returns the cart total in CountBean.
     */
    @GET("/irededu/iredEduApp/iredEcCart/shopSumNum")
    Observable<ResultBean<CountBean>> iredEcCart_shopSumNum();

    /**
     * The live cart list without a room filter.
     */
    @GET("/irededu/iredEduApp/iredEcCart/liveList")
    Observable<ResultBean<ShopGoods>> iredEcCartliveList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * Adds xnzbId, which is always sent because it is an int.
     */
    @GET("/irededu/iredEduApp/iredEcCart/liveList")
    Observable<ResultBean<ShopGoods>> iredEcCartliveList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,@Query("xnzbId") int xnzbId);

    /**
     * The payload is a list of SpecificationBean, not a wrapper bean.
     */
    @PUT("/irededu/iredEdu/userSpecifications/edit/{userSpecificationsId}")
    Observable<ResultBean<List<SpecificationBean>>> userSpecifications_edit(@Path("userSpecificationsId") String userSpecificationsId, @Body RequestBody body);


    /**
     * Page values are Strings here. A null drops them rather than sending 0.
     */
    @GET("/irededu/iredEdu/productSpecifications/list")
    Observable<ResultBean<ProductSpecificationBeans>> productSpecificationsList(@Query("productId") String productId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Same String paging as productSpecificationsList.
     */
    @GET("/irededu/iredEdu/userCollectionProduct/list")
    Observable<ResultBean<CollectionProductBeans>> userCollectionProductlist(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * The batch of collections to remove travels in the body.
     */
    @POST("/irededu/iredEdu/userCollectionProduct/deleteBatch")
    Observable<ResultBean> userCollectionProduct_deleteBatch(@Body RequestBody body);

    /**
     * The reply is decoded as SpecificationBeans.
     */
    @POST("/irededu/iredEdu/userSpecifications/add")
    Observable<ResultBean<SpecificationBeans>> userSpecificationsadd(@Body RequestBody body);
  //-------------------------规格-specifications-----完---------------------------------

    @DELETE("/irededu/iredEdu/userSpecifications/delete")
    Observable<ResultBean<SpecificationBeans>> userSpecifications_delete(@Query("userSpecificationsId") String userSpecificationsId);

    /**
     * A paged coin-change record, always sent with both ints.
     */
    @GET("/irededu/iredEduApp/iredVirtualCoinChangeRecord/list")
    Observable<ResultBean<MoneyBeans>> iredVirtualCoinChangeRecordlist(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Its broad name covers only keyword deletion under iredXnzbKeyword.
     */
    @POST("/irededu/iredEduApp/iredXnzbKeyword/deleteBatch")
    Observable<ResultBean> deleteBatch(@Body RequestBody body);

    /**
     * The room filter's query name is "iredXnzbId", unlike the "xnzbId" used elsewhere.
     */
    @GET("/irededu/iredEduApp/iredXnzbKeyword/list")
    Observable<ResultBean<KeyWordBeans>> iredXnzbKeyword(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("iredXnzbId") int iredXnzbId);

    /**
     * Deletes one keyword by int id on a DELETE.
     */
    @DELETE("/irededu/iredEduApp/iredXnzbKeyword/delete")
    Observable<ResultBean<KeyWordBean>> iredXnzbKeyword_delete(@Query("id") int id);

    /**
     * Returns the created keyword as KeyWordBean.
     */
    @POST("/irededu/iredEduApp/iredXnzbKeyword/add")
    Observable<ResultBean<KeyWordBean>> iredXnzbKeyword_add(@Body RequestBody body);

    /**
     * The new shop name travels in the body.
     */
    @POST("/irededu/iredEduApp/iredEcShop/editEcShopName")
    Observable<ResultBean> editEcShopName(@Body RequestBody body);

    /**
     * The new shop picture reference travels in the body.
     */
    @POST("/irededu/iredEduApp/iredEcShop/editEcShopPic")
    Observable<ResultBean> editEcShopPic(@Body RequestBody body);

  //-------------------------优惠券--------------------------------------------

    @POST("/irededu/iredEdu/coupon/add")
    Observable<ResultBean> couponAdd(@Body RequestBody body);//添加优惠券

    /**
     * couponType is dropped from the query when null.
     */
    @GET("/irededu/iredEdu/coupon/couponCoverList")
    Observable<ResultBean<CourseUrlBeans>> couponCoverList(@Query("couponType") String couponType);//优惠券封面列表

    /**
     * Looks up the coupon detail by room, with xnzbId always sent.
     */
    @GET("/irededu/iredEdu/userCouponReceived/couponDetail")
    Observable<ResultBean<CouponBean>> couponDetail(@Query("xnzbId") int xnzbId);//优惠券详情

    /**
     * All three ints are always present in the query.
     */
    @GET("/irededu/iredEdu/coupon/list")
    Observable<ResultBean<CouponBeans>> couponlist(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("xnzbId") int xnzbId);//优惠券列表

    /**
     * Pushes the coupon described by the body. The reply is a raw ResultBean.
     */
    @POST("/irededu/iredEdu/coupon/pushCoupon")
    Observable<ResultBean> couponpushCoupon(@Body RequestBody body);//推送优惠券

    /**
     * Claims a coupon described by the body. The reply is a raw ResultBean.
     */
    @POST("/irededu/iredEdu/userCouponReceived/snapUpCoupon")
    Observable<ResultBean> userCouponReceived_snapUpCoupon(@Body RequestBody body);//抢优惠券

}
