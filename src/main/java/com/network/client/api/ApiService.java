/*
 * Declares the Retrofit POST endpoints. Each takes its URL through @Url, which overrides or
 * resolves against the base URL. They differ only in how the payload is encoded: none, form
 * fields, query string plus JSON body, raw body, or multipart parts.
 */
package com.network.client.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @POST
    Call<ResponseBody> postUrl(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * 带queryMap参数和Body的Post请求。
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST
    Call<ResponseBody> postQueryBody(@Url String url, @QueryMap Map<String, String> fieldMap, @Body RequestBody requestBody);

    /**
     * 带Body参数的Post请求。
     */
    @POST
    Call<ResponseBody> postBody(@Url String url, @Body RequestBody requestBody);

    /**
     * Each map key becomes a part name and its RequestBody the part content.
     */
    @Multipart
    @POST
    Call<ResponseBody> postMultipart(@Url String url, @PartMap Map<String, RequestBody> fieldMap);

}
