/*
 * Holds one new contact as the add dialog builds it; both birthday strings use the unpadded
 * "Y-M-D-H" form and end with the same hour. The no-argument constructor leaves every field null,
 * and no setters exist.
 */
package cn.galvalix.sm.widget;

/**
 * 新增命造：姓名、阳历/阴历生日（Y-M-D-H）、性别
 */
public class AddUserBean {

    private String userName;
    private String solarBirthday;
    private String lunarBirthday;
    private String userSex;

    public AddUserBean() {
    }

    public AddUserBean(String userName, String solarBirthday, String lunarBirthday, String userSex) {
        this.userName = userName;
        this.solarBirthday = solarBirthday;
        this.lunarBirthday = lunarBirthday;
        this.userSex = userSex;
    }

    public String getUserName() {
        return userName;
    }

    public String getSolarBirthday() {
        return solarBirthday;
    }

    public String getLunarBirthday() {
        return lunarBirthday;
    }

    public String getUserSex() {
        return userSex;
    }
}
