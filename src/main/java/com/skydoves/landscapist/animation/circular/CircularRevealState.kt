package com.skydoves.landscapist.animation.circular

/**
 * An enum class represents the state of the circular reveal animation.
 */
enum class CircularRevealState {
  /**
   * An enum field represents that the circular reveal is not executed yet.
   */
  None,

  /**
   * An enum field represents that the circular reveal was finished.
   */
  Finished
}
