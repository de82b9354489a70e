package com.obvano;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Robolectric about the bundled sounds, as a device's decoder would, and keeps each player
 * that the app creates.
 */
final class Host {
	static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	static void media() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	static int lastSound() {
		return players.get(players.size() - 1).getSourceResId();
	}
}
