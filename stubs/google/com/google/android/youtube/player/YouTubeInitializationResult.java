/*
 * Stand-in for the YouTube Android player API's initialization result, which is not available
 * here: initialization always succeeds, so no failure result is ever produced.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
