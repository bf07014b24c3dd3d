package com.cyrevo.pointblank.companionapp.model.data

//선물함 데이터 클래스
data class GiftData(
    val description1: String?,
    val description2: String?,
    val idx: Int?,
    val imageUrl: String?,
    val title: String?
)
