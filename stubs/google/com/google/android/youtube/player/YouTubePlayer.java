/*
 * Stand-in for the YouTube Android player API's player, which is not available here: only used as
 * a field type.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
}
