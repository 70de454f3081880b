/*
 * Holds one scanned network's name, security, signal and connection state, filled through setters.
 * Several accessors are aliases of one field. getSsid, ssid and getName all read ssid. signalLevel
 * and getLevel read signalLevel, which setLevel and setSignalLevel both write. getSecurity,
 * setSecurity and setEncryptionType share encryptionType. compareTo uses only connected and
 * signalStrength.
 */
package com.xd.wifi.relieved.wificore;

import android.net.wifi.ScanResult;

/**
 * One nearby network as WifiScanner builds it. Sorting puts the connected network first, then the
 * stronger signal, so list[0] is the current network.
 */
public class WifiInfo implements Comparable<WifiInfo> {
    private String ssid;
    private String remark;
    private String capabilities;
    private int signalLevel;
    /**
     * Higher means stronger; within the connected group and within the unconnected group, networks
     * are ordered by this value.
     */
    private int signalStrength;
    private int frequency;
    private ScanResult scanResult;
    private String encryptionDesc;
    private String encryptionType;
    private boolean encrypted;
    private boolean connected;
    private String bssid;

    public String getSsid() {
        return ssid;
    }

    public String ssid() {
        return ssid;
    }

    public String getName() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /** Signal bars, 0..4. */
    public int signalLevel() {
        return signalLevel;
    }

    public int getLevel() {
        return signalLevel;
    }

    /**
     * Writes the same field as setSignalLevel, so whichever is called last wins.
     */
    public void setLevel(int level) {
        this.signalLevel = level;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    /** Signal on a 0..99 scale. */
    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setEncryptionDesc(String encryptionDesc) {
        this.encryptionDesc = encryptionDesc;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    /** The encryption type ("WPA/WPA2", "WEP", "开放WIFI"). */
    public String getSecurity() {
        return encryptionType;
    }

    /**
     * Writes the same field as setEncryptionType, so whichever is called last wins.
     */
    public void setSecurity(String security) {
        this.encryptionType = security;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    @Override
    public int compareTo(WifiInfo other) {
        // A connected network sorts before any unconnected one, whatever its signal.
        if (connected != other.connected) {
            return connected ? -1 : 1;
        }
        // The arguments are swapped to sort by strength in descending order. Example: with
        // strengths 80 and 40, the network at 80 comes first. Equal strengths return 0, so a
        // stable sort keeps their earlier order.
        return Integer.compare(other.signalStrength, signalStrength);
    }
}
