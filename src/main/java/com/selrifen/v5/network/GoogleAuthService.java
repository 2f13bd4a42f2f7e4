/*
 * GETs oauth2/v1/userinfo with access_token as a query parameter, returning the unparsed body.
 */
package com.selrifen.v5.network;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface GoogleAuthService {
    @GET("oauth2/v1/userinfo")
    public Call<ResponseBody> auth(@Query("access_token") String access_token);
}
