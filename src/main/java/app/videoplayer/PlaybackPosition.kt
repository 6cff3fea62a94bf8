/*
 * Holds one snapshot of playback progress as millisecond values read from the player.
 */
package app.videoplayer

data class PlaybackPosition(
  val position: Long,
  val duration: Long,
  val buffered: Long
)
