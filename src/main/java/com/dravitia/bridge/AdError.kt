package com.dravitia.bridge

/**
 * errorMsg	String	错误详情 & code	int 错误码
 */
class AdError(val errorMsg: String, val code: Int = 0, val detail: String? =null, private val errorStack: String = "" ) {

}
