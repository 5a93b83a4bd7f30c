/*
 * Retrofit GET endpoints resolved relative to the client's base URL, each sending its arguments as
 * query parameters; sandwich ApiResponse hands errors back as values instead of throwing.
 */
package com.quarelia.safebox.service

import com.quarelia.safebox.model.Account
import com.quarelia.safebox.model.Friend
import com.skydoves.sandwich.ApiResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

interface RemoteApiService {
    @GET("auth")
    suspend fun auth(
        @Query("code") authCode: String,
        @Query("type") authType: String
    ): ApiResponse<Account>

    @GET("getRelations")
    suspend fun fetchFriendList(
        @Query("uuid") uuid: String,
        @Query("token") token: String
    ): ApiResponse<List<Friend>>

    @GET("removeRelation")
    suspend fun removeRelation(
        @Query("uuid") uuid: String,
        @Query("relationid") relationid: String,
        @Query("token") token: String
    ): ApiResponse<ResponseBody?>

    /**
     * Streaming leaves the body unbuffered, so the caller reads it incrementally and has to close
     * it.
     */
    @Streaming
    @GET("getapp")
    suspend fun checkUpdate(
        @Query("version_code") versionCode: Int,
        @Query("flavor") flavor: String
    ): ApiResponse<ResponseBody?>
}
