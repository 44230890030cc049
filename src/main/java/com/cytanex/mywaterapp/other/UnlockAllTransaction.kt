package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.data.container.AdviceContainer
import io.realm.n

object UnlockAllTransaction : n.a {
    override fun execute(realm: n) {
        AdviceContainer(realm).unlockAll()
    }

}
