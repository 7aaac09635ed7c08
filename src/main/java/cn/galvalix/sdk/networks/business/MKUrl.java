/*
 * Holds the string constants for the network layer: two complete page addresses, relative endpoint
 * paths, two host-and-port base strings, a version string and four canned JSON response bodies.
 * Most endpoint paths are built by joining a short prefix constant, such as DOUSHU or BAOGAO, with
 * a method name. The class has no methods and no mutable state, and every member is public static
 * final. Because each value is a compile-time constant, the compiler copies it into calling
 * classes, so a changed value reaches those callers only after they are recompiled.
 */
package cn.galvalix.sdk.networks.business;

/**
 * Declares no constructor, so the default public one exists, but every member is static and none
 * needs an instance.
 */
public class MKUrl {

    // Base URL
    public static final String Base_Url = "https://api.example/";
    /**
     * Both this and MIANZE_SHENGMING carry their own scheme and host, so unlike the relative
     * fragments below they need no base prepended.
     */
    public static final String PRIVACY_URL = "http://www.vendor.example/doushuPrivacyPolicy.html";
    public static final String MIANZE_SHENGMING = "https://api.example/html/common/douShuUserProtocol.html";
    /**
     * Unlike the prefix-built paths, this one begins with a slash, so appending it to Base_Url,
     * whose value already ends with a slash, would put two slashes in a row.
     */
    public static final String UPLOAD_IMAGE = "/open/file/upload/image";// 图片上传
    /**
     * GET_FUNCTIONSHOWSTATUS spells out the same "comm/" text as a literal instead of using COMM,
     * so editing COMM alone leaves that path unchanged.
     */
    public static final String COMM = "comm/";
    /**
     * Ends with a slash, so DOUSHU + "login" yields "doushu/login" with no separator added; the
     * sum is a constant expression and is joined at compile time.
     */
    public static final String DOUSHU = "doushu/";
    /**
     * GET_KING_REPORT repeats this text as a literal rather than referring to BAOGAO, so it does
     * not follow edits here, while GET_DAYUNGONGWEIJIEXI, GET_XIANJIANJIEXI and GET_BAOGAO do.
     */
    public static final String BAOGAO = "baogao/";
    // 获取版本信息
    public static final String VERSION = "1.4.1";
    // 获取注册验证码
    public static final String GET_VERIFYCODE = DOUSHU + "verifyCode";
    // 购买报告
    public static final String GET_CHARGEREQUEST = DOUSHU + "chargeRequest";
    // 获取用户角色
    public static final String GET_USER_ROLE = DOUSHU + "getDShuUserRole";
    // 获取所有的联系人
    public static final String GET_CONTACTS = DOUSHU + "getContacts";
    // 登录
    public static final String GET_LOGIN = DOUSHU + "login";
    // 删除联系人
    public static final String GET_DELCONTACTS = DOUSHU + "delContacts";
    // 添加联系人一键排盘
    public static final String GET_TRANSFERCONTACT = DOUSHU + "transferContact";
    // 未登录时添加联系人一键排盘
    public static final String GET_TRANSFERCONTACT_NOLOGIN = DOUSHU + "transferContactInNoLogin";
    // 获取报告
    public static final String GET_KING_REPORT = "baogao/getReport";
    // 获取四柱八字
    public static final String GET_BAZI = "user/getUserSiZhu";

    //开关接口
    public static final String GET_FUNCTIONSHOWSTATUS = "comm/getBuyReportUser";

    /**
     * Resolves to "doushu/getMingPanList"; the four canned bodies further down all hold their
     * entries under a key named mingPanList.
     */
    public static final String GET_MING_PAN_LIST = DOUSHU + "getMingPanList";

    /**
     * A complete scheme, host and port with a trailing slash, not derived from Base_Url; appending
     * a fragment such as GET_LOGIN to it addresses that host instead of the main one.
     */
    public static final String GET_LOCALHOST = "http://10.0.1.179:8090/";

    /**
     * Resolves to "baogao/getDaYunGongWeiJieXi".
     */
    public static final String GET_DAYUNGONGWEIJIEXI = BAOGAO + "getDaYunGongWeiJieXi";

