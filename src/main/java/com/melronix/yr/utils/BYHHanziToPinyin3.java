/*
 * Splits a string into one Token per UTF-16 char, turning Han characters into upper-case ASCII
 * pinyin through an ICU Transliterator and keeping all other characters as they are. The
 * transliterator is built once, in the private constructor of the lazily created singleton, and
 * shared by every call to get.
 */
package com.melronix.yr.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：把字符串按字切成Token，汉字转成大写拼音（用系统ICU的 Han-Latin 转换），
 * 其他字符原样保留
 */
public class BYHHanziToPinyin3 {
    private static BYHHanziToPinyin3 sInstance;
    private final Transliterator mPinyinTransliterator;

    public static class Token {
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        // 原字符
        public String source;
        // 拼音（UNKNOWN 时与 source 相同）
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private BYHHanziToPinyin3() {
        // The chain reads Han as Latin using name readings, reduces the result to ASCII, then
        // upper-cases it.
        mPinyinTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
    }

    public static synchronized BYHHanziToPinyin3 getInstance() {
        if (sInstance == null) {
            sInstance = new BYHHanziToPinyin3();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String source = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin;
                // Calls are serialized on the shared transliterator, since get may run on several
                // threads at once.
                synchronized (mPinyinTransliterator) {
                    pinyin = mPinyinTransliterator.transliterate(source);
                }
                // A Han char that the transliterator empties or leaves unchanged becomes UNKNOWN
                // with its own text as target.
                if (pinyin.length() > 0 && !pinyin.equals(source)) {
                    tokens.add(new Token(Token.PINYIN, source, pinyin));
                } else {
                    tokens.add(new Token(Token.UNKNOWN, source, source));
                }
            } else {
                tokens.add(new Token(Token.UNKNOWN, source, source));
            }
        }
        return tokens;
    }
}
