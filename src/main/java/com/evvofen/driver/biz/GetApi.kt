/*
 * Creates one shared Retrofit-backed Api instance when this file first loads.
 */
package com.evvofen.driver.biz

import com.kotlin.baselibrary.http.RetrofitFactory

var api: Api = RetrofitFactory.create(Api::class.java)
