/*
 * Callback the game uses to show or hide banner ads.
 */
package ru.veldemex.robat;

public interface IAdHandler {
	void showBannerAds(final boolean state);
}
