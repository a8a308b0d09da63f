/*
 * Turns a string into lowercase pinyin by joining BYHHanziToPinyin3 tokens: pinyin tokens add
 * their target, all others their source text. No tokens yields an empty string.
 */
package com.melronix.yr.utils;

import java.util.ArrayList;

import com.melronix.yr.utils.BYHHanziToPinyin3.Token;

public class BYHPinYin {
	public static String getPinYin(String str) {

		ArrayList<Token> tokens = BYHHanziToPinyin3.getInstance().get(str);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			for (Token token : tokens) {
				// type 2 is a pinyin token
				if (Token.PINYIN == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		return sb.toString().toLowerCase();
	}
}
