// Stand-in for the ads SDK's RewardItem: the reward that the ad stand-in grants.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
