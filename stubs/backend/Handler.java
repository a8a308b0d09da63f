// Part of the stand-in for the app's HTTP JSON backend: one call's handler; it answers the request from the shared state.
package backend;

public interface Handler {
    /**
     * 返回要写回的 JSON（JSONObject / JSONArray / Map / List），或者一个带 HTTP 状态的 Reply
     */
    Object handle(Request req) throws Exception;
}
