/*
 * Implementers return the text that CNPinyin turns into pinyin.
 */
package com.example.lib_network.cn;

/**
 * Something listed in pinyin order: the Chinese text it is sorted and indexed by.
 */
public interface CN {
    String chinese();
}
