package org.cocos2dx.cpp;

public class MMNotificationPublisher {
    public static final String NOTIFICATION_CHANNEL_ID = "MPOLY_CH_ID_01";
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ID = "notification_id";
    /**
     * Request codes for the three notification alarms; distinct values keep their PendingIntents
     * from replacing each other.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 0;
    public static final int DEFAULT_NOTIFICATION_ID_7 = 1;
    public static final int DEFAULT_NOTIFICATION_ID_21 = 2;
    public static final int DEFAULT_TIME_OF_DAY_HOUR = 19;  // 7PM
    public static final int DEFAULT_TIME_OF_DAY_MINUTE = 0;

    public MMNotificationPublisher() {}

}
