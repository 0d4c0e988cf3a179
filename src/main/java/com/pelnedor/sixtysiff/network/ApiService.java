/*
 * Declares the Retrofit endpoints of the web service. Retrofit generates the implementation, and
 * each method returns an unexecuted Call that the caller must execute or enqueue before any
 * request is sent. Nearly every endpoint targets either index.php or "." against the base URL, so
 * the server operation is chosen by the method value or by the entries of a field or part map
 * rather than by the path. GET calls carry the access token in the query string, while POST calls
 * send their data in a form-encoded or multipart body.
 */
package com.pelnedor.sixtysiff.network;

import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.api.response.model.connect.ConnectResponse;
import com.pelnedor.sixtysiff.api.response.model.conversation.ConversationResponse;
import com.pelnedor.sixtysiff.api.response.model.countries.CountriesResponse;
import com.pelnedor.sixtysiff.api.response.model.login.LoginResponse;
import com.pelnedor.sixtysiff.api.response.model.occupation.OccupationResponse;
import com.pelnedor.sixtysiff.api.response.model.registrationcode.RegistrationCodeResponse;
import com.pelnedor.sixtysiff.api.response.model.registrationform.RegistrationFormResponse;
import com.pelnedor.sixtysiff.api.response.model.requestresponse.RequestResponse;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;
import com.pelnedor.sixtysiff.api.response.model.unreadconversation.UnreadConversationResponse;
import com.pelnedor.sixtysiff.api.response.model.video.VideosResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Interface Name: ApiService class that contains APIs (WebServices) used in the Application.
 */
public interface ApiService {


    /**
     * Every FieldMap endpoint here posts to the same path, so the operation that runs depends only
     * on the keys in params. Retrofit rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<LoginResponse> socialLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<ConnectResponse> connect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<RequestResponse> changePassowrd(@FieldMap Map<String, String> params);

    /**
     * A null pageToken leaves sv_page_token out of the query string entirely.
     */
    @GET(AppWebServices.API_INDEX)
    Call<VideosResponse> getVideos(@Query("method") String method,
                                   @Query("sv_access_token") String accessToken,
                                   @Query("sv_page_token") Integer pageToken);

    /**
     * "." resolves to the base URL's own directory rather than to index.php. Any null query
     * argument is left out of the URL.
     */
    @GET(".")
    Call<AttendeesResponse> getFilteredAttendees(@Query("method") String method, @Query("sv_access_token") String access_token, @Query("sv_profession") String profession, @Query("sv_page_token") String page_token);

    /**
     * getMessages parses into AttendeesResponse, the same model that the filtered attendee list
     * uses.
     */
    @GET(".")
    Call<AttendeesResponse> getMessages(@Query("method") String method, @Query("sv_access_token") String access_token, @Query("sv_page_token") String page_token);

    @GET(".")
    Call<UnreadConversationResponse> getUnreadCount(@Query("method") String method, @Query("sv_access_token") String access_token);

    @GET(".")
    Call<ConversationResponse> getConversationList(@Query("method") String method, @Query("sv_access_token") String access_token, @Query("sv_thread_id") String thread_id);

    @GET(".")
    Call<SessionListResponse> getSessionsList(@Query("method") String method, @Query("sv_access_token") String access_token);

    @GET(".")
    Call<OccupationResponse> getOccupation(@Query("method") String method, @Query("sv_access_token") String accessToken);

    @GET(AppWebServices.API_INDEX)
    Call<CountriesResponse> getCountries(@Query("method") String method, @Query("sv_access_token") String accessToken);

    /**
     * Unlike the other POST calls, the method and token are separate form fields here, and a null
     * argument omits that field.
     */
    @FormUrlEncoded
    @POST(".")
    Call<RequestResponse> scanRegistrationCode(@Field("method") String method,
                                               @Field("sv_access_token") String access_token,
                                               @Field("sv_code") String sv_code);


    /**
     * A null profileImage adds no file part; PartMap keys become part names and values must be
     * non-null.
     */
    @Multipart
    @POST(AppWebServices.API_INDEX)
    Call<RegistrationFormResponse> registerSession(@PartMap Map<String, RequestBody> params,
                                                   @Part MultipartBody.Part profileImage);

    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<RequestResponse> forgotPassword(@FieldMap Map<String, String> params);

    /**
     * login, socialLogin and updateProfile all parse into LoginResponse, so they share one
     * response model.
     */
    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<LoginResponse> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<LoginResponse> updateProfile(@FieldMap Map<String, String> params);

    /**
     * Each map entry becomes a named part. Because there is no separate file parameter, any video
     * content has to travel as a RequestBody entry in params.
     */
    @Multipart
    @POST(AppWebServices.API_INDEX)
    Call<RequestResponse> uploadVideo(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST(AppWebServices.API_INDEX)
    Call<RequestResponse> logout(@FieldMap Map<String, String> params);

    @GET(".")
    Call<RegistrationCodeResponse> getRegistrationCode(@Query("method") String method, @Query("sv_access_token") String access_token);

    /**
     * Posts to the upload script instead of index.php. The body is left as an untyped Object, so
     * callers must inspect it themselves.
     */
    @FormUrlEncoded
    @POST(AppWebServices.API_USER_TEST_ACCOUNT)
    Call<Object> testRequest(@FieldMap Map<String, String> params);


}
