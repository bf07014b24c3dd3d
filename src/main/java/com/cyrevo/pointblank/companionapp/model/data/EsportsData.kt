/*
 * Holds one optional streaming value and ten optional vod values, each a nullable string.
 */
package com.cyrevo.pointblank.companionapp.model.data

data class EsportsData(
    val streaming: String?,
    val vod1: String?,
    val vod2: String?,
    val vod3: String?,
    val vod4: String?,
    val vod5: String?,
    val vod6: String?,
    val vod7: String?,
    val vod8: String?,
    val vod9: String?,
    val vod10: String?,
)
