// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos.games.player;

/**
 * Holds only these six values, fixed at construction; the HMS Player also carries a display name
 * and avatar image URIs.
 */
public class Player {
    private final String playerId;
    private final String openId;
    private final String playerSign;
    private final String signTs;
    private final int level;
    private final String accessToken;

    public Player(String playerId, String openId, String playerSign, String signTs, int level, String accessToken) {
        this.playerId = playerId;
        this.openId = openId;
        this.playerSign = playerSign;
        this.signTs = signTs;
        this.level = level;
        this.accessToken = accessToken;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return level;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "Player{" + playerId + ", openId " + openId + "}";
    }
}
