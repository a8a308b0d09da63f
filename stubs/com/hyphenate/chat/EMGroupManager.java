// Stand-in for the Hyphenate chat SDK's EMGroupManager: there are no groups in the in-process chat.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** 本地聊天只有单聊, 没有群组可加载 */
    public void loadAllGroups() {
    }
}
