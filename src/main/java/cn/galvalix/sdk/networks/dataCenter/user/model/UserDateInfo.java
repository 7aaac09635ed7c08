/*
 * Holds one record as a Serializable bean of string fields plus an upload flag, a role and an int
 * energyValue, with plain getters and setters. The transfer calls read its id to tell unsent
 * entries ("" or "0") from stored ones. getMingGong is the only accessor with logic: it shortens
 * an underscore-joined value and writes the result back into the field.
 */
package cn.galvalix.sdk.networks.dataCenter.user.model;

import java.io.Serializable;

public class UserDateInfo implements Serializable {

    /**
     * isUpload is only set and read through its accessors, and the transfer calls filter by id,
     * not by this flag.
     */
    private boolean isUpload;

    private String addTime;
    private String belongUserId;
    private String birthDay;
    private String birthShicheng;
    /**
     * client defaults to "A" on every new instance until setClient replaces it.
     */
    private String client = "A";
    private String createTime;
    private String id;
    private String lunarBirthDay;
    private String mingGong;
    private String sex;
    private String tmpAppId;
    private String userName;
    private String yearZhu;
    private String zhuXing;

    private String role;


    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public  boolean isUpload() {
        return isUpload;
    }

    public int getEnergyValue() {
        return energyValue;
    }

    public void setEnergyValue(int energyValue) {
        this.energyValue = energyValue;
    }

    /**
     * energyValue defaults to 0 and, like role, is left out of toString.
     */
    private int energyValue;

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getBirthShicheng() {
        return birthShicheng;
    }

    public void setBirthShicheng(String birthShicheng) {
        this.birthShicheng = birthShicheng;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLunarBirthDay() {
        return lunarBirthDay;
    }

    public void setLunarBirthDay(String lunarBirthDay) {
        this.lunarBirthDay = lunarBirthDay;
    }

    public String getMingGong() {


        // null and empty both return "" without changing the field.
        if (mingGong == null) {
            return "";
        }

        if (mingGong.length() == 0) {
            return "";
        }

        // "a_b_c" splits into three parts and index 1, "b", is kept. The next call then returns
        // "b" unchanged because it has no underscore.
        if (mingGong.contains("_")) {
            // 取以 "_" 分隔的倒数第二段，并保存回字段

            String[] strings = mingGong.split("_");

            // split drops trailing empty parts, so "a_" gives one part and stays as it is, while
            // "_a" gives "" and "a" and becomes "".
            if (strings.length >= 2) {
                mingGong = strings[strings.length - 2];
            }
        }

        return mingGong;

    }

    public void setMingGong(String mingGong) {
        this.mingGong = mingGong;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTmpAppId() {
        return tmpAppId;
    }

    public void setTmpAppId(String tmpAppId) {
        this.tmpAppId = tmpAppId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYearZhu() {
        return yearZhu;
    }

    public void setYearZhu(String yearZhu) {
        this.yearZhu = yearZhu;
    }

    public String getZhuXing() {
        return zhuXing;
    }

    public void setZhuXing(String zhuXing) {
        this.zhuXing = zhuXing;
    }

    @Override
    public String toString() {
        // belongUserId is printed without quotes, unlike the other strings. mingGong shows the raw
        // field, which getMingGong may already have shortened.
        return "UserDateInfo{" +
                "isUpload=" + isUpload +
                ", addTime='" + addTime + '\'' +
                ", belongUserId=" + belongUserId +
                ", birthDay='" + birthDay + '\'' +
                ", birthShicheng='" + birthShicheng + '\'' +
                ", client='" + client + '\'' +
                ", createTime='" + createTime + '\'' +
                ", id='" + id + '\'' +
                ", lunarBirthDay='" + lunarBirthDay + '\'' +
                ", mingGong='" + mingGong + '\'' +
                ", sex='" + sex + '\'' +
                ", tmpAppId='" + tmpAppId + '\'' +
                ", userName='" + userName + '\'' +
                ", yearZhu='" + yearZhu + '\'' +
                ", zhuXing='" + zhuXing + '\'' +
                '}';
    }
}
