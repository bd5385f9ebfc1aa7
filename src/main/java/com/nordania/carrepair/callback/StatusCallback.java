package com.nordania.carrepair.callback;

/**
 * Reports the customer-service chat's unread message count.
 */
public interface StatusCallback {
    void onStatus(int unreadCount);
}
