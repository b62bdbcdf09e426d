package com.example.passwordmanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

// shares newly added list items between fragments
class SharedViewModel: ViewModel() {
    /**
     * Observers receive maps of newly added items keyed by ListItem.
     */
    val newListItem: MutableLiveData<MutableMap<HomeFragment.ListItem, String>> =
        MutableLiveData<MutableMap<HomeFragment.ListItem, String>>()
}
