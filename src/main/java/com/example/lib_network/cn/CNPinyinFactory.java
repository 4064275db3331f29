/*
 * Turns a list of items into CNPinyin wrappers, keeping their order.
 */
package com.example.lib_network.cn;

import java.util.ArrayList;
import java.util.List;

public class CNPinyinFactory {
    public static <T extends CN> ArrayList<CNPinyin<T>> createCNPinyinList(List<T> list) {
        ArrayList<CNPinyin<T>> result = new ArrayList<>();
        // A null list yields an empty result, never null.
        if (list != null) {
            for (T item : list) {
                result.add(new CNPinyin<>(item));
            }
        }
        return result;
    }
}
