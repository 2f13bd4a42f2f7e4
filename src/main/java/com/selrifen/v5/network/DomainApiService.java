/*
 * GETs the root path of the base URL's host, returning the unparsed body.
 */
package com.selrifen.v5.network;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.Call;

public interface DomainApiService {
    @GET("/")
    public Call<ResponseBody> getDomain();

}
