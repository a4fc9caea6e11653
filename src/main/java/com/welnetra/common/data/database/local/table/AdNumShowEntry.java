/*
 * Holds ad show counts as plain public int fields with no logic. Most placements have an Index
 * field beside their per-source counters, for example interstitialRankIndex with
 * csjInterstitialRank, gdtInterstitialRank and googleInterstitialRank.
 */
package com.welnetra.common.data.database.local.table;

/** Ad show counters of the ad_shownum table. Index columns start at -1, counters at 0. */
public class AdNumShowEntry {
    public int csjRewardAd;
    public int gdtRewardAd;
    public int tdRewardAd;
    public int plaWxCenter;
    public int plaTdCenter;
    public int playThirdCenter;
    /**
     * Fields without an initializer are 0 by Java default, so a fresh instance is the starting
     * state: the Index fields at -1 and everything else at 0.
     */
    public int playCenterIndex = -1;
    public int interstitialHomeIndex = -1;
    /**
     * The home placement's Google counter sits apart as googleInterstitialHome, not beside these
     * two.
     */
    public int csjInterstitialHome;
    public int gdtInterstitialHome;
    public int splashGoogleNum;
    public int rotationGoogleNum;
    public int playGoogleNum;
    public int downloadGoogleNum;
    public int playGoogleInfo;
    public int googleInterstitialHome;
    public int searchGoogleInfo;
    public int playGoogleCenter;
    public int interstitialRankIndex = -1;
    public int csjInterstitialRank;
    public int gdtInterstitialRank;
    public int googleInterstitialRank;
    public int interstitialChannelIndex = -1;
    public int csjInterstitialChannel;
    public int gdtInterstitialChannel;
    public int googleInterstitialChannel;
    public int interstitialMineIndex = -1;
    public int csjInterstitialMine;
    public int gdtInterstitialMine;
    public int googleInterstitialMine;
    public int interstitialSearchIndex = -1;
    public int csjInterstitialSearch;
    public int gdtInterstitialSearch;
    public int googleInterstitialSearch;
    public int interstitialPauseIndex = -1;
    public int googleInterstitialPause;
    public int interstitialShortVideoIndex = -1;
    public int googleInterstitialShortVideo;
    public int drawShortVideoIndex = -1;
    public int googleDrawShortVideo;
    public int interstitialDetailShortVideoIndex = -1;
    public int googleInterstitialDetailShortVideo;
}
