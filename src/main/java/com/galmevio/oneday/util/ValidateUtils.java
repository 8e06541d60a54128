/*
 * Each check passes its input through one shared helper. The helper rejects null or empty input
 * and then requires a whole-string regex match. The phone, password, plate and ID-card checks test
 * only format, never real existence or checksums.
 */
package com.galmevio.oneday.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验，合法返回true
 */
public class ValidateUtils {

    private static boolean matches(String regex, String input) {
        // Pattern.matches must match the entire input, so the ^ and $ anchors in the patterns add
        // nothing. Null fails before the regex runs.
        return !TextUtils.isEmpty(input) && Pattern.matches(regex, input);
    }

    /** 手机号：1开头11位 */
    public static boolean checkMobile(String input) {
        // "13812345678" passes, while "12812345678" fails on its second digit.
        return matches("^1[3-9]\\d{9}$", input);
    }

    /** 联系电话：手机号或固定电话（可带区号） */
    public static boolean checkPhone(String input) {
        // The landline form is an optional area code (0 plus two or three digits, optional hyphen)
        // and then seven or eight digits, e.g. "010-12345678" or "12345678".
        return checkMobile(input) || matches("^(0\\d{2,3}-?)?\\d{7,8}$", input);
    }

    /** 密码：6-16位，字母、数字或常用符号，不含空白 */
    public static boolean checkPassword(String input) {
        // The range 0x21 to 0x7e is printable ASCII without the space, so the length must be 6 to
        // 16.
        return matches("^[\\x21-\\x7e]{6,16}$", input);
    }

    /** 全为数字 */
    public static boolean checkDigit(String input) {
        return matches("^\\d+$", input);
    }

    /** 金额：整数或最多两位小数 */
    public static boolean checkDecimals(String input) {
        return matches("^\\d+(\\.\\d{1,2})?$", input);
    }

    /** 用户名：2-20位中文、字母、数字或下划线 */
    public static boolean checkUserName(String input) {
        return matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}$", input);
    }

    /** 身份证号：15位数字或18位（末位可为X） */
    public static boolean checkIdCard(String input) {
        // An 18-character id has 17 digits and then a digit or X in either case. The check digit
        // is not verified.
        return matches("^(\\d{15}|\\d{17}[\\dXx])$", input);
    }

    public static boolean checkEmail(String input) {
        return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", input);
    }

    /** 银行卡号：12-19位数字 */
    public static boolean checkBankCard(String input) {
        return matches("^\\d{12,19}$", input);
    }

    /** 全为中文 */
    public static boolean checkChinese(String input) {
        return matches("^[\\u4e00-\\u9fa5]+$", input);
    }

    /** 全为字母 */
    public static boolean checkLetter(String input) {
        return matches("^[A-Za-z]+$", input);
    }

    /** 车牌号：省份简称+字母+5位字母或数字 */
    public static boolean checkPlateNo(String input) {
        return checkPlateNo(input, false);
    }

    /**
     * 车牌号；greenAllowance为true时也接受新能源（绿牌）的6位号码
     */
    public static boolean checkPlateNo(String input, boolean greenAllowance) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Uppercasing first lets lowercase letters pass the A-Z classes. A Chinese character is
        // unchanged by it.
        String plate = input.toUpperCase();
        String prefix = "^[\\u4e00-\\u9fa5][A-Z]";
        // The six-character form is tried only when greenAllowance is true. Otherwise it falls
        // through to the five-character rule below.
        if (greenAllowance && matches(prefix + "[A-Z0-9]{6}$", plate)) {
            return true;
        }
        // The standard plate needs four letters or digits after the prefix, then one letter, digit
        // or Chinese character.
        return matches(prefix + "[A-Z0-9]{4}[A-Z0-9\\u4e00-\\u9fa5]$", plate);
    }
}
