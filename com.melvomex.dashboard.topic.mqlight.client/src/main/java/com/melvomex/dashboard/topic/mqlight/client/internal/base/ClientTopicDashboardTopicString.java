package com.melvomex.dashboard.topic.mqlight.client.internal.base;

/**
 * This holds the topic string subscribed to with the following attributes:
 * <ul>
 * <li> topic string
 * <li> is wildcard used?
 * <li> the level at which the wildcard is used.
 * </ul>
 */
public class ClientTopicDashboardTopicString {

    /** Copyright notice embedded in <code>.class</code> file. */
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$
    
    /**
     * Allowed values for the wildcard usage passed to the constructor; the setter does not check
     * the range.
     */
    public static final int WILDCARD_USAGE_NA = 0;
    public static final int WILDCARD_USAGE_TOPIC_LEVEL = 1;
    public static final int WILDCARD_USAGE_CHARACTER_LEVEL = 2;
    
    private String topicString = ""; //$NON-NLS-1$
    private int wildcardUsage = WILDCARD_USAGE_NA;

    /**
     * Constructor.
     * 
     * @param topic The topic string.
     * @param wilduse Wildcard usage.
     */
    public ClientTopicDashboardTopicString(String topic, int wilduse) {
        // The topic is stored as given, so a null topic makes toString return null.
        this.topicString = topic;
        this.wildcardUsage = wilduse;
    }

    public String getTopicString() {
        return topicString;
    }

    public int getWildcardUsage() {
        return wildcardUsage;
    }

    public void setWildcardUsage(int wild) {
        this.wildcardUsage = wild;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return(topicString);
    }
    
}
