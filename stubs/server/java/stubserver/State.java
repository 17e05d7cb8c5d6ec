/*
 * Stands in for the app's backend server (see ../shared/SERVER.md): the data it keeps in memory
 * while it runs.
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything the replacement server has stored since it started. Tests read it (through
 * {@link StubServer#state()}); only the server writes it, except {@link User#locked}, which a test or
 * a run sets. All collections are safe to read from another thread.
 * <ul>
 * <li>{@link #users}: users by plain mobile. A {@link User} holds its token, level, the four
 * profile steps ({@link User#identity}, {@link User#personal}, {@link User#work},
 * {@link User#contacts}: null until saved; {@link User#stepDone(int)} for step 0..3), the KTP
 * image URL, its accepted and not yet used liveness checks ({@link User#livenessChecks}), and its
 * messages (newest last).</li>
 * <li>{@link #orders}: every confirmed order, oldest first.</li>
 * <li>{@link #feedback}: every feedback sent, oldest first.</li>
 * <li>{@link #smsSent}: the last code sent to each plain mobile (kept after use).</li>
 * <li>{@link #images}: uploaded images by id, served under {@code /upload/<id>}.</li>
 * </ul>
 */
public class State {
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    public final Map<String, String> smsSent = new ConcurrentHashMap<>();
    /** Codes sent and not yet used for a login, by plain mobile. */
    final Map<String, String> smsPending = new ConcurrentHashMap<>();
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** The user with this id, or null. */
    public User userById(String userId) {
        for (User user : users.values()) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public static class User {
        public final String userId;
        public final String mobile;
        /** The one valid token; null after loginOut. */
        public volatile String token;
        public volatile String level = "1";
        /** A locked (blacklisted) account: moduleStatus answers isLock 1 with lockMsg. Off for a new user. */
        public volatile boolean locked;
        /** URL of the uploaded KTP photo, or null. */
        public volatile String ktpImage;
        /** Step 0: trueName, idNumber, gender. */
        public volatile Map<String, String> identity;
        /** Step 1: the fields of userInfo/save. */
        public volatile Map<String, String> personal;
        /** Step 2: the fields of workInfo/save. */
        public volatile Map<String, String> work;
        /** Step 3: the contacts of relation/save, each {name, phone, relationType}. */
        public volatile List<Map<String, String>> contacts;
        /** Accepted liveness ids that no order has used yet. */
        public final List<String> livenessChecks = new CopyOnWriteArrayList<>();
        public final List<Message> messages = new CopyOnWriteArrayList<>();

        User(String userId, String mobile) {
            this.userId = userId;
            this.mobile = mobile;
        }

        /** Whether profile step 0 (identity), 1 (personal), 2 (work) or 3 (contacts) is saved. */
        public boolean stepDone(int step) {
            Object[] steps = {identity, personal, work, contacts};
            return steps[step] != null;
        }

        public String trueName() {
            return identity == null ? "" : identity.get("trueName");
        }
    }

    /** Field names are those of the app's MessageListResponse.MessageItem. */
    public static class Message {
        public String messageId;
        public String title;
        public String type;
        public String data;
        public String createTime;
    }

    public static class Order {
        public String orderId;
        public String userId;
        public String productId;
        public String productName;
        public String loanAmount;
        public String arrivalAmount;
        public String repayAmount;
        public String bankId;
        public String bankName;
        public String bankCard;
        public String trueName;
        public String livenessId;
        public String createTime;
    }

    public static class Feedback {
        public String userId;
        public String text;
        public String relation;
        public String createTime;
    }
}