    /**
     * Resolves to "baogao/getXianTianJieXi", under the same BAOGAO prefix as the path above.
     */
    public static final String GET_XIANJIANJIEXI = BAOGAO + "getXianTianJieXi";

    // 套餐介绍
    public static final String GET_BAOGAO = BAOGAO + "getTaoCanJieShao";


    /********************  八字API ***************************************/

    /**
     * 获取八字基础信息
     */
    public static final String BAZI_HOME_INFO = DOUSHU + "contacterBaZiInfo";


    /**
     * 八字大运
     */
    public static final String BAZI_DAYUN_INFO = DOUSHU + "contacterBaZiDaYunInfo";

    /**
     * 八字流年
     */
    public static final String BAZI_LIUNIAN_INFO = DOUSHU + "contacterBaZiLiuNianInfo";


    /**
     * 获取八字节气信息
     */

    public static final String BAZI_JIEQI_INFO = DOUSHU + "jieQiInfo";


    /**
     * The modifier order final static has the same effect as static final; the value is
     * "doushu/getBiZhiBiDongList".
     */
    public final static String GET_BIZHIBIDONG = DOUSHU + "getBiZhiBiDongList";

    /**
     * 命盘分析
     */

    public static final String GET_MINGPANANALY = DOUSHU + "mingPanAnaly";


    /**
     * The list path and the by-name search path below share the DOUSHU prefix and differ only in
     * their last segment.
     */
    public static final String GET_FAMOUSE = DOUSHU + "getFamousePersonList";//名人排盘 1. 名人列表


    public static final String GET_FAMOUSE_QUERY = DOUSHU + "getFamousePersonByName";//名人排盘 2. 搜索名人


    /**
     * Canned body in an envelope of code 0, message "ok" and data.mingPanList, which holds twelve
     * entries, one per palace, each with description, isViewd, an empty panIcon, subTitle and
     * title. Every entry here has isViewd "N".
     */
    public static final String DaYunShow = "{\"code\":0,\"data\":{\"mingPanList\":[{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之命宫\",\"title\":\"第三大运命宫\"},{\"description\":\"事业宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之事业宫\",\"title\":\"第三大运事业宫\"},{\"description\":\"财帛宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之财帛宫\",\"title\":\"第三大运财帛宫\"},{\"description\":\"迁移宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之迁移宫\",\"title\":\"第三大运迁移宫\"},{\"description\":\"夫妻宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之夫妻宫\",\"title\":\"第三大运夫妻宫\"},{\"description\":\"福德宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之福德宫\",\"title\":\"第三大运福德宫\"},{\"description\":\"身体宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之疾厄宫\",\"title\":\"第三大运疾厄宫\"},{\"description\":\"田宅宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之田宅宫\",\"title\":\"第三大运田宅宫\"},{\"description\":\"子女宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之子女宫\",\"title\":\"第三大运子女宫\"},{\"description\":\"父母宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之父母宫\",\"title\":\"第三大运父母宫\"},{\"description\":\"兄弟宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之兄弟宫\",\"title\":\"第三大运兄弟宫\"},{\"description\":\"交友宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"第三大运之交友宫\",\"title\":\"第三大运交友宫\"}]},\"message\":\"ok\"}";

    /**
     * Same envelope and twelve entries as DaYunShow, all with isViewd "N". Every entry carries one
     * identical description, so code that tells these entries apart must read title or subTitle.
     */
    public static final String liuYueShow = "{\"code\":0,\"data\":{\"mingPanList\":[{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之命宫\",\"title\":\"2018流月之命宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流月之事业宫\",\"title\":\"2018流月之事业宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流月之财帛宫\",\"title\":\"2018流月之财帛宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流月之迁移宫\",\"title\":\"2018流月之迁移宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之夫妻宫\",\"title\":\"2018流月之夫妻宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之福德宫\",\"title\":\"2018流月之福德宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之疾厄宫\",\"title\":\"2018流月之疾厄宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之田宅宫\",\"title\":\"2018流月之田宅宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之子女宫\",\"title\":\"2018流月之子女宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之父母宫\",\"title\":\"2018流月之父母宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之兄弟宫\",\"title\":\"2018流月之兄弟宫\"},{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018八月之交友宫\",\"title\":\"2018流月之交友宫\"}]},\"message\":\"ok\"}";

