// Stand-in for the Bmob SDK (cn.bmob.v3): not served here and its cloud is out of reach; users are kept in memory.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class BmobUser {
    private static final Gson GSON = new Gson();
    private static final Map<String, String> USERS = new HashMap<>(); // objectId -> user JSON
    private static final Map<String, String> AUTH = new HashMap<>(); // "snsType:userId" -> objectId
    private static String current;
    private String objectId;

    public String getObjectId() { return objectId; }

    public static boolean isLogin() { return current != null && USERS.containsKey(current); }

    public static void logOut() { current = null; }

    public static BmobUser getCurrentUser() { return getCurrentUser(BmobUser.class); }

    public static <T> T getCurrentUser(Class<T> type) { return isLogin() ? GSON.fromJson(USERS.get(current), type) : null; }

    /**
     * Answers at once from memory and creates a user for an unknown key, whereas the Bmob SDK
     * sends the auth data to its cloud and calls the listener later.
     */
    public static void loginWithAuthData(BmobThirdUserAuth auth, LogInListener<JSONObject> listener) {
        String key = auth.snsType + ":" + auth.userId, id = AUTH.get(key);
        if (id == null || !USERS.containsKey(id)) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            JsonObject user = new JsonObject();
            user.addProperty("objectId", id);
            USERS.put(id, user.toString());
            AUTH.put(key, id);
        }
        current = id;
        listener.done(new JSONObject(GSON.fromJson(USERS.get(id), Map.class)), null);
    }

    @SuppressWarnings("unchecked")
    public static <T> void fetchUserInfo(FetchUserInfoListener<T> listener) {
        Type type = listener.getClass().getGenericSuperclass();
        Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
        if (!isLogin()) listener.done(null, new BmobException("not logged in"));
        else listener.done((T) getCurrentUser((Class<?>) (arg instanceof Class ? arg : BmobUser.class)), null);
    }

    public static void dissociateAuthData(String snsType, UpdateListener listener) {
        if (!isLogin()) { listener.done(new BmobException("not logged in")); return; }
        AUTH.entrySet().removeIf(e -> e.getKey().startsWith(snsType + ":") && e.getValue().equals(current));
        listener.done(null);
    }

    public void update(UpdateListener listener) {
        if (!isLogin() || !current.equals(objectId)) { listener.done(new BmobException("not logged in or objectId missing")); return; }
        JsonObject user = GSON.fromJson(USERS.get(objectId), JsonObject.class);
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(this).getAsJsonObject().entrySet()) user.add(e.getKey(), e.getValue());
        USERS.put(objectId, user.toString());
        listener.done(null);
    }

    public void delete(String objectId, UpdateListener listener) {
        if (USERS.remove(objectId) == null) { listener.done(new BmobException("no user " + objectId)); return; }
        AUTH.values().removeIf(objectId::equals);
        listener.done(null);
    }

    public static class BmobThirdUserAuth {
        private final String snsType, userId;

        /**
         * accessToken and expiresIn are dropped in this stub; the Bmob SDK sends them along with
         * the login.
         */
        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType; this.userId = userId;
        }
    }
}
