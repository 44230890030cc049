package com.cytanex.mywaterapp.ui.fragments

import com.cytanex.mywaterapp.adapter.entries.SingleWeightEntry
import com.cytanex.mywaterapp.data.container.WeightManager
import io.realm.n

class DeleteWeightTransaction(val item: SingleWeightEntry) : n.a {
    /**
     * Only the entry's weight record is deleted, through the realm passed to execute.
     */
    override fun execute(realm: n) {
        WeightManager.deleteWeight(item.weight, realm)
    }
}
