/*
 * Database entity for one plugin row, registered by DaoSession through TbPluginsDao; it only holds
 * values. The fields cover an ID, state, version, the minimum host version, a bundle name, an MD5
 * checksum, a file path, a load type and a start and end time.
 */
package com.allerel.dao;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class TbPlugins {

    /**
     * Row key; a null id lets the DAO treat the entity as not yet stored.
     */
    private Long id;
    /**
     * The only primitive field, so it reads 0 when unset while every other field reads null.
     */
    private int PID;
    private Integer PState;
    private Integer VersionCode;
    private Integer MinHostVersion;
    private String PBundle;
    private String MD5;
    private String FilePath;
    private Integer LoadType;
    private Long StartTime;
    private Long EndTime;

    public TbPlugins() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Unlike the no-argument constructor, this one skips the PREVENT_VERIFY check and sets only
     * id, leaving the other fields at null or 0.
     */
    public TbPlugins(Long id) {
        this.id = id;
    }

    /**
     * Full constructor used to fill every column at once; the argument order must match the field
     * order used by the DAO that reads rows into this entity.
     */
    public TbPlugins(Long id, int PID, Integer PState, Integer VersionCode, Integer MinHostVersion, String PBundle, String MD5, String FilePath, Integer LoadType, Long StartTime, Long EndTime) {
        this.id = id;
        this.PID = PID;
        this.PState = PState;
        this.VersionCode = VersionCode;
        this.MinHostVersion = MinHostVersion;
        this.PBundle = PBundle;
        this.MD5 = MD5;
        this.FilePath = FilePath;
        this.LoadType = LoadType;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public Integer getPState() {
        return PState;
    }

    public void setPState(Integer PState) {
        this.PState = PState;
    }

    public Integer getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(Integer VersionCode) {
        this.VersionCode = VersionCode;
    }

    public Integer getMinHostVersion() {
        return MinHostVersion;
    }

    public void setMinHostVersion(Integer MinHostVersion) {
        this.MinHostVersion = MinHostVersion;
    }

    public String getPBundle() {
        return PBundle;
    }

    public void setPBundle(String PBundle) {
        this.PBundle = PBundle;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public Integer getLoadType() {
        return LoadType;
    }

    public void setLoadType(Integer LoadType) {
        this.LoadType = LoadType;
    }

    public Long getStartTime() {
        return StartTime;
    }

    public void setStartTime(Long StartTime) {
        this.StartTime = StartTime;
    }

    public Long getEndTime() {
        return EndTime;
    }

    public void setEndTime(Long EndTime) {
        this.EndTime = EndTime;
    }

}
