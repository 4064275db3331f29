package com.example.lanct_unicom_health.bean

/**
 * A search word, kept in the search history.
 */
data class SearchHotwords(var id: Int = 0, var content: String? = null, var type: Int = 0)
