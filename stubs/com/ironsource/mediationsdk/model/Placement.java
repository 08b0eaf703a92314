// Stand-in for the ironSource ad placement handed to the rewarded-video listener: its name and the
// reward it grants.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String mName;
    private final String mRewardName;
    private final int mRewardAmount;

    public Placement(String name, String rewardName, int rewardAmount) {
        mName = name;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "placement " + mName + ", reward " + mRewardAmount + " " + mRewardName;
    }
}
