package com.jalveren.paiapp.whole;

/**
 * App-wide settings and state: the server's address and endpoint paths, the screen size cached by
 * MainActivity, values handed between screens, and the pick lists ListDialog offers.
 */
public class Whole {
    /** The backend; tests point it at the stand-in server they start. */
    public static String BaseUrl = "http://127.0.0.1:8080/";

    public static String login = "login";
    public static String register = "register";
    public static String update = "update";
    public static String modify = "modify";
    public static String getAllOrder = "getAllOrder";
    public static String getAllTitle = "getAllTitle";
    public static String getOwnOrder = "getOwnOrder";
    public static String fabu = "fabu";
    public static String faBuImageUpLoad = "faBuImageUpLoad";
    public static String touxiangImageUpLoad = "touxiangImageUpLoad";
    public static String baoJia = "baoJia";
    public static String baoJiaList = "baoJiaList";
    public static String liuChengList = "liuChengList";
    public static String touBao = "touBao";
    public static String photoOrder = "photoOrder";
    public static String signOrder = "signOrder";
    public static String addressA = "addressA";
    public static String addressU = "addressU";
    public static String getaddress = "getaddress";
    public static String feedback = "feedback";
    /** A signature permission (manifest) that only this app holds: receivers of in-app broadcasts ask it of senders. */
    public static String innerBroadcast = "com.jalveren.paiapp.permission.INNER_BROADCAST";

    public static int width;
    public static int height;
    public static String fabuid;
    public static String xianshi;
    public static String choiceName;
    public static String allName;
    public static String companyName;

    public static String[] choice = {"保险公司认证", "保险代理认证", "投保个人认证"};
    public static String[] company = {"中国人保", "平安保险", "太平洋保险", "中华联合", "大地保险"};
    public static String[] five = {"5万", "10万", "20万", "30万", "50万", "100万"};
    public static String[] guochan = {"国产玻璃", "进口玻璃"};
    public static String[] zuowei = {"1万", "2万", "5万", "10万"};
    public static String[] qian = {"2000元", "5000元", "10000元", "20000元"};
    public static String[] count = {"1", "2", "3", "4", "5", "6"};
}
