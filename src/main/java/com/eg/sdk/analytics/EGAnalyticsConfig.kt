/*
 * Immutable analytics settings; construction throws IllegalArgumentException when appId or
 * serverUrl is empty or channel is negative.
 */
package com.eg.sdk.analytics

data class EGAnalyticsConfig(
    val appId: String,
    val channel:Int,
    val serverUrl:String
){
    init {
        require(appId.isNotEmpty()){
            "appId cannot be empty"
        }
        require(channel>=0){
            "channel must be greater than or equal to 0"
        }
        require(serverUrl.isNotEmpty()){
            "serverUrl cannot be empty"
        }
    }
}
