/*
 * Gson model of an accommodation type: title, body text and URL, each nullable.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class HouseAccommodationTypeBean(@SerializedName("body")var body:String? ,
                                      @SerializedName("title")var title:String? ,
                                      @SerializedName("url")var url:String? )
