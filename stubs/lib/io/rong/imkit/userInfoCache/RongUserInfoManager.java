// Stand-in for RongCloud IMKit's RongUserInfoManager: the in-memory cache of chat users' names and avatars.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * A missing id just gives null here; IMKit's manager also asks its registered user info
     * provider.
     */
    public UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    public void setUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
    }
}
