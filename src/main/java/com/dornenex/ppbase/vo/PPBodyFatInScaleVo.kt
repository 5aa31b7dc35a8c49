package com.dornenex.ppbase.vo

import java.io.Serializable

/** 秤内算好的体脂结果（由秤计算、随锁定数据一起上报）。 */
class PPBodyFatInScaleVo : Serializable
