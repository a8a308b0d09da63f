// Part of the stand-in for the app's HTTP JSON backend: the handler of a call made by a logged-in user; it finds
// the user behind c= and refuses the call when c belongs to no session.
package backend;

public abstract class UserHandler implements Handler {
    private final Store store;

    UserHandler(Store store) {
        this.store = store;
    }

    @Override
    public Object handle(Request req) throws Exception {
        Store.User user = store.userByC(req.query("c"));
        if (user == null) {
            return Reply.refuse("登录已失效，请重新登录");
        }
        return handle(req, user);
    }

    abstract Object handle(Request req, Store.User user) throws Exception;
}
