/*
 * A CancellationException subtype with no message and no extra state.
 */
package com.cytanex.mywaterapp.libui.components.sheet

import java.util.concurrent.CancellationException

class AnchoredDragFinishedSignal : CancellationException()
