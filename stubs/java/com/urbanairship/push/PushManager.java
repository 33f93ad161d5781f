/*
 * Stand-in for the Airship push SDK's push manager: it keeps the notification switch and the
 * channel's tags it is given, and sends nothing.
 */
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class PushManager {
    private boolean userNotificationsEnabled;
    private Set<String> tags = new HashSet<>();

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setTags(Set<String> tags) {
        this.tags = new HashSet<>(tags);
    }

    public Set<String> getTags() {
        return tags;
    }
}
