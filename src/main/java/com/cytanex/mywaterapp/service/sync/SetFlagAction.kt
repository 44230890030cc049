/*
 * Callable that dispatches EventBus.syncErrorEvent with the enabled flag given at construction.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.other.EventBus

internal class SetFlagAction(private val enabled: Boolean) : () -> Unit {
  override fun invoke() {
    EventBus.dispatch(EventBus.syncErrorEvent, enabled)
  }
}