    /**
     * Same twelve-entry shape, all with isViewd "N"; here title holds only the bare palace name,
     * while subTitle holds the longer label.
     */
    public static final String liuNianShow = "{\"code\":0,\"data\":{\"mingPanList\":[{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之命宫\",\"title\":\"命宫\"},{\"description\":\"事业宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之事业宫\",\"title\":\"事业宫\"},{\"description\":\"财帛宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之财帛宫\",\"title\":\"财帛宫\"},{\"description\":\"迁移宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之迁移宫\",\"title\":\"迁移宫\"},{\"description\":\"夫妻宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之夫妻宫\",\"title\":\"夫妻宫\"},{\"description\":\"福德宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之福德宫\",\"title\":\"福德宫\"},{\"description\":\"身体宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之疾厄宫\",\"title\":\"疾厄宫\"},{\"description\":\"田宅宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之田宅宫\",\"title\":\"田宅宫\"},{\"description\":\"子女宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之子女宫\",\"title\":\"子女宫\"},{\"description\":\"父母宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之父母宫\",\"title\":\"父母宫\"},{\"description\":\"兄弟宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之兄弟宫\",\"title\":\"兄弟宫\"},{\"description\":\"交友宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"2018流年之交友宫\",\"title\":\"交友宫\"}]},\"message\":\"ok\"}";

    /**
     * Same twelve-entry shape, and the only canned body where an entry differs in isViewd: the
     * first has "Y" and the other eleven keep "N".
     */
    public static final String xianTianShow = "{\"code\":0,\"data\":{\"mingPanList\":[{\"description\":\"命宫三方四正吉凶详解\",\"isViewd\":\"Y\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之命宫\",\"title\":\"命宫\"},{\"description\":\"事业宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之事业宫\",\"title\":\"事业宫\"},{\"description\":\"财帛宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之财帛宫\",\"title\":\"财帛宫\"},{\"description\":\"迁移宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之迁移宫\",\"title\":\"迁移宫\"},{\"description\":\"夫妻宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之夫妻宫\",\"title\":\"夫妻宫\"},{\"description\":\"福德宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之福德宫\",\"title\":\"福德宫\"},{\"description\":\"身体宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之疾厄宫\",\"title\":\"疾厄宫\"},{\"description\":\"田宅宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之田宅宫\",\"title\":\"田宅宫\"},{\"description\":\"子女宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之子女宫\",\"title\":\"子女宫\"},{\"description\":\"父母宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之父母宫\",\"title\":\"父母宫\"},{\"description\":\"兄弟宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之兄弟宫\",\"title\":\"兄弟宫\"},{\"description\":\"交友宫三方四正吉凶详解\",\"isViewd\":\"N\",\"panIcon\":\"\",\"subTitle\":\"先天命盘12宫之交友宫\",\"title\":\"交友宫\"}]},\"message\":\"ok\"}";

    /**
     * Holds the same value as GET_BAZI, "user/getUserSiZhu", but is declared separately, so
     * changing one leaves the other as it is; neither uses a prefix constant.
     */
    public static final String GET_FAMOUR_BAZI = "user/getUserSiZhu"; //获取名人的四柱八字


    // google 内购
    public static final String GOOGLE_LINCENSENUMBER = DOUSHU + "googleIapLicenseNumber";
    /**
     * Paired with the license-number path above; both sit under DOUSHU and differ only in their
     * last segment.
     */
    public static final String GOOGLE_GOOLETAPVERIFY = DOUSHU + "googleIapVerify";

    /**
     * Another complete host-and-port base with a trailing slash, separate from both Base_Url and
     * GET_LOCALHOST, so a path appended to it targets a third host.
     */
    public static final String GET_XZMLOCALHOST = "http://10.0.1.192:8088/";

}
