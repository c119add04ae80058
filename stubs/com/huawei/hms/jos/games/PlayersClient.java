// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hms.jos.games;

import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** HUAWEI Games players: keeps the saved role and the events it was sent. */
public class PlayersClient {
    public static PlayerRoleInfo savedRole;
    public static final List<String> events = new ArrayList<>();

    public Task<Player> getGamePlayer() {
        String playerId = HuaweiIdAuthManager.signedInPlayer;
        if (playerId == null) {
            return new Task<>(null, new ApiException(new Status(7018, null)));
        }
        // playerSign is random bytes, so a server check of it fails, unlike a real HMS signature;
        // openId is a name-based UUID of the player id, so it is always the same for that player.
        byte[] sign = new byte[24];
        new SecureRandom().nextBytes(sign);
        String openId = UUID.nameUUIDFromBytes(playerId.getBytes(StandardCharsets.UTF_8)).toString();
        return new Task<>(new Player(playerId, openId, Base64.encodeToString(sign, Base64.NO_WRAP),
                String.valueOf(System.currentTimeMillis()), 1, UUID.randomUUID().toString()), null);
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        events.add(eventType + " " + playerId + " " + eventId);
        return new Task<>(UUID.randomUUID().toString(), null);
    }

    public Task<Void> savePlayerRole(PlayerRoleInfo info) {
        savedRole = info;
        return new Task<>(null, null);
    }
}
