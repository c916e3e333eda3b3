// Stand-in for the GDT ads SDK's error (com.qq.e.comm.util), part of an ad service not rebuilt here.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
