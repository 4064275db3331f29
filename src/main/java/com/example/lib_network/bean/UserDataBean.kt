/*
 * The picker row's text is the item value as given, which may be null.
 */
package com.example.lib_network.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * One height of the profile picker.
 */
data class UserDataBean(var item: String?) : IPickerViewData {
    override fun getPickerViewText() = item
}
