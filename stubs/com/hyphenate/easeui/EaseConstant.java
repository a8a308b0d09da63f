// Stand-in for EaseUI's EaseConstant: the chat type of a one-to-one chat.
package com.hyphenate.easeui;

public class EaseConstant {

    public static final int CHATTYPE_SINGLE = 1;
}
