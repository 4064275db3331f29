/*
 * The picker row's text is the blood value as given, which may be null.
 */
package com.example.lib_network.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * One blood type of the profile picker.
 */
data class UserBloodBean(var blood: String?) : IPickerViewData {
    override fun getPickerViewText() = blood
}
