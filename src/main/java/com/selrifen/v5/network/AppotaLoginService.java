/*
 * Declares Retrofit endpoints for sign-in, registration, token exchange and profile calls, each
 * returning an unparsed Call<ResponseBody> that the caller must execute or enqueue and decode
 * itself. Paths starting with a slash resolve against the host root of the base URL, the others
 * against the base URL's path. Methods marked @FormUrlEncoded put @Field values in the request
 * body and @Query values in the URL, and Retrofit leaves out any parameter whose value is null.
 */
package com.selrifen.v5.network;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

public interface AppotaLoginService {
    /**
     * Exchanges request_token for an access token, with all three values in the form body and none
     * in the URL.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token")
    public Call<ResponseBody> getAccessToken(
            @Field("client_id") String client_id,
            @Field("grant_type") String grant_type,
            @Field("request_token") String request_token);

    /**
     * A GET, so access_token travels in the query string of /api/v1/users/info.
     */
    @GET("/api/v1/users/info")
    public Call<ResponseBody> getInfoUser(
            @Query("access_token") String access_token);

    @POST("game/get_user_info")
    public Call<ResponseBody> getUserInfo(
            @Query("access_token") String access_token,
            @Query("lang") String lang);

    /**
     * api_key and lang go in the URL, while credentials and device details go in the form body;
     * the other login and register calls split their values the same way.
     */
    @FormUrlEncoded
    @POST("game/login")
    public Call<ResponseBody> login(
            @Query("api_key") String api_key,
            @Query("lang") String lang,
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_id") String device_id,
            @Field("device_os") String device_os,
            @Field("device_os_version") String device_os_version,
            @Field("client_version") String client_version,
            @Field("pid") String pid);

    @FormUrlEncoded
    @POST("game/login_facebook")
    public Call<ResponseBody> loginFacebook(
            @Query("api_key") String api_key,
            @Query("lang") String lang,
            @Field("facebook_access_token") String facebook_access_token,
            @Field("device_id") String device_id,
            @Field("device_os") String device_os,
            @Field("device_os_version") String device_os_version,
            @Field("client_version") String client_version,
            @Field("pid") String pid);

    /**
     * The Java parameter access_token is sent under the field name google_access_token.
     */
    @FormUrlEncoded
    @POST("game/login_google")
    public Call<ResponseBody> loginGoogle(
            @Query("api_key") String api_key,
            @Query("lang") String lang,
            @Field("google_access_token") String access_token,
            @Field("device_id") String device_id,
            @Field("device_os") String device_os,
            @Field("device_os_version") String device_os_version,
            @Field("client_version") String client_version,
            @Field("pid") String pid);

    /**
     * Takes no username, password or third-party token, only device details plus carrier and
     * sdk_version.
     */
    @FormUrlEncoded
    @POST("game/quickLogin")
    public Call<ResponseBody> quickLogin(
            @Query("api_key") String api_key,
            @Query("lang") String lang,
            @Field("device_id") String device_id,
            @Field("device_os") String device_os,
            @Field("device_os_version") String device_os_version,
            @Field("client_version") String client_version,
            @Field("carrier") String carrier,
            @Field("pid") String pid,
            @Field("sdk_version") String sdk_version);

    @FormUrlEncoded
    @POST("game/register")
    public Call<ResponseBody> register(
            @Query("api_key") String api_key,
            @Query("lang") String lang,
            @Field("username") String username,
            @Field("password") String password,
            @Field("email") String email,
            @Field("device_id") String device_id,
            @Field("device_os") String device_os,
            @Field("device_os_version") String device_os_version,
            @Field("pid") String pid);

    /**
     * Authenticates with access_token rather than api_key, and sends data as a single string
     * field.
     */
    @FormUrlEncoded
    @POST("game/update_profile")
    public Call<ResponseBody> updateUserInfo(
            @Query("access_token") String access_token,
            @Query("lang") String lang,
            @Field("device_id") String device_id,
            @Field("data") String data,
            @Field("current_password") String current_password);
}
