/*
 * The picker row's text is the weight value as given, which may be null.
 */
package com.example.lib_network.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * One weight of the profile picker.
 */
data class UserWeightBean(var weight: String?) : IPickerViewData {
    override fun getPickerViewText() = weight
}
