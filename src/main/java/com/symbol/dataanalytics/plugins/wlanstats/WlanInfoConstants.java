/*
 * Holds the string keys used to request WLAN statistics and groups them into three collection
 * levels. Each level name is a separate constant from its array, and each array lists the keys to
 * collect at that level.
 */
package com.symbol.dataanalytics.plugins.wlanstats;

public class WlanInfoConstants {
    public static final String HIGH_COLLECTION_LEVEL = "HighCollectionLevel";
    public static final String MEDIUM_COLLECTION_LEVEL = "MediumCollectionLevel";
    public static final String LOW_COLLECTION_LEVEL = "LowCollectionLevel";
    public static final String WLAN_RADIO_ON_TIME = "GetWlanRadioOnTime";
    public static final String WLAN_RECEIVE_BYTE_DELTA = "GetWlanReceiveByteDelta";
    public static final String WLAN_TRANSMIT_BYTE_DELTA= "GetWlanTransmitByteDelta";
    public static final String WLAN_RECEIVE_PACKET_DELTA = "GetWlanReceivePacketDelta";
    public static final String WLAN_TRANSMIT_PACKET_DELTA = "GetWlanTransmitPacketDelta";
    public static final String WLAN_SIGNAL_QUALITY = "GetWlanSignalQuality";
    public static final String WIFI_ENABLED_DISABLED = "GetWlanWiFiEnabledDisabled";
    public static final String WIFI_NOT_CONNECTED = "GetWlanWiFiNotConnected";
    public static final String IP_ADDRESS_CHANGE = "GetWlanIPAddressChange";
    public static final String STATIC_DHCP_IP = "GetWlanStaticDHCPIP";
    public static final String DNS_NAME = "GetWlanDNSName";
    public static final String BSSID="GetWlanBSSID";
    public static final String RSSI="GetWlanRSSI";
    public static final String ROAM_EVENT="GetWlanRoamEvent";
    /**
     * Lists all fourteen request keys declared above, so this level asks for every statistic; the
     * order differs from the declarations, with DNS_NAME placed last.
     */
    public static final String[] HIGH_COLLECTION_LEVEL_ARRAY = {WLAN_RADIO_ON_TIME, WLAN_RECEIVE_BYTE_DELTA, WLAN_TRANSMIT_BYTE_DELTA, WLAN_RECEIVE_PACKET_DELTA
    , WLAN_TRANSMIT_PACKET_DELTA, WLAN_SIGNAL_QUALITY, WIFI_ENABLED_DISABLED, WIFI_NOT_CONNECTED, IP_ADDRESS_CHANGE, STATIC_DHCP_IP , BSSID , RSSI,ROAM_EVENT
    , DNS_NAME };
    /**
     * Two keys: radio on time and RSSI.
     */
    public static final String[] MEDIUM_COLLECTION_LEVEL_ARRAY = {WLAN_RADIO_ON_TIME,RSSI};
    /**
     * RSSI is the only key here, and it also appears in the medium and high arrays, so it is
     * collected at every level.
     */
    public static final String[] LOW_COLLECTION_LEVEL_ARRAY = {RSSI};
}
