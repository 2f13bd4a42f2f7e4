/*
 * Declares Retrofit endpoints for device check-in, event tracking, push registration, receipt
 * confirmation, payment configuration and update checks, each returning an unparsed
 * Call<ResponseBody>. Most calls under sdk/ carry a single token value, while check-in and the two
 * receipt calls send many separate string fields. Form calls put every value in the body, and GET
 * calls put theirs in the query string. Paths beginning with a slash resolve against the host
 * root, the rest against the base URL's path.
 */
package com.selrifen.v5.network;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

public interface GamotaApiService {

    /**
     * All 22 values are Strings, so the caller formats any non-text value, such as is_tablet,
     * itself; null values are left out of the form.
     */
    @FormUrlEncoded
    @POST("/checkin.php")
    public Call<ResponseBody> clientCheckIn(@Field("api_key") String api_key,
                                           @Field("os_version") String os_version,
                                           @Field("lang") String lang,
                                           @Field("id") String id,
                                           @Field("sdk_version") String sdk_version,
                                           @Field("model") String model,
                                           @Field("sdk_build") String sdk_build,
                                           @Field("client") String client,
                                           @Field("bc") String bc,
                                           @Field("token") String token,
                                           @Field("user_groups") String user_groups,
                                           @Field("ad_id") String ad_id,
                                           @Field("attr") String attr,
                                           @Field("user_id") String user_id,
                                           @Field("mccmnc") String mccmnc,
                                           @Field("name") String name,
                                           @Field("resolution") String resolution,
                                           @Field("is_tablet") String is_tablet,
                                           @Field("network") String network,
                                           @Field("status") String status,
                                           @Field("version") String version,
                                           @Field("pid") String pid);
    /**
     * A form POST whose only field is token, like registerPush, logCCU and checkUpdate.
     */
    @FormUrlEncoded
    @POST("sdk/set-role")
    public Call<ResponseBody> setRole(@Field("token") String token);


    /**
     * Despite the method name, this GETs sdk/news, passing token in the query string.
     */
    @GET("sdk/news")
    public Call<ResponseBody> trackConfig(@Query("token") String token);


    /**
     * trackOpen and trackLogin are GETs whose only input is the token query parameter.
     */
    @GET("sdk/open")
    public Call<ResponseBody> trackOpen(@Query("token") String token);


    @GET("sdk/login")
    public Call<ResponseBody> trackLogin(@Query("token") String token);


    @FormUrlEncoded
    @POST("sdk/register-push")
    public Call<ResponseBody> registerPush(@Field("token") String token);

    @FormUrlEncoded
    @POST("sdk/ccu")
    public Call<ResponseBody> logCCU(@Field("token") String token);

    /**
     * Sends snake_case field names such as api_key, role_id and appota_userid, unlike
     * logReceiptConfirm.
     */
    @FormUrlEncoded
    @POST("sdk/google-receipt-confirm")
    public Call<ResponseBody> confirmPayment(@Field("api_key") String api_key,
                                            @Field("receipt") String receipt,
                                            @Field("signature") String signature,
                                            @Field("state") String state,
                                            @Field("target") String target,
                                            @Field("role_id") String role_id,
                                            @Field("role_name") String role_name,
                                            @Field("server_id") String server_id,
                                            @Field("server_name") String server_name,
                                            @Field("ref_platform") String ref_platform,
                                            @Field("appota_userid") String appota_userid,
                                            @Field("appota_username") String appota_username);

    /**
     * Uses camelCase field names for the same kinds of values as confirmPayment and adds a sign
     * field beside signature, so the two calls take different forms.
     */
    @FormUrlEncoded
    @POST("sdk/log-receipt-confirm")
    public Call<ResponseBody> logReceiptConfirm(@Field("apiKey") String apiKey,
                                               @Field("receipt") String receipt,
                                               @Field("state") String state,
                                               @Field("target") String target,
                                               @Field("roleID") String roleID,
                                               @Field("roleName") String roleName,
                                               @Field("serverID") String serverID,
                                               @Field("serverName") String serverName,
                                               @Field("refPlatform") String refPlatform,
                                               @Field("appotaUserID") String appotaUserID,
                                               @Field("appotaUsername") String appotaUsername,
                                               @Field("signature") String signature,
                                               @Field("sign") String sign);

    /**
     * Sends token in the query string; the response body is returned unparsed.
     */
    @GET("sdk/get-payment-config")
    public Call<ResponseBody> clientGetPaymentConfig(@Query("token") String token);

    /**
     * The Java parameter sign is sent as the signature query parameter, and the key is apikey, not
     * api_key.
     */
    @GET("read/getphone")
    public Call<ResponseBody> getPhonenumber(@Query("apikey") String apikey, @Query("signature") String sign);

    @FormUrlEncoded
    @POST("sdk/check-version")
    public Call<ResponseBody> checkUpdate(@Field("token") String token);
}
