package com.melronix.yr.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将空格换成逗号
 */
public class BYHSpaceToComma {
    /**
     * Every run of spaces becomes one comma; example "a  b c" gives "a,b,c".
     */
    public String SpaceToComma(String str) {
        // The class matches only spaces, so single quotes are kept.
        String regEx = "[ ]+"; // 正则表达式 ，这里是空格
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str); // 获取 matcher 对象
        str = m.replaceAll(",".trim()); // 将空格换成逗号

        return str;
    }
}
